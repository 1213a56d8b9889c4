/*
 * Writes the model's label and show flag into the form-name row, whose root view is the TextView
 * itself. setVm, invalidateAll and changes to either observable field set dirty bits and request a
 * rebind. executeBindings takes and clears the bits under the lock and registers both fields
 * again. It then applies only the outputs whose masks match, so a label change does not touch
 * visibility and a show change does not reset the text.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;

import com.zenlara.mentor.copilotandroid.R;

/** Binds CoachingSessionFormNameViewModel to coaching_session_element_form_name_item. Dirty bits: 0x1 vm.label, 0x2 vm.show, 0x4 vm, 0x8 invalidate. */
public class CoachingSessionElementFormNameItemBindingImpl extends CoachingSessionElementFormNameItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views

    public CoachingSessionElementFormNameItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 1 is enough because the TextView is the root and no other views are mapped by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementFormNameItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: 0 for vm.label and 1 for vm.show, matching the bit numbers used
        // in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[0]
            );
        // The text view is the root here, so its layout tag is cleared before setRootTag records
        // this binding on it.
        this.textView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate bit 0x8 so the first pass
        // applies everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id makes this return false; a model of the wrong type makes the cast throw
        // ClassCastException.
        if (com.zenlara.mentor.copilotandroid.BR.vm == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionFormNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionFormNameViewModel Vm) {
        // Only the dirty bits are guarded by the lock; the field itself is written outside it.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Raises the vm property on this binding before the scheduled rebind reads the new model.
        notifyPropertyChanged(com.zenlara.mentor.copilotandroid.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // every slot is one ObservableField of the vm; any change of it (fieldId _all) marks its bit
        if (localFieldId >= 0 && localFieldId < 2 && fieldId == com.zenlara.mentor.copilotandroid.BR._all) {
            synchronized(this) {
                // Slot 0 sets 0x1 for the label and slot 1 sets 0x2 for show, so 1L <<
                // localFieldId gives each field its bit.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps any change that arrives mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionFormNameViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        java.lang.String vmLabelGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = null;
        // 0xf covers every bit, so both fields are read and registered again on any cause, even
        // when only one output will be applied.
        if ((dirtyFlags & 0xfL) != 0) {
            if (vm != null) {
                vmLabel = vm.label;
                vmShow = vm.show;
            }
            // Registering again moves each slot's listener to the current model's field, or drops
            // it when the model or field is null.
            updateRegistration(0, vmLabel);
            if (vmLabel != null) {
                vmLabelGet = vmLabel.get();
            }
            updateRegistration(1, vmShow);
            if (vmShow != null) {
                vmShowGet = vmShow.get();
            }
        }
        // 0xd is 0x8|0x4|0x1; a label-only change (0x1) passes, but a show-only change (0x2 & 0xd
        // = 0) leaves the text alone.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, vmLabelGet);
        }
        // 0xe is 0x8|0x4|0x2; for example, a label-only change (0x1 & 0xe = 0) skips this, and a
        // null show unboxes to false, which gives GONE.
        if ((dirtyFlags & 0xeL) != 0) {
            this.textView.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Gets the same unboxed show value and the same mask as the visibility call, so both
            // update together.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.textView, androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
