/*
 * Data-binding class for the activity_coaching_session layout, holding six typed views and a
 * bindable CoachingSessionActivityViewModel variable named vm. setVm is left to the generated
 * subclass, and getVm returns the mVm field, which is null until something stores a model there.
 * The inflate and bind factories all resolve through ViewDataBinding with this layout id. The
 * overloads without a component argument supply DataBindingUtil's default component.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel;
import com.zenlara.mentor.copilotandroid.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class ActivityCoachingSessionBinding extends ViewDataBinding {
  public final PercentRelativeLayout aboveToolbar;

  public final ImageView backButton;

  public final TextView circleTitle;

  public final FrameLayout contentView;

  public final RecyclerView recyclerView;

  public final TextView saveBtn;

  @Bindable
  protected CoachingSessionActivityViewModel mVm;

  protected ActivityCoachingSessionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PercentRelativeLayout aboveToolbar, ImageView backButton,
      TextView circleTitle, FrameLayout contentView, RecyclerView recyclerView, TextView saveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboveToolbar = aboveToolbar;
    this.backButton = backButton;
    this.circleTitle = circleTitle;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
    this.saveBtn = saveBtn;
  }

  /**
   * Implemented by the generated subclass, which decides how a new model triggers a rebind.
   */
  public abstract void setVm(@Nullable CoachingSessionActivityViewModel vm);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public CoachingSessionActivityViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityCoachingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoachingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityCoachingSessionBinding>inflateInternal(inflater, R.layout.activity_coaching_session, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCoachingSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoachingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is detached and gets no layout parameters from any
    // parent.
    return ViewDataBinding.<ActivityCoachingSessionBinding>inflateInternal(inflater, R.layout.activity_coaching_session, null, false, component);
  }

  public static ActivityCoachingSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoachingSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_coaching_session.
    return (ActivityCoachingSessionBinding)bind(component, view, R.layout.activity_coaching_session);
  }
}
