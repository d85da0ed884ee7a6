// Stand-in for Google Play services' API calls, under the names the Qibla screen calls: a call
// built from a Builder, which FusedLocationClient runs.
package apicall

import android.content.Context

abstract class ApiCall(@JvmField val options: Array<Any>?, @JvmField val flag: Boolean, @JvmField val callId: Int) {
    /** What a call does with the client's context; its result is the task's result. */
    fun interface Call {
        fun run(context: Context): Any?
    }

    class Builder {
        @JvmField var call: Call? = null
        @JvmField var callId = 0
        @JvmField var options: Array<Any>? = null
        @JvmField var flag = false
    }

    abstract fun run(context: Context): Any?
}

class BuiltApiCall(private val builder: ApiCall.Builder, options: Array<Any>?, flag: Boolean, callId: Int) :
    ApiCall(options, flag, callId) {
    override fun run(context: Context): Any? = builder.call!!.run(context)
}
