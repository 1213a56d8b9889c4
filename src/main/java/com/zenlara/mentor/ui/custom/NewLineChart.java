/*
 * Draws score histories as a line chart on top of the MPAndroidChart LineChart, and places a tap
 * marker so it stays on screen near the chart edges. updateChartGraph is the entry point. It
 * styles the axes, registers one marker per MarkerLocation through setMarker, and builds one entry
 * per TotalScore, choosing value and icon by chart type and category. It then shifts short series
 * to the right and hands the data set to the chart. During drawing, drawMarkers picks a marker by
 * the highlighted point's position and records its bounding corners in top and bottom, which
 * isClickWasOnMarker later tests taps against. numberOfPoints is written by updateChartGraph and
 * read by getActualX to undo the right shift.
 */
package com.zenlara.mentor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.ui.custom.model.TotalScore;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.telematics.api.model.v4.score.ScoreCategory;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NewLineChart extends com.github.mikephil.charting.charts.LineChart {
    private static final Logger logger = Logger.getLogger(NewLineChart.class.getSimpleName());

    /**
     * Highest x-axis position and the number of slots a short series is aligned into; getActualX
     * relies on the same value to map shifted x back to list indices.
     */
    public static final int xAixMax = 9;
    private static final int CHART_LINE_COLOR = Color.rgb(128, 128, 132);

    /**
     * Horizontal extent, in pixels, of the tap area recorded around a marker, used when the marker
     * data is marked big (450) or not (100).
     */
    private static final int shift_x_big = 450;
    private static final int shift_x_small = 100;

    /**
     * A point closer than DELTA_X pixels to the left or right canvas edge, or DELTA_Y pixels to
     * the top, gets a marker variant that opens away from that edge.
     */
    private static final int DELTA_X = 190;
    private static final int DELTA_Y = 90;
    /**
     * Vertical extent, in pixels, of the recorded tap area above or below the point.
     */
    private static final int shift_y_big = 150;

    /**
     * Fixed y-axis maximum used for the FICO chart type.
     */
    private static final float MAX_FICO_SCORE = 850;

    /**
     * Entry count of the last series built by updateChartGraph; getActualX uses it to tell whether
     * entries were shifted right.
     */
    public int numberOfPoints = xAixMax;

    /**
     * Chooses the wide marker layout and the wider tap-area sizes in drawMarkers; set through
     * setMarkerDataSize before setData.
     */
    private boolean dataSizeBig;
    /**
     * Corners of the last marker drawn by drawMarkers, in canvas pixels; either may be the smaller
     * one, and isClickWasOnMarker accepts both orders.
     */
    Point top = new Point();
    Point bottom = new Point();
    /**
     * Where a marker opens relative to its point, so it stays inside the canvas near edges.
     */
    public enum MarkerLocation {
        UP_LEFT, UP_CENTER, UP_RIGHT, DOWN_LEFT, DOWN_CENTER, DOWN_RIGHT
    }
    /**
     * Selects how updateChartGraph reads values from each TotalScore and how it sets the y-axis
     * maximum.
     */
    public enum CHART_TYPE {
        TRENDS, DRIVER_INDEX, FICO
    }

    public NewLineChart(final Context context) {
        super(context);
        // Text the library shows when setData(null) is called, as happens in updateChartGraph for
        // an empty series.
        setNoDataText(MentorValues.INSTANCE.getString(R.string.no_chart_data_is_available));
        invalidate();
    }

    public NewLineChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setNoDataText(MentorValues.INSTANCE.getString(R.string.no_chart_data_is_available));

        invalidate();
    }

    public NewLineChart(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNoDataText(MentorValues.INSTANCE.getString(R.string.no_chart_data_is_available));

        invalidate();
    }

    /**
     * UP_CENTER is stored in the library's own mMarker field. drawMarkers draws nothing unless
     * that field is set, so the UP_CENTER marker must be registered for any of the other markers
     * to appear.
     */
    public void setMarker(final MarkerLocation markerPosition, final IMarker marker) {
        switch (markerPosition) {
            case UP_LEFT: markerUpLeft = marker; break;
            case UP_CENTER: mMarker = marker; break;
            case UP_RIGHT: markerUpRight = marker; break;
            case DOWN_LEFT: markerDownLeft = marker; break;
            case DOWN_CENTER: markerDownCenter = marker; break;
            case DOWN_RIGHT: markerDownRight = marker; break;
            default: break;
        }
    }

    /**
     * Must be called before the chart is drawn, because drawMarkers reads this flag on each pass
     * to choose offsets and which variant to use.
     */
    public void setMarkerDataSize(final boolean dataSizeBig) {
        this.dataSizeBig = dataSizeBig;
    }

    /**
     * Edge-aware marker variants chosen in drawMarkers; each one that a position branch can reach
     * must be set, as they are dereferenced without a null check.
     */
    protected IMarker markerDownLeft;
    protected IMarker markerDownRight;
    protected IMarker markerDownCenter;
    protected IMarker markerUpLeft;
    protected IMarker markerUpRight;

    @Override
    protected void drawMarkers(final Canvas canvas) {
        // Half of shift_x is used on each side of centred markers, so the recorded width is 450 or
        // 100 pixels in total; margin is the extra width recorded to the right of edge markers.
        final int shift_x = dataSizeBig ? shift_x_big : shift_x_small;
        final int margin = dataSizeBig ? shift_x_small : 50;

        // Replaces the library's marker drawing: for each highlight, one marker variant is chosen
        // by where the point sits on the canvas, and the top/bottom tap rectangle is updated to
        // match.
        if (mMarker != null && isDrawMarkersEnabled() && valuesToHighlight()) {
            for (int i = 0; i < mIndicesToHighlight.length; i++) {

                Highlight highlight = mIndicesToHighlight[i];
                IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
                Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                int index = set.getEntryIndex(e);

                // Skips points the x-animation has not revealed yet; with 9 entries and phaseX
                // 0.5, indices above 4.5 (5 and up) are skipped.
                if (e == null || index > set.getEntryCount() * mAnimator.getPhaseX())
                    continue;

                float[] pos = getMarkerPosition(highlight);

                // check bounds
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }
                // mMarker is refreshed for every highlight even when another variant is drawn.
                mMarker.refreshContent(e, highlight);

                // The edge checks run only for the big layout; the small layout only decides
                // between opening up and opening down.
                if (dataSizeBig) {
                    // Near the right edge, e.g. width 1080 and x 950, the distance 130 is under
                    // 190, so the marker is pulled left by that distance (times 3 when it opens
                    // downward).
                    if ((canvas.getWidth() - pos[0]) < DELTA_X) {
                        int delta = (int) (canvas.getWidth() - pos[0]);
                        // Points within 90 pixels of the top open downward so the marker is not
                        // clipped; with k 3 and delta 130 the down-right marker is drawn at x 950
                        // - 390 = 560.
                        if (pos[1] < DELTA_Y) {
                            int k = 3;
                            markerDownRight.refreshContent(e, highlight);
                            markerDownRight.draw(canvas, pos[0] - k * delta, pos[1]);

                            top.x = (int) pos[0] - k * delta - shift_x;
                            top.y = (int) pos[1] + shift_y_big;

                            bottom.x = (int) (pos[0] - k * delta + margin);
                        }
                        else {
                            markerUpRight.refreshContent(e, highlight);
                            markerUpRight.draw(canvas, pos[0] - delta, pos[1]);

                            top.x = (int) pos[0] - shift_x;
                            top.y = (int) pos[1] - shift_y_big;

                            bottom.x = (int) (pos[0]  + margin);
                        }

                        // Both right-edge cases put the lower corner's y on the point itself.
                        bottom.y = (int) pos[1];
                    } else if (pos[0] < DELTA_X) {
                        if (pos[1] < DELTA_Y) {
                            markerDownLeft.refreshContent(e, highlight);
                            markerDownLeft.draw(canvas, pos[0], pos[1] + 100);

                            top.x = (int) pos[0];
                            top.y = (int) pos[1];

                            bottom.x = (int) pos[0] + shift_x;
                            bottom.y = (int) pos[1] + shift_y_big;
                        } else {
                            markerUpLeft.refreshContent(e, highlight);
                            markerUpLeft.draw(canvas, pos[0] + 180, pos[1]);

                            top.x = (int) pos[0];
                            top.y = (int) pos[1];

                            bottom.x = (int) pos[0] + shift_x;
                            bottom.y = (int) pos[1] - shift_y_big;
                        }
                    } else if (pos[1] < DELTA_Y) {
                        markerDownCenter.refreshContent(e, highlight);
                        markerDownCenter.draw(canvas, pos[0], pos[1]);

                        top.x = (int) pos[0] - shift_x / 2;
                        top.y = (int) pos[1];

                        bottom.x = (int) pos[0] + shift_x / 2;
                        bottom.y = (int) pos[1] + shift_y_big;
                    } else {
                      mMarker.refreshContent(e, highlight);
                      mMarker.draw(canvas, pos[0], pos[1]);

                    top.x = (int) pos[0] - shift_x / 2;
                    top.y = (int) pos[1] - shift_y_big;

                    bottom.x = (int) pos[0] + shift_x / 2;
                    bottom.y = (int) pos[1];
                    }
                } else {
                    if (pos[1] < DELTA_Y) {
                        markerDownCenter.refreshContent(e, highlight);
                        markerDownCenter.draw(canvas, pos[0], pos[1]);

                        top.x = (int) pos[0] - shift_x / 2;
                        top.y = (int) pos[1];

                        bottom.x = (int) pos[0] + shift_x / 2;
                        bottom.y = (int) pos[1] + shift_y_big;
                    } else {
                        mMarker.refreshContent(e, highlight);
                        mMarker.draw(canvas, pos[0], pos[1]);

                    top.x = (int) pos[0] - shift_x / 2;
                        top.y = (int) pos[1] - shift_y_big;

                    bottom.x = (int) pos[0] + shift_x / 2;
                    bottom.y = (int) pos[1];
                    }
                }
            }
        }
    }

    /**
     * Tests whether a tap lies inside the rectangle spanned by top and bottom from the last
     * drawMarkers pass. Before any marker has been drawn, both corners are (0,0).
     */
    public boolean isClickWasOnMarker(float x, float y) {
        int dx = 0;
        int dy = 0;

        // With dx and dy at zero, this is true when x lies between top.x and bottom.x and y lies
        // between top.y and bottom.y, in whichever order each pair falls.
        return (((top.x <= (x + dx) && (x + dx) <= bottom.x) || (x + dx) <= top.x && bottom.x <= (x + dx)) &&
                ((top.y - dx <= y + dy && y + dy <= bottom.y + dy) || (y + dy <= top.y + dy && bottom.y - dx <= y + dy)))
                ? true : false;
    }

    /**
     * Scales a screen-height coordinate to this view's height, using the real display height or
     * 1400 as a fallback; on any exception the input is returned unscaled.
     */
    private float scaleY(float y) {
        float maxY = 1400;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getDisplay().getRealMetrics(displayMetrics);

            if (displayMetrics.heightPixels > 0)
                maxY = displayMetrics.heightPixels;

            return y * (getHeight() / maxY);
        }
        catch (Exception ex) {
            logger.error("Exception:", ex);
            return y;
        }
    }

    /**
     * Styles and fills lineChart, but markers are created from this view's context, and the fill
     * formatter and drawables use this view, so it is normally called with lineChart being this
     * same chart. category is compared with ScoreCategory.TOTAL.name() and, for other categories,
     * with fixed event names.
     */
    public void updateChartGraph(final NewLineChart lineChart, final String category, final List<TotalScore> scoreList, final CHART_TYPE chartType) {
        // general grid settings
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        // Limits highlighting to taps within 30 dp of a point.
        lineChart.setMaxHighlightDistance(30);

        // grid appearance
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // y axis
        final YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0);
        yAxis.setStartAtZero(true);
        yAxis.setGranularity(1);
        yAxis.setGranularityEnabled(true);
        yAxis.setTextColor(CHART_LINE_COLOR);
        yAxis.setTextSize(13f);

        // maxVal is the y-axis ceiling for the TOTAL and index charts; for TRENDS it only affects
        // the TOTAL axis below.
        float maxVal = 0;
        if (chartType == CHART_TYPE.DRIVER_INDEX) {
            maxVal = 4; // lowest y axis maximum for the driver index

            for (int i = 0; i < scoreList.size(); ++i) {
                final TotalScore data = scoreList.get(i);
                // Raises the floor of 4 to the rounded-up highest index; scores 3.2 and 5.4 give a
                // maximum of 6.
                if (data.getDriverIndexScore() > maxVal)
                    maxVal = (float) Math.ceil(data.getDriverIndexScore());
            }
        }
        else if (chartType == CHART_TYPE.TRENDS) {
            maxVal = 2;
        }
        else if (chartType == CHART_TYPE.FICO) {
            maxVal = MAX_FICO_SCORE;
        }

        lineChart.getAxisRight().setEnabled(false);
        // Every DRIVER_INDEX chart and every non-TOTAL category gets the plain formatter. Only
        // TOTAL trends and FICO get the total formatter and maxVal + 2, so TRENDS ends at 4;
        // FICO's 852 is replaced by 850 further down.
        if (chartType == CHART_TYPE.DRIVER_INDEX || !ScoreCategory.TOTAL.name().equals(category)) {
            yAxis.setValueFormatter(new OtherChartAxisFormatter());
        }
        else {
            yAxis.setValueFormatter(new TotalChartAxisFormatter());
            yAxis.setAxisMaximum(maxVal + 2);
        }

        lineChart.setBackgroundColor(getResources().getColor(R.color.white_color));
        lineChart.getLegend().setEnabled(false);

        // Local flag, distinct from the field, passed to setMarkerDataSize only when data exists;
        // the ALL category can still set it to true later.
        boolean dataSizeBig;
        if (ScoreCategory.TOTAL.name().equals(category)) {
            // The wide marker layout (constructor flag true) is used only for TOTAL when the
            // environment check returns false. Only the three upper markers get setChartView in
            // each branch.
            if (!EnvironmentManager.INSTANCE.isAmazon()) {
                final MyMarkerView markerUpLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.UP_LEFT);
                final MyMarkerView markerUpRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.UP_RIGHT);
                final MyMarkerView markerUpCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.UP_CENTER);

                markerUpLeft.setChartView(lineChart);
                markerUpCenter.setChartView(lineChart);
                markerUpRight.setChartView(lineChart);

                lineChart.setMarker(MarkerLocation.UP_LEFT, markerUpLeft);
                lineChart.setMarker(MarkerLocation.UP_CENTER, markerUpCenter);
                lineChart.setMarker(MarkerLocation.UP_RIGHT, markerUpRight);

                final MyMarkerView markerDownLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.DOWN_LEFT);
                final MyMarkerView markerDownRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.DOWN_RIGHT);
                final MyMarkerView markerDownCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, true, MarkerLocation.DOWN_CENTER);

                lineChart.setMarker(MarkerLocation.DOWN_LEFT, markerDownLeft);
                lineChart.setMarker(MarkerLocation.DOWN_CENTER, markerDownCenter);
                lineChart.setMarker(MarkerLocation.DOWN_RIGHT, markerDownRight);

                dataSizeBig = true;
            }
            else {
                final MyMarkerView markerUpLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_LEFT);
                final MyMarkerView markerUpRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_RIGHT);
                final MyMarkerView markerUpCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_CENTER);

                markerUpLeft.setChartView(lineChart);
                markerUpCenter.setChartView(lineChart);
                markerUpRight.setChartView(lineChart);

                lineChart.setMarker(MarkerLocation.UP_LEFT, markerUpLeft);
                lineChart.setMarker(MarkerLocation.UP_CENTER, markerUpCenter);
                lineChart.setMarker(MarkerLocation.UP_RIGHT, markerUpRight);

                final MyMarkerView markerDownLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_LEFT);
                final MyMarkerView markerDownRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_RIGHT);
                final MyMarkerView markerDownCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_CENTER);

                lineChart.setMarker(MarkerLocation.DOWN_LEFT, markerDownLeft);
                lineChart.setMarker(MarkerLocation.DOWN_CENTER, markerDownCenter);
                lineChart.setMarker(MarkerLocation.DOWN_RIGHT, markerDownRight);

                dataSizeBig = false;
            }
        }
        else {
            final MyMarkerView markerUpLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_LEFT);
            final MyMarkerView markerUpRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_RIGHT);
            final MyMarkerView markerUpCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.UP_CENTER);

            markerUpLeft.setChartView(lineChart);
            markerUpCenter.setChartView(lineChart);
            markerUpRight.setChartView(lineChart);

            lineChart.setMarker(MarkerLocation.UP_LEFT, markerUpLeft);
            lineChart.setMarker(MarkerLocation.UP_CENTER, markerUpCenter);
            lineChart.setMarker(MarkerLocation.UP_RIGHT, markerUpRight);

            final MyMarkerView markerDownLeft = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_LEFT);
            final MyMarkerView markerDownRight = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_RIGHT);
            final MyMarkerView markerDownCenter = new MyMarkerView(getContext(), R.layout.custom_marker_view, false, MarkerLocation.DOWN_CENTER);

            lineChart.setMarker(MarkerLocation.DOWN_LEFT, markerDownLeft);
            lineChart.setMarker(MarkerLocation.DOWN_CENTER, markerDownCenter);
            lineChart.setMarker(MarkerLocation.DOWN_RIGHT, markerDownRight);

            dataSizeBig = false;
        }

        // Values for the line
        final ArrayList<Entry> yValues = new ArrayList<>();

        int maxValue = 0;
        // fill the graph data
        for (int i = 0; i < scoreList.size(); i++) {
            final TotalScore data = scoreList.get(i);
            if (chartType == CHART_TYPE.TRENDS) {
                if (ScoreCategory.TOTAL.name().equals(category)) {
                    // Inverts the score level's ordinal so better levels plot higher; ordinal 0
                    // becomes 4 and ordinal 4 becomes 0. The timestamp becomes the entry's data.
                    float fActualValue = 4 - data.getScoreValue().ordinal();
                    yValues.add(new Entry(i, fActualValue, getTrendsLabelIcon((int)fActualValue), data.getScoreTimeStamp()));
                } else {
                    String markerLabel = null;
                    int actualValue = 0;
                    // A null category throws a NullPointerException at this switch, as Java does
                    // for a null switch string. Unknown categories log a warning and plot 0 with
                    // an empty label.
                    switch (category) {
                        case "SPEEDING":
                            actualValue = data.getSpeeding();
                            break;
                        case "HARD_BRAKING":
                            actualValue = data.getHardBreak();
                            break;
                        case "HARD_CORNERING":
                            actualValue = data.getHardCornering();
                            break;
                        case "HARD_ACCELERATION":
                            actualValue = data.getHardAcceleration();
                            break;
                        case "SMOOTH_LEFT_TURN":
                            actualValue = data.getSmoothLeft();
                            break;
                        case "SMOOTH_RIGHT_TURN":
                            actualValue = data.getSmoothRight();
                            break;
                        case "SMOOTH_START":
                            actualValue = data.getSmoothStart();
                            break;
                        case "SMOOTH_STOP":
                            actualValue = data.getSmoothStop();
                            break;
                        case "REVERSE":
                            actualValue = data.getReverse();
                            break;
                        case "SSE":
                            actualValue = data.getSse();
                            break;
                        case "ALL":
                            // ALL plots the sum of positive and negative points, labels it with
                            // both counts, and switches to the wide marker layout.
                            actualValue = data.getPositivePoint() + data.getNegativePoint();
                            markerLabel = getAllDataMarkerValue(data);

                            dataSizeBig = true;
                            break;
                        case "CALL_INCOMING":
                            actualValue = data.getCallIncoming();
                            break;
                        case "CALL_OUTGOING":
                            actualValue = data.getCallOutGoing();
                            break;
                        case "SEAT_BELT_OFF":
                            actualValue = data.getSeatBeltOff();
                            break;
                        case "PHONE_MANIPULATION":
                            actualValue = data.getPhoneManipulation();
                            break;
                        default:
                            logger.warn("Not supported type:" + category);
                            markerLabel = "";
                            break;
                    }

                    // maxValue is updated only here, so it stays 0 for every other chart type and
                    // for TOTAL.
                    maxValue = Math.max(maxValue, actualValue);
                    // Categories without their own label show the plotted count as text.
                    if (markerLabel == null) markerLabel = String.valueOf(actualValue);
                    yValues.add(new Entry(i, actualValue, getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.blue_circle), markerLabel));
                }
            }
            else if (chartType == CHART_TYPE.DRIVER_INDEX) {
                // DRIVER_INDEX plots only the TOTAL category; any other category leaves the series
                // empty, which ends in the no-data state.
                if (ScoreCategory.TOTAL.name().equals(category)) {
                    float fActualValue = data.getDriverIndexScore();
                    yValues.add(new Entry(i, fActualValue, getDriverIndexLabelIcon(data.getRating()), data.getScoreTimeStamp()));
                }
            }
            else if (chartType == CHART_TYPE.FICO) {
                if (ScoreCategory.TOTAL.name().equals(category)) {
                    int fActualValue = 4 - data.getScoreValue().ordinal();
                    // FICO plots the total score value, while the circle colour still comes from
                    // the inverted score-level ordinal.
                    yValues.add(new Entry(i, data.getTotalScoreValue(), getTrendsLabelIcon(fActualValue), data.getScoreTimeStamp()));
                }
            }
        }

        // Splits the axis into four equal steps that cover the largest count; a maximum of 10
        // gives a step of 3 and an axis top of 12, and a maximum of 0 gives step 1 and top 4.
        if (!ScoreCategory.TOTAL.name().equals(category)) {
            yAxis.setGranularityEnabled(true);

            // split the axis into four sections covering the max value
            float fGranular = (float) Math.ceil(maxValue / 4.0);
            if (fGranular <= 0)
                fGranular = 1;

            yAxis.setGranularity(fGranular);
            yAxis.setAxisMaximum(4 * fGranular);
        }

        // use the computed maximum for the y axis
        if (chartType == CHART_TYPE.DRIVER_INDEX || chartType == CHART_TYPE.FICO) {
            // Runs after the category-based maximum, so for these chart types it takes precedence;
            // the 5 labels are forced to fall evenly across the axis.
            yAxis.setAxisMaximum(maxVal);
            yAxis.setLabelCount(5, true);
        }

        // up to 9 points are aligned to the right side of the chart
        numberOfPoints = yValues.size();
        if (numberOfPoints <= xAixMax) {
            xAxis.setAxisMaximum(xAixMax);
            xAxis.setLabelCount(xAixMax, true);
            xAxis.setAxisMinimum(0);

            final int delta = xAixMax - numberOfPoints;
            for (Entry e : yValues) {
                e.setX(e.getX() + delta + 1);
            }
        }
        // create a dataset and give it a type
        final LineDataSet chartData_1 = new LineDataSet(yValues, category);
        chartData_1.setDrawHighlightIndicators(false);
        chartData_1.setDrawIcons(true);
        chartData_1.setDrawValues(false);
        chartData_1.setColor(CHART_LINE_COLOR);
        chartData_1.setLineWidth(4f);
        chartData_1.setDrawFilled(false);
        // The fill baseline reads this view's left-axis minimum; filling is switched off on the
        // line above.
        chartData_1.setFillFormatter((dataSet, dataProvider) -> getAxisLeft().getAxisMinimum());

        final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // An empty series clears the data so the chart shows the no-data text set in the
        // constructors; the marker size flag is left unchanged in that case.
        if (!yValues.isEmpty()) {
            dataSets.add(chartData_1);
            final LineData data = new LineData(dataSets);

            lineChart.setMarkerDataSize(dataSizeBig);
            lineChart.setData(data);
        }
        else {
            // no data for the category
            lineChart.setData(null);
        }

        lineChart.invalidate();
    }

    /**
     * Undoes the right shift from updateChartGraph to get the list index. With 3 points, a
     * highlight at x 7 gives 7 + 3 - 9 - 1 = 0. Longer series map x directly.
     */
    public int getActualX(final Highlight highlight) {
        return (int) (numberOfPoints <= NewLineChart.xAixMax
                ? highlight.getX() + numberOfPoints - NewLineChart.xAixMax - 1
                : highlight.getX());
    }

    /**
     * With a context, the label shows the uppercased positive and negative resource labels with
     * both counts, or only the negative count when the environment check returns true. Without a
     * context, it shows both numbers as "p / n".
     */
    private String getAllDataMarkerValue(final TotalScore data) {
        final Context context = getContext();
        if (context != null) {
            if (!EnvironmentManager.INSTANCE.isAmazon()) {
                return String.format(Locale.getDefault(), "%s %d / %s %d",
                        context.getString(R.string.positive).toUpperCase(), data.getPositivePoint(),
                        context.getString(R.string.negative).toUpperCase(),  data.getNegativePoint());
            }

            return String.format(Locale.getDefault(), "%d", data.getNegativePoint());
        }

        return String.format(Locale.getDefault(), "%d / %d", data.getPositivePoint(),  data.getNegativePoint());
    }

    /**
     * Maps the inverted level (4 = best) to a circle: 4 and 3 green, 2 yellow, everything else
     * red.
     */
    private Drawable getTrendsLabelIcon(final int ordinal) {
        switch (ordinal) {
            case 4:
            case 3:
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.green_circle);
            case 2:
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.yellow_cirlce);
            default:
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.red_circle);
        }
    }

    /**
     * Returns the blue circle whatever the value.
     */
    private Drawable getDriverIndexLabelIcon(final int value) {
        return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.blue_circle);
    }

    /**
     * Maps a colour key to the matching circle; null or any other key gives blue. Matching is
     * case-sensitive.
     */
    private Drawable getDriverIndexLabelIcon(final String colorKey) {
        if (colorKey == null)
            return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.blue_circle);

        switch (colorKey) {
            case "green":
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.green_circle);
            case "yellow":
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.yellow_cirlce);
            case "red":
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.red_circle);
            default:
                return getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.blue_circle);
        }
    }

}
