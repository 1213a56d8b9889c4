/*
 * Makes a LinearLayoutManager lay out rows beyond the visible area, so RecyclerView items are
 * bound before they scroll into view. The extra space is the viewport size times a page count, and
 * the orientation helper that measures it is cached and rebuilt lazily.
 */
package com.zenlara.mentor.coaching.ui.CustomUI;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PreLoadingLinearLayoutManager extends LinearLayoutManager {
    /**
     * Viewports of extra layout on each side; 1 unless set through the page-count constructor or
     * setPages.
     */
    private int mPages = 1;
    private OrientationHelper mOrientationHelper;

    public PreLoadingLinearLayoutManager(final Context context) {
        super(context);
    }

    public PreLoadingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // The cached helper measures along one axis only, so it is dropped here and the next
        // layout pass recreates it for the new orientation.
        mOrientationHelper = null;
    }

    public void setPages(int pages) {
        mPages = pages;
    }

    public PreLoadingLinearLayoutManager(final Context context, final int pages) {
        super(context);
        mPages = pages;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        if (mOrientationHelper == null) {
            mOrientationHelper = OrientationHelper.createOrientationHelper(this, getOrientation());
        }

        // Start and end each get pages times the visible extent; a 1000 px tall vertical list with
        // 2 pages lays out 2000 px above and 2000 px below.
        extraLayoutSpace[0] = mOrientationHelper.getTotalSpace() * mPages;
        extraLayoutSpace[1] = mOrientationHelper.getTotalSpace() * mPages;
    }
}
