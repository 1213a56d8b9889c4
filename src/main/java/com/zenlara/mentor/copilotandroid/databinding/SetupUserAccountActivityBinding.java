/*
 * Declares the typed binding for setup_user_account_activity, exposing the back button, the PIN,
 * email and email-confirmation inputs, the completion button, and a progress bar as final fields.
 * Each field is set once by the constructor from views that a subclass locates. The inflate
 * overloads create the layout, and bind wraps a view already holding it. The overloads without a
 * component supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones,
 * which pass R.layout.setup_user_account_activity to ViewDataBinding.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;

/** Binding for layout setup_user_account_activity. */
public abstract class SetupUserAccountActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  /**
   * Button for completing account creation; whatever its click does is wired outside this class.
   */
  @NonNull
  public final Button completeLoginCreationButton;

  /**
   * Confirmation input, separate from emailInput; this class does not compare the two.
   */
  @NonNull
  public final EditText emailConfirmationInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Subclasses must pass the views in exactly this order. The three EditText parameters share a
   * type, so swapping them still compiles but assigns the wrong field.
   */
  protected SetupUserAccountActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton, Button completeLoginCreationButton, EditText emailConfirmationInput, EditText emailInput, EditText pinInput, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.completeLoginCreationButton = completeLoginCreationButton;
    this.emailConfirmationInput = emailConfirmationInput;
    this.emailInput = emailInput;
    this.pinInput = pinInput;
    this.progressBar = progressBar;
  }

  @NonNull
  public static SetupUserAccountActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupUserAccountActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root; otherwise root only shapes layout
    // parameters.
    return ViewDataBinding.<SetupUserAccountActivityBinding>inflateInternal(inflater, R.layout.setup_user_account_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SetupUserAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupUserAccountActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned view is detached.
    return ViewDataBinding.<SetupUserAccountActivityBinding>inflateInternal(inflater, R.layout.setup_user_account_activity, null, false, component);
  }

  @NonNull
  public static SetupUserAccountActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupUserAccountActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view belongs to setup_user_account_activity.
    return (SetupUserAccountActivityBinding)bind(component, view, R.layout.setup_user_account_activity);
  }
}
