/*
 * Hosts a web game in a full-screen WebView activity. onCreate styles the status bar, finds the
 * WebView and calls init, which sets up the WebView and installs the page and script callbacks.
 * Each page start shows a loading dialog, which a loaded resource URL containing a configured
 * keyword dismisses. Resource requests pass through whitelist and blacklist substring filters. The
 * back key pauses the WebView and shows an exit prompt whose dismiss callback resumes it or
 * finishes the activity. A script prompt with a js: URI can report game over, and the inner
 * Builder fills in the fields these paths read.
 */
package com.velmero.launcher.H5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.FeatureFlags;
import com.midelor.util.NetworkUtil;
import com.midelor.util.Themes;
import com.umeng.analytics.MobclickAgent;

import app.insets.DialogBuilder;
import app.flush.AppLaunchUtil;
import app.ui.ParticleBase;

@SuppressLint("Registered")
public class H5GameBrowser extends ToolBarActivity {


    /**
     * Set by the exit dialog's buttons and read by onExitDismissed when the dialog closes, not by
     * onResume.
     */
    private boolean finishOnResume = false;

    /**
     * With allowedEnabled true, an empty array rejects every request and a null array accepts
     * every request.
     */
    private String[] allowedUrls = new String[0];
    private boolean allowedEnabled = false;
    private String[] blockedUrls = new String[0];
    private boolean blacklistEnabled = false;
    private boolean dialogEnabled = false;
    private Context context = null;
    /**
     * Null skips keyword scanning entirely.
     */
    private String[] dismissKeywords = null;
    /**
     * Reset on each page start and set when a loaded resource URL contains a keyword; while true,
     * cancelling the exit dialog does not reopen the loading dialog.
     */
    private boolean keywordHit = false;
    private GameOverListener gameOverListener = null;
    private String gameHost = null;

    private WebView webView;
    private WebSettings webSettings;
    private Dialog dialog;
    /**
     * Static, so one value is shared by every instance; it is read only by applyCacheMode during
     * onCreate, so later changes affect only activities created afterwards.
     */
    private static final Boolean debugEnabled = false;
    static private String cacheMode = "Cachemode_Cache";


    public interface GameOverListener {
        void onGameOver();
    }


    /**
     * Plain substring match on the full URL. For example, the entry "ads" blocks any URL
     * containing those letters anywhere, including in a path or query.
     */
    private boolean matchesBlacklist(WebResourceRequest request){
        if (blacklistEnabled && FeatureFlags.urlFilterEnabled) {
            if (blockedUrls != null) {
                for (String url : blockedUrls) {
                    if (request.getUrl().toString().contains(url)) {
                        return true;
                    }
                }
                new StringBuilder().append(request.getUrl().toString()).append(" not in blacklist");
            }
        }
        return false;
    }


