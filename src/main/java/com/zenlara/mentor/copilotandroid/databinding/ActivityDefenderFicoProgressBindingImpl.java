/*
 * Concrete binding for activity_defender_fico_progress. A static table assigns each id-bearing
 * view a slot in an array, and mapBindings fills that array from the inflated hierarchy. The
 * private constructor then casts each slot into the parent's fields. Rebinding is tracked with one
 * dirty-flag word: invalidateAll sets it and requests a rebind, and executeBindings writes no view
 * values and only clears it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityDefenderFicoProgressBindingImpl extends ActivityDefenderFicoProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids use
     * slots 1 to 24 and the array needs 25 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancelBtn, 1);
        sViewsWithIds.put(R.id.user_photo, 2);
        sViewsWithIds.put(R.id.user_name, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.max_bar, 5);
        sViewsWithIds.put(R.id.you_bar, 6);
        sViewsWithIds.put(R.id.negative_title, 7);
        sViewsWithIds.put(R.id.negative_feedback_count, 8);
        sViewsWithIds.put(R.id.negative_feedback_list, 9);
        sViewsWithIds.put(R.id.positive_feedback_count, 10);
        sViewsWithIds.put(R.id.positive_feedback_list, 11);
        sViewsWithIds.put(R.id.score_description_container, 12);
        sViewsWithIds.put(R.id.toggle_group_interval, 13);
        sViewsWithIds.put(R.id.button_7_days, 14);
        sViewsWithIds.put(R.id.button_14_days, 15);
        sViewsWithIds.put(R.id.button_30_days, 16);
        sViewsWithIds.put(R.id.button_90_days, 17);
        sViewsWithIds.put(R.id.progress_bar_score, 18);
        sViewsWithIds.put(R.id.tableLayout, 19);
        sViewsWithIds.put(R.id.text_miles_very_low_risk, 20);
        sViewsWithIds.put(R.id.text_miles_low_risk, 21);
        sViewsWithIds.put(R.id.text_miles_medium_risk, 22);
        sViewsWithIds.put(R.id.text_miles_high_risk, 23);
        sViewsWithIds.put(R.id.text_miles_very_high_risk, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDefenderFicoProgressBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the highest slot, 24, plus one. Adding an id to the table means raising this size
        // and adding a matching cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each view out of the array filled by mapBindings and hands it to the parent
     * constructor.
     */
    private ActivityDefenderFicoProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes its slot from the id table: button_14_days sits at 15, so bindings[15]
        // becomes button14Days, the first view argument. Casts follow the parent's parameter
        // order, not slot order, and zero local fields are observed.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (com.zenlara.mentor.custom.NumberProgressBar) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TableLayout) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (com.zenlara.mentor.custom.NumberProgressBar) bindings[6]
            );
        // Slot 0 is the root, so this cast requires the layout's root element to be a
        // LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup of that view returns this
        // instance.
        setRootTag(root);
        // Runs after the field initializer, replacing the all-ones value with 0x1 and requesting a
        // rebind, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under the instance lock, so this set and the
        // clear in executeBindings cannot interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields passed to the parent there is no observed field, so a change
        // report never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag without touching any view, so each pending rebind ends with
        // hasPendingBindings returning false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
