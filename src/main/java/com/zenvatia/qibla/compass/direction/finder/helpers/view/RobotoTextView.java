/*
 * A text view that switches to the Roboto regular font, loaded through FontLoader, when built from
 * layout attributes.
 */
package com.zenvatia.qibla.compass.direction.finder.helpers.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import helpers.FontLoader;

public final class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so this font replaces any typeface the layout attributes applied.
        setTypeface(FontLoader.load(context, "Roboto-Regular.ttf"));
    }
}
