/*
 * ExpandableListView that, when its height is not fixed, measures itself to the summed height of
 * its rows, capped at 99 rows, so an enclosing scroll container can show it in full. It also
 * listens to its own touches and scrolls, recording the latest touch action. For adapters above
 * the cap, a drag scrolls it down one pixel on each touch and back up one pixel on each scroll
 * callback.
 */
package com.zenlara.mentor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class NestedExpandableListView extends ExpandableListView
        implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * -1 until the first touch, then the masked action of the most recent touch event.
     */
    private int listViewTouchAction;
    private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;

    public NestedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listViewTouchAction = -1;
        setOnScrollListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        listViewTouchAction = event.getActionMasked();
        if(getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE && listViewTouchAction == MotionEvent.ACTION_MOVE){
            this.scrollBy(0, 1); //1 is arbitrary, can be anything really
        }
        // Returning false leaves the event to the list's normal touch handling.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int expandSpec;
        int currentHeightHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int currentHeightHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY height keeps the height measured by super; otherwise each row up to the cap
        // is measured one by one.
        if (currentHeightHeightSpecMode != MeasureSpec.EXACTLY){
            ListAdapter listAdapter = getAdapter();
            if (listAdapter == null || listAdapter.isEmpty()) {
                expandSpec = 0;
            } else {
                int totalHeight = 0;
                View listItem;
                int index = 0;
                while(index < listAdapter.getCount() && index < MAXIMUM_LIST_ITEMS_VIEWABLE){
                    listItem = listAdapter.getView(index, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                    index++;
                }
                // Dividers are added once per measured row; e.g. three 48 px rows with a 2 px
                // divider give 3*48 + 3*2 = 150 px.
                totalHeight += (getDividerHeight() * (index));
                // Under AT_MOST the total is cut to the available size, e.g. 150 px against a 120
                // px limit gives 120; UNSPECIFIED keeps the full total.
                if (currentHeightHeightSpecMode == MeasureSpec.AT_MOST && totalHeight > currentHeightHeightSpecSize) {
                    expandSpec = totalHeight > currentHeightHeightSpecSize ? currentHeightHeightSpecSize : totalHeight;
                } else {
                    expandSpec = totalHeight;
                }
            }
        }else{
            expandSpec = getMeasuredHeight();
        }

        setMeasuredDimension(getMeasuredWidth(), expandSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE && listViewTouchAction == MotionEvent.ACTION_MOVE){
            this.scrollBy(0, -1); //1 is arbitrary, can be anything really
        }

    }
}
