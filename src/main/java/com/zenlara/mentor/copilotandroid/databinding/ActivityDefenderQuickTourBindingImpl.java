/*
 * Finds the fourteen id-carrying views of activity_defender_quick_tour by walking the root once,
 * then passes them to the abstract binding. The static table sViewsWithIds gives each id a slot in
 * the array that mapBindings fills, and slot 0 holds the root ConstraintLayout. The binding has no
 * variables or observable fields, so its only state is a dirty flag. invalidateAll sets that flag
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityDefenderQuickTourBindingImpl extends ActivityDefenderQuickTourBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 14, and slot 0 is the root, which gives the array size of 15 used in
        // the constructor. Adding an id means adding a slot here, raising that size and passing
        // the new index at the right superclass position.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.worm_dots_indicator, 2);
        sViewsWithIds.put(R.id.dot1, 3);
        sViewsWithIds.put(R.id.dot2, 4);
        sViewsWithIds.put(R.id.dot3, 5);
        sViewsWithIds.put(R.id.dot4, 6);
        sViewsWithIds.put(R.id.dot5, 7);
        sViewsWithIds.put(R.id.dot6, 8);
        sViewsWithIds.put(R.id.dot7, 9);
        sViewsWithIds.put(R.id.dot8, 10);
        sViewsWithIds.put(R.id.dot9, 11);
        sViewsWithIds.put(R.id.dot10, 12);
        sViewsWithIds.put(R.id.dot11, 13);
        sViewsWithIds.put(R.id.button_get_started, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDefenderQuickTourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 15 in which index i holds the view whose id maps to i.
        // For example, R.id.button_get_started maps to 14, so bindings[14] becomes
        // buttonGetStarted.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityDefenderQuickTourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices follow the superclass's name order, not slot order. That is why dot10 and
        // dot11 (bindings[12] and bindings[13]) come right after dot1 (bindings[3]). The local
        // field count of 0 means no observable field is ever registered.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears any tag left on the root view after mapBindings has matched it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones starting value of the flag with 1 and asks for a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that the writers use, so a value set on another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and reports true for any id, because there is no variable to
        // store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since with a local field count of 0 no field change can reach this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because no view depends on an expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
