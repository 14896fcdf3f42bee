/*
 * View binding for the earnings_header layout: it inflates the layout and resolves its eight
 * required child views into public fields, one of them the custom EarningsGraph. The inflate
 * overloads pass the inflated root to bind, and bind looks up each id in a fixed order, building
 * the binding only when every lookup succeeds. A missing view stops the lookups and raises an
 * exception that names its id. The root must be a LinearLayout.
 */
package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.view.EarningsGraph;

public final class EarningsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null after construction, because bind only constructs the
   * binding once all eight views have been found.
   */
  @NonNull
  public final LinearLayout earningsHeaderExpandRow;

  @NonNull
  public final FrameLayout earningsHeaderExpandedContainer;

  /**
   * The graph is looked up by id like the other views, so the layout must place an EarningsGraph
   * under this id.
   */
  @NonNull
  public final EarningsGraph earningsHeaderGraph;

  @NonNull
  public final TextView earningsHeaderToalEarnings;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  private EarningsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout earningsHeaderExpandRow,
      @NonNull FrameLayout earningsHeaderExpandedContainer,
      @NonNull EarningsGraph earningsHeaderGraph, @NonNull TextView earningsHeaderToalEarnings,
      @NonNull TextView textView48, @NonNull TextView textView49, @NonNull TextView textView50,
      @NonNull TextView textView51) {
    this.rootView = rootView;
    this.earningsHeaderExpandRow = earningsHeaderExpandRow;
    this.earningsHeaderExpandedContainer = earningsHeaderExpandedContainer;
    this.earningsHeaderGraph = earningsHeaderGraph;
    this.earningsHeaderToalEarnings = earningsHeaderToalEarnings;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView51 = textView51;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarningsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's root are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarningsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; it is attached to the root below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.earnings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarningsHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error after the block reports the view that was
    // not found.
    int id;
    // The first null lookup breaks out of this labeled block and skips the return, leaving only
    // the exception path after it.
    missingId: {
      id = R.id.earnings_header_expand_row;
      LinearLayout earningsHeaderExpandRow = ViewBindings.findChildViewById(rootView, id);
      if (earningsHeaderExpandRow == null) {
        break missingId;
      }

      id = R.id.earnings_header_expanded_container;
      FrameLayout earningsHeaderExpandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (earningsHeaderExpandedContainer == null) {
        break missingId;
      }

      id = R.id.earnings_header_graph;
      // If the view with this id is not an EarningsGraph, the assignment throws ClassCastException
      // instead of returning null.
      EarningsGraph earningsHeaderGraph = ViewBindings.findChildViewById(rootView, id);
      if (earningsHeaderGraph == null) {
        break missingId;
      }

      id = R.id.earnings_header_toal_earnings;
      TextView earningsHeaderToalEarnings = ViewBindings.findChildViewById(rootView, id);
      if (earningsHeaderToalEarnings == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new EarningsHeaderBinding((LinearLayout) rootView, earningsHeaderExpandRow,
          earningsHeaderExpandedContainer, earningsHeaderGraph, earningsHeaderToalEarnings,
          textView48, textView49, textView50, textView51);
    }
    // Example: if every lookup up to textView50 succeeds and textView50 is absent, id still holds
    // R.id.textView50, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
