/*
 * Maps the playlist row's views into the abstract binding's fields without any variables or
 * observables, so executeBindings only clears the dirty state. The root RelativeLayout fills slot
 * 0 and is kept in a private field. The thirteen child views with ids fill slots 1 to 13, and the
 * constructor hands them to the superclass in the order it expects.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public class DefenderPlayListItemLayoutBindingImpl extends DefenderPlayListItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot of the bindings array that the constructor casts by number, so a
        // change here must be matched in the super call below.
        sViewsWithIds.put(R.id.course_category, 1);
        sViewsWithIds.put(R.id.course_desc, 2);
        sViewsWithIds.put(R.id.course_completed_date, 3);
        sViewsWithIds.put(R.id.layout_play_replay, 4);
        sViewsWithIds.put(R.id.progress_playback_position, 5);
        sViewsWithIds.put(R.id.iv_play_replay, 6);
        sViewsWithIds.put(R.id.layout_buttons, 7);
        sViewsWithIds.put(R.id.layout_buttons_assigned, 8);
        sViewsWithIds.put(R.id.button_start, 9);
        sViewsWithIds.put(R.id.button_resume, 10);
        sViewsWithIds.put(R.id.layout_buttons_completed, 11);
        sViewsWithIds.put(R.id.button_retake, 12);
        sViewsWithIds.put(R.id.button_rate, 13);
    }

    /**
     * The root fills slot 0 and has no id, so only this private field holds it; the abstract class
     * has no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DefenderPlayListItemLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root plus thirteen views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DefenderPlayListItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots. Arguments follow the superclass's
        // parameter order, not slot order. For example, button_rate is mapped to slot 13 above and
        // is passed first, as buttonRate.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once it has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks a pending first bind, so hasPendingBindings reports true
            // until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports success for any variable id without storing the value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so binding only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
