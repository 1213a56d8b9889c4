// Stand-in for zhy percent-support PercentLinearLayout: a LinearLayout whose children may be sized in percent.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays children out as a LinearLayout, with the helper applying percent sizes around each measure
 * and layout pass.
 */
public class PercentLinearLayout extends LinearLayout {
    private final PercentLayoutHelper helper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        helper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        // Measures only once; the library measures again when a percent child ends up too small
        // for its content, which this does not do.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        helper.restoreOriginalParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams d = super.generateDefaultLayoutParams();
        return new LayoutParams(d.width, d.height);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        private final PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }
    }
}
