/*
 * Professional-information step of registration, whose form fields are built at runtime by a child
 * DynamicFieldFragment. onCreateView inflates the layout and sets localized texts. It wires the
 * next button, and it shows the privacy policy and terms links only when Config supplies their
 * content. onActivityCreated finds the child fragment and resolves the IRegisterScreen host. It
 * builds a DynamicFieldManager from the host's professional fields and hands both the manager and
 * a listener to the child. The next button reads dynamicFragment, so a click works only after
 * onActivityCreated has set it. Activity results are passed down to the child fragment.
 */
package com.velvotia.serveturelibrary.dynamic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.common.registration.IRegisterScreen;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.model.response.GeneralData;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ViewUtil;

import java.util.List;

public class RegisterProfessionalDynamicFragment extends Fragment {

    /**
     * Stays null until onActivityCreated finds the child fragment by its ID.
     */
    private DynamicFieldFragment dynamicFragment;
    private TextView tvProfessionalInformation;
    private ScrollView scrollView;
    private TextView tvPrivacyPolicy;
    private TextView tvTermsAndConditions;

    /**
     * Receives next-step and file events. A value given through setScreen is kept, and otherwise
     * the host activity is used.
     */
    private IRegisterScreen screen;
    private Button nextButton;
    private DynamicFieldManager dynamicFieldManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflating with a null root drops the layout params declared on the root element of the
        // XML.
        View view = inflater.inflate(R.layout.register_professional_dynamic, null);
        tvProfessionalInformation = view.findViewById(R.id.textView69);
        tvProfessionalInformation.setText(LanguageManager.getInstance().getString(R.string.registration_professional_section_title));
        scrollView = view.findViewById(R.id.register_professional_content);
        nextButton = view.findViewById(R.id.register_next_step);

        // The fragment must be created with an arguments bundle holding "next_step_color" as a
        // color resource ID. Without any arguments, getArguments returns null and this line
        // throws.
        nextButton.setBackgroundTintList(
                AppCompatResources.getColorStateList(getActivity(), getArguments().getInt("next_step_color")));
        nextButton.setText(LanguageManager.getInstance().getString(R.string.next_button));
        nextButton.setOnClickListener(v -> {

            // Validation goes through the child fragment's manager, the one installed in
            // onActivityCreated. When there are no errors the step advances only if a screen is
            // set, and nothing happens if it is null.
            if (!this.dynamicFragment.getDynamicFieldManager()
                    .hasDynamicFieldError()) {
                if (screen != null) {
                    screen.onNextButton();
                }
            } else {
                // On a validation error the step does not advance, and the form scrolls back to
                // its top.
                scrollView.scrollTo(0, 0);
            }
        });

        tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy);
        tvTermsAndConditions = view.findViewById(R.id.tv_tc);

        GeneralData privacyPolicy = Config.getInstance().getPrivacyPolicy();
        GeneralData tc = Config.getInstance().getTermsAndConditions();

        // Each link is made visible and clickable only when Config has content for it. The dialog
        // has an empty title and shows the content as its message.
        if (privacyPolicy != null) {
            tvPrivacyPolicy.setVisibility(View.VISIBLE);
            tvPrivacyPolicy.setOnClickListener(v -> {
                ViewUtil.showConfirmationMessage("", privacyPolicy.getData_content(), "OK", "Cancel",
                        null, getContext(), false);
            });
        }

        if (tc != null) {
            tvTermsAndConditions.setVisibility(View.VISIBLE);
            tvTermsAndConditions.setOnClickListener(v -> {
                ViewUtil.showConfirmationMessage("", tc.getData_content(), "OK", "Cancel",
                        null, getContext(), false);
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layout must contain a child fragment with this ID that is a DynamicFieldFragment, or
        // the cast fails.
        dynamicFragment = (DynamicFieldFragment) getChildFragmentManager().findFragmentById(R
                .id.register_professional_dynamic_fragment);

        // A screen set earlier through setScreen wins. Otherwise the host activity must implement
        // IRegisterScreen, or this cast throws ClassCastException.
        if (screen == null) {
            screen = (IRegisterScreen) getActivity();
        }

        List<DynamicField> dynamicFields = screen.getRegistrationManager().getProfessionalDynamicFields();

        dynamicFieldManager = new DynamicFieldManager(getActivity(),
                dynamicFields, true);

        dynamicFieldManager.setRadiusDisplayAsCount(true);

        dynamicFragment.setDynamicFieldManager(dynamicFieldManager);
        // Sends child-fragment messages out as short toasts, and forwards picked URIs and file
        // removals, with their attribute ID and position, to the screen.
        dynamicFragment.setListener(new DynamicFieldFragment.DynamicFragmentListener() {
            @Override
            public void showMessage(String message) {
                Toast.makeText(RegisterProfessionalDynamicFragment.this.requireContext(), message, Toast
                        .LENGTH_SHORT).show();
            }

            @Override
            public void getS3AbsoluteUrl(String relativeUrl) {}

            @Override
            public void setUriItem(Uri uri, String attributeId, int position) {
                screen.resolveUriAttribute(uri, attributeId, position);
            }

            @Override
            public void removeFile(int position) {
                screen.removeFile(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded. For request code 1232 a null Intent is also
        // dropped, while any other code is forwarded even when data is null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1232) {
                if (data != null && this.dynamicFragment != null) {
                    this.dynamicFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (this.dynamicFragment != null) {
                    this.dynamicFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

    public DynamicFieldFragment getDynamicFragment() {
        return dynamicFragment;
    }

    /**
     * True when no field is both required and unfilled. An empty field list gives true, since
     * allMatch on an empty stream is true.
     */
    private boolean fieldsAreValid() {
        return dynamicFieldManager.getDynamicFields().stream().allMatch(df -> !(df.isRequired() && !df.isFilled()));
    }

    public void setScreen(IRegisterScreen screen) {
        this.screen = screen;
    }

    /**
     * While fileInfo is true the button is disabled and shows processingText. False re-enables it
     * and restores the next label. Before onCreateView has run, nextButton is null and the call
     * does nothing.
     */
    public void setNextButton(boolean fileInfo, String processingText) {
        if (this.nextButton != null) {
            nextButton.setEnabled(!fileInfo);
            if (fileInfo) {
                nextButton.setText(processingText);
            } else {
                nextButton.setText(getString(R.string.next_button));
            }
        }
    }
}
