/*
 * Gives typed access to the twelve id-bearing views of the activity_defender_profile layout. Among
 * them are text inputs and their input layouts, three spinners, an avatar image, a progress bar
 * and a toolbar. Instances come only from the static inflate and bind methods, which pass
 * R.layout.activity_defender_profile to ViewDataBinding and receive a concrete subclass that has
 * filled every field. Overloads without a component argument substitute DataBindingUtil's default
 * component and forward to the overloads that take one.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivityDefenderProfileBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonEditSubmit;

  @NonNull
  public final Spinner countryList;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final CircleImageView imageAvatar;

  @NonNull
  public final TextInputLayout inputLayoutFirstName;

  @NonNull
  public final TextInputLayout inputLayoutLastName;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final RelativeLayout layoutImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner stateList;

  @NonNull
  public final Spinner timeZoneList;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The parameters include three Spinners, two TextInputEditTexts and two TextInputLayouts, so
   * swapping any same-typed pair compiles and silently assigns the wrong view. Order is by field
   * name.
   */
  protected ActivityDefenderProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton buttonEditSubmit, Spinner countryList,
      TextInputEditText firstName, CircleImageView imageAvatar,
      TextInputLayout inputLayoutFirstName, TextInputLayout inputLayoutLastName,
      TextInputEditText lastName, RelativeLayout layoutImage, ProgressBar progressBar,
      Spinner stateList, Spinner timeZoneList, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEditSubmit = buttonEditSubmit;
    this.countryList = countryList;
    this.firstName = firstName;
    this.imageAvatar = imageAvatar;
    this.inputLayoutFirstName = inputLayoutFirstName;
    this.inputLayoutLastName = inputLayoutLastName;
    this.lastName = lastName;
    this.layoutImage = layoutImage;
    this.progressBar = progressBar;
    this.stateList = stateList;
    this.timeZoneList = timeZoneList;
    this.toolbar = toolbar;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root. Otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityDefenderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDefenderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderProfileBinding>inflateInternal(inflater, R.layout.activity_defender_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDefenderProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and no attachment, so the caller must place the returned root view.
   */
  @NonNull
  @Deprecated
  public static ActivityDefenderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDefenderProfileBinding>inflateInternal(inflater, R.layout.activity_defender_profile, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_defender_profile rather than inflating a new one.
   */
  public static ActivityDefenderProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id makes ViewDataBinding build the binding for activity_defender_profile, and the
   * cast narrows the general result to this type.
   */
  @Deprecated
  public static ActivityDefenderProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDefenderProfileBinding)bind(component, view, R.layout.activity_defender_profile);
  }
}
