/*
 * Communication preferences screen that only wires views to
 * RequesterCommunicationsActivityPresenter, which holds the logic. onCreate inflates the view
 * binding, creates the presenter with this activity as its screen, and sets localized texts from
 * LanguageManager. It then connects the back arrow, the save button and the silence spinner to
 * presenter calls. The spinner's adapter and starting position both come from the presenter, so
 * the list and its default stay consistent.
 */
package com.velvotia.staffmark.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.requester.presenter.RequesterCommunicationsActivityPresenter;
import com.velvotia.serveturelibrary.requester.screen.IRequesterCommunicationsScreen;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ActivityRequesterCommunicationBinding;

public class RequesterCommunicationsActivity extends BaseActivity implements IRequesterCommunicationsScreen {

    private ActivityRequesterCommunicationBinding binding;
    RequesterCommunicationsActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRequesterCommunicationBinding.inflate(getLayoutInflater());
        // The presenter must exist before the listeners and the spinner adapter are set up below,
        // because they all call into it.
        presenter = new RequesterCommunicationsActivityPresenter(this);
        setContentView(binding.getRoot());

        binding.silenceNotificationsTitle.setText(LanguageManager.getInstance().getString("preferred_contact_silence_notifications"));

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.navigateBack();
            }
        });

        binding.communicationsSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveCommunicationPreference();
            }
        });

        // The adapter is built by the presenter from the given row layout, so the positions passed
        // to silenceSpinnerClicked index that presenter's own list.
        binding.silenceSpinner.setAdapter(presenter.initSilenceSpinnerAdapter(R.layout.support_simple_spinner_dropdown_item));
        binding.silenceSpinner.setSelection(presenter.getDefaultSelection());
        binding.silenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.silenceSpinnerClicked(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.toolbar.setTitle(LanguageManager.getInstance().getString("communications_title"));
    }

    @Override
    public void hideLoadingBar() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showLoadingBar() {
        throw new UnsupportedOperationException();
    }
}
