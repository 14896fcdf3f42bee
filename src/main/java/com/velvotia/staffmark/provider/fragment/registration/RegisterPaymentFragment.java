/*
 * Registration step that collects direct-deposit bank details. RegisterPaymentPresenter drives it:
 * the radio group reports changes to the presenter, and the create button submits the form built
 * by the host RegisterActivity's RegistrationManager. The presenter then calls back into this
 * screen to show the loading dialog, error view, label colour and final result dialog.
 * validateData copies the chosen account type and typed numbers into the shared
 * RegistrationManager under "dd_" keys. It relies on onActivityCreated having cached the manager.
 */
package com.velvotia.staffmark.provider.fragment.registration;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.velvotia.serveturelibrary.common.registration.IRegisterPaymentScreen;
import com.velvotia.serveturelibrary.common.registration.RegisterPaymentPresenter;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.registration.RegistrationManager;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ProviderRegisterPaymentBinding;
import com.velvotia.staffmark.provider.activity.registration.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterPaymentFragment extends RegisterValidationFragment implements IRegisterPaymentScreen {
    private RegisterPaymentPresenter presenter;
    private ProviderRegisterPaymentBinding binding;
    private AlertDialog alertDialog;
    private RegisterActivity activity;
    private RegistrationManager registrationManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ProviderRegisterPaymentBinding.inflate(inflater, container, false);
        // The presenter holds this fragment as its screen and calls back through the
        // IRegisterPaymentScreen methods.
        presenter = new RegisterPaymentPresenter(this);

        binding.registerAccountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                presenter.accountRadioGroupCheckChanged();
            }
        });

        // One loading dialog is created per view and reused by every show and hide call.
        alertDialog = ViewUtil.createLoadingDialog(getContext());
        binding.registerCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the host if it has not been cached yet; the cast throws if the host is
                // not a RegisterActivity.
                if (activity == null) {
                    activity = (RegisterActivity) getActivity();
                }
                presenter.submitRegistration(activity.getRegistrationManager().createRegistrationForm());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public Application getApplication() {
        return getActivity().getApplication();
    }

    @Override
    public void startLoginActivity() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideLoadingBar() {
        alertDialog.dismiss();
    }

    @Override
    public void showLoadingBar() {
        alertDialog.show();
    }

    @Override
    public void showLoadingBar(String str) {
        // The text argument is not shown; the same plain loading dialog appears.
        alertDialog.show();
    }

    @Override
    public boolean validateData() {
        boolean success = true;
        ArrayList<Integer> errorFields = new ArrayList<>();
        int id = binding.registerAccountType.getCheckedRadioButtonId();
        // Only the checking and savings buttons are recorded; with nothing checked the id is -1
        // and no type is written.
        if (id == R.id.register_checking_account || id == R.id.register_savings_account) {
            registrationManager.resolveRadioButton(id, "dd_acct_type");
        }

        // Input is trimmed, and blank account or routing numbers are not written to the manager.
        String accountNumber = binding.registerAccountNumber.getText().toString().trim();
        if (!accountNumber.isEmpty()) {
            registrationManager.resolveTextItem(accountNumber, "dd_acct_number");
        }

        String routingNumber = binding.registerRoutingNumber.getText().toString().trim();
        if (!routingNumber.isEmpty()) {
            registrationManager.resolveTextItem(routingNumber, "dd_route_number");
        }

        if (errorFields.size() == 0) {
            success = true;
        } else {
            setErrorStates(errorFields);
            success = false;
        }

        return success;
    }

    @Override
    public void startJobDetailsActivity(Request request) {

    }

    @Override
    public void showRegistrationProcessEndingDialog(final boolean success, final String username, final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (success) {
            builder.setTitle("Success");
            // On success, the message is filled in with the selected marketplace's name from
            // Config.
            builder.setMessage(getString(R.string.registration_success_message, Config.getInstance().getSelectedMarketplace().getName()));
        } else {
            builder.setTitle("Error");
            builder.setMessage(getString(R.string.registration_failed_message));
        }
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dirl, int which) {
                dirl.dismiss();
            }
        });
        // Runs however the dialog closes, so OK and back both reach it.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On success the caller gets RESULT_OK with the new username and password, and
                // this screen finishes; on failure the user stays here to retry.
                if (success) {
                    Intent intent = new Intent();
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    close();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void setErrorViewVisible(boolean visible) {
        if (visible) {
            binding.registrationErrorView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden error view takes no layout space.
            binding.registrationErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeAccountTypeColor() {
        // Uses the inherited textColor on the account-type label.
        binding.registerAccountTypeText.setTextColor(textColor);
    }

    @Override
    public List<Request> getMyRequests() {
        // No requests belong to this screen, so null is returned.
        return null;
    }

    @Override
    public void showAlertDialog(String s) {

    }

    @Override
    public void showAlertDialog(String s, String s1, String s2, String s3, Runnable runnable, Runnable runnable1) {

    }

    @Override
    public void showFlyoverWebView(String s, String s1, boolean b, boolean b1, HashMap<String, String> hashMap) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caches the host and its RegistrationManager before any click or validation can use them;
        // the host must be a RegisterActivity.
        activity = (RegisterActivity) getActivity();
        registrationManager = activity.getRegistrationManager();
    }
}
