/*
 * Shows one bundled HTML page in a WebView, chosen by the launching intent's action: the privacy
 * policy, the terms of service, or the licenses page for any other or missing action. The WebView
 * is set up in onCreate after the layout is set, and is destroyed and released in onDestroy. Its
 * client retries a failed load from the cache when the cache mode is still the default.
 */
package com.velmero.launcher.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;

public class PrivacyPolicyActivity extends ToolBarActivity {
    WebView webView = null;

    @Override
    public void setupWindowInsets(@Nullable View topView) {
        // Insets go to the WebView rather than to the view passed in.
        super.setupWindowInsets(webView);
    }

    private void setupWebView() {
        // Must follow setContentView, since the view is looked up in that layout.
        webView = findViewById(R.id.web_view);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        setupWebView();

        Intent intent = getIntent();
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        String url = "";
        // TextUtils.equals accepts a null action, which falls through to the licenses page.
        if (TextUtils.equals("Privacy_Policy", action)) {
            url = "file:///android_asset/ndev_apps_privacy_policy.html";
        } else if (TextUtils.equals("terms_of_service", action)) {
            url = "file:///android_asset/ndev_terms_of_service.html";
        } else {
            url = "file:///android_asset/licenses.html";
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying releases the WebView's resources, and nulling the field keeps later code
            // from using it.
            webView.destroy();
            webView = null;
        }
    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            int cacheMode = view.getSettings().getCacheMode();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebSettings settings = view.getSettings();
            int mode = settings.getCacheMode();
            // The mode switch limits this to one retry: after it the mode is no longer
            // LOAD_DEFAULT, so a second error stops here.
            if (mode == WebSettings.LOAD_DEFAULT) {
                // load cache
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
        }
    };
}
