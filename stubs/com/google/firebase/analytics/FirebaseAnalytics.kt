// Stand-in for Google's Firebase Analytics, which can't run here: a(bundle) writes the event's
// item id and name to the log (tag FirebaseAnalytics) instead of sending it.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {
    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
    }

    fun a(bundle: Bundle) {
        Log.i("FirebaseAnalytics", "item_id=" + bundle.getString(Param.ITEM_ID) + " item_name=" + bundle.getString(Param.ITEM_NAME))
    }
}
