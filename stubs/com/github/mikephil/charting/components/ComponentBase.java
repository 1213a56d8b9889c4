// Stand-in for MPAndroidChart ComponentBase: enabled flag and text style shared by chart parts.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = 0xFF000000;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        // Stored as given; MPAndroidChart clamps the size to 6–24 dp and stores it in pixels.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
