/*
 * An expandable panel: a button toggles the visibility of a container and swaps an arrow icon.
 * Callers read the late and no-show checkboxes and a count from inside it. The container's
 * visibility is the only open/closed state, so isOpen, open and close all work on it. init
 * inflates the layout, registers this view as the button's click listener and closes the panel, so
 * the panel always starts collapsed.
 */
package com.velvotia.staffmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.OpenIssueViewBinding;

public class OpenIssueView extends FrameLayout implements View.OnClickListener {

    private OpenIssueViewBinding binding;

    public OpenIssueView(Context context) {
        super(context);
        init();
    }

    public OpenIssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenIssueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = OpenIssueViewBinding.inflate(LayoutInflater.from(getContext()));
        binding.openIssueButton.setOnClickListener(this);
        addView(binding.getRoot());
        close();
    }

    @Override
    public void onClick(View view) {
        // A click while open closes the panel, and otherwise opens it, so each tap reverses the
        // current state.
        if (isOpen()) {
            close();
        } else {
            open();
        }
    }

    private boolean isOpen() {
        return binding.openIssueContainer.getVisibility() == VISIBLE;
    }

    public void open() {
        binding.openIssueContainer.setVisibility(VISIBLE);
        binding.openIssueIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
    }

    public void close() {
        binding.openIssueContainer.setVisibility(GONE);
        binding.openIssueIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    public boolean isLateChecked() {
        return binding.lateCheckbox.isChecked();
    }

    public boolean isNoShowChecked() {
        return binding.noShowCheckbox.isChecked();
    }

    /**
     * Returns the count from lateCountView whether or not the late checkbox is checked.
     */
    public int getCount() {
        return binding.lateCountView.getCount();
    }
}
