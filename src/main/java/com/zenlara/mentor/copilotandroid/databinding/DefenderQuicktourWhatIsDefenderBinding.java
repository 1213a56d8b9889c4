/*
 * Entry points for the defender_quicktour_what_is_defender layout, which exposes no view fields
 * and no variables, only the root through the base class. Each inflate overload and bind ends in
 * ViewDataBinding with that layout id. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() first and delegate to the deprecated ones that take it.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout defender_quicktour_what_is_defender. */
public abstract class DefenderQuicktourWhatIsDefenderBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, because there are no views or variables to keep.
   */
  protected DefenderQuicktourWhatIsDefenderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DefenderQuicktourWhatIsDefenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated views are added to root. Otherwise root, if not null,
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderQuicktourWhatIsDefenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefenderQuicktourWhatIsDefenderBinding>inflateInternal(inflater, R.layout.defender_quicktour_what_is_defender, root, attachToRoot, component);
  }

  @NonNull
  public static DefenderQuicktourWhatIsDefenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderQuicktourWhatIsDefenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false attach, so the caller must add the returned root to a hierarchy
    // itself.
    return ViewDataBinding.<DefenderQuicktourWhatIsDefenderBinding>inflateInternal(inflater, R.layout.defender_quicktour_what_is_defender, null, false, component);
  }

  @NonNull
  public static DefenderQuicktourWhatIsDefenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DefenderQuicktourWhatIsDefenderBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the base class for the binding of view under this layout id and casts it to this type.
    // This relies on view being that layout's root.
    return (DefenderQuicktourWhatIsDefenderBinding)bind(component, view, R.layout.defender_quicktour_what_is_defender);
  }
}
