/*
 * Concrete binding for activity_defender_profile. Its static table gives twelve view ids slots 1
 * to 12, and mapBindings collects the matching views into a thirteen-entry array whose slot 0 is
 * the root. The private constructor casts each slot into the parent's fields. After tagging the
 * root it calls invalidateAll, which sets the dirty flag and requests a rebind. executeBindings
 * then only clears that flag, and hasPendingBindings reports whether it is still set.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityDefenderProfileBindingImpl extends ActivityDefenderProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this listing order, so toolbar at slot 1 becomes bindings[1], the last
        // constructor argument.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.button_edit_submit, 2);
        sViewsWithIds.put(R.id.input_layout_first_name, 3);
        sViewsWithIds.put(R.id.first_name, 4);
        sViewsWithIds.put(R.id.input_layout_last_name, 5);
        sViewsWithIds.put(R.id.last_name, 6);
        sViewsWithIds.put(R.id.layout_image, 7);
        sViewsWithIds.put(R.id.image_avatar, 8);
        sViewsWithIds.put(R.id.country_list, 9);
        sViewsWithIds.put(R.id.state_list, 10);
        sViewsWithIds.put(R.id.time_zone_list, 11);
        sViewsWithIds.put(R.id.progress_bar, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDefenderProfileBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus the root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityDefenderProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order comes from the parent's name-sorted parameters: buttonEditSubmit comes
        // from slot 2, countryList from slot 9, and so on. Zero local fields are observed.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.Spinner) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        // The cast fails with ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the flag ends at 0x1 rather than all ones and a
        // rebind is queued.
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
        // The flag is read under the same lock that invalidateAll and executeBindings use when
        // writing it.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag without writing to any view, so hasPendingBindings returns false
            // after each rebind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
