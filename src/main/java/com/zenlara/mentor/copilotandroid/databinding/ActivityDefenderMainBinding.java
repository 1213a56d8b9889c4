/*
 * Exposes the three id-bearing views of the activity_defender_main layout as final fields: a
 * bottom navigation bar, a fragment container and a text view. It also offers static inflate and
 * bind entry points, each of which passes R.layout.activity_defender_main to ViewDataBinding.
 * ViewDataBinding returns a concrete subclass filled through the protected constructor. The
 * overloads without a component argument read DataBindingUtil's default component and forward to
 * the overloads that take one.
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
import androidx.fragment.app.FragmentContainerView;

import com.zenlara.mentor.copilotandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityDefenderMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FragmentContainerView fragmentContainerViewMain;

  @NonNull
  public final TextView redBarText;

  /**
   * Parameters are ordered by field name, and a subclass must supply the views in exactly that
   * order.
   */
  protected ActivityDefenderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavView, FragmentContainerView fragmentContainerViewMain,
      TextView redBarText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavView = bottomNavView;
    this.fragmentContainerViewMain = fragmentContainerViewMain;
    this.redBarText = redBarText;
  }

  /**
   * With attachToRoot true, the new hierarchy is added to root. With false, root only provides
   * layout parameters.
   */
  @NonNull
  public static ActivityDefenderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderMainBinding>inflateInternal(inflater, R.layout.activity_defender_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent, so the root view gets no parent layout parameters and stays
   * detached.
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderMainBinding>inflateInternal(inflater, R.layout.activity_defender_main, null, false, component);
  }

  /**
   * Wraps an existing view inflated from activity_defender_main instead of inflating a new one.
   */
  public static ActivityDefenderMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDefenderMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDefenderMainBinding)bind(component, view, R.layout.activity_defender_main);
  }
}
