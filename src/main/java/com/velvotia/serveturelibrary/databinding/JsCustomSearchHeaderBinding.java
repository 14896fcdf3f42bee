package com.velvotia.serveturelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvotia.serveturelibrary.R;

/**
 * Binding for js_custom_search_header, included by js_custom_bottom_sheet. Nothing below the root
 * is used.
 */
public final class JsCustomSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JsCustomSearchHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsCustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsCustomSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.js_custom_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsCustomSearchHeaderBinding bind(@NonNull View rootView) {
    // Nothing below the root is bound, so only a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JsCustomSearchHeaderBinding((LinearLayout) rootView);
  }
}
