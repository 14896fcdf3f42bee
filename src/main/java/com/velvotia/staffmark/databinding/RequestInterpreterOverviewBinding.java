/*
 * Binds the views of the request_interpreter_overview layout to typed fields, so callers reach its
 * spinners, tabs, text views and submit button without doing their own id lookups. Either inflate
 * overload builds the view tree and passes its root to bind. bind resolves all twenty-three child
 * views by id in a fixed order and calls the private constructor only after every lookup succeeds,
 * so a built instance has every field filled. A lookup that returns null ends the search, and bind
 * throws a NullPointerException naming that id instead of returning a partly built object.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velvotia.staffmark.R;

public final class RequestInterpreterOverviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed from View to
   * LinearLayout so callers can use it as a LinearLayout without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and assigned once by the private constructor. bind passes
   * each one only after its lookup returned non-null, so none of them is ever null on a built
   * instance.
   */
  @NonNull
  public final Spinner etaSpinner;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RelativeLayout requestInterpreterEtaRelative;

  @NonNull
  public final TextView requestInterpreterLanguage;

  @NonNull
  public final ImageView requestInterpreterLanguageOptions;

  @NonNull
  public final RelativeLayout requestInterpreterLanguageRelative;

  @NonNull
  public final TextView requestInterpreterLocation;

  @NonNull
  public final TextView requestInterpreterPlace;

  @NonNull
  public final RelativeLayout requestInterpreterPlaceRelative;

  @NonNull
  public final Button requestInterpreterSubmitButton;

  @NonNull
  public final TabLayout requestInterpreterTabs;

  @NonNull
  public final RelativeLayout requestInterpreterTimeRelative;

  @NonNull
  public final Spinner riDateSpinner;

  @NonNull
  public final ImageView riLocationOptions;

  @NonNull
  public final Spinner riTimeSpinner;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so bind is the only path to an instance. Arguments must follow the field order: many
   * share a type, so a swap would still compile, for example textView4 and textView5, which are
   * both TextView.
   */
  private RequestInterpreterOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner etaSpinner, @NonNull ImageView imageView3,
      @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout4,
      @NonNull RelativeLayout requestInterpreterEtaRelative,
      @NonNull TextView requestInterpreterLanguage,
      @NonNull ImageView requestInterpreterLanguageOptions,
      @NonNull RelativeLayout requestInterpreterLanguageRelative,
      @NonNull TextView requestInterpreterLocation, @NonNull TextView requestInterpreterPlace,
      @NonNull RelativeLayout requestInterpreterPlaceRelative,
      @NonNull Button requestInterpreterSubmitButton, @NonNull TabLayout requestInterpreterTabs,
      @NonNull RelativeLayout requestInterpreterTimeRelative, @NonNull Spinner riDateSpinner,
      @NonNull ImageView riLocationOptions, @NonNull Spinner riTimeSpinner,
      @NonNull TextView textView10, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.etaSpinner = etaSpinner;
    this.imageView3 = imageView3;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout4 = relativeLayout4;
    this.requestInterpreterEtaRelative = requestInterpreterEtaRelative;
    this.requestInterpreterLanguage = requestInterpreterLanguage;
    this.requestInterpreterLanguageOptions = requestInterpreterLanguageOptions;
    this.requestInterpreterLanguageRelative = requestInterpreterLanguageRelative;
    this.requestInterpreterLocation = requestInterpreterLocation;
    this.requestInterpreterPlace = requestInterpreterPlace;
    this.requestInterpreterPlaceRelative = requestInterpreterPlaceRelative;
    this.requestInterpreterSubmitButton = requestInterpreterSubmitButton;
    this.requestInterpreterTabs = requestInterpreterTabs;
    this.requestInterpreterTimeRelative = requestInterpreterTimeRelative;
    this.riDateSpinner = riDateSpinner;
    this.riLocationOptions = riLocationOptions;
    this.riTimeSpinner = riTimeSpinner;
    this.textView10 = textView10;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, so the root gets no layout params
   * from a parent and is attached nowhere. The caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static RequestInterpreterOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestInterpreterOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attachToParent is true. The parent is used only to
    // build layout params for the root, and the attach happens below, so the inflater always
    // returns the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.request_interpreter_overview, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child by id, checks it for null and builds the binding only when all
   * twenty-three were found. rootView itself must be the layout's LinearLayout root.
   */
  @NonNull
  public static RequestInterpreterOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed check jump straight to the error code with id still set,
    // with no flag and no nested ifs. On success the method leaves through the return at the end
    // of the block, so code after the block runs only on a miss.
    missingId: {
      // Lookups run in field order. If two views are missing, say eta_spinner and textView9, only
      // eta_spinner is reported, because the break skips every later lookup.
      id = R.id.eta_spinner;
      // findChildViewById is generic, so its result is cast to Spinner at this assignment. A view
      // with this id but of another type throws ClassCastException instead of yielding null.
      Spinner etaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (etaSpinner == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.request_interpreter_eta_relative;
      RelativeLayout requestInterpreterEtaRelative = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterEtaRelative == null) {
        break missingId;
      }

      id = R.id.request_interpreter_language;
      TextView requestInterpreterLanguage = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterLanguage == null) {
        break missingId;
      }

      id = R.id.request_interpreter_language_options;
      ImageView requestInterpreterLanguageOptions = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterLanguageOptions == null) {
        break missingId;
      }

      id = R.id.request_interpreter_language_relative;
      RelativeLayout requestInterpreterLanguageRelative = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterLanguageRelative == null) {
        break missingId;
      }

      id = R.id.request_interpreter_location;
      TextView requestInterpreterLocation = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterLocation == null) {
        break missingId;
      }

      id = R.id.request_interpreter_place;
      TextView requestInterpreterPlace = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterPlace == null) {
        break missingId;
      }

      id = R.id.request_interpreter_place_relative;
      RelativeLayout requestInterpreterPlaceRelative = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterPlaceRelative == null) {
        break missingId;
      }

      id = R.id.request_interpreter_submit_button;
      Button requestInterpreterSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterSubmitButton == null) {
        break missingId;
      }

      id = R.id.request_interpreter_tabs;
      TabLayout requestInterpreterTabs = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterTabs == null) {
        break missingId;
      }

      id = R.id.request_interpreter_time_relative;
      RelativeLayout requestInterpreterTimeRelative = ViewBindings.findChildViewById(rootView, id);
      if (requestInterpreterTimeRelative == null) {
        break missingId;
      }

      id = R.id.ri_date_spinner;
      Spinner riDateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (riDateSpinner == null) {
        break missingId;
      }

      id = R.id.ri_location_options;
      ImageView riLocationOptions = ViewBindings.findChildViewById(rootView, id);
      if (riLocationOptions == null) {
        break missingId;
      }

      id = R.id.ri_time_spinner;
      Spinner riTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (riTimeSpinner == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // rootView is cast only here, after every child was found, so a wrong root type shows up as
      // a ClassCastException rather than as a missing-view error.
      return new RequestInterpreterOverviewBinding((LinearLayout) rootView, etaSpinner, imageView3,
          relativeLayout2, relativeLayout4, requestInterpreterEtaRelative,
          requestInterpreterLanguage, requestInterpreterLanguageOptions,
          requestInterpreterLanguageRelative, requestInterpreterLocation, requestInterpreterPlace,
          requestInterpreterPlaceRelative, requestInterpreterSubmitButton, requestInterpreterTabs,
          requestInterpreterTimeRelative, riDateSpinner, riLocationOptions, riTimeSpinner,
          textView10, textView4, textView5, textView6, textView7, textView9);
    }
    // id is set before each lookup, so it still holds the id that failed. The message carries the
    // full resource name, e.g. "Missing required view with ID:
    // com.velvotia.staffmark:id/eta_spinner".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the @NonNull return of bind
    // holds on every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
