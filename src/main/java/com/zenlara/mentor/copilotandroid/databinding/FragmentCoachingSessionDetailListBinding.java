/*
 * Declares the three views of the fragment_coaching_session_detail_list layout that callers reach
 * directly (emptyView, a LinearLayout and a ProgressBar), plus the static ways to obtain a binding
 * for that layout. Each inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and bind wraps a view already inflated from it. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated ones. A concrete subclass
 * supplies the view references through the protected constructor.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

public abstract class FragmentCoachingSessionDetailListBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The subclass finds the three views in the inflated tree and passes them here; _localFieldCount
   * is forwarded so the base class knows how many observables it may register.
   */
  protected FragmentCoachingSessionDetailListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View emptyView, LinearLayout linearLayout, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
  }

  /**
   * root supplies layout parameters, and the inflated tree is added to it only when attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentCoachingSessionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingSessionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCoachingSessionDetailListBinding>inflateInternal(inflater, R.layout.fragment_coaching_session_detail_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentCoachingSessionDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCoachingSessionDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCoachingSessionDetailListBinding>inflateInternal(inflater, R.layout.fragment_coaching_session_detail_list, null, false, component);
  }

  /**
   * The view is expected to be the root of a fragment_coaching_session_detail_list layout.
   */
  public static FragmentCoachingSessionDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoachingSessionDetailListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCoachingSessionDetailListBinding)bind(component, view, R.layout.fragment_coaching_session_detail_list);
  }
}
