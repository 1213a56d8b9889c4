/*
 * Builds the concrete binding for the circle profile screen. The constructor calls mapBindings
 * with a 22-slot table, in which the root is slot 0 and 21 ids fill slots 1 to 21. It casts each
 * slot to the view type that CircleProfileFragmentBinding expects, clears the root's tag through
 * rootScroller, registers the binding and marks it dirty. mDirtyFlags is the only mutable state,
 * guarded by the instance lock. invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without touching any view.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class CircleProfileFragmentBindingImpl extends CircleProfileFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow layout order, not field order: scroll_container is 1, and the four count
        // texts are 18 to 21.
        sViewsWithIds.put(R.id.scroll_container, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.new_item_tv, 3);
        sViewsWithIds.put(R.id.index_box_view, 4);
        sViewsWithIds.put(R.id.fico_score_title, 5);
        sViewsWithIds.put(R.id.fico_score_value, 6);
        sViewsWithIds.put(R.id.chart_view, 7);
        sViewsWithIds.put(R.id.chart_name, 8);
        sViewsWithIds.put(R.id.index_chart, 9);
        sViewsWithIds.put(R.id.card_part, 10);
        sViewsWithIds.put(R.id.overall_card, 11);
        // Example: a_card maps to slot 12, and bindings[12] becomes the first view argument,
        // aCard.
        sViewsWithIds.put(R.id.a_card, 12);
        sViewsWithIds.put(R.id.b_card, 13);
        sViewsWithIds.put(R.id.c_card, 14);
        sViewsWithIds.put(R.id.d_card, 15);
        sViewsWithIds.put(R.id.s_card, 16);
        sViewsWithIds.put(R.id.status_view, 17);
        sViewsWithIds.put(R.id.num_collision, 18);
        sViewsWithIds.put(R.id.num_incident, 19);
        sViewsWithIds.put(R.id.num_license, 20);
        sViewsWithIds.put(R.id.num_road_risk, 21);
    }

    public CircleProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 = the root slot plus the 21 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CircleProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zenlara.mentor.custom.TrendCard) bindings[12]
            , (com.zenlara.mentor.custom.TrendCard) bindings[13]
            , (com.zenlara.mentor.custom.TrendCard) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.zenlara.mentor.custom.TrendCard) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.zenlara.mentor.ui.custom.NewLineChart) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.zenlara.mentor.custom.TrendCard) bindings[11]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.zenlara.mentor.custom.TrendCard) bindings[16]
            , (android.widget.ScrollView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // The root is held only as rootScroller here, so its tag is cleared through that field
        // instead of a private mboundView0.
        this.rootScroller.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting one bit marks the whole binding stale before the rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing; any id and value are reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; none of the 22 views is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
