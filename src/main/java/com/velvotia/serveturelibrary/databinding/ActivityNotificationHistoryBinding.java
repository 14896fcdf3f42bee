package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for activity_notification_history: the toolbar, the new and earlier lists with their
 * titles and counts, the mark-read action and the empty-list text.
 */
public final class ActivityNotificationHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listEarlier;

  @NonNull
  public final RecyclerView listNew;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEarlier;

  @NonNull
  public final TextView tvEarlierCount;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvMarkRead;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvNewCount;

  private ActivityNotificationHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listEarlier, @NonNull RecyclerView listNew, @NonNull Toolbar toolbar,
      @NonNull TextView tvEarlier, @NonNull TextView tvEarlierCount, @NonNull TextView tvEmptyList,
      @NonNull TextView tvMarkRead, @NonNull TextView tvNew, @NonNull TextView tvNewCount) {
    this.rootView = rootView;
    this.listEarlier = listEarlier;
    this.listNew = listNew;
    this.toolbar = toolbar;
    this.tvEarlier = tvEarlier;
    this.tvEarlierCount = tvEarlierCount;
    this.tvEmptyList = tvEmptyList;
    this.tvMarkRead = tvMarkRead;
    this.tvNew = tvNew;
    this.tvNewCount = tvNewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.activity_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first one that is null ends the search, and its id
    // names the error.
    missingId: {
      id = R.id.list_earlier;
      RecyclerView listEarlier = ViewBindings.findChildViewById(rootView, id);
      if (listEarlier == null) {
        break missingId;
      }

      id = R.id.list_new;
      RecyclerView listNew = ViewBindings.findChildViewById(rootView, id);
      if (listNew == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_earlier;
      TextView tvEarlier = ViewBindings.findChildViewById(rootView, id);
      if (tvEarlier == null) {
        break missingId;
      }

      id = R.id.tv_earlier_count;
      TextView tvEarlierCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEarlierCount == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_mark_read;
      TextView tvMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkRead == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_new_count;
      TextView tvNewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCount == null) {
        break missingId;
      }

      return new ActivityNotificationHistoryBinding((ConstraintLayout) rootView, listEarlier,
          listNew, toolbar, tvEarlier, tvEarlierCount, tvEmptyList, tvMarkRead, tvNew, tvNewCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
