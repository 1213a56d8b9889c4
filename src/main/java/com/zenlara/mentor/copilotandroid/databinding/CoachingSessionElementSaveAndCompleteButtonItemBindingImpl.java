/*
 * Binds a single save-and-complete button to a CoachingSessionSaveAndCompleteButtonViewModel. The
 * model's disabled flag sets the button's enabled state and background, its show flag goes to a
 * row-hiding adapter, and a click calls completeButtonCLicked. mDirtyFlags uses 0x1 for disabled,
 * 0x2 for show, 0x4 for the vm variable and 0x8 for full invalidation. Setters and change
 * callbacks set bits under the lock, and executeBindings clears and applies them. The click
 * listener is attached only during a full-invalidation pass and reads the current model when a
 * click happens.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/**
 * Implementing Listener lets the shared OnClickListener object route clicks back here through
 * _internalCallbackOnClick.
 */
public class CoachingSessionElementSaveAndCompleteButtonItemBindingImpl extends CoachingSessionElementSaveAndCompleteButtonItemBinding implements com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public CoachingSessionElementSaveAndCompleteButtonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The button is the only tagged view and is also the root, so bindings[0] is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementSaveAndCompleteButtonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for disabled and 1 for show.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[0]
            );
        this.saveCompleteButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both section masks, 0xd and 0xe, and it alone gates attaching the
                // click listener, so the listener is set on full invalidations but not on model
                // changes.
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
        // Variable id 1 is the vm; any other id returns false and sets nothing.
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 falls in both 0xd and 0xe but not in 0x8, so a new model re-reads both flags
            // without re-attaching the listener; none is needed because the click handler reads
            // mVm at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases must stay paired with the updateRegistration slots: 0 for disabled and 1 for show.
        switch (localFieldId) {
            case 0 :
                return onChangeVmDisabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDisabled(androidx.databinding.ObservableField<java.lang.Boolean> VmDisabled, int fieldId) {
        // Only a whole-value change, field id 0, marks the bit and returns true so the base class
        // schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShow(androidx.databinding.ObservableField<java.lang.Boolean> VmShow, int fieldId) {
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
        // Taking and clearing the flags in one locked step means a change during this pass sets
        // fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable vmDisabledViewBindingAdapterSetBackgroundVmDisabledSaveCompleteButtonContextGetDrawableRCCGBBGrbL = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
        java.lang.Boolean vmDisabledGet = null;
        boolean vmDisabledGet0 = false;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel vm = mVm;
        boolean vmDisabledViewBindingAdapterSetEnabledVmDisabledGet0 = false;
        java.lang.Boolean vmShowGet = null;
        boolean vmShowGet0 = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: disabled true gives setEnabled(false) and the grey background; false or
            // null unboxes to false, giving an enabled button with the login_button_click_state
            // background.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.disabled
                        vmDisabled = vm.disabled;
                    }
                    updateRegistration(0, vmDisabled);


                    if (vmDisabled != null) {
                        // read vm.disabled.get()
                        vmDisabledGet = vmDisabled.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.disabled.get())
                    vmDisabledGet0 = ViewDataBinding.safeUnbox(vmDisabledGet);
                if((dirtyFlags & 0xdL) != 0) {
                    if(vmDisabledGet0) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(vm.disabled.get()) ? @drawable/round_corner_grey_btn : @drawable/login_button_click_state
                    vmDisabledViewBindingAdapterSetBackgroundVmDisabledSaveCompleteButtonContextGetDrawableRCCGBBGrbL = ((vmDisabledGet0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(saveCompleteButton.getContext(), R.drawable.round_corner_grey_btn)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(saveCompleteButton.getContext(), R.drawable.login_button_click_state)));
                    // read ViewDataBinding.safeUnbox(vm.disabled.get()) ? false : true
                    vmDisabledViewBindingAdapterSetEnabledVmDisabledGet0 = !(vmDisabledGet0);
            }

            // A null vm or null show unboxes to false before it is handed to
            // setRecyclerViewItemHide.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (vm != null) {
                        // read vm.show
                        vmShow = vm.show;
                    }
                    updateRegistration(1, vmShow);


                    if (vmShow != null) {
                        // read vm.show.get()
                        vmShowGet = vmShow.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.show.get())
                    vmShowGet0 = ViewDataBinding.safeUnbox(vmShowGet);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The same listener object is attached on each full invalidation.
            this.saveCompleteButton.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Enabled state and background come from the same flag, so they always change
            // together.
            this.saveCompleteButton.setEnabled(vmDisabledViewBindingAdapterSetEnabledVmDisabledGet0);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.saveCompleteButton, vmDisabledViewBindingAdapterSetBackgroundVmDisabledSaveCompleteButtonContextGetDrawableRCCGBBGrbL);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.saveCompleteButton, vmShowGet0);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel vm = mVm;



        // When no model is bound, the click is ignored without error.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            // This runs on whatever thread delivers the click, with the model that is bound at
            // that moment.
            vm.completeButtonCLicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
