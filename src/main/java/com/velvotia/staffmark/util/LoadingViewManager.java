/*
 * Switches one screen between a progress bar and its content, using the two views from the
 * register binding; each call shows one view and sets the other to GONE.
 */
package com.velvotia.staffmark.util;

import android.view.View;
import android.widget.ProgressBar;

import com.velvotia.staffmark.databinding.ProviderRegisterBinding;

public class LoadingViewManager {

    private View loadContent;
    private ProgressBar loadProgress;

    /**
     * The views are taken once at construction, so the binding must already be inflated.
     */
    public LoadingViewManager(ProviderRegisterBinding binding) {
        loadContent = binding.loadContent;
        loadProgress = binding.loadProgress;
    }

    public void startLoading() {
        loadProgress.setVisibility(View.VISIBLE);
        loadContent.setVisibility(View.GONE);
    }

    public void showContent() {
        loadContent.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.GONE);
    }
}
