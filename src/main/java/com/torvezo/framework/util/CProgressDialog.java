/*
 * Progress dialog that skips Dialog's own touch handling, such as cancel on an outside touch, by
 * returning false from onTouchEvent.
 */
package com.torvezo.framework.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

public class CProgressDialog extends ProgressDialog {

    public CProgressDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
