/*
 * Connects the coaching session screen's views to a CoachingSessionActivityViewModel: it finds the
 * views once, keeps a bit mask of what has changed, and on each binding pass copies the model's
 * title, progress-bar flag and save-button flags into the views. Setting the model, or a change in
 * any of its four observable fields, sets a bit and requests a rebind. executeBindings then takes
 * and clears the mask under the object's lock and updates only the views whose bits are set.
 * Clicks on the back and save buttons come back through _internalCallbackOnClick, which forwards
 * them to the current model. Every read and write of the shared mask is synchronized.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/**
 * Implements the click-listener callback interface so that both OnClickListener objects built in
 * the constructor call back into this instance, each with its own source id.
 */
public class ActivityCoachingSessionBindingImpl extends ActivityCoachingSessionBinding implements com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included into this one, so mapBindings gets null for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. The three views that have ids but no bound
        // expressions go to slots 5 to 7, after the root (0) and the four tagged, bound views (1
        // to 4).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.above_toolbar, 5);
        sViewsWithIds.put(R.id.content_view, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress bar from slot 4, whose visibility follows vm.showProgressBar.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    /**
     * Click listener with source id 2, attached to the save button. mCallback5 (source id 1) goes
     * on the back button, and both are attached only on a full pass (bit 0x20).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * Binds the layout views found under the given root view.
     * @param root The root view.
     */
    public ActivityCoachingSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects all 8 views (the root plus seven) in one walk of the view tree, then hands the
        // array to the private constructor, which casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCoachingSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can listen to, matching
        // registration slots 0 to 3 used in executeBindings.
        super(bindingComponent, root, 4
            , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Tags on the bound views are cleared once the views have been found, and setRootTag then
        // tags the root with this binding.
        this.backButton.setTag(null);
        this.circleTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.saveBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 1);
        // Starts with a full pass pending, so the first executeBindings sets every view and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here: 0x20 is part of every mask tested
                // in executeBindings, so all sections run on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass clears the mask, and true again after any setVm
            // or field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is vm. Any other id leaves the binding unchanged and returns false, so the
        // caller knows the variable was not accepted.
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x10 marks the model itself as changed. It is part of the 0x31, 0x32, 0x34 and
            // 0x38 masks, so a new model re-reads all four fields and moves their listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is title, 1 showProgressBar, 2
        // showSaveButton and 3 disableSaveButton. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmShowProgressBar((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmShowSaveButton((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmDisableSaveButton((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> VmTitle, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports from set, marks bit
        // 0x1 here; the other three handlers do the same with 0x2, 0x4 and 0x8. Returning true
        // tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowProgressBar(androidx.databinding.ObservableField<java.lang.Boolean> VmShowProgressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowSaveButton(androidx.databinding.ObservableField<java.lang.Boolean> VmShowSaveButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDisableSaveButton(androidx.databinding.ObservableField<java.lang.Boolean> VmDisableSaveButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the mask and zeroing it in one locked step means a change that arrives while
            // views are being updated sets a fresh bit and leads to another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel Vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        boolean vmShowProgressBarGet = false;
        int vmShowProgressBarViewVISIBLEViewINVISIBLE = 0;
        int vmDisableSaveButtonGetViewColor = 0;
        int vmShowSaveButtonGetViewVISIBLEViewINVISIBLE = 0;
        boolean vmDisableSaveButtonGet = false;
        java.lang.Boolean vmShowProgressBarGetJavaLangBooleanFalse = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowProgressBar = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowSaveButton = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisableSaveButton = null;
        java.lang.Boolean vmDisableSaveButtonGetJavaLangBooleanFalse = null;
        java.lang.Boolean vmShowSaveButtonGetJavaLangBooleanFalse = null;
        boolean vmShowSaveButtonGet = false;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Title section, run for bit 0x1, a new model (0x10) or a full pass (0x20). With a
            // null model, vmTitle stays null, the registration is dropped and the title text is
            // set to null.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (Vm != null) {
                        // read vm.title
                        vmTitle = Vm.title;
                    }
                    // Re-running the registration after a model change moves the listener from the
                    // old model's field object to the new one, so later set calls on the new field
                    // still reach onFieldChange.
                    updateRegistration(0, vmTitle);


                    if (vmTitle != null) {
                        // read vm.title.get()
                        vmTitleGet = vmTitle.get();
                    }
            }
            // safeUnbox turns a null model, a null field or a null value into false, so in each of
            // those cases the progress bar becomes INVISIBLE, keeping its space, rather than GONE.
            if ((dirtyFlags & 0x32L) != 0) {
                    if (Vm != null) {
                        // read vm.showProgressBar
                        vmShowProgressBar = Vm.showProgressBar;
                    }
                    updateRegistration(1, vmShowProgressBar);


                    if (vmShowProgressBar != null) {
                        // read vm.showProgressBar.get()
                        vmShowProgressBarGetJavaLangBooleanFalse = vmShowProgressBar.get();
                    }


                    // read safeUnbox(vm.showProgressBar.get())
                    vmShowProgressBarGet = androidx.databinding.ViewDataBinding.safeUnbox(vmShowProgressBarGetJavaLangBooleanFalse);
                if((dirtyFlags & 0x32L) != 0) {
                    if(vmShowProgressBarGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read vm.showProgressBar.get() ? View.VISIBLE : View.INVISIBLE
                    vmShowProgressBarViewVISIBLEViewINVISIBLE = ((vmShowProgressBarGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The save button follows the same rule: it is visible only when vm.showSaveButton
            // holds true, and INVISIBLE for false or any null along the way.
            if ((dirtyFlags & 0x34L) != 0) {
                    if (Vm != null) {
                        // read vm.showSaveButton
                        vmShowSaveButton = Vm.showSaveButton;
                    }
                    updateRegistration(2, vmShowSaveButton);


                    if (vmShowSaveButton != null) {
                        // read vm.showSaveButton.get()
                        vmShowSaveButtonGetJavaLangBooleanFalse = vmShowSaveButton.get();
                    }


                    // read safeUnbox(vm.showSaveButton.get())
                    vmShowSaveButtonGet = androidx.databinding.ViewDataBinding.safeUnbox(vmShowSaveButtonGetJavaLangBooleanFalse);
                if((dirtyFlags & 0x34L) != 0) {
                    if(vmShowSaveButtonGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read vm.showSaveButton.get() ? View.VISIBLE : View.INVISIBLE
                    vmShowSaveButtonGetViewVISIBLEViewINVISIBLE = ((vmShowSaveButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Example: disableSaveButton true gives divider_grey text and setEnabled(false), while
            // false or null gives general_blue_color and an enabled button. The colour is resolved
            // through saveBtn's context.
            if ((dirtyFlags & 0x38L) != 0) {
                    if (Vm != null) {
                        // read vm.disableSaveButton
                        vmDisableSaveButton = Vm.disableSaveButton;
                    }
                    updateRegistration(3, vmDisableSaveButton);


                    if (vmDisableSaveButton != null) {
                        // read vm.disableSaveButton.get()
                        vmDisableSaveButtonGetJavaLangBooleanFalse = vmDisableSaveButton.get();
                    }


                    // read safeUnbox(vm.disableSaveButton.get())
                    vmDisableSaveButtonGet = androidx.databinding.ViewDataBinding.safeUnbox(vmDisableSaveButtonGetJavaLangBooleanFalse);
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmDisableSaveButtonGet) {
                            dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                    // read vm.disableSaveButton.get() ? @color/divider_grey : @color/general_blue_color
                    vmDisableSaveButtonGetViewColor = ((vmDisableSaveButtonGet) ? (getColorFromResource(saveBtn, R.color.divider_grey)) : (getColorFromResource(saveBtn, R.color.general_blue_color)));
            }
        }
        // Listeners are set only on a full pass. They read mVm at click time, so a later setVm
        // needs no re-attachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.backButton.setOnClickListener(mCallback5);
            this.saveBtn.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.circleTitle, vmTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView4.setVisibility(vmShowProgressBarViewVISIBLEViewINVISIBLE);
        }
        // Text colour and enabled state come from the same flag and the same dirty bits, so they
        // always change together.
        if ((dirtyFlags & 0x38L) != 0) {
            this.saveBtn.setTextColor(vmDisableSaveButtonGetViewColor);
            this.saveBtn.setEnabled(!vmDisableSaveButtonGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.saveBtn.setVisibility(vmShowSaveButtonGetViewVISIBLEViewINVISIBLE);
        }
    }
    // source 1 is the back button, source 2 the save button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases read mVm once into a local and do nothing when no model is set, so a click
        // before setVm, or after vm was set to null, is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel Vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (Vm) != (null);
                if (vmJavaLangObjectNull) {

                    Vm.backButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel Vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (Vm) != (null);
                if (vmJavaLangObjectNull) {

                    Vm.saveButtonClicked();
                }
                break;
            }
        }
    }
}
