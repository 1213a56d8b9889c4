/*
 * Resolves the redeem-point views from an inflated tree and tracks pending rebinds. mapBindings
 * fills a 15-slot array, with the root LinearLayout at slot 0 and the fourteen ids of
 * sViewsWithIds at slots 1 to 14. The private constructor casts each slot to its widget type in
 * the superclass's parameter order. The only state is mDirtyFlags, read and written under
 * synchronized(this): invalidateAll sets it and queues a rebind, and executeBindings clears it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityRedeemPointBindingImpl extends ActivityRedeemPointBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_close, 1);
        sViewsWithIds.put(R.id.tv_head, 2);
        sViewsWithIds.put(R.id.layout_page1, 3);
        sViewsWithIds.put(R.id.radio_group_point, 4);
        // Card slots run 5 to 8 in order of card value, but the superclass expects them as 10, 15,
        // 20, 5, so the constructor reads bindings[6], [7] and [8] and then [5].
        sViewsWithIds.put(R.id.card_5_usd, 5);
        sViewsWithIds.put(R.id.card_10_usd, 6);
        sViewsWithIds.put(R.id.card_15_usd, 7);
        sViewsWithIds.put(R.id.card_20_usd, 8);
        sViewsWithIds.put(R.id.layout_page2, 9);
        sViewsWithIds.put(R.id.text_redeem_code, 10);
        sViewsWithIds.put(R.id.text_redeem_link, 11);
        sViewsWithIds.put(R.id.button_how_to_redeem, 12);
        sViewsWithIds.put(R.id.button_redeem_copy, 13);
        sViewsWithIds.put(R.id.progress_circular, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRedeemPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one slot for the root plus one for each of the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityRedeemPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root tag that mapping relied on, then setRootTag ties this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
                // The flag is nonzero from construction, because invalidateAll leaves it at 1,
                // until executeBindings resets it.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; any id and value yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, which matches the 0 observed fields passed to the
        // superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