    /**
     * Returns true (allowed) when filtering is off or the list is null, and false only when
     * filtering is on and no entry is a substring of the URL.
     */
    private boolean matchesWhitelist(WebResourceRequest request){
        if (allowedEnabled && FeatureFlags.urlFilterEnabled) {
            if (allowedUrls != null) {
                boolean allowed = false;
                for (String url : allowedUrls) {
                    if (request.getUrl().toString().contains(url)) {
                        allowed = true;
                        break;
                    }
                }
                if (!allowed) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Dismisses the loading dialog on the first matching keyword; later matches in the same loop
     * find it already closed.
     */
    private void scanForKeywords(String url){
        if (dismissKeywords == null) {
            return;
        }

        if (dialogEnabled && dialog != null) {
            for (String keyword : dismissKeywords) {
                if (url.contains(keyword)) {
                    keywordHit = true;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Closing the dialog triggers onExitDismissed, the dismiss listener, which finishes the
     * activity because this flag is now true.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishOnResume = true;
    }

    /**
     * Restores the loading dialog only if the page has not yet hit a keyword, so a cancel during
     * loading returns the user to the loading state.
     */
    private void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (dialogEnabled && !keywordHit) {
            showDialog();
        }
        finishOnResume = false;
    }

    /**
     * Always resumes the WebView paused by onKeyDown, then finishes if the user confirmed,
     * clearing the flag.
     */
    private void onExitDismissed(DialogInterface dialog) {
        webView.onResume();
        if (finishOnResume) {
            finish();
            finishOnResume = false;
        }
    }

    /**
     * Maps the static mode string to a WebView cache policy: "Cachemode_Cache" uses LOAD_DEFAULT
     * online and cache-first offline, "Cachemode_Online" bypasses the cache, and any other string
     * is cache-first. A null cacheMode throws NullPointerException at the switch.
     */
    private void applyCacheMode(WebSettings settings){
        switch (cacheMode) {
            case "Cachemode_Cache":
                if (NetworkUtil.isNetworkAvailable()) {
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                break;
            case "Cachemode_Online":
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                break;
            default:
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                break;
        }
    }

    private void showExitDialog() {
        DialogBuilder builder = new DialogBuilder(this.webView.getContext(),
                Themes.getThemeResId(this));

         builder.setMessage("Do you want to exit this game?")
                .setPositiveButton(android.R.string.yes,
                        (dialog,  id) -> onExitConfirmed(dialog, id))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, id) -> onExitCancelled(dialog,id))
                .setOnDismissListener((dialog) -> onExitDismissed(dialog));
        // Not cancelable, so only a button can close it and one of the two handlers always runs
        // before the dismiss listener.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Dismisses any loading dialog still showing before creating a new one, so the dialog field
     * tracks only the latest instance.
     */
    private void showDialog() {
        if (!dialogEnabled) {
            return ;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        DialogBuilder builder = new DialogBuilder(this, Themes.getThemeResId(this));
        builder.setView(R.layout.h5_game_loading);
        dialog = builder.create();
        dialog.show();
    }

     private void init() {
          webSettings.setJavaScriptEnabled(true);
          webSettings.setDomStorageEnabled(true);
          webSettings.setPluginState(WebSettings.PluginState.ON);
          webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
          webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
          webSettings.setUseWideViewPort(true);
          webSettings.setLoadWithOverviewMode(true);
          webSettings.setSupportZoom(false);
          webSettings.setDisplayZoomControls(false);
          webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
          webSettings.supportMultipleWindows();
          webSettings.setDomStorageEnabled(true);
          webSettings.setDatabaseEnabled(true);
          webView.setVerticalScrollBarEnabled(false);
          webView.setHorizontalScrollBarEnabled(false);
          webSettings.setAllowFileAccess(true);
          webSettings.setNeedInitialFocus(true);
          webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
          webSettings.setLoadsImagesAutomatically(true);
          // Cache policy is chosen once here from network state at creation time.
          applyCacheMode(webSettings);

         webView.setWebViewClient(new WebViewClient() {
            // isLoadError is set by onReceivedError and cleared after onPageFinished reads it, so
            // a failed load is reported once and the next load starts clean.
            boolean isLoadError = false;
            boolean isSuccess = false ;
            boolean isStartLoad = false;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isLoadError) {
                    isSuccess = true;
                    onPageLoaded();
                }else{
                    onPageLoadFailed();
                }
                isLoadError = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs the subclass hook, clears the keyword flag and reopens the loading dialog
                // on every navigation, so each page waits for its own keyword resource.
                isStartLoad = false;
                onPageStarting();
                keywordHit = false;
                showDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
             public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                 super.onReceivedError(view, errorCode, description, failingUrl);
                 // Both checks can fire for the same error; each replaces the page body with the
                 // same failure text.
                 if (errorCode == 404){
                     view.loadUrl("javascript:document.body.innerHTML=\""+"connection fails！"+"\"");
                 }
                 if(description.contains("ERR")){
                     view.loadUrl("javascript:document.body.innerHTML=\""+"connection fails！"+"\"");
                 }
                 isLoadError = true;
                 isSuccess = false;
            }


            // Requests outside the whitelist or on the blacklist get an empty response
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This callback runs off the UI thread, so onRequestIntercepted overrides must not
                // touch views directly; only allowed requests reach the hook and the default
                // loading.
                if (matchesWhitelist(request) && !matchesBlacklist(request)){
                    onRequestIntercepted(view, request);
                    return super.shouldInterceptRequest(view,request);
                }else {
                    return new WebResourceResponse(null,null,null);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Keyword scan runs before the subclass hook, so the loading dialog is already
                // handled when onResourceLoaded sees the URL.
                scanForKeywords(url);
                 onResourceLoaded(url);
                new StringBuilder().append("").append(url);
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
             @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                 if (debugEnabled){
                     new StringBuilder().append("[").append(consoleMessage.messageLevel())
                             .append("] ").append(consoleMessage.message())
                             .append("(").append(consoleMessage.sourceId())
                             .append(":").append(consoleMessage.lineNumber())
                             .append(")");
                 }
                 return super.onConsoleMessage(consoleMessage);
             }

             @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                 // Confirming at once suppresses the alert UI and lets the script continue.
                 result.confirm();
                 return true;
            }

            @Override
             public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                       JsPromptResult result){
                 if (gameOverListener != null){
                     Uri uri = Uri.parse(message);
                     if ("js".equals(uri.getScheme())) {
                         if (gameHost != null && gameHost.equals(uri.getAuthority())
                                 && "gameover".equals(uri.getQueryParameter("arg1"))) {
                             gameOverListener.onGameOver();
                             result.confirm(null);
                         } else {
                             result.cancel();
                         }
                         return true;
                     }
                 }
                 return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                new StringBuilder().append("").append(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                new StringBuilder().append("网页标题:").append(title);
            }

         });

     }

    /**
     * Hook for subclasses, called only for requests that passed both URL filters.
     */
    public void onRequestIntercepted(WebView view, WebResourceRequest requset){
     // override
    }

    /**
     * Called from onPageFinished when onReceivedError fired during that load; onPageLoaded is
     * called otherwise.
     */
    public void onPageLoadFailed(){
        // override
    }

    public void  onPageLoaded(){
         // override
    }

    /**
     * Called on page start before the loading dialog is shown.
     */
    public void onPageStarting(){
        // override
    }

    /**
     * Returns null after onDestroy.
     */
    public WebView getWebView(){
         return webView;
    }

    public WebSettings getWebSettings(){
         return webSettings;
    }

    /**
     * Devices passing the tint check get an opaque black status bar; others draw the layout behind
     * a transparent, full-screen status bar.
     */
    public void applyStatusBarStyle(Activity activity) {
        if (ParticleBase.supportsStatusBarTint(activity)) {
            Window window = activity.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else {
            Window w = activity.getWindow();
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void onResourceLoaded(String url){
         //override
    }


    /**
     * Shows the dialog attached to the window's decor view so it overlays the game.
     */
    public void openSettings() {
        AppLaunchUtil.showPremiumDialog(this, "setting", (ViewGroup) getWindow().getDecorView());
    }

    @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_h5_game_browser);
         applyStatusBarStyle(this);
         // webView and webSettings must be assigned before init, which uses both.
         webView = (WebView) findViewById(R.id.h5_game_webview);
         webSettings = webView.getSettings();
         init();
     }

    @Override
    protected void onDestroy() {
         // Removes script bridges and blanks the page, then detaches the WebView from its parent
         // before destroy(), as the WebView must no longer be attached when destroyed.
         if(webView != null){
             webView.removeJavascriptInterface("searchBoxJavaBridge_");
             webView.removeJavascriptInterface("accessibility");
             webView.removeJavascriptInterface("accessibilityTraversal");
             webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
             webView.clearHistory();
             ((ViewGroup) webView.getParent()).removeView(webView);
             webView.destroy();
             webView = null;
         }
         super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the default back handling from closing the
        // activity; the exit dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.onPause();
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
         super.onPause();
         // Paired with MobclickAgent.onResume in onResume so the analytics session tracks
         // visibility.
         MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
         super.onRestart();
    }

    @Override
    protected void onResume() {
         super.onResume();
         MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
         super.onStop();
    }

    /**
     * Non-static inner class, so it is created from an existing activity instance and writes that
     * instance's fields, except setCacheMode, which writes the shared static field. Each setter
     * returns this for chaining.
     */
    public class Builder {
        public Builder setCacheMode(String cache){
            cacheMode = cache;
            return this;
        }

        /**
         * With a listener but a null host, every js: prompt is cancelled and onGameOver never
         * fires.
         */
        public Builder setGameOver(String host,GameOverListener listener){
            gameOverListener = listener;
            gameHost = host;
            return this;
        }

        /**
         * Turns on the loading dialog; with null keywords it still shows on every page start but
         * no resource can dismiss it.
         */
        public Builder setKeywords(Context context,String[] strings){
            dialogEnabled = true;
            H5GameBrowser.this.context = context;
            dismissKeywords = strings;
            return this;
        }

        /**
         * An empty array blocks every request once set, while null allows all.
         */
        public Builder setAllowedUrls(String[] strings){
            allowedEnabled = true;
            allowedUrls = strings;
            return this;
        }
    }

}
