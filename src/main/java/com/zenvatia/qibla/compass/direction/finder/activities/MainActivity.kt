/*
 * Hosts the app's main screens in one fragment container and switches between them from a row of
 * buttons. The Qibla, duas, tasbeeh and places buttons each create a fresh fragment and swap it
 * into the container. The AR compass button starts ARCompassActivity instead.
 */
package com.zenvatia.qibla.compass.direction.finder.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvatia.qibla.compass.direction.finder.R
import com.zenvatia.qibla.compass.direction.finder.fragment.DuaFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.IslamicPlacesFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.QibilaDirectionFragment
import com.zenvatia.qibla.compass.direction.finder.fragment.TasbheehFragment

/**
 * The start: a fragment container that shows the Qibla screen, and a button for each screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start; after recreation the fragment manager brings back the fragment
        // that was showing, and a new Qibla fragment would replace it.
        if (savedInstanceState == null) show(QibilaDirectionFragment())
        findViewById<View>(R.id.btn_qibla).setOnClickListener { show(QibilaDirectionFragment()) }
        findViewById<View>(R.id.btn_ar_compass).setOnClickListener {
            startActivity(Intent(this, ARCompassActivity::class.java))
        }
        findViewById<View>(R.id.btn_duas).setOnClickListener { show(DuaFragment()) }
        findViewById<View>(R.id.btn_tasbeeh).setOnClickListener { show(TasbheehFragment()) }
        findViewById<View>(R.id.btn_places).setOnClickListener { show(IslamicPlacesFragment()) }
    }

    /**
     * Uses replace without addToBackStack, so back leaves the activity rather than returning to
     * the previous screen.
     */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
