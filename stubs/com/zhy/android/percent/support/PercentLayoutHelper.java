// Stand-in for zhy percent-support PercentLayoutHelper: sizes children by a percent of their parent.
package com.zhy.android.percent.support;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Before measuring, it swaps each percent child's width or height for a fraction of the host's
 * inner size; after layout, it puts the saved values back.
 */
public class PercentLayoutHelper {
    /**
     * Only the w and h suffixes and the width and height attributes are read; the library's sw and
     * sh suffixes and its margin, text-size and min/max percent attributes stay unset here.
     */
    private static final Pattern PERCENT = Pattern.compile("^(\\d+(?:\\.\\d+)?)%([wh]?)$");
    private final ViewGroup host;

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {
        public PercentVal widthPercent = new PercentVal(-1f, true);
        public PercentVal heightPercent = new PercentVal(-1f, false);
        int preservedWidth, preservedHeight;

        public static class PercentVal {
            /** Fraction of the parent, 0..1; negative means not set. */
            public float percent;
            public boolean isBaseWidth;

            public PercentVal(float percent, boolean isBaseWidth) {
                this.percent = percent;
                this.isBaseWidth = isBaseWidth;
            }
        }
    }

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Reads layout_widthPercent / layout_heightPercent written as "50%", "50%w" or "50%h". */
    public static PercentLayoutInfo getPercentLayoutInfo(AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layout_widthPercent".equals(name)) info.widthPercent = parse(attrs.getAttributeValue(i), true);
            else if ("layout_heightPercent".equals(name)) info.heightPercent = parse(attrs.getAttributeValue(i), false);
        }
        return info;
    }

    private static PercentLayoutInfo.PercentVal parse(String value, boolean baseWidth) {
        Matcher m = value == null ? null : PERCENT.matcher(value.trim());
        if (m == null || !m.matches()) return new PercentLayoutInfo.PercentVal(-1f, baseWidth);
        boolean base = m.group(2).isEmpty() ? baseWidth : "w".equals(m.group(2));
        return new PercentLayoutInfo.PercentVal(Float.parseFloat(m.group(1)) / 100f, base);
    }

    /** Called before the host measures: sets each child's width/height from its percent, keeping the originals. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int h = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
            if (!(lp instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) lp).getPercentLayoutInfo();
            info.preservedWidth = lp.width;
            info.preservedHeight = lp.height;
            if (info.widthPercent.percent >= 0) lp.width = (int) ((info.widthPercent.isBaseWidth ? w : h) * info.widthPercent.percent);
            if (info.heightPercent.percent >= 0) lp.height = (int) ((info.heightPercent.isBaseWidth ? w : h) * info.heightPercent.percent);
        }
    }

    /** Called after layout: gives the children their original width/height back. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
            if (!(lp instanceof PercentLayoutParams)) continue;
            PercentLayoutInfo info = ((PercentLayoutParams) lp).getPercentLayoutInfo();
            if (info.widthPercent.percent >= 0) lp.width = info.preservedWidth;
            if (info.heightPercent.percent >= 0) lp.height = info.preservedHeight;
        }
    }
}
