/*
 * Keeps four text views of the coaching-session chart layout in step with four observable string
 * fields of a DriverInsightsFragmentViewModel. The constructor sorts the layout's views into a
 * 43-slot array, hands them to the superclass and calls invalidateAll so a first bind is
 * scheduled. setVm and the four onChange handlers only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the binding's lock, re-reads and
 * re-registers only the observables whose bits are set, and writes their strings into the matching
 * text views.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class FragmentCoachingSessionDetailChartBindingImpl extends FragmentCoachingSessionDetailChartBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills. Slots 5 to
        // 42 come from here; slots 0 to 4 have no entry, so the constructor takes slot 0 as the
        // root LinearLayout, and the views in slots 1 to 4 are located by their binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.index_view_selection_section, 5);
        sViewsWithIds.put(R.id.driver_index_button, 6);
        sViewsWithIds.put(R.id.fico_socre_button, 7);
        sViewsWithIds.put(R.id.insight_section, 8);
        sViewsWithIds.put(R.id.driver_index_view, 9);
        sViewsWithIds.put(R.id.driver_index_score_text, 10);
        sViewsWithIds.put(R.id.driver_index_score, 11);
        sViewsWithIds.put(R.id.chart_view, 12);
        sViewsWithIds.put(R.id.chart_name, 13);
        sViewsWithIds.put(R.id.driver_index_chart, 14);
        sViewsWithIds.put(R.id.coaching_playlist_part_two, 15);
        sViewsWithIds.put(R.id.play_list_value2, 16);
        sViewsWithIds.put(R.id.status_view, 17);
        sViewsWithIds.put(R.id.collision_view, 18);
        sViewsWithIds.put(R.id.collision_text, 19);
        sViewsWithIds.put(R.id.incident_view, 20);
        sViewsWithIds.put(R.id.incident_text, 21);
        sViewsWithIds.put(R.id.license_view, 22);
        sViewsWithIds.put(R.id.license_text, 23);
        sViewsWithIds.put(R.id.road_risk_view, 24);
        sViewsWithIds.put(R.id.road_risk_text, 25);
        sViewsWithIds.put(R.id.fico_section, 26);
        sViewsWithIds.put(R.id.telematics_text, 27);
        sViewsWithIds.put(R.id.telematics_view, 28);
        sViewsWithIds.put(R.id.fico_score_view, 29);
        sViewsWithIds.put(R.id.fico_score_text, 30);
        sViewsWithIds.put(R.id.fico_score, 31);
        sViewsWithIds.put(R.id.fico_chart_view, 32);
        sViewsWithIds.put(R.id.fico_chart_name, 33);
        sViewsWithIds.put(R.id.fico_score_chart, 34);
        sViewsWithIds.put(R.id.coaching_playlist_part_one, 35);
        sViewsWithIds.put(R.id.play_list_value1, 36);
        sViewsWithIds.put(R.id.overall_card, 37);
        sViewsWithIds.put(R.id.acceleration_view, 38);
        sViewsWithIds.put(R.id.braking_view, 39);
        sViewsWithIds.put(R.id.cornering_view, 40);
        sViewsWithIds.put(R.id.distraction_view, 41);
        sViewsWithIds.put(R.id.speed_view, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCoachingSessionDetailChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 43 is the slot count, one more than the highest index 42 in sViewsWithIds; adding a
        // view with a higher index means raising this number too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentCoachingSessionDetailChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding may register, matching the
        // localFieldId values 0 to 3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (com.zenlara.mentor.custom.TrendCard) bindings[38]
            , (com.zenlara.mentor.custom.TrendCard) bindings[39]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.zenlara.mentor.custom.TrendCard) bindings[40]
            , (com.zenlara.mentor.custom.TrendCard) bindings[41]
            , (android.widget.TextView) bindings[6]
            , (com.zenlara.mentor.ui.custom.NewLineChart) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (com.zenlara.mentor.ui.custom.NewLineChart) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.zenlara.mentor.custom.TrendCard) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.zenlara.mentor.custom.TrendCard) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that marked the root and the four bound count views for mapping are cleared
        // once the views are stored, leaving each view's tag slot free.
        this.mboundView0.setTag(null);
        this.numCollision.setTag(null);
        this.numIncident.setTag(null);
        this.numLicense.setTag(null);
        this.numRoadRisk.setTag(null);
        // Links this binding to the root view so a later lookup of the binding from that view
        // finds this instance.
        setRootTag(root);
        // Forces a first pass: while no view model is set, that pass writes null into all four
        // text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone is enough: it is inside every mask
                // in executeBindings (0x31, 0x32, 0x34, 0x38), so all four fields are re-read and
                // re-registered on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending bind; this layout has no child bindings that would
            // also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 is accepted; any other id returns false so the caller can tell the
        // variable does not belong to this layout, and nothing is stored.
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel Vm) {
        // Bit 0x10 is part of all four masks, so a new view model makes the next pass read every
        // field from it and move each registration off the old model's observables.
        // notifyPropertyChanged(1) reports the change of variable 1 to this binding's own
        // listeners before the rebind is requested.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is
        // numIncident, 1 numLicenseViolation, 2 numRoadRisk, 3 numCollision. A true result tells
        // the base class that a rebind is needed; unknown slots return false.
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
    private boolean onChangeVmNumIncident(androidx.databinding.ObservableField<java.lang.String> VmNumIncident, int fieldId) {
        // ObservableField reports a set() with field id 0, meaning the whole value changed. Only
        // that case marks bit 0x1; any other id is ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNumLicenseViolation(androidx.databinding.ObservableField<java.lang.String> VmNumLicenseViolation, int fieldId) {
        // Same rule as for numIncident, marking bit 0x2 for the license-violation count.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNumRoadRisk(androidx.databinding.ObservableField<java.lang.String> VmNumRoadRisk, int fieldId) {
        // Same rule again, marking bit 0x4 for the road-risk count.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmNumCollision(androidx.databinding.ObservableField<java.lang.String> VmNumCollision, int fieldId) {
        // Same rule again, marking bit 0x8 for the collision count.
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
        // Copying and zeroing the flags in one locked step means a change that arrives while the
        // views are being written sets fresh bits and triggers another pass, instead of being
        // wiped by a later reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.DriverInsightsFragmentViewModel vm = mVm;
        java.lang.String vmNumCollision = null;
        java.lang.String vmNumLicenseViolation = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumLicenseViolationGet = null;
        java.lang.String vmNumRoadRisk = null;
        java.lang.String vmNumIncident = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumCollisionGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumIncidentGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNumRoadRiskGet = null;

        // 0x3f covers all six flag bits; with none set there is nothing to read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 joins the numIncident bit 0x1 with the view-model bit 0x10 and the full-refresh
            // bit 0x20. Example: after only numCollision changes the flags are 0x8, so 0x8 & 0x31
            // is 0 and this block is skipped, while 0x8 & 0x38 is 0x8 and only the collision field
            // is read.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read vm.numIncident
                    vmNumIncidentGet = (vm != null) ? vm.numIncident : null;
                    androidx.databinding.ObservableField<java.lang.String> vmNumIncidentGet1 = vmNumIncidentGet;
                    // Points registration slot 0 at the current observable, or at nothing when the
                    // view model is null, so later set() calls on it arrive in onFieldChange as
                    // localFieldId 0.
                    updateRegistration(0, vmNumIncidentGet1);


                    // A null view model or a null field leaves vmNumIncident null, which later
                    // clears the text view.
                    if (vmNumIncidentGet != null) {
                        // read vm.numIncident.get()
                        vmNumIncident = vmNumIncidentGet.get();
                    }
            }
            // 0x32 is the license-violation bit 0x2 plus the shared view-model and full-refresh
            // bits; registration slot 1 tracks this field.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read vm.numLicenseViolation
                    vmNumLicenseViolationGet = (vm != null) ? vm.numLicenseViolation : null;
                    updateRegistration(1, vmNumLicenseViolationGet);


                    if (vmNumLicenseViolationGet != null) {
                        // read vm.numLicenseViolation.get()
                        vmNumLicenseViolation = vmNumLicenseViolationGet.get();
                    }
            }
            // 0x34 adds the road-risk bit 0x4 to the same two shared bits; registration slot 2
            // tracks this field.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read vm.numRoadRisk
                    vmNumRoadRiskGet = (vm != null) ? vm.numRoadRisk : null;
                    updateRegistration(2, vmNumRoadRiskGet);


                    if (vmNumRoadRiskGet != null) {
                        // read vm.numRoadRisk.get()
                        vmNumRoadRisk = vmNumRoadRiskGet.get();
                    }
            }
            // 0x38 adds the collision bit 0x8 to the same two shared bits; registration slot 3
            // tracks this field.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read vm.numCollision
                    vmNumCollisionGet = (vm != null) ? vm.numCollision : null;
                    updateRegistration(3, vmNumCollisionGet);


                    if (vmNumCollisionGet != null) {
                        // read vm.numCollision.get()
                        vmNumCollision = vmNumCollisionGet.get();
                    }
            }
        }
        // Each text view is written under the same mask that guarded the read of its value. A view
        // whose field was not re-read keeps its current text rather than being set from a local
        // that is still null.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numCollision, vmNumCollision);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numIncident, vmNumIncident);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numLicense, vmNumLicenseViolation);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numRoadRisk, vmNumRoadRisk);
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
