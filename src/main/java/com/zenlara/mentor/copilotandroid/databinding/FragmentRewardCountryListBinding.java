/*
 * Holds typed, non-null references to the views of the fragment_reward_country_list layout: a
 * country search field, a country RecyclerView, a progress bar, a continue button and the header
 * views. Callers get an instance from the inflate overloads, which create the view tree, or from
 * bind, which wraps a view already inflated from that layout. Every overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. The constructor
 * only stores the references, and the concrete subclass supplies them.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.copilotandroid.R;

public abstract class FragmentRewardCountryListBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EditText countryName;

  @NonNull
  public final ConstraintLayout countrySearchViewContainer;

  @NonNull
  public final RecyclerView countrySelectRecyclerView;

  @NonNull
  public final ImageView flagImg;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ProgressBar rewardProgressbar;

  @NonNull
  public final TextView rewardSupportCountriesDec;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * FragmentRewardCountryListBindingImpl passes 0. Each view argument is stored as given, so a
   * subclass must pass them in exactly this order.
   */
  protected FragmentRewardCountryListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonContinue, ImageView closeButton, RelativeLayout container,
      EditText countryName, ConstraintLayout countrySearchViewContainer,
      RecyclerView countrySelectRecyclerView, ImageView flagImg, ConstraintLayout header,
      TextView pageTitle, ProgressBar rewardProgressbar, TextView rewardSupportCountriesDec,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.closeButton = closeButton;
    this.container = container;
    this.countryName = countryName;
    this.countrySearchViewContainer = countrySearchViewContainer;
    this.countrySelectRecyclerView = countrySelectRecyclerView;
    this.flagImg = flagImg;
    this.header = header;
    this.pageTitle = pageTitle;
    this.rewardProgressbar = rewardProgressbar;
    this.rewardSupportCountriesDec = rewardSupportCountriesDec;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentRewardCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, using the default DataBindingComponent held
    // by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRewardCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRewardCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for its root, cast to
    // this type.
    return ViewDataBinding.<FragmentRewardCountryListBinding>inflateInternal(inflater, R.layout.fragment_reward_country_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRewardCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRewardCountryListBinding>inflateInternal(inflater, R.layout.fragment_reward_country_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_reward_country_list instead of creating new views.
   */
  public static FragmentRewardCountryListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRewardCountryListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRewardCountryListBinding)bind(component, view, R.layout.fragment_reward_country_list);
  }
}
