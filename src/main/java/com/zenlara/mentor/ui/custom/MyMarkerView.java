/*
 * Chart marker popup, built on MPAndroidChart's MarkerView, that shows the highlighted entry's
 * value as text. The constructor inflates the given layout, shows or hides a chevron, and picks
 * one of six background drawables from the MarkerLocation. The layout must therefore contain the
 * marker_text, marker_chevron and marker_container views. refreshContent runs on each highlight
 * and updates the text. The chart then draws the marker at the offset from getOffset.
 */
package com.zenlara.mentor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlara.mentor.business.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {

    private final TextView markerText;
    public MyMarkerView(Context context, int layoutResource, boolean hasChevron, NewLineChart.MarkerLocation markerLocation) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_text);

        ImageView markerChevron = (ImageView)findViewById(R.id.marker_chevron);
        ConstraintLayout mainLayout =(ConstraintLayout) findViewById(R.id.marker_container);
        mainLayout.setLayoutDirection(LAYOUT_DIRECTION_INHERIT);
        if(hasChevron){
            markerChevron.setVisibility(VISIBLE);
        }else {
            markerChevron.setVisibility(GONE);
        }
        // A location with no case here keeps the layout's own background.
        switch (markerLocation) {

            case UP_RIGHT:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_up_right));
                break;
            case UP_CENTER:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_up_middle));
                break;
            case UP_LEFT:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_up_left));
                break;
            case DOWN_RIGHT:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_down_right));
                break;
            case DOWN_LEFT:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_down_left));

                break;
            case DOWN_CENTER:
                mainLayout.setBackground(context.getDrawable(R.drawable.ic_pop_down_middle));
                break;
        }
        setClickable(true);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // A String attached as entry data is shown as is; otherwise the y value is rounded to a
        // whole number with thousands grouping, e.g. 12345.6 shows as 12346 with a separator.
        if (e.getData() instanceof String) {

            markerText.setText((String) e.getData());

        } else {

            markerText.setText(Utils.formatNumber(e.getY(), 0, true));
        }

        markerText.setGravity(Gravity.LEFT);
        // super is called last so the marker is measured and laid out again around the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
    }

    /**
     * For a 200 by 80 px marker the offset is (-100, -80), so its bottom edge sits on the
     * highlighted point.
     */
    @Override
    public MPPointF getOffset() {
        // center the marker horizontally and place it above the point
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
