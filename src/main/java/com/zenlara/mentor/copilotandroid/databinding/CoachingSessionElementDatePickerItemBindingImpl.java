/*
 * Binds a date-picker question row to a CoachingSessionDatePickerViewModel in both directions.
 * Seven observables of the vm are registered under local ids 0 to 6; each change sets a dirty bit,
 * and executeBindings rereads only the marked fields. It then pushes them into the answer and
 * label text, the label color, the answer's enabled state, the root's visibility and background
 * and the asterisk. The answer also flows back: a text watcher installed on a full pass calls
 * answerandroidTextAttrChanged, which copies the view's text into Vm.answer, and that write can in
 * turn mark the answer bit for the next pass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class CoachingSessionElementDatePickerItemBindingImpl extends CoachingSessionElementDatePickerItemBinding  {

    /**
     * answer_content and icon are found by these ids rather than by binding tags, so mapBindings
     * places them at indexes 4 and 5; the other four views, 0 to 3, are found by tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.answer_content, 4);
        sViewsWithIds.put(R.id.icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener answerandroidTextAttrChanged = new InverseBindingListener() {
        // Runs whenever the answer view's text changes through the watcher. It writes the current
        // text into Vm.answer only when both the vm and its answer field exist; with either null,
        // the edit is silently dropped.
        @Override
        public void onChange() {
            // Inverse of Vm.answer.get()
            //         is Vm.answer.set((java.lang.String) Object)
            java.lang.String MyName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(answer);
            // localize variables for thread safety
            // Vm
            com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel Vm = mVm;
            // Vm != null
            boolean vmJavaLangObjectNull = false;
            // Vm.answer
            androidx.databinding.ObservableField<java.lang.String> vmAnswer = null;
            // Vm.answer != null
            boolean vmAnswerJavaLangObjectNull = false;



            vmJavaLangObjectNull = (Vm != null);
            if (vmJavaLangObjectNull) {


                // read Vm.answer
                vmAnswer = Vm.answer;
                vmAnswerJavaLangObjectNull = (vmAnswer != null);
                if (vmAnswerJavaLangObjectNull) {


                    // The set notifies onChangeVmAnswer, bit 0x10, so the text is written back on
                    // the next pass; TextViewBindingAdapter.setText skips text equal to what is
                    // shown, which keeps this round trip from repeating.
                    vmAnswer.set(((java.lang.String) (MyName)));
                }
            }
        }
    };

    /**
     * mapBindings collects six views: 0 root, 1 asterisk, 2 label and 3 answer by tag, 4
     * answer_content and 5 icon by id.
     */
    public CoachingSessionElementDatePickerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementDatePickerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 local observable ids, 0 to 6, matching the cases handled in onFieldChange.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Only the four tagged views have tags to clear; answer_content and icon were matched by
        // id.
        this.answer.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.redAsterisk.setTag(null);
        setRootTag(root);
        // The first pass therefore runs with bit 0x100, which is also what installs the answer
        // text watcher.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x100. Every read-and-write mask includes it, and the watcher step
     * tests for it alone, so a full invalidate also installs the watcher again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still waiting for executeBindings, which resets the flags to 0 at its
     * start.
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
     * Only variable id 1, the vm, is accepted; other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x80 marks every value group dirty but not the watcher step, so switching vm keeps the
     * installed watcher; it reads mVm on each change and so writes into the new vm.
     */
    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Ids here are 0 show, 1 required, 2 showError, 3 disabled, 4 answer, 5 label, 6 labelColor;
     * they must match the updateRegistration calls in executeBindings.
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
                return onChangeVmAnswer((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmLabelColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only on fieldId 0 and sets its own bit: show 0x1, required 0x2, showError
     * 0x4, disabled 0x8, answer 0x10, label 0x20, labelColor 0x40; any other fieldId returns
     * false.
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
    private boolean onChangeVmAnswer(androidx.databinding.ObservableField<java.lang.String> VmAnswer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> VmLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabelColor(androidx.databinding.ObservableField<java.lang.Integer> VmLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, so a change made during this pass, including
     * one from the answer watcher, sets a fresh bit for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = 0;
        java.lang.String vmAnswerGetValue = null;
        boolean vmRequiredGetValue = false;
        boolean vmShowGetValue = false;
        boolean vmShowErrorGetValue = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmRequired = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowError = null;
        androidx.databinding.ObservableField<java.lang.String> vmAnswer = null;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        boolean vmDisabledGetValue = false;
        boolean vmDisabledBooleanFalseVmDisabledBooleanTrue = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
        int vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable jAVADOCVmShowErrorBooleanTrueVmShowErrorBooleanFalseidDrawableRoundCornerRedStrokeNull = null;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel Vm = mVm;
        java.lang.String vmLabelGetValue = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        java.lang.Integer vmLabelColorGetValue = null;
        int vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt = 0;

        if ((dirtyFlags & 0x1ffL) != 0) {


            // Example: typing into the answer writes Vm.answer and sets 0x10; only the 0x190 group
            // passes its test, so only the answer text and setDatePicker are refreshed, while
            // visibility, label and colors stay as they are.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (Vm != null) {
                        // read Vm.show
                        vmShow = Vm.show;
                    }
                    updateRegistration(0, vmShow);

                    // read Vm.show.get()
                    vmShowGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmShow != null ? vmShow.get() : null);

                    if ((dirtyFlags & 0x181L) != 0) {
                        if(vmShowGetValue) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    if(vmShowGetValue) {
                            vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    } else {
                            vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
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
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if(vmRequiredGetValue) {
                            vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    } else {
                            vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // The red-stroke drawable is loaded only when showError is true; otherwise it stays
            // null and setBackground below removes the background.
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
            // disabled is inverted into the enabled flag: true disables the answer view, while
            // false or a missing value leaves it enabled.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (Vm != null) {
                        // read Vm.disabled
                        vmDisabled = Vm.disabled;
                    }
                    updateRegistration(3, vmDisabled);

                    // read Vm.disabled.get()
                    vmDisabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmDisabled != null ? vmDisabled.get() : null);

                    if ((dirtyFlags & 0x188L) != 0) {
                        if(vmDisabledGetValue) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                    if((dirtyFlags & 0x188L) != 0) {
                        if(vmDisabledGetValue) {
                                vmDisabledBooleanFalseVmDisabledBooleanTrue = false;
                        } else {
                                vmDisabledBooleanFalseVmDisabledBooleanTrue = true;
                        }
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (Vm != null) {
                        // read Vm.answer
                        vmAnswer = Vm.answer;
                    }
                    updateRegistration(4, vmAnswer);


                    // A null answer field leaves the text null rather than an empty string.
                    if (vmAnswer != null) {
                        // read Vm.answer.get()
                        vmAnswerGetValue = vmAnswer.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (Vm != null) {
                        // read Vm.label
                        vmLabel = Vm.label;
                    }
                    updateRegistration(5, vmLabel);


                    if (vmLabel != null) {
                        // read Vm.label.get()
                        vmLabelGetValue = vmLabel.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (Vm != null) {
                        // read Vm.labelColor
                        vmLabelColor = Vm.labelColor;
                    }
                    updateRegistration(6, vmLabelColor);


                    if (vmLabelColor != null) {
                        // read Vm.labelColor.get()
                        vmLabelColorGetValue = vmLabelColor.get();
                    }

                // A null labelColor field or value unboxes to 0, which is then set as the label's
                // text color.
                vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt = androidx.databinding.ViewDataBinding.safeUnbox(vmLabelColorGetValue);
            }
        }
        // setText runs first, then setDatePicker receives the same answer value together with the
        // vm.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answer, vmAnswerGetValue);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setDatePicker(this.answer, Vm, vmAnswerGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.answer.setEnabled(vmDisabledBooleanFalseVmDisabledBooleanTrue);
        }
        // Tested against 0x100 alone, so the watcher is installed only on a full invalidate, never
        // on a field or vm change; the three plain callbacks are null, leaving only the inverse
        // listener that feeds Vm.answer.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.answer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, answerandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, vmLabelGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.label.setTextColor(vmLabelColorLabelColorGetGetValueIntVmLabelColorGetValueInt);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The show value also goes to setRecyclerViewItemHide, right after the root's
            // visibility is set.
            this.mboundView0.setVisibility(vmShowBooleanTrueVmShowBooleanFalseViewVISIBLEViewGONE);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, vmShowGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Receives the red-stroke drawable or null, depending on the showError value read
            // above.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, jAVADOCVmShowErrorBooleanTrueVmShowErrorBooleanFalseidDrawableRoundCornerRedStrokeNull);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.redAsterisk.setVisibility(vmRequiredBooleanTrueVmRequiredBooleanFalseViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
