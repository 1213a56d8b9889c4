/*
 * Maps the fifteen id'd views of the notification-setting layout into the binding fields and
 * tracks whether a rebind is pending. The public constructor asks mapBindings for a 16-slot array,
 * with one slot per id in sViewsWithIds plus the root at slot 0. The private constructor casts
 * each slot to its widget type for the superclass. The only state is a single long, read and
 * written under synchronized(this): invalidateAll sets it and schedules a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlara.mentor.copilotandroid.R;

public class ActivityNotificationSettingBindingImpl extends ActivityNotificationSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The numbers here are the slot indexes the private constructor reads back; for example,
        // notification_toolbar goes to slot 1 and reaches the superclass as bindings[1] cast to
        // ConstraintLayout. Changing a number without changing the matching cast causes a
        // ClassCastException or passes the wrong view.
        sViewsWithIds.put(R.id.notification_toolbar, 1);
        sViewsWithIds.put(R.id.notification_back_button, 2);
        sViewsWithIds.put(R.id.notification_toolbar_title, 3);
        sViewsWithIds.put(R.id.trip_notification_switch, 4);
        sViewsWithIds.put(R.id.circle_notification_container, 5);
        sViewsWithIds.put(R.id.circle_notification_switch, 6);
        sViewsWithIds.put(R.id.divider_trips_tips, 7);
        sViewsWithIds.put(R.id.driving_tips_container, 8);
        sViewsWithIds.put(R.id.driving_tips_switch, 9);
        sViewsWithIds.put(R.id.mentor_rewards_container, 10);
        sViewsWithIds.put(R.id.mentor_rewards_notification_switch, 11);
        sViewsWithIds.put(R.id.divider_speeding, 12);
        sViewsWithIds.put(R.id.speeding_alert_container, 13);
        sViewsWithIds.put(R.id.speeding_alert_notification_switch, 14);
        sViewsWithIds.put(R.id.progress_bar, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNotificationSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reporting
        // a change.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit, so the flag ends at 1 and
        // one rebind is queued for the new binding.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id and value is accepted and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
