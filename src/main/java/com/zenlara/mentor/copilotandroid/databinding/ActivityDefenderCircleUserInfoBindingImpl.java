/*
 * Builds the defender circle user info binding for a layout with no variables and no observable
 * fields, so it only finds the views and passes them to the parent class. mapBindings fills a
 * 19-slot array: the root LinearLayout at slot 0 and the 18 ids of sViewsWithIds at slots 1 to 18.
 * The private constructor casts each slot to the type the parent expects. One dirty bit is set by
 * invalidateAll and cleared by executeBindings, and hasPendingBindings reports whether it is still
 * set.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityDefenderCircleUserInfoBindingImpl extends ActivityDefenderCircleUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each listed id gets a slot from 1 to 18; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.header_view, 3);
        sViewsWithIds.put(R.id.text_name, 4);
        sViewsWithIds.put(R.id.text_location, 5);
        sViewsWithIds.put(R.id.image_close, 6);
        sViewsWithIds.put(R.id.profile_map_container, 7);
        sViewsWithIds.put(R.id.mapview, 8);
        sViewsWithIds.put(R.id.map_overlay, 9);
        sViewsWithIds.put(R.id.iv_user, 10);
        sViewsWithIds.put(R.id.user_name, 11);
        sViewsWithIds.put(R.id.tab_container, 12);
        sViewsWithIds.put(R.id.profile_container, 13);
        sViewsWithIds.put(R.id.profile_img, 14);
        sViewsWithIds.put(R.id.msg_container, 15);
        sViewsWithIds.put(R.id.msg_img, 16);
        sViewsWithIds.put(R.id.msg_indicator, 17);
        sViewsWithIds.put(R.id.circle_user_fragment, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDefenderCircleUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size, the 18 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityDefenderCircleUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parameter order of the parent constructor, not slot order. For
        // example, slot 18 (circle_user_fragment) comes first because the parent lists
        // circleUserFragment first.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.here.sdk.mapviewlite.MapViewLite) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.zenlara.mentor.custom.NumberIndicator) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag links this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Swaps the all-ones starting flags for the single 0x1 bit, so a bind pass is pending
        // until executeBindings runs.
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
        // Accepts every variable id and value and ignores them.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so no change needs a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate; clearing the bit ends the pending bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
