/*
 * Exposes the edit image and the name text of circle_item_layout as public final fields, with
 * static factories for inflating the layout or binding an existing view. The factories taking no
 * component forward to deprecated versions, adding DataBindingUtil.getDefaultComponent(). Those
 * versions call ViewDataBinding.inflateInternal or bind with R.layout.circle_item_layout. The
 * library then constructs the concrete subclass, which supplies both views.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout circle_item_layout. */
public abstract class CircleItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final TextView textCircleName;

  /**
   * Subclasses pass the already located image and text; the implementation uses 0 for
   * _localFieldCount.
   */
  protected CircleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageEdit, TextView textCircleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageEdit = imageEdit;
    this.textCircleName = textCircleName;
  }

  @NonNull
  public static CircleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the item view is added to root; when false, root only provides
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircleItemLayoutBinding>inflateInternal(inflater, R.layout.circle_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CircleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching: the result is a detached item view.
    return ViewDataBinding.<CircleItemLayoutBinding>inflateInternal(inflater, R.layout.circle_item_layout, null, false, component);
  }

  @NonNull
  public static CircleItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of circle_item_layout for the cast to hold.
    return (CircleItemLayoutBinding)bind(component, view, R.layout.circle_item_layout);
  }
}
