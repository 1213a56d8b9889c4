/*
 * Concrete binding whose root is a SwipeRefreshLayout and whose base is
 * FragmentRewardPointsBinding. A single mapBindings pass collects eighteen views by id plus the
 * root. Every one of them, the root included, goes to the base constructor. The binding then
 * attaches itself to the root and schedules a rebind. No variables or expressions are bound, so
 * executeBindings only resets mDirtyFlags.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class FragmentRewardPointsBindingImpl extends FragmentRewardPointsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are numbered 1 to 18 in the order given; the root takes slot 0 and needs no entry
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.exit_button, 2);
        sViewsWithIds.put(R.id.reward_fragment_title, 3);
        sViewsWithIds.put(R.id.flag_img, 4);
        sViewsWithIds.put(R.id.defender_flag_img, 5);
        sViewsWithIds.put(R.id.layout_progress, 6);
        sViewsWithIds.put(R.id.tv_points_head, 7);
        sViewsWithIds.put(R.id.tv_points, 8);
        sViewsWithIds.put(R.id.tv_total_points, 9);
        sViewsWithIds.put(R.id.iv_info, 10);
        sViewsWithIds.put(R.id.progress_bar_points, 11);
        sViewsWithIds.put(R.id.layout_actions, 12);
        sViewsWithIds.put(R.id.tv_how_to_earn_points, 13);
        sViewsWithIds.put(R.id.tv_earned_badges, 14);
        sViewsWithIds.put(R.id.tv_point_history_view, 15);
        sViewsWithIds.put(R.id.recycler_view_points, 16);
        sViewsWithIds.put(R.id.tv_redeem_point, 17);
        sViewsWithIds.put(R.id.bt_redeem_points, 18);
    }

    public FragmentRewardPointsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 covers the root plus eighteen ids; an id mapped to 19 without raising this count
        // would index past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentRewardPointsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: bindings[18]
        // (bt_redeem_points) comes first as a Button, and bindings[0], the root, is third as a
        // SwipeRefreshLayout. Unlike the sibling bindings, no private root field is kept here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            );
        this.earnBadgeSwipeRefresh.setTag(null);
        // Attaches this binding to root so that DataBindingUtil.getBinding on that view returns
        // this instance.
        setRootTag(root);
        // The dirty flags start as all ones from the field initializer; this call narrows them to
        // 0x1 and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding as having pending work.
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
            // Every id yields true and no value is stored, since nothing in the layout reads a
            // variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions there is nothing to write into the views; resetting the flags is
            // the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
