/*
 * Collects the views of R.layout.main_activity under a RelativeLayout root. These are an app bar
 * and toolbar, tabs, a ViewPager and its FrameLayout container, two further frames, a
 * ProfileStatusView, a progress bar and a background view. Both inflate methods end in bind, which
 * looks up each view by ID in a fixed order and constructs the binding only when all of them are
 * present. The first view not found aborts with a NullPointerException carrying its resource name,
 * so every public field of a constructed binding is non-null.
 */
package com.velvotia.staffmark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velvotia.serveturelibrary.view.ProfileStatusView;
import com.velvotia.staffmark.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarMain;

  @NonNull
  public final FrameLayout containerViewPager;

  @NonNull
  public final FrameLayout flFlyoverPage;

  @NonNull
  public final FrameLayout flProfileStatusBanner;

  @NonNull
  public final TabLayout mainTabs;

  @NonNull
  public final ViewPager mainViewPager;

  @NonNull
  public final ProfileStatusView profileStatusView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout rlMainContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View vBackground;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private MainActivityBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarMain,
      @NonNull FrameLayout containerViewPager, @NonNull FrameLayout flFlyoverPage,
      @NonNull FrameLayout flProfileStatusBanner, @NonNull TabLayout mainTabs,
      @NonNull ViewPager mainViewPager, @NonNull ProfileStatusView profileStatusView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlMainContainer,
      @NonNull Toolbar toolbar, @NonNull View vBackground) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.containerViewPager = containerViewPager;
    this.flFlyoverPage = flFlyoverPage;
    this.flProfileStatusBanner = flProfileStatusBanner;
    this.mainTabs = mainTabs;
    this.mainViewPager = mainViewPager;
    this.profileStatusView = profileStatusView;
    this.progressBar = progressBar;
    this.rlMainContainer = rlMainContainer;
    this.toolbar = toolbar;
    this.vBackground = vBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching is left to the explicit addView below
    // so that it happens only when asked.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the exception path can read the last ID tried.
    int id;
    // A break from any check below skips the return and reaches the throw, with id still set to
    // the ID of the missing view.
    missingId: {
      id = R.id.app_bar_main;
      AppBarLayout appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }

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

      id = R.id.main_tabs;
      TabLayout mainTabs = ViewBindings.findChildViewById(rootView, id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      ViewPager mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.profile_status_view;
      ProfileStatusView profileStatusView = ViewBindings.findChildViewById(rootView, id);
      if (profileStatusView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root container is not looked up, because findChildViewById searches only the root's
      // descendants, so the root view is reused directly. This cast throws ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout rlMainContainer = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_background;
      View vBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBackground == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, appBarMain, containerViewPager,
          flFlyoverPage, flProfileStatusBanner, mainTabs, mainViewPager, profileStatusView,
          progressBar, rlMainContainer, toolbar, vBackground);
    }
    // For example, if toolbar were absent, id would still be R.id.toolbar here, and the message
    // would end with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
