/*
 * Holds typed references to the reward-redemption screen's views and keeps the data-binding rebind
 * state for that screen. Construction fills a 25-slot array from the inflated tree, hands the
 * typed views to the parent constructor, tags the root, and calls invalidateAll. invalidateAll
 * sets the dirty flag and asks for a rebind. No variables or observed fields are bound, so
 * executeBindings only clears the flag, and hasPendingBindings is true only between an
 * invalidation and the next executeBindings.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityRewardRedeemPointBindingImpl extends ActivityRewardRedeemPointBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 1 to 24 are used, and slot 0
        // is left for the root layout, which is why 25 is passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.redeem_points_container, 2);
        sViewsWithIds.put(R.id.image_head, 3);
        sViewsWithIds.put(R.id.tv_head, 4);
        sViewsWithIds.put(R.id.layout_page1, 5);
        sViewsWithIds.put(R.id.card_one, 6);
        sViewsWithIds.put(R.id.card_one_amount_value, 7);
        sViewsWithIds.put(R.id.card_one_amount_description, 8);
        sViewsWithIds.put(R.id.card_one_point_value, 9);
        sViewsWithIds.put(R.id.card_two, 10);
        sViewsWithIds.put(R.id.card_two_amount_value, 11);
        sViewsWithIds.put(R.id.card_two_amount_description, 12);
        sViewsWithIds.put(R.id.card_two_point_value, 13);
        sViewsWithIds.put(R.id.redeem_result_section, 14);
        sViewsWithIds.put(R.id.redeem_description, 15);
        sViewsWithIds.put(R.id.redeem_link_text, 16);
        sViewsWithIds.put(R.id.redeem_link_value, 17);
        sViewsWithIds.put(R.id.security_key_title, 18);
        sViewsWithIds.put(R.id.security_key_value, 19);
        sViewsWithIds.put(R.id.copy_icon, 20);
        sViewsWithIds.put(R.id.eco_lab_redeem_result_section, 21);
        sViewsWithIds.put(R.id.eco_lab_redeem_result_section_note, 22);
        sViewsWithIds.put(R.id.button_section, 23);
        sViewsWithIds.put(R.id.progress_circular, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRewardRedeemPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root view tree and fills a 25-entry array, placing each view whose id is in
        // sViewsWithIds at its mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityRewardRedeemPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. For example,
        // the first view argument is slot 23, registered for R.id.button_section. A slot whose
        // view is not of the cast type fails with ClassCastException here at construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is the root LinearLayout, which is kept in this class because no parent parameter
        // receives it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's tag before setRootTag below records this binding against the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty once so that a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones field initializer with 1. Any nonzero value counts as
                // pending, and requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are stored; every variableId yields true and leaves state unchanged.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, since no expressions are bound.
            // hasPendingBindings then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
