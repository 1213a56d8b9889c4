/*
 * Keeps a check-box question row in step with a CoachingSessionCheckBoxViewModel. Each observable
 * field of the vm is registered under a local id, and a change to it sets one bit in mDirtyFlags.
 * executeBindings later rereads only the fields whose bits are set and pushes their values into
 * the label text and color, the root's visibility and background, the red asterisk and the
 * check-box container. setVm and invalidateAll set the two high bits that force every group to be
 * reread. After construction, writes to mDirtyFlags happen under the object's lock, and views are
 * touched only in executeBindings, after a snapshot of the bits is taken.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class CoachingSessionElementCheckBoxItemBindingImpl extends CoachingSessionElementCheckBoxItemBinding  {

    /**
     * Both are null because the layout includes no other layouts and has no views that must be
     * found by id, so mapBindings locates all four views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Container handed to CoachingSessionBindingAdapter.setCheckBox together with the options and
     * selection.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    /**
     * Collects the four tagged views into an array (0 root, 1 asterisk, 2 label text, 3 check-box
     * container) and passes it to the private constructor, which wires them up.
     */
    public CoachingSessionElementCheckBoxItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementCheckBoxItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable ids, 0 through 6, that onFieldChange dispatches on.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // The tags that mapBindings used to find these views are cleared once the views are held
        // in fields.
        this.mainText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.redAsterisk.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first executeBindings fills every view even before
        // setVm is called; with a null vm the views get defaults: root and asterisk GONE, null
        // text, text color 0 and no background.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x100 instead of OR-ing into them; every mask in executeBindings
     * contains 0x100, so the next pass rereads all seven observables and rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still waiting for executeBindings, which is the only place that resets
     * the flags to 0.
     */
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
     * Only variable id 1, the vm, is recognised; any other id changes nothing and returns false. A
     * non-null value of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new vm before marking bit 0x80, which every group mask also contains, so the next
     * pass rereads every field from the new vm and moves each registration to its observables.
     * notifyPropertyChanged(1) reports the vm change to listeners of this binding.
     */
    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings: 0 show, 1 required, 2
     * showError, 3 disabled, 4 label, 5 labelColor, 6 options. Returning true tells the caller
     * that a rebind is needed; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmRequired((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmShowError((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmDisabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmLabelColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeVmOptions((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChangeVm handler reacts only to fieldId 0 (a whole-object change) and sets its own
     * bit: show 0x1, required 0x2, showError 0x4, disabled 0x8, label 0x10, labelColor 0x20,
     * options 0x40. Any other fieldId returns false.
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
    private boolean onChangeVmRequired(androidx.databinding.ObservableField<java.lang.Boolean> VmRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowError(androidx.databinding.ObservableField<java.lang.Boolean> VmShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDisabled(androidx.databinding.ObservableField<java.lang.Boolean> VmDisabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> VmLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabelColor(androidx.databinding.ObservableField<java.lang.Integer> VmLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOptions(androidx.databinding.ObservableArrayList<java.lang.String> VmOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, so a change that arrives while the views are
     * being written sets a fresh bit for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = 0;
        boolean vmRequiredGetValue = false;
        java.lang.String vmLabelGetValue = null;
        boolean vmShowGetValue = false;
        boolean vmShowErrorGetValue = false;
        boolean vmDisabledGetValue = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmRequired = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowError = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        int vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableArrayList<java.lang.String> vmOptions = null;
        java.util.List<java.lang.Boolean> vmOptionsSelected = null;
        android.graphics.drawable.Drawable jAVADOCVmShowErrorBooleanTrueVmShowErrorBooleanFalseidDrawableRoundCornerRedStrokeNull = null;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel Vm = mVm;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        java.lang.Integer vmLabelColorGetValue = null;
        int vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt = 0;

        // 0x1ff covers every bit from show up to the full-invalidate flag; with no bit set,
        // nothing is read or written.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is the show bit plus the vm and full-invalidate bits. Example: if only the
            // label changes, dirtyFlags is 0x10, every group except the 0x190 one is skipped, and
            // only the label text is rewritten.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (Vm != null) {
                        // read Vm.show
                        vmShow = Vm.show;
                    }
                    // Registration runs even when vmShow is null, which clears whatever id 0
                    // observed under a previous vm; later show changes arrive as onFieldChange(0,
                    // ...).
                    updateRegistration(0, vmShow);

                    // read Vm.show.get()
                    vmShowGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmShow != null ? vmShow.get() : null);

                    if ((dirtyFlags & 0x181L) != 0) {
                        if(vmShowGetValue) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if(vmShowGetValue) {
                            vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    } else {
                            vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // Required follows the same pattern: a false or missing value hides the red asterisk.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (Vm != null) {
                        // read Vm.required
                        vmRequired = Vm.required;
                    }
                    updateRegistration(1, vmRequired);

                    // read Vm.required.get()
                    vmRequiredGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmRequired != null ? vmRequired.get() : null);

                    if ((dirtyFlags & 0x182L) != 0) {
                        if(vmRequiredGetValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    if(vmRequiredGetValue) {
                            vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    } else {
                            vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // The drawable is loaded only when showError is true; otherwise it stays null and the
            // setBackground call below removes the root's background.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (Vm != null) {
                        // read Vm.showError
                        vmShowError = Vm.showError;
                    }
                    updateRegistration(2, vmShowError);

                    // read Vm.showError.get()
                    vmShowErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmShowError != null ? vmShowError.get() : null);

                    if ((dirtyFlags & 0x184L) != 0) {
                        if(vmShowErrorGetValue) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    if(vmShowErrorGetValue) {
                            jAVADOCVmShowErrorBooleanTrueVmShowErrorBooleanFalseidDrawableRoundCornerRedStrokeNull = AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.round_corner_red_stroke);
                    }
            }
            // 0x1c8 joins the disabled bit with the options bit because both feed the single
            // setCheckBox call. optionsSelected is read as a plain list with no registration, so a
            // change to it alone does not rerun this group; it is picked up on the next disabled,
            // options, vm or full-invalidate pass.
            if ((dirtyFlags & 0x1c8L) != 0) {

                    if (Vm != null) {
                        // read Vm.disabled
                        vmDisabled = Vm.disabled;
                        // read Vm.optionsSelected
                        vmOptionsSelected = Vm.optionsSelected;
                        // read Vm.options
                        vmOptions = Vm.options;
                    }
                    updateRegistration(3, vmDisabled);
                    updateRegistration(6, vmOptions);

                    // read Vm.disabled.get()
                    vmDisabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmDisabled != null ? vmDisabled.get() : null);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (Vm != null) {
                        // read Vm.label
                        vmLabel = Vm.label;
                    }
                    updateRegistration(4, vmLabel);


                    // A null label field leaves the text null; unlike the booleans, it is not
                    // unboxed.
                    if (vmLabel != null) {
                        // read Vm.label.get()
                        vmLabelGetValue = vmLabel.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (Vm != null) {
                        // read Vm.labelColor
                        vmLabelColor = Vm.labelColor;
                    }
                    updateRegistration(5, vmLabelColor);


                    if (vmLabelColor != null) {
                        // read Vm.labelColor.get()
                        vmLabelColorGetValue = vmLabelColor.get();
                    }

                // A null labelColor field or value unboxes to 0, and that 0 is what setTextColor
                // receives.
                vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(vmLabelColorGetValue);
            }
        }
        // Views are written only after every group has been read, and each write uses the same
        // mask as the read that produced its value, so a value is applied only in the pass that
        // refreshed it.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainText, vmLabelGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.mainText.setTextColor(vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.mboundView0.setVisibility(vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE);
            // Receives the same show value that set the root's visibility just above.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, vmShowGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, jAVADOCVmShowErrorBooleanTrueVmShowErrorBooleanFalseidDrawableRoundCornerRedStrokeNull);
        }
        if ((dirtyFlags & 0x1c8L) != 0) {

            // Receives the vm itself plus the options, the selection list and the disabled flag
            // read above; with a null vm these are null, null and false.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setCheckBox(this.mboundView3, Vm, vmOptions, vmOptionsSelected, vmDisabledGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.redAsterisk.setVisibility(vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
