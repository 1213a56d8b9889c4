/*
 * Declares the binding for the activity_coaching_session_detail layout: it holds a final reference
 * to each named view of that layout, the CoachingSessionDetailFragmentViewModel kept in mVm, and
 * static factories that inflate the layout or bind an existing view. The protected constructor is
 * the only place the view fields are set, so a concrete subclass must pass the views in its exact
 * parameter order. setVm is left to that subclass.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionDetailFragmentViewModel;
import com.zenlara.mentor.copilotandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract, so callers get an instance only through inflate or bind, which cast whatever the base
 * class returns for this layout id.
 */
public abstract class ActivityCoachingSessionDetailBinding extends ViewDataBinding {

    public final ImageView backButton;
@NonNull
    public final TextView title;
@NonNull
    public final ConstraintLayout titleView;
@NonNull
    public final ConstraintLayout headerView;
@NonNull
    public final CircleImageView profileIcon;
@NonNull
    public final RelativeLayout profileView;
@NonNull
    public final View leftDivider;
    public final LinearLayout hourPart;
@NonNull
    public final TextView hourValue;
@NonNull
    public final View rightDivider;
@NonNull
    public final Space space;
    public final LinearLayout milePart;
@NonNull
    public final TextView mileTv;
@NonNull
    public final TextView mileValue;
    public final LinearLayout tripPart;
@NonNull
    public final TextView tripValue;
    public final FrameLayout contentView;
    public final ImageView coachingListTab;

@NonNull
    public final ImageView coachingChartTab;


    @NonNull
    public final ConstraintLayout statsPart;

    @NonNull
    public final ConstraintLayout tabView;
    @NonNull
    public final TextView topScore;

    @NonNull
    public final TextView coachingOutstanding;


@Bindable
    protected CoachingSessionDetailFragmentViewModel mVm;
    /**
     * Views are taken in alphabetical order of field name, not layout order. A caller passing them
     * by position must follow that order, because two adjacent parameters of the same type, such
     * as coachingChartTab and coachingListTab, would swap without any error.
     */
    protected ActivityCoachingSessionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , ImageView coachingChartTab
            , ImageView coachingListTab,
                                                   TextView coachingOutstanding
        , FrameLayout contentView
        , ConstraintLayout headerView
        , LinearLayout hourPart
        , TextView hourValue
        , View leftDivider
        , LinearLayout milePart
        , TextView mileTv
        , TextView mileValue
        , CircleImageView profileIcon
        , RelativeLayout profileView
        , View rightDivider
        , Space space
        , ConstraintLayout statsPart
        , ConstraintLayout tabView
        , TextView title
        , ConstraintLayout titleView
        , TextView topScore
        , LinearLayout tripPart
        , TextView tripValue
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass will
        // register listeners on.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.coachingChartTab = coachingChartTab;
        this.coachingListTab =coachingListTab;
        this.coachingOutstanding=coachingOutstanding;
        this.contentView = contentView;
        this.headerView = headerView;
        this.hourPart = hourPart;
        this.hourValue = hourValue;
        this.leftDivider = leftDivider;
        this.milePart = milePart;
        this.mileTv = mileTv;
        this.mileValue = mileValue;
        this.profileIcon = profileIcon;
        this.profileView = profileView;
        this.rightDivider = rightDivider;
        this.space = space;
        this.statsPart = statsPart;
        this.tabView = tabView;
        this.title = title;
        this.titleView = titleView;
        this.topScore = topScore;
        this.tripPart = tripPart;
        this.tripValue = tripValue;
    }
    /**
     * Implemented by the concrete binding. getVm returns whatever was last stored in mVm, or null
     * before any model is set.
     */
    public abstract void setVm(@Nullable CoachingSessionDetailFragmentViewModel vm);
    @Nullable
    public CoachingSessionDetailFragmentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityCoachingSessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent; attachToRoot decides whether the
        // inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCoachingSessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityCoachingSessionDetailBinding)inflateInternal(inflater, R.layout.activity_coaching_session_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityCoachingSessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the returned root view has no parent
        // yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCoachingSessionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityCoachingSessionDetailBinding)inflateInternal(inflater, R.layout.activity_coaching_session_detail, null, false, component);
    }
    public static ActivityCoachingSessionDetailBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static ActivityCoachingSessionDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_coaching_session_detail, the layout
        // id passed along with it.
        return (ActivityCoachingSessionDetailBinding)bind(component, view, R.layout.activity_coaching_session_detail);
    }
}
