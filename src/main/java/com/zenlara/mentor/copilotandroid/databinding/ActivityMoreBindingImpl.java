/*
 * Connects the activity_more layout to its parent class's sixteen view fields. A static table
 * assigns sixteen view ids to slots 1 to 16, and the public constructor fills a seventeen-slot
 * array from the view tree. The private constructor then passes those slots on in the parent's
 * alphabetical parameter order, not in slot order. There are no variables or expressions, so a
 * rebind only clears the dirty flag set at construction.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityMoreBindingImpl extends ActivityMoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers run 1 to 16 in table order. Each is read back once by the private
        // constructor, so changing one here means changing its index there.
        sViewsWithIds.put(R.id.more_page_close_icon, 1);
        sViewsWithIds.put(R.id.more_page_setting, 2);
        sViewsWithIds.put(R.id.layout_my_profile, 3);
        sViewsWithIds.put(R.id.layout_notification, 4);
        sViewsWithIds.put(R.id.layout_unit, 5);
        sViewsWithIds.put(R.id.unit_text, 6);
        sViewsWithIds.put(R.id.layout_resource_center, 7);
        sViewsWithIds.put(R.id.layout_contact_support, 8);
        sViewsWithIds.put(R.id.layout_privacy_notice, 9);
        sViewsWithIds.put(R.id.layout_terms_of_service, 10);
        sViewsWithIds.put(R.id.layout_refer_friend, 11);
        sViewsWithIds.put(R.id.layout_save_on_insurance, 12);
        sViewsWithIds.put(R.id.button_logout, 13);
        sViewsWithIds.put(R.id.app_version_name, 14);
        sViewsWithIds.put(R.id.dev_mode_container, 15);
        sViewsWithIds.put(R.id.dev_is_on, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots hold the root at index 0 plus the sixteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the parent's alphabetical one. appVersionName comes first from slot 14,
        // buttonLogout comes next from slot 13, and unitText comes last from slot 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root once slot 0 has been filled.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so bind on that view returns it.
        setRootTag(root);
        // Sets the dirty flag to 0x1 and schedules a rebind. hasPendingBindings stays true until
        // it runs.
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
        // Accepts every id and returns true while storing nothing, because the layout has no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A rebind here only zeroes the flags, since there are no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
