/*
 * Shows registration terms rendered from HTML, with a button that asks the attached registration
 * screen to send the registration. The screen reference comes from attachScreen, and until it is
 * set the button does nothing.
 */
package com.velvotia.serveturelibrary.provider.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.common.registration.IRegisterScreen;
import com.velvotia.serveturelibrary.common.registration.RegisterPresenter;
import com.velvotia.serveturelibrary.util.LanguageManager;

public class TermsAndConditionsFragment extends Fragment {

    private TextView termsAndConditions;
    private IRegisterScreen screen;

    public TermsAndConditionsFragment() {
        // requires empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);


        termsAndConditions = view.findViewById(R.id.terms_conditions);
        // The overload of Html.fromHtml that takes a mode flag exists only from Android N onward,
        // so older versions fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsAndConditions.setText(Html.fromHtml(RegisterPresenter.Companion.getTermsAndConditions(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            termsAndConditions.setText(Html.fromHtml(RegisterPresenter.Companion.getTermsAndConditions()));
        }

        Button nextButton = view.findViewById(R.id.register_next_step);
        // The button label is looked up by string key through LanguageManager, not from resources.
        nextButton.setText(LanguageManager.getInstance().getString("login_info_title"));
        nextButton.setOnClickListener(view1 -> {
            if (screen != null) {
                screen.sendRegistration();
            }
        });

        return view;
    }

    /**
     * Replaces the rendered HTML with plain text; termsAndConditions is assigned only in
     * onCreateView, so calling this before the view exists throws NullPointerException.
     */
    public void setText(String text) {
        this.termsAndConditions.setText(text);
    }

    public void attachScreen(IRegisterScreen screen) {
        this.screen = screen;
    }
}
