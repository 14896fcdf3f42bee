package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for fragment_my_cards: the card pager, the card details and the wallet button holder.
 * The fragment finds the button itself (addToGooglePayButton) inside the holder by id, so only the
 * holder is bound.
 */
public final class FragmentMyCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout googlePlayButtonInclude;

  @NonNull
  public final TextView lbCardName;

  @NonNull
  public final TextView lbCardNumber;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMyCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout googlePlayButtonInclude, @NonNull TextView lbCardName,
      @NonNull TextView lbCardNumber, @NonNull TextView tvCardName, @NonNull TextView tvCardNumber,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.googlePlayButtonInclude = googlePlayButtonInclude;
    this.lbCardName = lbCardName;
    this.lbCardNumber = lbCardNumber;
    this.tvCardName = tvCardName;
    this.tvCardNumber = tvCardNumber;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCardsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.google_play_button_include;
      FrameLayout googlePlayButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayButtonInclude == null) {
        break missingId;
      }

      id = R.id.lb_card_name;
      TextView lbCardName = ViewBindings.findChildViewById(rootView, id);
      if (lbCardName == null) {
        break missingId;
      }

      id = R.id.lb_card_number;
      TextView lbCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (lbCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMyCardsBinding((ConstraintLayout) rootView, googlePlayButtonInclude,
          lbCardName, lbCardNumber, tvCardName, tvCardNumber, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
