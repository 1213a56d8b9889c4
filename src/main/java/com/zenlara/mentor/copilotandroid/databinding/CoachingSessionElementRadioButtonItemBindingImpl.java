/*
 * Binds one radio-button item row to a CoachingSessionRadioButtonViewModel. It keeps the row's
 * label, hint, red asterisk, error border, visibility and radio group in step with eleven
 * observable values on that model. Each observable, the model variable itself and a full
 * invalidation each own one bit of mDirtyFlags. Setters and change callbacks only set bits under
 * the object lock and ask for a rebind. executeBindings later takes and clears those bits in one
 * step, re-reads and re-subscribes only the observables whose bits are set, and writes only to the
 * views that depend on them, so a view changes only when a rebind pass runs.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/**
 * Bit map of mDirtyFlags: 0x1 show, 0x2 hint, 0x4 required, 0x8 showError, 0x10 disabled, 0x20
 * hintEnable, 0x40 optionsSelected, 0x80 label, 0x100 labelColor, 0x200 options, 0x400 hintColor,
 * 0x800 the vm variable, 0x1000 full invalidation. For ids 0 to 10 the bit is 1 << id of the
 * matching onFieldChange slot.
 */
public class CoachingSessionElementRadioButtonItemBindingImpl extends CoachingSessionElementRadioButtonItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds the views purely by
        // their binding tags in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CoachingSessionElementRadioButtonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the count of tagged views, collected into an array indexed 0 to 4; the private
        // constructor casts each index to its view type, so the casts must match the layout's
        // tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementRadioButtonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable slots, matching ids 0 to 10 used in
        // updateRegistration and onFieldChange; bindings[0], the root, is kept locally rather than
        // passed up.
        super(bindingComponent, root, 11
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        // The tags were needed only to locate the views; clearing them leaves each view's tag
        // free.
        this.hint.setTag(null);
        this.mainText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioGroup.setTag(null);
        this.redAsterisk.setTag(null);
        // Stores this binding on the root view so a later bind call on that view can find it.
        setRootTag(root);
        // Schedules the first full pass; until it runs the views show nothing from the model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 on its own is enough because every section mask in executeBindings
                // includes it, so all views are rebound; assigning rather than OR-ing also drops
                // any bits already set.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the read takes the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the vm, the same id passed to notifyPropertyChanged in setVm. Any other
        // id returns false so the caller can tell nothing was set, and a value of the wrong type
        // fails the cast.
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel Vm) {
        // executeBindings copies mVm into a local once, so one pass works against a single model
        // even if setVm runs again meanwhile.
        this.mVm = Vm;
        synchronized(this) {
            // 0x800 is part of every section mask, so a new model makes all eleven observables be
            // re-read and re-registered, moving the subscriptions from the old model's fields to
            // the new ones.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so these cases
        // must keep the same id-to-field pairing as those calls; each cast relies on that slot
        // holding that type.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmRequired((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmShowError((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmDisabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmHintEnable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVmOptionsSelected((androidx.databinding.ObservableArrayList<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmLabelColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeVmOptions((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmHintColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0, a whole-value change, sets this slot's bit and
     * returns true, which lets the base class schedule a rebind; any other id returns false and
     * marks nothing. Each handler below follows this pattern with its own bit.
     */
    private boolean onChangeVmShow(androidx.databinding.ObservableField<java.lang.Boolean> VmShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHint(androidx.databinding.ObservableField<java.lang.String> VmHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRequired(androidx.databinding.ObservableField<java.lang.Boolean> VmRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowError(androidx.databinding.ObservableField<java.lang.Boolean> VmShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDisabled(androidx.databinding.ObservableField<java.lang.Boolean> VmDisabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHintEnable(androidx.databinding.ObservableField<java.lang.Boolean> VmHintEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * The two list slots, optionsSelected here and options at 0x200, both fall into the same
     * section as disabled, so marking either re-runs setRadioButton with all three values.
     */
    private boolean onChangeVmOptionsSelected(androidx.databinding.ObservableArrayList<java.lang.Boolean> VmOptionsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> VmLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabelColor(androidx.databinding.ObservableField<java.lang.Integer> VmLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOptions(androidx.databinding.ObservableArrayList<java.lang.String> VmOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHintColor(androidx.databinding.ObservableField<java.lang.Integer> VmHintColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared in one locked step, so a change arriving during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults matter when vm or a field is null: the observable stays null, its slot is
        // unregistered, and the views get false, null or 0; for example a null vm hides the root
        // and the asterisk with GONE.
        androidx.databinding.ObservableArrayList<java.lang.String> vmOptions = null;
        java.lang.Boolean vmDisabledGet = false;
        java.lang.Boolean vmShowGet = false;
        java.lang.String vmHintGet = null;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Integer> vmHintColor = null;
        java.lang.String vmLabelGet = null;
        java.lang.Boolean vmRequiredGet = false;
        java.lang.Boolean vmHintEnableGet = false;
        android.graphics.drawable.Drawable vmShowErrorMboundView0AndroidDrawableRound_corner_red_strokeAndroidDrawableNull = null;
        java.lang.Integer vmLabelColorGet = null;
        java.lang.Integer vmHintColorGet = null;
        androidx.databinding.ObservableArrayList<java.lang.Boolean> vmOptionsSelected = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        int vmShowViewVISIBLEViewGONE = 0;
        boolean vmShowGet0 = false;
        androidx.databinding.ObservableField<java.lang.String> vmHint = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmRequired = null;
        boolean vmRequiredGet0 = false;
        int vmRequiredViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowError = null;
        java.lang.Boolean vmShowErrorGet = false;
        boolean vmShowErrorGet0 = false;
        boolean vmDisabledGet0 = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmHintEnable = null;
        boolean vmHintEnableGet0 = false;
        int vmHintEnableViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        int vmLabelColorGet0 = 0;

        // 0x1fff covers all thirteen bits; when none are set, none of the later masks can match
        // either.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Example: vm.show.set(true) marks 0x1, and 0x1 & 0x1801 is non-zero, so only this
            // section and the root's visibility step run; a null show unboxes to false and gives
            // View.GONE.
            if ((dirtyFlags & 0x1801L) != 0) {
                    if (vm != null) {
                        // read vm.show
                        vmShow = vm.show;
                    }
                    updateRegistration(0, vmShow);


                    if (vmShow != null) {
                        // read vm.show.get()
                        vmShowGet = vmShow.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.show.get())
                    vmShowGet0 = ViewDataBinding.safeUnbox(vmShowGet);
                if((dirtyFlags & 0x1801L) != 0) {
                    if(vmShowGet0) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vm.show.get()) ? View.VISIBLE : View.GONE
                    vmShowViewVISIBLEViewGONE = ((vmShowGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The hint text stays null when vm or the field is null, and null is then passed on to
            // the text setter.
            if ((dirtyFlags & 0x1802L) != 0) {
                    if (vm != null) {
                        // read vm.hint
                        vmHint = vm.hint;
                    }
                    updateRegistration(1, vmHint);


                    if (vmHint != null) {
                        // read vm.hint.get()
                        vmHintGet = vmHint.get();
                    }
            }
            // required drives only the red asterisk: true gives VISIBLE, false or null gives GONE.
            if ((dirtyFlags & 0x1804L) != 0) {
                    if (vm != null) {
                        // read vm.required
                        vmRequired = vm.required;
                    }
                    updateRegistration(2, vmRequired);


                    if (vmRequired != null) {
                        // read vm.required.get()
                        vmRequiredGet = vmRequired.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.required.get())
                    vmRequiredGet0 = ViewDataBinding.safeUnbox(vmRequiredGet);
                if((dirtyFlags & 0x1804L) != 0) {
                    if(vmRequiredGet0) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vm.required.get()) ? View.VISIBLE : View.GONE
                    vmRequiredViewVISIBLEViewGONE = ((vmRequiredGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // When showError is false or null the drawable local stays null, so setBackground
            // later clears the red border instead of keeping an old one.
            if ((dirtyFlags & 0x1808L) != 0) {
                    if (vm != null) {
                        // read vm.showError
                        vmShowError = vm.showError;
                    }
                    updateRegistration(3, vmShowError);


                    if (vmShowError != null) {
                        // read vm.showError.get()
                        vmShowErrorGet = vmShowError.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.showError.get())
                    vmShowErrorGet0 = ViewDataBinding.safeUnbox(vmShowErrorGet);
                if((dirtyFlags & 0x1808L) != 0) {
                    if(vmShowErrorGet0) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // The drawable is loaded with the root's context, so it follows that view's theme
                // and resources.
                if (vmShowErrorGet0) {
                        vmShowErrorMboundView0AndroidDrawableRound_corner_red_strokeAndroidDrawableNull = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.round_corner_red_stroke);
                }
            }

            // 0x1a50 is 0x1000 | 0x800 | 0x200 | 0x40 | 0x10. disabled, optionsSelected and
            // options share one section because setRadioButton needs all three, so a change to any
            // one re-reads and re-registers all three.
            if ((dirtyFlags & 0x1a50L) != 0) {
                    if (vm != null) {
                        // read vm.disabled
                        vmDisabled = vm.disabled;
                        // read vm.optionsSelected
                        vmOptionsSelected = vm.optionsSelected;
                        // read vm.options
                        vmOptions = vm.options;
                    }
                    // Slots 4, 6 and 9 must stay paired with the cases in onFieldChange that cast
                    // them to the same types.
                    updateRegistration(4, vmDisabled);
                    updateRegistration(6, vmOptionsSelected);
                    updateRegistration(9, vmOptions);


                    if (vmDisabled != null) {
                        // read vm.disabled.get()
                        vmDisabledGet = vmDisabled.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.disabled.get())
                    vmDisabledGet0 = ViewDataBinding.safeUnbox(vmDisabledGet);
            }
            // hintEnable controls only whether the hint is shown, separate from its text, so a
            // hint can hold text while being GONE.
            if ((dirtyFlags & 0x1820L) != 0) {
                    if (vm != null) {
                        // read vm.hintEnable
                        vmHintEnable = vm.hintEnable;
                    }
                    updateRegistration(5, vmHintEnable);


                    if (vmHintEnable != null) {
                        // read vm.hintEnable.get()
                        vmHintEnableGet = vmHintEnable.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.hintEnable.get())
                    vmHintEnableGet0 = ViewDataBinding.safeUnbox(vmHintEnableGet);
                if((dirtyFlags & 0x1820L) != 0) {
                    if(vmHintEnableGet0) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read ViewDataBinding.safeUnbox(vm.hintEnable.get()) ? View.VISIBLE : View.GONE
                    vmHintEnableViewVISIBLEViewGONE = ((vmHintEnableGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                    if (vm != null) {
                        // read vm.label
                        vmLabel = vm.label;
                    }
                    updateRegistration(7, vmLabel);


                    if (vmLabel != null) {
                        // read vm.label.get()
                        vmLabelGet = vmLabel.get();
                    }
            }
            // A null labelColor unboxes to 0, and that 0 is then passed to setTextColor.
            if ((dirtyFlags & 0x1900L) != 0) {
                    if (vm != null) {
                        // read vm.labelColor
                        vmLabelColor = vm.labelColor;
                    }
                    updateRegistration(8, vmLabelColor);


                    if (vmLabelColor != null) {
                        // read vm.labelColor.get()
                        vmLabelColorGet = vmLabelColor.get();
                    }


                    // read ViewDataBinding.safeUnbox(vm.labelColor.get())
                    vmLabelColorGet0 = ViewDataBinding.safeUnbox(vmLabelColorGet);
            }

            // Unlike labelColor, hintColor is passed on as a boxed Integer that may be null and is
            // not unboxed here.
            if ((dirtyFlags & 0x1c00L) != 0) {
                    if (vm != null) {
                        // read vm.hintColor
                        vmHintColor = vm.hintColor;
                    }
                    updateRegistration(10, vmHintColor);


                    if (vmHintColor != null) {
                        // read vm.hintColor.get()
                        vmHintColorGet = vmHintColor.get();
                    }
            }
        }
        // Each view write uses the same mask as the section that computed its value, so a view is
        // written only when one of its inputs or the model could have changed.
        if ((dirtyFlags & 0x1802L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint, vmHintGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.showTextColor(this.hint, vmHintColorGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.hint.setVisibility(vmHintEnableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainText, vmLabelGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.mainText.setTextColor(vmLabelColorGet0);
        }
        // The root gets the show flag twice: as a plain visibility and as the boolean given to
        // setRecyclerViewItemHide.
        if ((dirtyFlags & 0x1801L) != 0) {
            this.mboundView0.setVisibility(vmShowViewVISIBLEViewGONE);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, vmShowGet0);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, vmShowErrorMboundView0AndroidDrawableRound_corner_red_strokeAndroidDrawableNull);
        }
        if ((dirtyFlags & 0x1a50L) != 0) {
            // The model itself is passed along with its two lists and the unboxed disabled flag.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRadioButton(this.radioGroup, vm, vmOptions, vmOptionsSelected, vmDisabledGet0);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.redAsterisk.setVisibility(vmRequiredViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
