/*
 * Binds a TextView list item to a CoachingSessionPageNameViewModel's label text and shown state.
 * Setting the vm, or a change to either observable field, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings swaps out the bits under the lock, re-registers listeners on the vm's
 * current fields, and writes text and visibility only when their own inputs changed. The
 * constructor's invalidateAll makes the first pass write both.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CoachingSessionElementPageNameItemBindingImpl extends CoachingSessionElementPageNameItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CoachingSessionElementPageNameItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With no includes and no id-mapped views, the one mapped slot is the root TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementPageNameItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 listened fields: vm.show in slot 0 and vm.label in slot 1, which must line up with
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        // Bit 0x8 is in both the 0xd and 0xe masks, so the first pass sets text and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags outright, because 0x8 already forces both writes.
                mDirtyFlags = 0x8L;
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
        // 1 is the id of the vm variable
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionPageNameViewModel) variable);
        }
        else {
            // Ids other than the vm's are rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionPageNameViewModel Vm) {
        // The vm is stored first, then bit 0x4 is set. That bit matches both masks, so a new or
        // null vm re-reads label and show and re-registers both fields.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a whole-value change on an ObservableField, sets a bit and returns true.
        // Other ids return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmShow(androidx.databinding.ObservableField<java.lang.Boolean> VmShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> VmLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving mid-pass is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionPageNameViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        int vmShowGetValue = 0;
        java.lang.Boolean vmShowGet = false;
        boolean vmShowGetSafeUnbox = false;
        java.lang.String vmLabelGet = null;

        // 0xf covers every bit. A null vm leaves both fields null, so the label is null and the
        // item hidden.
        if ((dirtyFlags & 0xfL) != 0) {



                if (vm != null) {
                    // read vm.label
                    vmLabel = vm.label;
                    // read vm.show
                    vmShow = vm.show;
                }
                // Listeners are moved to the current vm's fields each pass, using the same slots
                // as onFieldChange.
                updateRegistration(0, vmShow);
                updateRegistration(1, vmLabel);


                // 0xd is show, vm or all (0x1|0x4|0x8). For example, a label-only change gives
                // 0x2, which fails this test, so visibility is not recomputed.
                if((dirtyFlags & 0xdL) != 0) {
                    // safeUnbox turns a null Boolean into false, so either a missing field or a
                    // null value hides the item.
                    if(vmShow != null) {
                        // read vm.show.get()
                        vmShowGet = vmShow.get();
                    }
                    // read safeUnbox(vm.show.get())
                    vmShowGetSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet);
                    dirtyFlags |= vmShowGetSafeUnbox ? 0x20L : 0x10L;
                    // the item is gone unless it is shown
                    vmShowGetValue = vmShowGetSafeUnbox ? View.VISIBLE : View.GONE;
                }
                // 0xe is label, vm or all (0x2|0x4|0x8).
                if((dirtyFlags & 0xeL) != 0) {
                    if(vmLabel != null) {
                        // read vm.label.get()
                        vmLabelGet = vmLabel.get();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The text adapter receives null when the label or vm is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, vmLabelGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility and the hide helper share one boolean so they move together.
            this.textView.setVisibility(vmShowGetValue);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.textView, vmShowGetSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.show
        flag 1 (0x2L): vm.label
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
