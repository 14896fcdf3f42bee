/*
 * Base for registration steps that flag invalid input by recoloring views tagged "validation" and
 * restore them as the user returns to them. Subclasses collect the view ids that failed and pass
 * them to setErrorStates; each tagged EditText gets this fragment as its focus listener, so
 * gaining focus resets its text and hint colors.
 */
package com.velvotia.staffmark.provider.fragment.registration;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RegisterValidationFragment extends Fragment implements View.OnFocusChangeListener {

  protected int textColor;
  protected int errorColor;
  protected ColorStateList editTextHintColor;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Colors are read here because resources need the fragment to be attached.
    textColor = getResources().getColor(R.color.text_secondary);
    errorColor = getResources().getColor(R.color.status_red);
    addFocusChangeListenerToValidationViews();
  }

  protected void setErrorStates(List<Integer> errors) {
    List<View> viewsToValidate = ViewUtil.getViewsByTag((ViewGroup) getView(), "validation");

    for (View v : viewsToValidate) {
      for (Integer errorId : errors) {
        // Each tagged view is compared with every error id; EditText is tested before TextView
        // because it is also a TextView and needs its hint recolored too.
        if (v.getId() == errorId) {
          if (v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setHintTextColor(errorColor);
            editText.setTextColor(errorColor);
          } else if (v instanceof TextView) {
            ((TextView) v).setTextColor(errorColor);
          } else if (v instanceof CircleImageView) {
            ((CircleImageView) v).setBorderColor(Color.RED);
          }
        }
      }
    }
  }

  protected void recolorValidationViews() {
    List<View> viewsToValidate = ViewUtil.getViewsByTag((ViewGroup) getView(), "validation");

    for (View v : viewsToValidate) {
      if (v instanceof TextView) {
        ((TextView) v).setTextColor(textColor);
      } else if (v instanceof CircleImageView) {
        ((CircleImageView) v).setBorderColor(Color.WHITE);
      }
    }
  }

  protected void addFocusChangeListenerToValidationViews() {
    List<View> viewsToValidate = ViewUtil.getViewsByTag((ViewGroup) getView(), "validation");

    for (View v : viewsToValidate) {
      if (v instanceof EditText) {
        ((EditText) v).setOnFocusChangeListener(RegisterValidationFragment.this);
        // Each EditText overwrites this field, so it ends up holding the hint colors of the last
        // tagged EditText found, and those are what every focused field gets back.
        editTextHintColor = ((EditText) v).getHintTextColors();
      }
    }
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Acts only when focus is gained; an EditText passes both checks, so both its text and its
    // hint are reset.
    if (view instanceof TextView && hasFocus) ((TextView) view).setTextColor(textColor);
    if (view instanceof EditText && hasFocus) ((EditText) view).setHintTextColor(editTextHintColor);
  }
}
