/*
 * Draws a pill-shaped on/off switch and flips it when a touch ends. onTouchEvent toggles through
 * setChecked, which stores mChecked and requests a redraw, and only then calls the listener, so
 * the listener always receives the new state; onDraw reads the same field to pick the track color
 * and the knob's end.
 */
package com.torvezo.framework.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off slide switch. A touch toggles it and tells the listener; setChecked only redraws.
 */
public class SlideButton extends View {

    public interface OnCheckChangedListner {
        void onCheckChaned(View view, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckChangedListner mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListner(OnCheckChangedListner listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting of the finger toggles, so a press, drag and release counts as one
        // switch, while DOWN and MOVE change nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setChecked(!mChecked);
            if (mListener != null) {
                mListener.onCheckChaned(this, mChecked);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPaint.setColor(mChecked ? 0xFF2E7D32 : 0xFF9E9E9E);
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob radius is h/2 - 4, leaving a 4-pixel margin inside the track; with h = 40 its
        // center sits at x = 20 when off and at x = w - 20 when on.
        canvas.drawCircle(mChecked ? w - h / 2f : h / 2f, h / 2f, h / 2f - 4, mPaint);
    }
}
