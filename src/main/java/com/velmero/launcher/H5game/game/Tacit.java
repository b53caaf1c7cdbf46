/*
 * Hosts the tacit HTML5 game in the inherited game browser. onCreate stores this activity as
 * context, then takes both the WebView and its WebSettings from the base class. It runs init to
 * set keywords, allowed-URL fragments and a game-over callback that opens settings, then loads the
 * fixed game URL.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Tacit extends H5GameBrowser {
    private Context context;
    private String tag = "H5GameBrowser";
    private WebView webView;
    private WebSettings webSettings;
    private String url = "https://games.example/h5-game/tacit/index.html";
    private boolean paused = false;
    /**
     * Builder here is the nested H5GameBrowser.Builder, reachable without qualification because
     * this class extends H5GameBrowser.
     */
    private Builder gameConfig= new Builder();

    /**
     * Called after context is set, so setKeywords receives this activity.
     */
    private void init(){

        gameConfig
                .setKeywords(context,new String[]{"level1.json"})
                .setAllowedUrls(new String[]{"www.900m.net","google","tacit","piwik"}).
                setGameOver("tacit", new GameOverListener() {
            @Override
            public void onGameOver() {
                openSettings();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        webView = getWebView();
        webSettings = getWebSettings();
        init();
        // Loading happens after init, so the configured builder is ready before the first request.
        webView.loadUrl(url);
    }
}
