/*
 * Binds the coaching session detail screen's views to a CoachingSessionDetailFragmentViewModel.
 * setVm or setVariable stores the model, and the observable title, showList and score fields
 * report changes through onFieldChange; each change sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then copies and clears those bits and refreshes only the views whose
 * inputs changed: the title and score texts, and the image and background of each tab. Clicks on
 * the back button and both tabs go through _internalCallbackOnClick, which calls the matching
 * model method when a model is set. Every read and write of mDirtyFlags happens under the instance
 * lock.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/**
 * Implements the click-callback Listener so the three OnClickListener wrappers made in the
 * constructor can route clicks back here by numeric source id.
 */
public class ActivityCoachingSessionDetailBindingImpl extends ActivityCoachingSessionDetailBinding implements com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids of views that have no binding expression to their slots in the bindings
        // array, filling slots 6 to 23; slots 0 to 5 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_view, 6);
        sViewsWithIds.put(R.id.title_view, 7);
        sViewsWithIds.put(R.id.space, 8);
        sViewsWithIds.put(R.id.profile_view, 9);
        sViewsWithIds.put(R.id.profile_icon, 10);
        sViewsWithIds.put(R.id.stats_part, 11);
        sViewsWithIds.put(R.id.trip_part, 12);
        sViewsWithIds.put(R.id.trip_value, 13);
        sViewsWithIds.put(R.id.left_divider, 14);
        sViewsWithIds.put(R.id.mile_part, 15);
        sViewsWithIds.put(R.id.mile_tv, 16);
        sViewsWithIds.put(R.id.mile_value, 17);
        sViewsWithIds.put(R.id.right_divider, 18);
        sViewsWithIds.put(R.id.hour_part, 19);
        sViewsWithIds.put(R.id.hour_value, 20);
        sViewsWithIds.put(R.id.coaching_outstanding, 21);
        sViewsWithIds.put(R.id.tab_view, 22);
        sViewsWithIds.put(R.id.content_view, 23);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityCoachingSessionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the size of the bindings array, one slot for each indexed view from 0 to 23;
        // mapBindings walks the view tree under root to fill it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityCoachingSessionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields this binding can watch. It matches registration
        // slots 0, 1 and 2, which updateRegistration and onFieldChange use for vm.title,
        // vm.showList and vm.score.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.view.View) bindings[18]
            , (android.widget.Space) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // Clearing the tags of the mapped views leaves their tag slots free, and setRootTag then
        // links this binding to the root view.
        this.backButton.setTag(null);
        this.coachingChartTab.setTag(null);
        this.coachingListTab.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.topScore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with just the 0x10 bit, which every
        // mask in executeBindings includes, so the first pass binds every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because each rebind mask contains 0x10, so any other
                // pending bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a field or model change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the variable id of vm, the same id setVm passes to notifyPropertyChanged; any other
        // id returns false, and a value of the wrong type fails the cast.
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 is part of every field's rebind mask (0x19, 0x1a, 0x1c), so a new model makes
            // title, tabs and score be reread and re-registered.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 1 changed, before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is title, 1 is showList, 2 is
        // score, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmShowList((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> VmTitle, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the title dirty, and that is the id ObservableField.set reports
            // for a whole-field change; returning true tells the caller a rebind is needed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmShowList(androidx.databinding.ObservableField<java.lang.Boolean> VmShowList, int fieldId) {
        switch (fieldId) {
            // Same rule as for the title, using bit 0x2 for showList.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmScore(androidx.databinding.ObservableField<java.lang.String> VmScore, int fieldId) {
        switch (fieldId) {
            // Same rule again, using bit 0x4 for score.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        java.lang.String vmScoreGet = null;
        int chartTabBackgroundColor = 0;
        int listTabBackgroundColor = 0;
        boolean showList = false;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel vm = mVm;
        android.graphics.drawable.Drawable chartTabDrawable = null;
        android.graphics.drawable.Drawable listTabDrawable = null;

        // 0x1f is the union of all five flags. Each block below tests its own bit plus 0x8 (new
        // model) and 0x10 (full invalidate): title uses 0x19, showList 0x1a, score 0x1c. For
        // example, if only vm.score changed, dirtyFlags is 0x4, so only the score block and the
        // topScore text run.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
                    if (vm != null) {
                        // read vm.title
                        vmTitle = vm.title;
                    }
                    // Moves slot 0 onto the current field and drops any earlier one; with no model
                    // this is called with null, and the title text becomes null.
                    updateRegistration(0, vmTitle);
                    if (vmTitle != null) {
                        vmTitleGet = vmTitle.get();
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    androidx.databinding.ObservableField<java.lang.Boolean> vmShowList = null;
                    if (vm != null) {
                        // read vm.showList
                        vmShowList = vm.showList;
                    }
                    updateRegistration(1, vmShowList);

                        // safeUnbox turns a missing field or a null value into false, so without a
                        // model the chart tab is drawn as the active one.
                        showList = androidx.databinding.ViewDataBinding.safeUnbox(vmShowList != null ? vmShowList.get() : null);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(showList) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                    }

                        // list shown: list tab is highlighted, chart tab is dimmed
                        chartTabDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coachingChartTab.getContext(), showList ? R.drawable.coahcing_chart_disabled : R.drawable.coaching_chart_enable);
                        listTabDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coachingListTab.getContext(), showList ? R.drawable.coaching_list_enable : R.drawable.coaching_list_disabled);
                        // Example with showList false: the chart tab gets coaching_chart_enable on
                        // white_color, and the list tab gets coaching_list_disabled on
                        // nonActiveColor.
                        chartTabBackgroundColor = ((showList) ? (getColorFromResource(coachingChartTab, R.color.nonActiveColor)) : (getColorFromResource(coachingChartTab, R.color.white_color)));
                        listTabBackgroundColor = ((showList) ? (getColorFromResource(coachingListTab, R.color.white_color)) : (getColorFromResource(coachingListTab, R.color.nonActiveColor)));
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> vmScore = null;
                    if (vm != null) {
                        // read vm.score
                        vmScore = vm.score;
                    }
                    // Slot 2 watches score; a null score field or value sets the topScore text to
                    // null.
                    updateRegistration(2, vmScore);
                    if (vmScore != null) {
                        vmScoreGet = vmScore.get();
                    }
                }
        }
        // Listeners are set only on the 0x10 pass from invalidateAll, because the wrappers never
        // change after construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.backButton.setOnClickListener(mCallback2);
            this.coachingChartTab.setOnClickListener(mCallback4);
            this.coachingListTab.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The drawables and colors used here were computed above under the same 0x1a mask;
            // each color is turned into a drawable before it is set as a background.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coachingChartTab, chartTabDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.coachingChartTab, androidx.databinding.adapters.Converters.convertColorToDrawable(chartTabBackgroundColor));
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coachingListTab, listTabDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.coachingListTab, androidx.databinding.adapters.Converters.convertColorToDrawable(listTabBackgroundColor));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topScore, vmScoreGet);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mVm once into a local, so a concurrent setVm cannot change it between
        // the null check and the call, and a click does nothing when no model is set; case 3 is
        // the chart tab, 1 the back button and 2 the list tab.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel vm_1 = mVm;
                boolean vmJavaLangObjectNull_1 = false;

                vmJavaLangObjectNull_1 = (vm_1) != (null);
                if (vmJavaLangObjectNull_1) {

                    vm_1.chartTabClicked();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel vm_2 = mVm;
                boolean vmJavaLangObjectNull_2 = false;

                vmJavaLangObjectNull_2 = (vm_2) != (null);
                if (vmJavaLangObjectNull_2) {

                    vm_2.backButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel vm_3 = mVm;
                boolean vmJavaLangObjectNull_3 = false;

                vmJavaLangObjectNull_3 = (vm_3) != (null);
                if (vmJavaLangObjectNull_3) {

                    vm_3.listTabClicked();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 vm.title, 0x2 vm.showList, 0x4 vm.score, 0x8 vm, 0x10 listeners
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
