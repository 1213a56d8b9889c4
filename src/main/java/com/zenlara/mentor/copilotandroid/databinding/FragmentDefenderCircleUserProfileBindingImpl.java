/*
 * Concrete binding for the circle user profile layout. It finds each view with an id once, at
 * construction, and passes it to the fields of the abstract parent. A static table maps 35 view
 * ids to slots 1 to 35 of the array that mapBindings fills, and slot 0 holds the root
 * NestedScrollView. The class holds no binding variables or expressions, so its rebinding hooks
 * only set and clear a dirty flag: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class FragmentDefenderCircleUserProfileBindingImpl extends FragmentDefenderCircleUserProfileBinding  {

    /**
     * Null means the layout has no included layouts, so mapBindings has nothing to merge in.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The key is the view's R.id and the value is its slot in the bindings array. For example,
        // R.id.card_graph maps to 1, so bindings[1] becomes cardGraph in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_graph, 1);
        sViewsWithIds.put(R.id.tv_compare, 2);
        sViewsWithIds.put(R.id.chip_group_state_country, 3);
        sViewsWithIds.put(R.id.chip_state, 4);
        sViewsWithIds.put(R.id.chip_country, 5);
        sViewsWithIds.put(R.id.tv_percentage_of_drivers, 6);
        sViewsWithIds.put(R.id.stat_chart, 7);
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.eco_part, 9);
        sViewsWithIds.put(R.id.eco_img, 10);
        sViewsWithIds.put(R.id.eco_text, 11);
        sViewsWithIds.put(R.id.acceleration_part, 12);
        sViewsWithIds.put(R.id.acceleration_img, 13);
        sViewsWithIds.put(R.id.acceleration_text, 14);
        sViewsWithIds.put(R.id.braking_part, 15);
        sViewsWithIds.put(R.id.braking_img, 16);
        sViewsWithIds.put(R.id.braking_text, 17);
        sViewsWithIds.put(R.id.cornering_part, 18);
        sViewsWithIds.put(R.id.cornering_img, 19);
        sViewsWithIds.put(R.id.cornering_text, 20);
        sViewsWithIds.put(R.id.distraction_part, 21);
        sViewsWithIds.put(R.id.distraction_img, 22);
        sViewsWithIds.put(R.id.distraction_text, 23);
        sViewsWithIds.put(R.id.speeding_container, 24);
        sViewsWithIds.put(R.id.speeding_img, 25);
        sViewsWithIds.put(R.id.speeding_text, 26);
        sViewsWithIds.put(R.id.layout_last_trip_coaching, 27);
        sViewsWithIds.put(R.id.last_trip_part, 28);
        sViewsWithIds.put(R.id.progress_bar_last_trip, 29);
        sViewsWithIds.put(R.id.tv_recent_trip_head, 30);
        sViewsWithIds.put(R.id.ratingbar_last_trip, 31);
        sViewsWithIds.put(R.id.coaching_playlist_part, 32);
        sViewsWithIds.put(R.id.tv_coaching_playlist, 33);
        sViewsWithIds.put(R.id.card_reward_point_balance, 34);
        sViewsWithIds.put(R.id.tv_reward_badges_earned, 35);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentDefenderCircleUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the array size: slot 0 for the root plus the 35 ids in the table. A new view with
        // an id needs a table entry, a larger count and a matching constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentDefenderCircleUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because nothing observable is tracked. Each slot is cast to
        // its field's type in the parent's parameter order, so bindings[13] goes first and becomes
        // accelerationImg. A cast that does not match the inflated view's class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[34]
            , (com.google.android.material.chip.Chip) bindings[5]
            , (com.google.android.material.chip.ChipGroup) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[32]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.HorizontalScrollView) bindings[8]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (com.zenlara.mentor.ui.custom.LineChart) bindings[7]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[35]
            );
        // Slot 0 has no entry in the id table; it is the layout root, held only by this subclass.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag, and setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding dirty, so a first pass is requested straight away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit this class ever sets. requestRebind runs after the lock is
            // released.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means executeBindings has not run since the last invalidation. The flag
            // field starts with every bit set, so this reports true even before the constructor's
            // invalidateAll narrows it to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is dropped and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is no observed object whose change could call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is evaluated. The pass only zeroes the flags under the same lock, so
        // hasPendingBindings is false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
