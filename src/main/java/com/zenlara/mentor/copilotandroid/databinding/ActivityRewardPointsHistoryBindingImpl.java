/*
 * Builds the binding for activity_reward_points_history by walking the root once and handing ten
 * views to the superclass. sViewsWithIds gives each id a slot from 1 to 10 in the array that
 * mapBindings fills, and slot 0 is the root LinearLayout. With no variables or observed fields,
 * the only state is the dirty flag. invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityRewardPointsHistoryBindingImpl extends ActivityRewardPointsHistoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A new id needs a fresh slot here, a larger array size in the constructor, and its index
        // passed at the right superclass position.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_close, 2);
        sViewsWithIds.put(R.id.tab_points_history, 3);
        sViewsWithIds.put(R.id.tab_redemption_history, 4);
        sViewsWithIds.put(R.id.history_redemption_title, 5);
        sViewsWithIds.put(R.id.tv_head_accomplishment, 6);
        sViewsWithIds.put(R.id.tv_head_date, 7);
        sViewsWithIds.put(R.id.tv_head_points, 8);
        sViewsWithIds.put(R.id.reward_point_swipe_refresh, 9);
        sViewsWithIds.put(R.id.recycler_view_reward_points, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRewardPointsHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 covers slots 0 to 10. For example, R.id.reward_point_swipe_refresh maps to 9, so
        // bindings[9] becomes rewardPointSwipeRefresh.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityRewardPointsHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices are passed in the superclass's name order. So bindings[5]
        // (historyRedemptionTitle) comes first and bindings[1] (toolbar) comes sixth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears any tag left on the root after mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view for later lookup from it.
        setRootTag(root);
        // Sets the flag from its all-ones start to 1 and requests a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            // Reports true for any id, and the value is ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since a local field count of 0 registers nothing to observe.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because no view depends on an expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
