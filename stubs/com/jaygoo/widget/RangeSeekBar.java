// Stand-in for jaygoo RangeSeekBar: a two-thumb range slider (min..max from app:rsb_min/rsb_max, else 0..100).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar();
    private final SeekBar rightSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100;
    private int progressDrawableId;
    private boolean enableThumbOverlap = true;
    private OnRangeChangedListener listener;
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only rsb_min and rsb_max, matched by plain attribute name; the library reads many
        // more rsb_ attributes, such as thumb and indicator settings.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("rsb_min".equals(attrs.getAttributeName(i))) min = Float.parseFloat(attrs.getAttributeValue(i));
            else if ("rsb_max".equals(attrs.getAttributeName(i))) max = Float.parseFloat(attrs.getAttributeValue(i));
        }
        leftSeekBar.setProgress(min);
        rightSeekBar.setProgress(max);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setProgressDrawableId(int progressDrawableId) {
        this.progressDrawableId = progressDrawableId;
        invalidate();
    }

    public void setEnableThumbOverlap(boolean enableThumbOverlap) {
        this.enableThumbOverlap = enableThumbOverlap;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Clamps both values to min..max, keeps left <= right, and reports the change (not from user). */
    public void setProgress(float leftValue, float rightValue) {
        update(leftValue, rightValue, false);
    }

    private void update(float left, float right, boolean fromUser) {
        left = Math.max(min, Math.min(max, left));
        right = Math.max(min, Math.min(max, right));
        if (left > right) {
            if (dragging == rightSeekBar) right = left; else left = right;
        }
        if (!enableThumbOverlap && left == right && max > min) {
            if (dragging == rightSeekBar || left == min) right = Math.min(max, left + (max - min) / 100f);
            else left = Math.max(min, right - (max - min) / 100f);
        }
        leftSeekBar.setProgress(left);
        rightSeekBar.setProgress(right);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
    }

    private float xFor(float value) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (max > min ? (value - min) / (max - min) * w : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float value = w <= 0 ? min : min + (event.getX() - getPaddingLeft()) / w * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(value - leftSeekBar.getProgress()) <= Math.abs(value - rightSeekBar.getProgress())
                        ? leftSeekBar : rightSeekBar;
                if (listener != null) listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == null) return false;
                if (dragging == leftSeekBar) update(value, rightSeekBar.getProgress(), true);
                else update(leftSeekBar.getProgress(), value, true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (listener != null) listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                    dragging = null;
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Draws just a grey track, the progress drawable and two plain circles; the library draws
     * thumb images and indicator text, so setIndicatorText values never show here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(isEnabled() ? Color.DKGRAY : Color.LTGRAY);
        paint.setStrokeWidth(4);
        canvas.drawLine(xFor(min), y, xFor(max), y, paint);
        if (progressDrawableId != 0) {
            Drawable progress = getContext().getDrawable(progressDrawableId);
            progress.setBounds((int) xFor(leftSeekBar.getProgress()), (int) y - 4, (int) xFor(rightSeekBar.getProgress()), (int) y + 4);
            progress.draw(canvas);
        }
        canvas.drawCircle(xFor(leftSeekBar.getProgress()), y, 12, paint);
        canvas.drawCircle(xFor(rightSeekBar.getProgress()), y, 12, paint);
    }
}
