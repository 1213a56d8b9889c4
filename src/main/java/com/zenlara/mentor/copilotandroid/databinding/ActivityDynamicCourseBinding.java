/*
 * Gives typed, non-null access to seven views of the activity_dynamic_course layout, plus static
 * ways to obtain such a binding. The inflate overloads inflate that layout and return its binding,
 * while bind wraps a view already inflated from it. The shorter overloads add DataBindingUtil's
 * default component and forward to the longer ones, which do the real work through
 * ViewDataBinding. The protected constructor only stores the view references a subclass passes in,
 * so the fields never change after construction.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_dynamic_course. */
public abstract class ActivityDynamicCourseBinding extends ViewDataBinding {
  /**
   * Every view field is final and set exactly once by the constructor. The subclass looks each
   * view up by id before passing it in.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView formBackButton;

  @NonNull
  public final RecyclerView formRecyclerView;

  @NonNull
  public final TextView formTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout saveButtonContainer;

  @NonNull
  public final Button saveCompleteButton;

  /**
   * _localFieldCount tells the base class how many observed fields to track, and the subclass
   * shown passes 0. The view parameters are in alphabetical order of field name, so callers must
   * match that order.
   */
  protected ActivityDynamicCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeIcon, ImageView formBackButton, RecyclerView formRecyclerView, TextView formTitle, ProgressBar progressBar, LinearLayout saveButtonContainer, Button saveCompleteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.formBackButton = formBackButton;
    this.formRecyclerView = formRecyclerView;
    this.formTitle = formTitle;
    this.progressBar = progressBar;
    this.saveButtonContainer = saveButtonContainer;
    this.saveCompleteButton = saveCompleteButton;
  }

  @NonNull
  public static ActivityDynamicCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDynamicCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_dynamic_course through the base class. With attachToRoot false, root only
    // supplies layout parameters and the caller adds the view itself.
    return ViewDataBinding.<ActivityDynamicCourseBinding>inflateInternal(inflater, R.layout.activity_dynamic_course, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDynamicCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, this forwards to the two-argument overload, which inflates with a null
    // root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDynamicCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Because the root view is returned detached, the caller must add binding.getRoot() to a
    // hierarchy, for example with setContentView.
    return ViewDataBinding.<ActivityDynamicCourseBinding>inflateInternal(inflater, R.layout.activity_dynamic_course, null, false, component);
  }

  @NonNull
  public static ActivityDynamicCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDynamicCourseBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id. The cast assumes the view was
    // inflated from activity_dynamic_course.
    return (ActivityDynamicCourseBinding)bind(component, view, R.layout.activity_dynamic_course);
  }
}
