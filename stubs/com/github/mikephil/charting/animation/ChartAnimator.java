// Stand-in for MPAndroidChart ChartAnimator: how far the draw animation has got (this stand-in does not animate: always done).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }
}
