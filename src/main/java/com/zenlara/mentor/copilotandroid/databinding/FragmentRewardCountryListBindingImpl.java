/*
 * Resolves the views of the reward country list layout and binds no data. It maps eleven view ids
 * to slots in an array, casts each slot into the fields declared by
 * FragmentRewardCountryListBinding, and attaches itself to the root. No variables or observable
 * fields are bound, so the dirty flags use a single bit and executeBindings only clears it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRewardCountryListBindingImpl extends FragmentRewardCountryListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root ConstraintLayout, stored as rootLayout; slots 1 to 11 are the views
        // found by these ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.header, 1);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.close_button, 2);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.page_title, 3);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.container, 4);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.country_search_view_container, 5);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.flag_img, 6);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.country_name, 7);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.country_select_recycler_view, 8);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.reward_progressbar, 9);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.reward_support_countries_dec, 10);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.button_continue, 11);
    }

    public FragmentRewardCountryListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover index 0 for the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentRewardCountryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The root's tag was only needed to locate it during mapBindings and is cleared
        // afterwards.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 0x1 is the only bit. Setting it and requesting a rebind leads to an executeBindings
     * that writes nothing to the views.
     */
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

    /**
     * Accepts every variable id and returns true, but stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags is all a bind does here, and it makes hasPendingBindings return false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
