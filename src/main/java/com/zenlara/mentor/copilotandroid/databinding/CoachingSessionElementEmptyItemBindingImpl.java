/*
 * Drives the visibility of the empty coaching-session row from the model's show flag. setVm and
 * field-change callbacks set dirty bits and request a rebind. executeBindings then takes and
 * clears the bits under the lock, registers the observable show field in slot 0 and reads it. It
 * sets the root's visibility and passes the same flag to
 * CoachingSessionBindingAdapter.setRecyclerViewItemHide. Nothing flows back from the view to the
 * model.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;

import com.zenlara.mentor.copilotandroid.R;

/** Binds CoachingSessionEmptyViewModel to coaching_session_element_empty_item. Dirty bits: 0x1 vm.show, 0x2 vm, 0x4 invalidate. */
public class CoachingSessionElementEmptyItemBindingImpl extends CoachingSessionElementEmptyItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null because the layout has no includes and maps no views by id, so only the
        // root fills the one-slot array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public CoachingSessionElementEmptyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 1 sizes the bindings array for the root view alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementEmptyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local field slot, index 0, which executeBindings uses for vm.show.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer set all bits, and replaces them with the invalidate bit
        // 0x4, so the first pass reads whatever model is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Any other id makes this return false; a model of another type makes the cast throw
        // ClassCastException.
        if (com.zenlara.mentor.copilotandroid.BR.vm == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionEmptyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionEmptyViewModel Vm) {
        // The field is written outside the lock; only the dirty bits are guarded.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that the vm property changed before the rebind reads the
        // new model.
        notifyPropertyChanged(com.zenlara.mentor.copilotandroid.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // every slot is one ObservableField of the vm; any change of it (fieldId _all) marks its bit
        if (localFieldId >= 0 && localFieldId < 1 && fieldId == com.zenlara.mentor.copilotandroid.BR._all) {
            synchronized(this) {
                // Slot 0 is the only slot, so this always sets 0x1, the vm.show bit.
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
            // Because the bits are taken and cleared under the lock, a change that arrives during
            // this pass keeps its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionEmptyViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = null;
        // 0x7 covers all three bits, so any cause re-reads show; for example, setVm leaves 0x2,
        // and 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                vmShow = vm.show;
            }
            // Registering again moves the slot 0 listener from the old model's show field to the
            // new one, or drops it when the model or field is null.
            updateRegistration(0, vmShow);
            if (vmShow != null) {
                vmShowGet = vmShow.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a null show into false, so a null model or an unset field gives
            // GONE.
            this.mboundView0.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Receives the same unboxed flag as the visibility call, so both stay consistent on
            // every pass.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
