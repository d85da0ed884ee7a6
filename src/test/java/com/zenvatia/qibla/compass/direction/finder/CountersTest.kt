/*
 * Drives the dua list and the two counter screens of the main activity through clicks. After each
 * action it reads back the visible count, the list's row count, the vibrator's state and the
 * logged analytics events. JUnit builds a new instance per test, so each test gets a fresh
 * activity. Every click is followed by running the main looper, so fragment changes finish before
 * the next check.
 */
package com.zenvatia.qibla.compass.direction.finder

import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.qibla.compass.direction.finder.Host.idle
import com.zenvatia.qibla.compass.direction.finder.Host.startMain
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaCalcolatorFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.TasbheehFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountersTest {
    private val activity = startMain()

    /**
     * Throws if the container holds no fragment, so a screen that failed to open stops the test
     * here.
     */
    private fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun count() = activity.findViewById<TextView>(R.id.textAd).text.toString()

    private fun rows() = activity.findViewById<RecyclerView>(R.id.rvDus).adapter!!.itemCount

    private fun vibrating() = shadowOf(activity.getSystemService(Vibrator::class.java)).isVibrating

    /** Three counts, each vibrating; reset; vibration off; one silent count. */
    private fun countResetAndSilence() {
        for (n in 1..3) {
            // Moving the clock a second lets the previous vibration end, so the check below proves
            // this click started a new vibration instead of seeing the old one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the last vibration ends
            click(R.id.CounntAdd)
            assertEquals("$n", count())
            assertTrue(vibrating())
        }
        click(R.id.restz)
        assertEquals("0", count())
        click(R.id.addvibrator)
        val icon = activity.findViewById<ImageButton>(R.id.addvibrator).drawable
        // The icon is compared by the drawable resource it was built from, which shows the toggle
        // switched vibration off.
        assertEquals(R.drawable.vibrate_off, shadowOf(icon).createdFromResId)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(R.id.CounntAdd)
        assertEquals("1", count())
        assertFalse(vibrating())
    }

    @Test
    fun aClickOnTheDuaListOpensTheCounterOfItsFirstPhrase() {
        click(R.id.btn_duas)
        val list = screen() as DuaFragment
        assertEquals(12, rows())
        // Clicks the third row, at adapter position 2. Its analytics event below carries item id
        // 3.
        activity.findViewById<RecyclerView>(R.id.rvDus).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(2, list.position)
        assertTrue(screen() is DuaCalcolatorFragment)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "item_id=3 item_name=DuaCalcolatorFragment" })
        assertEquals(
            "\u0627\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f\u0627\u0644\u0644\u0647 \n 3 times",
            activity.findViewById<TextView>(R.id.duas).text.toString()
        )
        // Both tests share this routine, so the dua counter and the tasbeeh screen must use the
        // same count, reset and vibration button ids.
        countResetAndSilence()

        // Back must restore the list with all 12 rows, not leave the counter showing.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(12, rows())
    }

    @Test
    fun theTasbeehCountsVibratesAndResets() {
        click(R.id.btn_tasbeeh)
        assertTrue(screen() is TasbheehFragment)
        countResetAndSilence()
    }
}
