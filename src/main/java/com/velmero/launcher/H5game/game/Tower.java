/*
 * Hosts the tower HTML5 game in the inherited game browser. onCreate takes the base WebView and
 * runs init, which builds a fresh builder with allowed-URL fragments, an online cache mode and a
 * game-over callback that opens settings. Then it loads the fixed game URL.
 */
package com.velmero.launcher.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Tower extends H5GameBrowser {

    private H5GameBrowser.Builder gameConfig;
    private String tag = "H5GameBrowser";
    private WebView webView;
    private String url = "https://games.example/h5-game/tower/index.html";

    private void init(){
        // The builder is created here rather than in its field declaration, so gameConfig stays
        // null until onCreate calls init.
        gameConfig = new H5GameBrowser.Builder();
        // No setKeywords call is made, so this class needs no context field and skips that
        // assignment.
        gameConfig
                .setAllowedUrls(new String[]{"www.900m.net","tower","favicon.ico","piwik"})
                .setCacheMode("Cachemode_Online").
                setGameOver("tower", new GameOverListener() {
            @Override
            public void onGameOver() {
                openSettings();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = getWebView();
        init();
        webView.loadUrl(url);
    }
}
