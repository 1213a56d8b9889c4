/*
 * Connects the dashboard fragment's inflated view tree to typed view references and runs a
 * data-binding cycle that has no variables to bind. The static table gives each view id a slot in
 * a 66-entry array. The public constructor has mapBindings fill that array from the root, and the
 * private constructor passes the slots, cast to their widget types, to the superclass. The only
 * shared state is the dirty-flag word: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reads it, and executeBindings clears it, each under the instance lock.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDefenderDashboardBindingImpl extends FragmentDefenderDashboardBinding  {

    /**
     * No included sub-layouts, so mapBindings gets null here and fills every slot from
     * sViewsWithIds alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are the slot each view takes in the bindings array; slot 0 is
     * kept for the root view, which is why the values start at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Values run from 1 to 65 with no gaps, so together with the root at slot 0 they fill
        // exactly the 66 slots the public constructor asks for; adding an id here needs a new slot
        // number and a larger array size in that call.
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.jerry_view, 1);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.app_bar, 2);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.toolbar, 3);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.image_menu, 4);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.progress_bar_toolbar, 5);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.main_scroll_view, 6);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.imgPlaylistItemBg, 7);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.layout_summery, 8);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.layout_avatar, 9);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.iv_avatar, 10);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.iv_add_photo, 11);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_user_score, 12);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.layout_stats, 13);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.topleft, 14);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_trips, 15);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.topRight, 16);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_hours, 17);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.bottomLeft, 18);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_unit, 19);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_miles, 20);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.bottomRight, 21);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_badges, 22);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_no_trip_placeholder, 23);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.card_graph, 24);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_compare, 25);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.chip_group_state_country, 26);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.chip_state, 27);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.chip_country, 28);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_percentage_of_drivers, 29);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.stat_chart, 30);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.scroll_view, 31);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.eco_part, 32);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.eco_img, 33);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.eco_text, 34);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_part, 35);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_img, 36);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.fico_text, 37);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.acceleration_part, 38);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.acceleration_img, 39);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.acceleration_text, 40);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.braking_part, 41);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.braking_img, 42);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.braking_text, 43);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.cornering_part, 44);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.cornering_img, 45);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.cornering_text, 46);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.distraction_part, 47);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.distraction_img, 48);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.distraction_text, 49);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.speeding_container, 50);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.speeding_img, 51);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.speeding_text, 52);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.layout_last_trip_coaching, 53);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.last_trip_part, 54);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_recent_trip_head, 55);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.ratingbar_last_trip, 56);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.coaching_playlist_part, 57);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_coaching_playlist, 58);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.card_tip_of_day, 59);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.iv_tip_of_day, 60);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.iv_close_tip_of_day, 61);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_title_tip_of_day, 62);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_description_tip_of_day, 63);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.card_reward_point_balance, 64);
        sViewsWithIds.put(com.zenlara.mentor.copilotandroid.R.id.tv_reward_points_balance, 65);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Used on the inflation path, where bindingComponent may be null; mapBindings walks root's
     * view tree once and returns the array indexed by the slots above, which the private
     * constructor then reads.
     */
    public FragmentDefenderDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and splits it between the superclass fields and the root reference
     * kept here.
     */
    private FragmentDefenderDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order: the first
        // argument is slot 39, which the table fills from acceleration_img. The 0 is the count of
        // observed local fields, so no observables are tracked for this binding. If the layout
        // changes a view's class so it no longer matches the cast at its slot, construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[39]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.TextView) bindings[43]
            , (com.google.android.material.card.MaterialCardView) bindings[24]
            , (com.google.android.material.card.MaterialCardView) bindings[64]
            , (com.google.android.material.card.MaterialCardView) bindings[59]
            , (com.google.android.material.chip.Chip) bindings[28]
            , (com.google.android.material.chip.ChipGroup) bindings[26]
            , (com.google.android.material.chip.Chip) bindings[27]
            , (com.google.android.material.card.MaterialCardView) bindings[57]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.TextView) bindings[46]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[10]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[60]
            , (android.view.View) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[54]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ScrollView) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[5]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.HorizontalScrollView) bindings[31]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (com.zenlara.mentor.ui.custom.LineChart) bindings[30]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            );
        // Slot 0 holds the layout's root element, kept here rather than in the superclass; it must
        // be a RelativeLayout or this cast throws.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once the mapping step has used it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later lookups from that view can find it.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings; this runs after the
        // field initializer of mDirtyFlags, so the flag ends at 0x1 rather than all ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0 is used because the binding holds no variables or observables to track
        // separately; the lock pairs with the read in hasPendingBindings and the reset in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it only asks for executeBindings to run later, and that run
        // clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings clears the flags, and true again
        // after each invalidateAll; the read is inside the lock so it sees the latest write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, because the class has no variable
        // fields to assign.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count was passed as 0, so no observable exists whose change could
        // trigger a rebind; returning false requests none.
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
