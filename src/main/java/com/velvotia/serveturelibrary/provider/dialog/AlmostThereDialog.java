package com.velvotia.serveturelibrary.provider.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.view.CountView;

/**
 * Asks the worker accepting a shift that starts now how many minutes they need to get there.
 * The minutes start at the "count" argument (or setCount); the listener gets button id 0 for
 * accept and 1 for cancel, and reads the minutes from getCountView().
 */
public class AlmostThereDialog extends DialogFragment {

    private CountView countView;
    private int count;
    private DialogInterface.OnClickListener onClickListener;

    public void setCount(int count) {
        this.count = count;
        if (countView != null) {
            countView.setCount(count);
        }
    }

    /**
     * The minutes picker; it exists from the first call on, also before the dialog is shown.
     */
    public CountView getCountView() {
        if (countView == null) {
            countView = new CountView(getContext() != null ? getContext() : DataManager.getContext());
            countView.setCount(count);
        }
        return countView;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("count")) {
            count = getArguments().getInt("count");
        }
        getCountView().setCount(count);
        return new AlertDialog.Builder(requireContext())
                .setTitle(LanguageManager.getInstance().getString(R.string.almost_there_title))
                .setView(getCountView())
                .setPositiveButton(LanguageManager.getInstance().getString(R.string.accept_job_button), (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, 0);
                    }
                })
                .setNegativeButton(LanguageManager.getInstance().getString(R.string.alert_popup_cancel), (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, 1);
                    }
                })
                .create();
    }
}
