/*
 * Holds the toolbar and the five LinearLayout entries of the resource-center layout. It also
 * provides the static ways to get a binding for R.layout.activity_resource_center, either by
 * inflating a new tree or by binding an existing one. The plain overloads supply
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads that call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. Every field is final and set once in
 * the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_resource_center. */
public abstract class ActivityResourceCenterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutFaqs;

  @NonNull
  public final LinearLayout layoutGuides;

  @NonNull
  public final LinearLayout layoutMentorMail;

  @NonNull
  public final LinearLayout layoutQuickTour;

  @NonNull
  public final LinearLayout layoutVideos;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass must pass the views in this alphabetical parameter order; _localFieldCount goes
   * to ViewDataBinding unchanged.
   */
  protected ActivityResourceCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutFaqs, LinearLayout layoutGuides, LinearLayout layoutMentorMail, LinearLayout layoutQuickTour, LinearLayout layoutVideos, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutFaqs = layoutFaqs;
    this.layoutGuides = layoutGuides;
    this.layoutMentorMail = layoutMentorMail;
    this.layoutQuickTour = layoutQuickTour;
    this.layoutVideos = layoutVideos;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityResourceCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResourceCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResourceCenterBinding>inflateInternal(inflater, R.layout.activity_resource_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResourceCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResourceCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses a null parent and false, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityResourceCenterBinding>inflateInternal(inflater, R.layout.activity_resource_center, null, false, component);
  }

  @NonNull
  public static ActivityResourceCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResourceCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding returned for this layout id to this type.
    return (ActivityResourceCenterBinding)bind(component, view, R.layout.activity_resource_center);
  }
}
