/*
 * Gives typed access to the coaching list layout's root LinearLayout and its RecyclerView, and
 * offers static factories that create or attach the binding. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's resource id. Each bind overload wraps a view
 * that is already inflated. Overloads without a component argument pass DataBindingUtil's default
 * component. A concrete subclass finds the views and hands them in through the protected
 * constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

public abstract class FragmentCoachingMainNoRequiredCoachingListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Receives view references already located in the inflated hierarchy. _localFieldCount is the
   * number of observable fields the binding watches, passed on unchanged to ViewDataBinding.
   */
  protected FragmentCoachingMainNoRequiredCoachingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentCoachingMainNoRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMainNoRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies layout parameters for the inflated view and, when attachToRoot is true, also
    // becomes its parent.
    return ViewDataBinding.<FragmentCoachingMainNoRequiredCoachingListBinding>inflateInternal(inflater, R.layout.fragment_coaching_main_no_required_coaching_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCoachingMainNoRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMainNoRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attach, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<FragmentCoachingMainNoRequiredCoachingListBinding>inflateInternal(inflater, R.layout.fragment_coaching_main_no_required_coaching_list, null, false, component);
  }

  public static FragmentCoachingMainNoRequiredCoachingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoachingMainNoRequiredCoachingListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding is looked up by this layout id, so the cast holds only when view is the root of this
    // same layout.
    return (FragmentCoachingMainNoRequiredCoachingListBinding)bind(component, view, R.layout.fragment_coaching_main_no_required_coaching_list);
  }
}
