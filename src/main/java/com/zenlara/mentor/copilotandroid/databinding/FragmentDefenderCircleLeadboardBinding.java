/*
 * Declares the RecyclerView of the fragment_defender_circle_leadboard layout, plus the static ways
 * to obtain a binding for that layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a view already inflated from
 * it. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to
 * the deprecated ones. A concrete subclass supplies the view reference through the protected
 * constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

public abstract class FragmentDefenderCircleLeadboardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView leadboardRecyclerView;

  /**
   * The subclass finds the RecyclerView in the inflated tree and passes it here; _localFieldCount
   * is forwarded so the base class knows how many observables it may register.
   */
  protected FragmentDefenderCircleLeadboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView leadboardRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leadboardRecyclerView = leadboardRecyclerView;
  }

  /**
   * root supplies layout parameters, and the inflated tree is added to it only when attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentDefenderCircleLeadboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefenderCircleLeadboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDefenderCircleLeadboardBinding>inflateInternal(inflater, R.layout.fragment_defender_circle_leadboard, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentDefenderCircleLeadboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefenderCircleLeadboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDefenderCircleLeadboardBinding>inflateInternal(inflater, R.layout.fragment_defender_circle_leadboard, null, false, component);
  }

  /**
   * The view is expected to be the root of a fragment_defender_circle_leadboard layout.
   */
  public static FragmentDefenderCircleLeadboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDefenderCircleLeadboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentDefenderCircleLeadboardBinding)bind(component, view, R.layout.fragment_defender_circle_leadboard);
  }
}
