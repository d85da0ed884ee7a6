/*
 * Runs a counter screen with count, reset and vibrate buttons and no phrase list. onCreateView
 * inflates the layout, requires five child views and builds a binding from the root plus three of
 * them. onViewCreated then gets the vibrator, attaches the shared counter and reset listeners and
 * a TasbheehVibrateListener, and builds an analytics bundle. counter and enabled are public state
 * that this class only initializes, left for whatever holds the fragment.
 */
package com.zenvatia.qibla.compass.direction.finder.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.google.firebase.analytics.FirebaseAnalytics

import com.zenvatia.qibla.compass.direction.finder.R

import analytics.AnalyticsHelper

import databinding.TasbheehBinding

import vibration.TasbheehVibrateListener

import listeners.CounterClickListener
import listeners.ResetClickListener

class TasbheehFragment: Fragment() {

    /**
     * Assigned in onViewCreated, and vibrate() reads it.
     */
    lateinit var vibrator: Vibrator
    /**
     * Assigned only in onCreateView, which runs before onViewCreated reads it through getBinding.
     */
    private lateinit var binding: TasbheehBinding
    /**
     * Starts at 0, and nothing in this class changes it or enabled below.
     */
    var counter = 0
    var enabled = true

    fun getBinding(): TasbheehBinding {
        return binding
    }

    lateinit var analytics: FirebaseAnalytics

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        val vibrateButton: ImageButton = root.findViewById(R.id.addvibrator)

        val context = root.context

        // Unlike DuaCalcolatorFragment, this class has no class-level deprecation suppression, and
        // the cast throws if the lookup yields null.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // The numbers differ from DuaCalcolatorFragment, which gives reset 2 and the counter 1.
        getBinding().resetButton.setOnClickListener(ResetClickListener(3, this))
        getBinding().countButton.setOnClickListener(CounterClickListener(2, this))
        // 1 + DEFAULT_INDEX gives the listener index 1.
        vibrateButton.setOnClickListener(TasbheehVibrateListener(this, vibrateButton, 1 + DEFAULT_INDEX))

        analytics = AnalyticsHelper.getAnalytics()
        val bundle = Bundle().apply {
            // The fixed ID "7" tells these events apart from DuaCalcolatorFragment's "3".
            putString(FirebaseAnalytics.Param.ITEM_ID, "7")
            putString(FirebaseAnalytics.Param.ITEM_NAME, TasbheehFragment::class.java.simpleName)
        }
        analytics.a(bundle)
    }

    /**
     * Fixed 100 ms pulse. Requires that onViewCreated has already assigned vibrator, otherwise the
     * lateinit access throws.
     */
    fun vibrate() {
        // On API 26 and above it plays a VibrationEffect at the default amplitude, and below that
        // it falls back to the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100, VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            // Handle older versions using the deprecated vibrate() method
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, because the fragment framework attaches the returned view itself.
        val view = inflater
            .inflate(R.layout.fragment_tasbheeh, container, false)

        // Found but not passed into the binding are addvibrator (looked up again in onViewCreated)
        // and R.id.textView; they are still required, so a layout without them fails here.
        val countButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.CounntAdd)
        val vibrateButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.addvibrator)
        val resetButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.restz)
        val countText = ViewBindings.findChildViewById<TextView>(view, R.id.textAd)
        val countLabel = ViewBindings.findChildViewById<TextView>(view, R.id.textView)
        // Checks run in lookup order, and each throws a NullPointerException naming the first
        // missing resource ID.
        if (countButton == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.CounntAdd
                    )
                )
            )
        }
        if (vibrateButton == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.addvibrator
                    )
                )
            )
        }
        if (resetButton == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.restz
                    )
                )
            )
        }
        if (countText == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.textAd
                    )
                )
            )
        }
        if (countLabel == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.textView
                    )
                )
            )
        }
        // The cast requires a FrameLayout root, and only countButton, resetButton and countText
        // are passed in.
        binding = TasbheehBinding(
            (view as FrameLayout),
            countButton,
            resetButton,
            countText
        )
        // Returns the root that the binding holds, which is the inflated view.
        return getBinding().root
    }
}
