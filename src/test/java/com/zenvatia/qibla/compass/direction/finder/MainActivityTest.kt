/*
 * Checks the main activity's navigation. Each bottom button puts its screen into the fragment
 * container, and the AR button starts a separate activity. Each screen logs one analytics event,
 * in the order the screens are shown. Each Islamic place button opens a map search, and the title
 * loads its font from an asset.
 */
package com.zenvatia.qibla.compass.direction.finder

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.zenvatia.qibla.compass.direction.finder.Host.idle
import com.zenvatia.qibla.compass.direction.finder.Host.startMain
import com.zenvatia.qibla.compass.direction.finder.activities.ARCompassActivity
import com.zenvatia.qibla.compass.direction.finder.activities.MainActivity
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.IslamicPlacesFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.TasbheehFragment
import com.zenvatia.qibla.compass.direction.finder.helpers.view.RobotoTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = startMain()

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun startShowsTheQiblaScreenAndEachButtonItsScreen() {
        assertTrue(screen() is QibilaDirectionFragment)
        // Prints the visible text for a reader of the test output; nothing is asserted on it.
        println("MainActivity shows: " + shadowOf(activity.window.decorView).innerText())
        click(R.id.btn_duas)
        assertTrue(screen() is DuaFragment)
        click(R.id.btn_tasbeeh)
        assertTrue(screen() is TasbheehFragment)
        click(R.id.btn_places)
        assertTrue(screen() is IslamicPlacesFragment)
        click(R.id.btn_qibla)
        assertTrue(screen() is QibilaDirectionFragment)
        click(R.id.btn_ar_compass)
        // The AR compass is its own activity, so this click is checked through the intent it
        // started, not through the container.
        assertEquals(ARCompassActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun eachScreenLogsItsAnalyticsEvent() {
        click(R.id.btn_duas)
        click(R.id.btn_tasbeeh)
        click(R.id.btn_places)
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // The first event comes from the Qibla screen shown at start, before any click. The exact
        // list also proves no other event was logged.
        assertEquals(
            listOf(
                "item_id=6 item_name=QibilaDirectionFragment", "item_id=4 item_name=DuaFragment",
                "item_id=7 item_name=TasbheehFragment", "item_id=5 item_name=IslamicPlacesFragment"
            ), events
        )
    }

    @Test
    fun eachIslamicPlaceButtonSearchesTheMapForItsPlace() {
        click(R.id.btn_places)
        val places = mapOf(
            R.id.btnHalalResturants to "halal restaurants", R.id.btnOpenMosque to "mosque",
            R.id.btn_openIslamicCenter to "Islamic center", R.id.btn_islamicStore to "Islamic store",
            R.id.btn__islamic_books to "Islamic books", R.id.btn_islamic_academy to "Islamic academy"
        )
        // Each nextStartedActivity call takes the oldest intent off the queue, so each pass reads
        // the intent its own click started.
        for ((button, place) in places) {
            click(button)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Uri.encode turns a space, as in "halal restaurants", into %20, so the expected query
            // is encoded the same way to compare equal.
            assertEquals(Uri.parse("geo:0,0?q=" + Uri.encode(place)), intent.data)
        }
    }

    @Test
    fun theQiblaTitleIsRobotoFromTheFontAsset() {
        val title = activity.findViewById<TextView>(R.id.title)
        assertTrue(title is RobotoTextView)
        // The typeface's recorded family name is the asset path it was loaded from.
        assertEquals("Roboto-Regular.ttf", shadowOf(title.typeface).fontDescription.familyName)
    }
}
