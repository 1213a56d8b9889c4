/*
 * Holds typed references to the views of layout activity_defender_quick_tour: a ViewPager2, a
 * LinearLayout, a Button and eleven separate dot views. The constructor sets each one once, and
 * all are final. Callers get an instance only through the static inflate or bind methods. The
 * short overloads fill in the default DataBindingComponent. The deprecated overloads hand this
 * layout's id to the ViewDataBinding helpers, which build the concrete subclass that supplies the
 * views.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout activity_defender_quick_tour. */
public abstract class ActivityDefenderQuickTourBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonGetStarted;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot10;

  @NonNull
  public final View dot11;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  @NonNull
  public final View dot5;

  @NonNull
  public final View dot6;

  @NonNull
  public final View dot7;

  @NonNull
  public final View dot8;

  @NonNull
  public final View dot9;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout wormDotsIndicator;

  /**
   * The parameters come in field-name order, so dot10 and dot11 follow dot1 rather than dot9. Each
   * assignment below takes its view by position. A subclass that passes the dots in numeric order
   * would compile, because every dot is a plain View, yet it would bind the wrong dots. The
   * subclass passes _localFieldCount as the number of observable fields the binding tracks.
   */
  protected ActivityDefenderQuickTourBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonGetStarted, View dot1, View dot10, View dot11, View dot2, View dot3, View dot4, View dot5, View dot6, View dot7, View dot8, View dot9, ViewPager2 viewPager, LinearLayout wormDotsIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGetStarted = buttonGetStarted;
    this.dot1 = dot1;
    this.dot10 = dot10;
    this.dot11 = dot11;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.dot9 = dot9;
    this.viewPager = viewPager;
    this.wormDotsIndicator = wormDotsIndicator;
  }

  @NonNull
  public static ActivityDefenderQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds DataBindingUtil's process-wide default
    // component, so the four-argument overload below does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding built for the new views.
    return ViewDataBinding.<ActivityDefenderQuickTourBinding>inflateInternal(inflater, R.layout.activity_defender_quick_tour, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderQuickTourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root's layout_ attributes therefore have
    // nothing to resolve against, and the caller must add the returned view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderQuickTourBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderQuickTourBinding>inflateInternal(inflater, R.layout.activity_defender_quick_tour, null, false, component);
  }

  @NonNull
  public static ActivityDefenderQuickTourBinding bind(@NonNull View view) {
    // The view is expected to be the root of an already inflated activity_defender_quick_tour, and
    // its children are mapped onto a new binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderQuickTourBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding created for this layout id is this class's implementation.
    return (ActivityDefenderQuickTourBinding)bind(component, view, R.layout.activity_defender_quick_tour);
  }
}
