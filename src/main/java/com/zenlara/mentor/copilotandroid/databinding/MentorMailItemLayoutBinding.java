/*
 * Declares the typed handle on the mentor_mail_item_layout view tree, which exposes a single
 * TextView, textMailTitle, set once by the constructor. The inflate and bind overloads route
 * through the library's inflateInternal or bind for R.layout.mentor_mail_item_layout. When the
 * caller passes no component, they substitute DataBindingUtil's default component.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout mentor_mail_item_layout. */
public abstract class MentorMailItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView textMailTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 0.
   */
  protected MentorMailItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textMailTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMailTitle = textMailTitle;
  }

  @NonNull
  public static MentorMailItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MentorMailItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false inflates a detached tree; passing a parent lets the
    // root's layout parameters be resolved against it.
    return ViewDataBinding.<MentorMailItemLayoutBinding>inflateInternal(inflater, R.layout.mentor_mail_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MentorMailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MentorMailItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned tree is detached.
    return ViewDataBinding.<MentorMailItemLayoutBinding>inflateInternal(inflater, R.layout.mentor_mail_item_layout, null, false, component);
  }

  @NonNull
  public static MentorMailItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MentorMailItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type; the view must be the root of a tree inflated from this
    // layout.
    return (MentorMailItemLayoutBinding)bind(component, view, R.layout.mentor_mail_item_layout);
  }
}
