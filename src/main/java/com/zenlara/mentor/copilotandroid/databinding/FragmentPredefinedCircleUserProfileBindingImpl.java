/*
 * Keeps four count TextViews of a driver-profile layout in step with four observable string fields
 * of a DriverInsightsFragmentViewModel. The constructor resolves every view once into a bindings
 * array and schedules a first bind. setVm, the field-change callbacks and invalidateAll only set
 * bits in mDirtyFlags and request a rebind. executeBindings later reads those bits, re-registers
 * listeners on the model's fields and writes the texts. Every read and write of mDirtyFlags
 * happens inside synchronized(this), so a bit set while a bind is running is kept for the next
 * one.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentPredefinedCircleUserProfileBindingImpl extends FragmentPredefinedCircleUserProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 5 to 42 hold views found by
        // these ids. Slots 0 to 4 are the root and the four bound count views, which mapBindings
        // finds by their layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.index_view_selection_section, 5);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.driver_index_button, 6);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_socre_button, 7);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.scroll_container, 8);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_section, 9);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_box_view, 10);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_score_title, 11);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_score_value, 12);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_chart_view, 13);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_chart_name, 14);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_score_chart, 15);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.coaching_playlist_part_one, 16);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.play_list_value1, 17);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.overall_card, 18);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.acceleration_view, 19);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.braking_view, 20);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.cornering_view, 21);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.distraction_view, 22);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.speed_view, 23);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.insight_section, 24);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.telematics_view, 25);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.driver_index_view, 26);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.driver_index_score_text, 27);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.driver_index_score, 28);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.chart_view, 29);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.chart_name, 30);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.driver_index_chart, 31);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.coaching_playlist_part_two, 32);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.play_list_value2, 33);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.status_view, 34);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.collision_view, 35);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.collision_text, 36);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.incident_view, 37);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.incident_text, 38);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.license_view, 39);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.license_text, 40);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.road_risk_view, 41);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.road_risk_text, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree once and fills an array of 43 slots, indices 0 to 42, which
     * is the highest index in sViewsWithIds plus one.
     */
    public FragmentPredefinedCircleUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentPredefinedCircleUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can listen to, one per slot 0 to 3
        // used by updateRegistration and onFieldChange. Each cast must match the view type
        // actually found in that slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 4
            , (com.zenlara.mentor.custom.TrendCard) bindings[19]
            , (com.zenlara.mentor.custom.TrendCard) bindings[20]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (com.zenlara.mentor.custom.TrendCard) bindings[21]
            , (com.zenlara.mentor.custom.TrendCard) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (com.zenlara.mentor.ui.custom.NewLineChart) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.zenlara.mentor.ui.custom.NewLineChart) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.zenlara.mentor.custom.TrendCard) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.ScrollView) bindings[8]
            , (com.zenlara.mentor.custom.TrendCard) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // These tags only served to locate the views during mapBindings, so they are cleared once
        // the references are held.
        this.mboundView0.setTag(null);
        this.numCollision.setTag(null);
        this.numIncident.setTag(null);
        this.numLicense.setTag(null);
        this.numRoadRisk.setTag(null);
        // Stores this binding on the root view so the static bind and getBinding lookups can
        // return it.
        setRootTag(root);
        // Marks the binding dirty and requests the first bind, so the four texts are written even
        // if setVm is never called; in that case they are set to null.
        invalidateAll();
    }

    /**
     * Sets only flag 0x20 instead of all bits. That bit is part of every mask tested in
     * executeBindings (0x31, 0x32, 0x34 and 0x38), so it alone refreshes all four texts. Assigning
     * rather than OR-ing loses nothing, because 0x20 already implies every other update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Returns true while any flag bit is still set, meaning a requested bind has not yet run
     * executeBindings.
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
     * Only variable id 1 is accepted and passed to setVm. The cast throws ClassCastException if
     * the object is not a DriverInsightsFragmentViewModel. Any other id returns false and changes
     * nothing, which lets a caller probe whether this layout uses a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without touching any listener. Flag 0x10 is in every mask, so the next
     * executeBindings re-reads all four fields from the new model and moves the registrations to
     * them, dropping those on the old model. A null model is accepted and ends with all four texts
     * set to null.
     */
    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration: 0 is numIncident, 1 numLicenseViolation, 2 numRoadRisk and 3
     * numCollision. An unknown slot returns false, meaning no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmNumIncident((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmNumLicenseViolation((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmNumRoadRisk((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmNumCollision((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is what ObservableField.set reports for a whole-value change. The resulting bit
     * 0x1 is picked up by mask 0x31 in executeBindings. Any other fieldId returns false and
     * schedules nothing.
     */
    private boolean onChangeVmNumIncident(androidx.databinding.ObservableField<java.lang.String> VmNumIncident, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmNumLicenseViolation(androidx.databinding.ObservableField<java.lang.String> VmNumLicenseViolation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmNumRoadRisk(androidx.databinding.ObservableField<java.lang.String> VmNumRoadRisk, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Follows the same pattern for numCollision, whose bit 0x8 is tested by mask 0x38.
     */
    private boolean onChangeVmNumCollision(androidx.databinding.ObservableField<java.lang.String> VmNumCollision, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A change arriving after this point sets
        // fresh bits and triggers another bind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmNumIncidentGet = null;
        com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel vm = mVm;
        java.lang.String vmNumLicenseViolationGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumIncident = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumLicenseViolation = null;
        java.lang.String vmNumRoadRiskGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumRoadRisk = null;
        java.lang.String vmNumCollisionGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumCollision = null;

        // 0x3f is the union of all six flag bits; if none is set, no field is read.
        if ((dirtyFlags & 0x3fL) != 0) {


                // Each mask is the field's own bit plus 0x10 (new model) and 0x20 (full
                // invalidation). Example: after only numRoadRisk changes, dirtyFlags is 0x4. Masks
                // 0x31, 0x32 and 0x38 give zero and only 0x34 matches, so just the road-risk field
                // is re-read and its TextView rewritten.
                if((dirtyFlags & 0x31L) != 0) {
                        if (vm != null) {
                            // read vm.numIncident
                            vmNumIncident = vm.numIncident;
                        }
                        // Registration runs even when vmNumIncident is null. This releases a
                        // listener left on a previous model's field, and slot 0 then observes
                        // nothing.
                        updateRegistration(0, vmNumIncident);
                        if (vmNumIncident != null) {
                            // read vm.numIncident.get()
                            vmNumIncidentGet = vmNumIncident.get();
                        }
                }
                if((dirtyFlags & 0x32L) != 0) {
                        if (vm != null) {
                            // read vm.numLicenseViolation
                            vmNumLicenseViolation = vm.numLicenseViolation;
                        }
                        updateRegistration(1, vmNumLicenseViolation);
                        if (vmNumLicenseViolation != null) {
                            // read vm.numLicenseViolation.get()
                            vmNumLicenseViolationGet = vmNumLicenseViolation.get();
                        }
                }
                if((dirtyFlags & 0x34L) != 0) {
                        if (vm != null) {
                            // read vm.numRoadRisk
                            vmNumRoadRisk = vm.numRoadRisk;
                        }
                        updateRegistration(2, vmNumRoadRisk);
                        if (vmNumRoadRisk != null) {
                            // read vm.numRoadRisk.get()
                            vmNumRoadRiskGet = vmNumRoadRisk.get();
                        }
                }
                if((dirtyFlags & 0x38L) != 0) {
                        if (vm != null) {
                            // read vm.numCollision
                            vmNumCollision = vm.numCollision;
                        }
                        updateRegistration(3, vmNumCollision);
                        if (vmNumCollision != null) {
                            // read vm.numCollision.get()
                            vmNumCollisionGet = vmNumCollision.get();
                        }
                }
        }
        // The write phase reuses the read-phase masks, so a text is written exactly when its value
        // was re-read. A null model or null field value writes null, which leaves the TextView
        // showing no text.
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.numCollision, vmNumCollisionGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.numIncident, vmNumIncidentGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.numLicense, vmNumLicenseViolationGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.numRoadRisk, vmNumRoadRiskGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.numIncident
        flag 1 (0x2L): vm.numLicenseViolation
        flag 2 (0x4L): vm.numRoadRisk
        flag 3 (0x8L): vm.numCollision
        flag 4 (0x10L): vm
        flag 5 (0x20L): null
    flag mapping end*/
}
