/*
 * Gives typed, non-null access to the account entry form in the provider_register_payment layout.
 * Both inflate methods end in bind, which resolves all nine required children in a fixed order and
 * returns a binding only when every one is present; otherwise it throws with the name of the first
 * missing id. Callers read and write the form through the public final fields, which never change
 * after construction.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.provider.view.RegistrationErrorView;
import com.velvotia.staffmark.R;

public final class ProviderRegisterPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText registerAccountNumber;

  @NonNull
  public final RadioGroup registerAccountType;

  @NonNull
  public final TextView registerAccountTypeText;

  /**
   * The checking and savings buttons get their own fields next to the registerAccountType group,
   * so a caller can check or query either button directly.
   */
  @NonNull
  public final RadioButton registerCheckingAccount;

  @NonNull
  public final Button registerCreateAccount;

  @NonNull
  public final EditText registerRoutingNumber;

  @NonNull
  public final RadioButton registerSavingsAccount;

  /**
   * RegistrationErrorView comes from the separate serveturelibrary module; bind finds it like any
   * other child, so the view at registration_error_view must be of that class or the assignment
   * from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final RegistrationErrorView registrationErrorView;

  @NonNull
  public final TextView textView69;

  /**
   * The constructor is private, so instances come only from bind, which passes it nothing but
   * found, non-null views.
   */
  private ProviderRegisterPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText registerAccountNumber, @NonNull RadioGroup registerAccountType,
      @NonNull TextView registerAccountTypeText, @NonNull RadioButton registerCheckingAccount,
      @NonNull Button registerCreateAccount, @NonNull EditText registerRoutingNumber,
      @NonNull RadioButton registerSavingsAccount,
      @NonNull RegistrationErrorView registrationErrorView, @NonNull TextView textView69) {
    this.rootView = rootView;
    this.registerAccountNumber = registerAccountNumber;
    this.registerAccountType = registerAccountType;
    this.registerAccountTypeText = registerAccountTypeText;
    this.registerCheckingAccount = registerCheckingAccount;
    this.registerCreateAccount = registerCreateAccount;
    this.registerRoutingNumber = registerRoutingNumber;
    this.registerSavingsAccount = registerSavingsAccount;
    this.registrationErrorView = registrationErrorView;
    this.textView69 = textView69;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderRegisterPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout parameters and is left unattached; the
    // caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderRegisterPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attaching is done below with addView, which throws
    // if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.provider_register_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderRegisterPaymentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is used for the error message.
    int id;
    missingId: {
      // Lookups run in the order listed and stop at the first miss, so only one id is reported: if
      // register_account_number and textView69 were both absent, the message would name
      // register_account_number alone.
      id = R.id.register_account_number;
      EditText registerAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountNumber == null) {
        break missingId;
      }

      id = R.id.register_account_type;
      RadioGroup registerAccountType = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountType == null) {
        break missingId;
      }

      id = R.id.register_account_type_text;
      TextView registerAccountTypeText = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountTypeText == null) {
        break missingId;
      }

      id = R.id.register_checking_account;
      RadioButton registerCheckingAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerCheckingAccount == null) {
        break missingId;
      }

      id = R.id.register_create_account;
      Button registerCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerCreateAccount == null) {
        break missingId;
      }

      id = R.id.register_routing_number;
      EditText registerRoutingNumber = ViewBindings.findChildViewById(rootView, id);
      if (registerRoutingNumber == null) {
        break missingId;
      }

      id = R.id.register_savings_account;
      RadioButton registerSavingsAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerSavingsAccount == null) {
        break missingId;
      }

      id = R.id.registration_error_view;
      RegistrationErrorView registrationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (registrationErrorView == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException even though all children were found.
      return new ProviderRegisterPaymentBinding((LinearLayout) rootView, registerAccountNumber,
          registerAccountType, registerAccountTypeText, registerCheckingAccount,
          registerCreateAccount, registerRoutingNumber, registerSavingsAccount,
          registrationErrorView, textView69);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
