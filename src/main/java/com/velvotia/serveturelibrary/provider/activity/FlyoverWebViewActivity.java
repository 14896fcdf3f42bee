package com.velvotia.serveturelibrary.provider.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.LanguageManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A web page over the app (the "flyover"): partner pages, forms, onboarding links, or HTML the
 * app already has. Extras: "action_url" (or "url") for a page, "action_html" for HTML content,
 * "flyover_webview_title", "is_onboarding" (a page of an onboarding step), and "flyover_webview_auth_header" (a HashMap of
 * headers sent with the page). Phone, e-mail and store links leave for their apps.
 */
public class FlyoverWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        progressBar = new ProgressBar(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = android.view.Gravity.CENTER;
        root.addView(progressBar, progressParams);
        setContentView(root);

        Intent intent = getIntent();
        // The title may be a language-file key (pushes send one); other text shows as it is.
        String title = intent.getStringExtra("flyover_webview_title");
        if (title != null) {
            title = LanguageManager.getInstance().getString(title);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title != null ? title : "");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        } else {
            setTitle(title);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        String html = intent.getStringExtra("action_html");
        String url = intent.getStringExtra("action_url");
        if (url == null) {
            url = intent.getStringExtra("url");
        }
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (url != null) {
            webView.loadUrl(url, headers(intent));
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The headers to send with the page; none when the extra is missing.
     */
    private static Map<String, String> headers(Intent intent) {
        Map<String, String> headers = new HashMap<>();
        Serializable extra = intent.getSerializableExtra("flyover_webview_auth_header");
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        return headers;
    }

    /**
     * Links that are not web pages open in their own app; web pages stay here.
     */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaving an onboarding step's page keeps the onboarding dialog from opening again at once
     * when the main screen reloads the steps.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("is_onboarding", false)) {
            DataManager.putBoolValueWithKey("is_onboarding_dismissed", true);
        }
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
