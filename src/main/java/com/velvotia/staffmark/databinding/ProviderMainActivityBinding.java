/*
 * Binds the views of the provider_main_activity layout into typed, non-null fields, three of which
 * are bindings for sub-layouts rather than views. The inflate methods build the tree and pass its
 * root to bind. bind looks up each required descendant by ID in a fixed order and wraps the three
 * sub-layout roots with their own bind methods as it reaches them. It calls the private
 * constructor only after every step succeeds. The root serves as both rootView and
 * rlMainContainer, and a missing ID makes bind throw a NullPointerException naming the first ID
 * not found.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velvotia.serveturelibrary.databinding.TebBottomSheetBinding;
import com.velvotia.serveturelibrary.databinding.ViewWelcomeScreenBinding;
import com.velvotia.serveturelibrary.onboarding.OnBoardingHeaderLayout;
import com.velvotia.serveturelibrary.onboarding.OnBoardingLayout;
import com.velvotia.serveturelibrary.view.CustomViewPager;
import com.velvotia.serveturelibrary.view.ProfileStatusView;
import com.velvotia.staffmark.R;

public final class ProviderMainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once from a value that bind has already checked, so none is
   * null on a returned binding.
   */
  @NonNull
  public final AppBarLayout appBarMain;

  @NonNull
  public final Button btnCompleteForms;

  @NonNull
  public final Button btnEmployeeForm;

  @NonNull
  public final FrameLayout containerJs;

  /**
   * A nested binding, not a view. bind wraps the view found at R.id.container_search with
   * CustomSearchBarBinding.bind, so that sub-layout's views are reached through this object.
   */
  @NonNull
  public final CustomSearchBarBinding containerSearch;

  @NonNull
  public final FrameLayout containerViewPager;

  @NonNull
  public final FrameLayout flFlyoverPage;

  @NonNull
  public final FrameLayout flProfileStatusBanner;

  @NonNull
  public final ImageView intercomBtn;

  @NonNull
  public final LinearLayout llOnboardingContainer;

  @NonNull
  public final VideoView loadingVideoView;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final CustomViewPager mainViewPager;

  @NonNull
  public final Spinner marketplaceSpinner;

  @NonNull
  public final OnBoardingLayout onboarding;

  @NonNull
  public final OnBoardingHeaderLayout onboardingHeader;

  @NonNull
  public final ProfileStatusView profileStatusView;

  /**
   * Not looked up by ID; bind uses the root view itself for this field.
   */
  @NonNull
  public final RelativeLayout rlMainContainer;

  @NonNull
  public final TebBottomSheetBinding tebBottomSheet;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarHolderLinearLayout;

  /**
   * Typed as plain View, so whatever class the layout declares at v_background is accepted.
   */
  @NonNull
  public final View vBackground;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrameLayout viewWelcomeScreen;

  @NonNull
  public final ViewWelcomeScreenBinding welcomeLayout;

  /**
   * Private, so instances come only from bind. It receives the root twice, once as rootView and
   * once as rlMainContainer, and stores each argument unchanged.
   */
  private ProviderMainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarMain, @NonNull Button btnCompleteForms,
      @NonNull Button btnEmployeeForm, @NonNull FrameLayout containerJs,
      @NonNull CustomSearchBarBinding containerSearch, @NonNull FrameLayout containerViewPager,
      @NonNull FrameLayout flFlyoverPage, @NonNull FrameLayout flProfileStatusBanner,
      @NonNull ImageView intercomBtn, @NonNull LinearLayout llOnboardingContainer,
      @NonNull VideoView loadingVideoView, @NonNull TabLayout mainTabs,
      @NonNull CustomViewPager mainViewPager, @NonNull Spinner marketplaceSpinner,
      @NonNull OnBoardingLayout onboarding, @NonNull OnBoardingHeaderLayout onboardingHeader,
      @NonNull ProfileStatusView profileStatusView, @NonNull RelativeLayout rlMainContainer,
      @NonNull TebBottomSheetBinding tebBottomSheet, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarHolderLinearLayout, @NonNull View vBackground,
      @NonNull FrameLayout videoContainer, @NonNull FrameLayout viewWelcomeScreen,
      @NonNull ViewWelcomeScreenBinding welcomeLayout) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.btnCompleteForms = btnCompleteForms;
    this.btnEmployeeForm = btnEmployeeForm;
    this.containerJs = containerJs;
    this.containerSearch = containerSearch;
    this.containerViewPager = containerViewPager;
    this.flFlyoverPage = flFlyoverPage;
    this.flProfileStatusBanner = flProfileStatusBanner;
    this.intercomBtn = intercomBtn;
    this.llOnboardingContainer = llOnboardingContainer;
    this.loadingVideoView = loadingVideoView;
    this.mainTabs = mainTabs;
    this.mainViewPager = mainViewPager;
    this.marketplaceSpinner = marketplaceSpinner;
    this.onboarding = onboarding;
    this.onboardingHeader = onboardingHeader;
    this.profileStatusView = profileStatusView;
    this.rlMainContainer = rlMainContainer;
    this.tebBottomSheet = tebBottomSheet;
    this.toolbar = toolbar;
    this.toolbarHolderLinearLayout = toolbarHolderLinearLayout;
    this.vBackground = vBackground;
    this.videoContainer = videoContainer;
    this.viewWelcomeScreen = viewWelcomeScreen;
    this.welcomeLayout = welcomeLayout;
  }

  /**
   * Returns the RelativeLayout given to bind, narrowing the View declared by ViewBinding so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams and its layout_ attributes take
   * effect only once it is added to a parent.
   */
  @NonNull
  public static ProviderMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for correct LayoutParams but never lets the inflater attach, so it
   * gets back the layout's own root rather than the parent. When attachToParent is true, parent
   * must be non-null or addView throws.
   */
  @NonNull
  public static ProviderMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: descendants are found beneath it by ID, and the root
   * itself is cast to RelativeLayout partway through.
   */
  @NonNull
  public static ProviderMainActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the lookup that returned null. For
    // example, if btn_employee_form is missing, id holds R.id.btn_employee_form and nothing after
    // it is checked.
    missingId: {
      id = R.id.app_bar_main;
      AppBarLayout appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }

      id = R.id.btn_complete_forms;
      Button btnCompleteForms = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteForms == null) {
        break missingId;
      }

      id = R.id.btn_employee_form;
      Button btnEmployeeForm = ViewBindings.findChildViewById(rootView, id);
      if (btnEmployeeForm == null) {
        break missingId;
      }

      id = R.id.container_js;
      FrameLayout containerJs = ViewBindings.findChildViewById(rootView, id);
      if (containerJs == null) {
        break missingId;
      }

      id = R.id.container_search;
      // Looked up as a plain View because it only serves as the root handed to the nested binding
      // on the next line.
      View containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }
      // The sub-layout is bound here, before the remaining lookups. Any exception from this call
      // propagates directly, without the outer id or message, and ahead of checks for IDs further
      // down.
      CustomSearchBarBinding binding_containerSearch = CustomSearchBarBinding.bind(containerSearch);

      id = R.id.container_view_pager;
      FrameLayout containerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (containerViewPager == null) {
        break missingId;
      }

      id = R.id.fl_flyover_page;
      FrameLayout flFlyoverPage = ViewBindings.findChildViewById(rootView, id);
      if (flFlyoverPage == null) {
        break missingId;
      }

      id = R.id.fl_profile_status_banner;
      FrameLayout flProfileStatusBanner = ViewBindings.findChildViewById(rootView, id);
      if (flProfileStatusBanner == null) {
        break missingId;
      }

      id = R.id.intercomBtn;
      ImageView intercomBtn = ViewBindings.findChildViewById(rootView, id);
      if (intercomBtn == null) {
        break missingId;
      }

      id = R.id.ll_onboarding_container;
      LinearLayout llOnboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOnboardingContainer == null) {
        break missingId;
      }

      id = R.id.loadingVideoView;
      VideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.main_tabs;
      TabLayout mainTabs = ViewBindings.findChildViewById(rootView, id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      CustomViewPager mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.marketplace_spinner;
      Spinner marketplaceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceSpinner == null) {
        break missingId;
      }

      id = R.id.onboarding;
      OnBoardingLayout onboarding = ViewBindings.findChildViewById(rootView, id);
      if (onboarding == null) {
        break missingId;
      }

      id = R.id.onboarding_header;
      OnBoardingHeaderLayout onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.profile_status_view;
      ProfileStatusView profileStatusView = ViewBindings.findChildViewById(rootView, id);
      if (profileStatusView == null) {
        break missingId;
      }

      // Taken from the root with a cast instead of a lookup. A root that is not a RelativeLayout
      // throws ClassCastException here, after the first 17 lookups have passed.
      RelativeLayout rlMainContainer = (RelativeLayout) rootView;

      id = R.id.tebBottomSheet;
      View tebBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tebBottomSheet == null) {
        break missingId;
      }
      // Wraps the view found at R.id.tebBottomSheet so its inner views are reached through
      // TebBottomSheetBinding.
      TebBottomSheetBinding binding_tebBottomSheet = TebBottomSheetBinding.bind(tebBottomSheet);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarHolderLinearLayout;
      LinearLayout toolbarHolderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHolderLinearLayout == null) {
        break missingId;
      }

      id = R.id.v_background;
      // Declared as View, so this lookup can only fail because the ID is absent, never because of
      // its class.
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.view_welcome_screen;
      FrameLayout viewWelcomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewWelcomeScreen == null) {
        break missingId;
      }

      id = R.id.welcomeLayout;
      View welcomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLayout == null) {
        break missingId;
      }
      // The last step before construction. A failure inside ViewWelcomeScreenBinding.bind
      // propagates from this call rather than through the break.
      ViewWelcomeScreenBinding binding_welcomeLayout = ViewWelcomeScreenBinding.bind(welcomeLayout);

      // Reached only when all 24 ID lookups succeeded. rlMainContainer fills both the root
      // argument and its own field.
      return new ProviderMainActivityBinding(rlMainContainer, appBarMain, btnCompleteForms,
          btnEmployeeForm, containerJs, binding_containerSearch, containerViewPager, flFlyoverPage,
          flProfileStatusBanner, intercomBtn, llOnboardingContainer, loadingVideoView, mainTabs,
          mainViewPager, marketplaceSpinner, onboarding, onboardingHeader, profileStatusView,
          rlMainContainer, binding_tebBottomSheet, toolbar, toolbarHolderLinearLayout, vBackground,
          videoContainer, viewWelcomeScreen, binding_welcomeLayout);
    }
    // getResourceName yields the "package:type/entry" form. For example, if toolbar is absent, the
    // message ends in "com.velvotia.staffmark:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so callers get either a complete binding or this exception,
    // never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
