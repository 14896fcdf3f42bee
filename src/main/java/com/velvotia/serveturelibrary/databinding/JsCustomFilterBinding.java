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
 * Binding for js_custom_filter, included by js_fragment_search. Nothing below the root is used.
 */
public final class JsCustomFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private JsCustomFilterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsCustomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so a null parent with attachToParent set
    // to true fails at addView.
    View root = inflater.inflate(R.layout.js_custom_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsCustomFilterBinding bind(@NonNull View rootView) {
    // Nothing below the root is bound, so only a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JsCustomFilterBinding((LinearLayout) rootView);
  }
}
