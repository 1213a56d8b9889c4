/*
 * Gives typed access to three views of the required coaching list layout: a LinearLayout, a plain
 * View and a RecyclerView. It also offers static factories that create or attach the binding. The
 * inflate overloads all end in ViewDataBinding.inflateInternal with this layout's resource id, and
 * the bind overloads wrap a view that is already inflated. Overloads without a component argument
 * pass DataBindingUtil's default component. Subclasses supply the views through the protected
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

public abstract class FragmentCoachingMainRequiredCoachingListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order is content, empty, list. A subclass must pass its views in this order, because
   * emptyView is typed as a plain View and a swapped argument would still compile.
   */
  protected FragmentCoachingMainRequiredCoachingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contentView, View emptyView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentCoachingMainRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMainRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root provides layout parameters and, when attachToRoot is true, also receives the inflated
    // view as a child.
    return ViewDataBinding.<FragmentCoachingMainRequiredCoachingListBinding>inflateInternal(inflater, R.layout.fragment_coaching_main_required_coaching_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCoachingMainRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingMainRequiredCoachingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller places the returned root
    // view.
    return ViewDataBinding.<FragmentCoachingMainRequiredCoachingListBinding>inflateInternal(inflater, R.layout.fragment_coaching_main_required_coaching_list, null, false, component);
  }

  public static FragmentCoachingMainRequiredCoachingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoachingMainRequiredCoachingListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding is looked up by this layout id, and the cast is valid only for the root of this same
    // layout.
    return (FragmentCoachingMainRequiredCoachingListBinding)bind(component, view, R.layout.fragment_coaching_main_required_coaching_list);
  }
}
