/*
 * Concrete binding for fragment_circle, whose root is a CoordinatorLayout. One mapBindings pass
 * fills a fourteen-slot array, the views are cast into the base fields, and the binding is marked
 * dirty. There are no variables, observed fields or expressions, so a rebind only resets
 * mDirtyFlags to zero.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class FragmentCircleBindingImpl extends FragmentCircleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order given here: mapview_here_map takes 1 and
        // fragment_container_circle takes 13, while slot 0 stays reserved for the root.
        sViewsWithIds.put(R.id.mapview_here_map, 1);
        sViewsWithIds.put(R.id.map_placeholder, 2);
        sViewsWithIds.put(R.id.text_no_one_sharing, 3);
        sViewsWithIds.put(R.id.text_current_circle, 4);
        sViewsWithIds.put(R.id.bottom_sheet, 5);
        sViewsWithIds.put(R.id.leaderboard_container, 6);
        sViewsWithIds.put(R.id.profile_img, 7);
        sViewsWithIds.put(R.id.msg_container, 8);
        sViewsWithIds.put(R.id.msg_img, 9);
        sViewsWithIds.put(R.id.msg_indicator, 10);
        sViewsWithIds.put(R.id.badges_container, 11);
        sViewsWithIds.put(R.id.reward_img, 12);
        sViewsWithIds.put(R.id.fragment_container_circle, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentCircleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots hold the root plus the thirteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentCircleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example trace: badges_container was put at 11, so bindings[11] becomes the first
        // argument, badgesContainer. A type mismatch in the layout fails at this point with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.here.sdk.mapviewlite.MapViewLite) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.zenlara.mentor.custom.NumberIndicator) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The root is held only in this private field, cast to CoordinatorLayout, and its mapping
        // tag is dropped once it has been used.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After super returns, the field initializer has made mDirtyFlags all ones; this call
        // replaces that with 0x1 and asks for a rebind.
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
            // Any nonzero flag counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every id without storing anything, because the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no change can arrive and none needs a rebind.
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
