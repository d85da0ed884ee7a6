/*
 * Shows a fixed list of phrases with their repeat counts, and wires the counter, reset and vibrate
 * buttons to listener objects that are handed this fragment. onCreateView inflates the layout,
 * requires six child views and builds the binding from them. onViewCreated, which the fragment
 * framework calls afterwards, fills phraseCounts, shows the first phrase and its count, attaches
 * the listeners and builds an analytics bundle. The binding, vibrator and analytics fields are
 * lateinit, so they can only be read once these two callbacks have run in that order.
 */
package com.zenvatia.qibla.compass.direction.finder.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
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

import databinding.DuaCalcolatorBinding

import vibration.VibrateOnClickListener

import listeners.CounterClickListener
import listeners.ResetClickListener

/**
 * Silences deprecation warnings for the whole class, which covers the Context.VIBRATOR_SERVICE
 * lookup in onViewCreated.
 */
@Suppress("DEPRECATION")
class DuaCalcolatorFragment : Fragment() {
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vibrator: Vibrator

    /**
     * A LinkedHashMap keeps insertion order, so "first" below is the phrase added first.
     */
    var phraseCounts = LinkedHashMap<String, Int>()

    companion object {
        // Handed to VibrateOnClickListener as its index, while TasbheehFragment passes its own
        // constant plus one.
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Filled from AnalyticsHelper in onViewCreated and not read anywhere else in this class.
     */
    lateinit var analytics: FirebaseAnalytics

    /**
     * Set only in onCreateView, and onViewCreated reads it through the fields it exposes, so
     * onCreateView must have run first.
     */
    private lateinit var binding: DuaCalcolatorBinding

    /**
     * Starts at 0 and nothing in this class changes it; it stays public on the instance that the
     * click listeners receive.
     */
    var counter = 0


    /**
     * Returns the lateinit binding, so a call made before onCreateView has assigned it throws.
     */
    fun getBinding(): DuaCalcolatorBinding {

        return binding
    }

    /**
     * Starts true and is not changed anywhere inside this class.
     */
    var enabled = true



    /**
     * The SetTextI18n suppression covers the concatenated string that is set on duaText below.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // each phrase mapped to how many times it is to be repeated
        phraseCounts["\u0627\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f\u0627\u0644\u0644\u0647"] = 3
        // Assigning an existing key replaces its count but keeps its first position, so if
        // onViewCreated runs again for a new view the map still holds these seven entries in this
        // order.
        phraseCounts["\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0640\u0645\u0651\u064e \u0623\u064e\u0646\u0652\u0640\u062a\u064e \u0627\u0644\u0633\u0651\u064e\u0644\u0627\u064e\u0645\u064f\u060c \u0648\u064e\u0645\u0650\u0640\u0646\u0652\u0643\u064e \u0627\u0644\u0633\u0651\u064e\u0644\u0627\u064e\u0645\u064f\u060c \u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u0652\u062a\u064e \u064a\u064e\u0627 \u0630\u064e\u0627 \u0627\u0644\u062c\u064e\u0640\u0644\u0627\u064e\u0644\u0650 \u0648\u064e\u0627\u0644\u0625\u0650\u0643\u0652\u0640\u0631\u064e\u0627\u0645\u0650"] = 3
        phraseCounts["\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u0647."] = 33
        phraseCounts["\u0627\u0644\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0644\u0647."] = 33
        phraseCounts["\u0627\u0644\u0644\u0647\u064f \u0623\u0643\u0652\u0628\u064e\u0631\u064f."] = 33
        phraseCounts["\u0644\u0627\u064e \u0625\u0644\u064e\u0647\u064e \u0625\u0644\u0627\u0651\u064e \u0627\u0644\u0644\u0651\u0647\u064f \u0648\u064e\u062d\u0652\u0640\u062f\u064e\u0647\u064f \u0644\u0627\u064e \u0634\u064e\u0640\u0631\u0650\u064a\u0643\u064e \u0644\u064e\u0647\u064f\u060c \u0644\u064e\u0647\u064f \u0627\u0644\u0645\u064f\u0640\u0644\u0652\u0643\u064f \u0648\u0644\u064e\u0647\u064f \u0627\u0644\u062d\u064e\u0645\u0652\u0640\u062f\u064f\u060c \u0648\u064e\u0647\u064f\u0648\u064e \u0639\u064e\u0644\u064e\u0649 \u0643\u064f\u0644\u0651\u0650 \u0634\u064e\u064a\u0652\u0621\u064d \u0642\u064e\u062f\u0650\u064a\u0631\u064c."] = 100
        phraseCounts["\u0627\u0644\u0644\u0651\u0647\u064f \u0644\u0627\u064e \u0625\u0650\u0644\u064e\u0640\u0647\u064e \u0625\u0650\u0644\u0627\u0651\u064e \u0647\u064f\u0648\u064e \u0627\u0644\u0652\u062d\u064e\u064a\u0651\u064f \u0627\u0644\u0652\u0642\u064e\u064a\u0651\u064f\u0648\u0645\u064f \u0644\u0627\u064e \u062a\u064e\u0623\u0652\u062e\u064f\u0630\u064f\u0647\u064f \u0633\u0650\u0646\u064e\u0629\u064c \u0648\u064e\u0644\u0627\u064e \u0646\u064e\u0648\u0652\u0645\u064c \u0644\u0651\u064e\u0647\u064f \u0645\u064e\u0627 \u0641\u0650\u064a \u0627\u0644\u0633\u0651\u064e\u0645\u064e\u0627\u0648\u064e\u0627\u062a\u0650 \u0648\u064e\u0645\u064e\u0627 \u0641\u0650\u064a \u0627\u0644\u0623\u064e\u0631\u0652\u0636\u0650 \u0645\u064e\u0646\u0652 \u0630\u064e\u0627 \u0627\u0644\u0651\u064e\u0630\u0650\u064a \u064a\u064e\u0634\u0652\u0641\u064e\u0639\u064f \u0639\u0650\u0646\u0652\u062f\u064e\u0647\u064f \u0625\u0650\u0644\u0627\u0651\u064e \u0628\u0650\u0625\u0650\u0630\u0652\u0646\u0650\u0647\u0650 \u064a\u064e\u0639\u0652\u0644\u064e\u0645\u064f \u0645\u064e\u0627 \u0628\u064e\u064a\u0652\u0646\u064e \u0623\u064e\u064a\u0652\u062f\u0650\u064a\u0647\u0650\u0645\u0652 \u0648\u064e\u0645\u064e\u0627 \u062e\u064e\u0644\u0652\u0641\u064e\u0647\u064f\u0645\u0652 \u0648\u064e\u0644\u0627\u064e \u064a\u064f\u062d\u0650\u064a\u0637\u064f\u0648\u0646\u064e \u0628\u0650\u0634\u064e\u064a\u0652\u0621\u064d \u0645\u0651\u0650\u0646\u0652 \u0639\u0650\u0644\u0652\u0645\u0650\u0647\u0650 \u0625\u0650\u0644\u0627\u0651\u064e \u0628\u0650\u0645\u064e\u0627 \u0634\u064e\u0627\u0621\u064e \u0648\u064e\u0633\u0650\u0639\u064e \u0643\u064f\u0631\u0652\u0633\u0650\u064a\u0651\u064f\u0647\u064f \u0627\u0644\u0633\u0651\u064e\u0645\u064e\u0627\u0648\u064e\u0627\u062a\u0650 \u0648\u064e\u0627\u0644\u0623\u064e\u0631\u0652\u0636\u064e \u0648\u064e\u0644\u0627\u064e \u064a\u064e\u0624\u064f\u0648\u062f\u064f\u0647\u064f \u062d\u0650\u0641\u0652\u0638\u064f\u0647\u064f\u0645\u064e\u0627 \u0648\u064e\u0647\u064f\u0648\u064e \u0627\u0644\u0652\u0639\u064e\u0644\u0650\u064a\u0651\u064f \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u064f."] = 100

        // Found again from root even though onCreateView already required it, so the non-null type
        // cannot fail here.
        val vibrateButton: ImageButton = root.findViewById(R.id.addvibrator)
        val context = root.context
        // Casting to the non-null Vibrator type throws if the service lookup returns null.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // show the first phrase of the map with its repeat count
        val entry = phraseCounts.entries.first()


        // first() would throw on an empty map, but the map was filled just above, so this is the
        // first phrase inserted, with count 3.
        val key = entry.key
        val value = entry.value

        // For the first entry the text becomes the phrase, a line break, then " 3 times".
        binding.duaText.text = "$key \n $value times"
        // Each listener receives a number and this fragment; TasbheehFragment builds these same
        // two listener classes with 2 for counting and 3 for reset.
        binding.countButton.setOnClickListener(CounterClickListener(1, this))
        binding.resetButton.setOnClickListener(ResetClickListener(2, this))
        vibrateButton.setOnClickListener(VibrateOnClickListener(this, vibrateButton, DEFAULT_INDEX))

        analytics = AnalyticsHelper.getAnalytics()
        val bundle = Bundle().apply {
            // ITEM_ID is the fixed string "3" here, while TasbheehFragment sends "7"; ITEM_NAME is
            // the simple class name.
            putString(FirebaseAnalytics.Param.ITEM_ID, "3")
            putString(FirebaseAnalytics.Param.ITEM_NAME, DuaCalcolatorFragment::class.java.simpleName)
        }
        analytics.a(bundle)
    }



    /**
     * Inflates with attachToRoot set to false, because the fragment framework adds the returned
     * view to its container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater
            .inflate(R.layout.fragment_dua_calcolator, container, false)

        // All six views are required, and the checks run in lookup order, so the first missing one
        // is the ID named in the NullPointerException.
        val countButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.CounntAdd)
        val vibrateButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.addvibrator)
        val duaText = ViewBindings.findChildViewById<TextView>(view, R.id.duas)
        val resetButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.restz)
        val countText = ViewBindings.findChildViewById<TextView>(view, R.id.textAd)
        val countLabel = ViewBindings.findChildViewById<TextView>(view, R.id.textView)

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
        if (duaText == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.duas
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
        // countLabel is checked like the others even though this class never reads it after
        // passing it to the binding.
        if (countLabel == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.textView
                    )
                )
            )
        }
        // The cast throws ClassCastException unless the layout root is a FrameLayout, and the
        // binding receives the views in this argument order.
        binding = DuaCalcolatorBinding(
            (view as FrameLayout),
            countButton,
            vibrateButton,
            duaText,
            resetButton,
            countText,
            countLabel
        )
        // Returns the same FrameLayout root that the binding was built from.
        return getBinding().root
    }

}
