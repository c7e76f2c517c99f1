/*
 * Walks a view tree depth-first and, on each TextView it reaches, sets Typeface.DEFAULT while
 * carrying over the view's current style. Views that are neither a TextView nor a ViewGroup are
 * skipped.
 */
package com.torvezo.framework.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text view the app's one typeface, keeping each view's bold or italic style.
 */
public class FontHelper {

    public static void setGlobalFont(Context context, View view) {
        if (view instanceof TextView) {
            setTextAttribute(context, (TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setGlobalFont(context, group.getChildAt(i));
            }
        }
    }

    public static void setTextAttribute(Context context, TextView textView) {
        Typeface current = textView.getTypeface();
        // A TextView with no typeface set reports null, so it falls back to NORMAL instead of
        // reading a style from null.
        textView.setTypeface(Typeface.DEFAULT, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
