// Stand-in for MPAndroidChart Chart: holds data, axes and the highlight; draws plain lines, icons and markers; a tap highlights the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart extends View {
    protected LineData mData;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mDrawMarkers = true;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    /**
     * These three flags only store their value: this stub never pans, zooms or fills a grid
     * background, while MPAndroidChart does when they are on.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, drawGridBackground;
    private float maxHighlightDistanceDp = 500f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        float[] b = data == null ? null : data.getBounds();
        if (b != null) {
            xAxis.calculate(b[0], b[1]);
            axisLeft.calculate(b[2], b[3]);
            axisRight.calculate(b[2], b[3]);
        }
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** In dp. */
    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistanceDp = distance;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Highlights one value (null clears) and, if asked, tells the listener. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry e = highlight == null || mData == null ? null : mData.getEntryForHighlight(highlight);
        mIndicesToHighlight = e == null ? null : new Highlight[]{highlight};
        invalidate();
        if (callListener && selectionListener != null) {
            if (e == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(e, highlight);
        }
    }

    private float xPx(float x) {
        float min = xAxis.getAxisMinimum(), max = xAxis.getAxisMaximum();
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        return max > min ? r.left + (x - min) / (max - min) * r.width() : r.centerX();
    }

    private float yPx(float y) {
        // Every value is placed by the left axis range; MPAndroidChart places each data set by its
        // own axis dependency, left or right.
        float min = axisLeft.getAxisMinimum(), max = axisLeft.getAxisMaximum();
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        return max > min ? r.bottom - (y - min) / (max - min) * r.height() : r.centerY();
    }

    protected float[] getMarkerPosition(Highlight highlight) {
        return new float[]{xPx(highlight.getX()), yPx(highlight.getY())};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content area is the view inset by a fixed 8dp, whereas MPAndroidChart computes the
        // offsets from axis labels, legend and description.
        mViewPortHandler.setChartDimens(w, h, Utils.convertDpToPixel(8f));
    }

    /** A tap selects the nearest value within the highlight distance; a tap elsewhere or on the selected value clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Utils.convertDpToPixel(maxHighlightDistanceDp);
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float px = xPx(e.getX()), py = yPx(e.getY());
                    float d = (float) Math.hypot(px - event.getX(), py - event.getY());
                    if (d <= best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), px, py, s);
                    }
                }
            }
            if (nearest != null && valuesToHighlight() && mIndicesToHighlight[0].getX() == nearest.getX()
                    && mIndicesToHighlight[0].getDataSetIndex() == nearest.getDataSetIndex()) {
                nearest = null;
            }
            highlightValue(nearest, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Only the no-data text, lines, icons and markers are drawn here; axes, grid lines, value
     * labels, legend and description, which MPAndroidChart renders when enabled, never appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setColor(0xFF000000);
            paint.setTextSize(Utils.convertDpToPixel(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX()), y = yPx(e.getY());
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    canvas.drawLine(xPx(p.getX()), yPx(p.getY()), x, y, paint);
                }
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int hw = Math.max(1, icon.getIntrinsicWidth()) / 2, hh = Math.max(1, icon.getIntrinsicHeight()) / 2;
                    icon.setBounds((int) x - hw, (int) y - hh, (int) x + hw, (int) y + hh);
                    icon.draw(canvas);
                }
            }
        }
        drawMarkers(canvas);
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}
