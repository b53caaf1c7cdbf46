/*
 * Hosts one HTML5 game inside the inherited game browser. onCreate runs the base setup, keeps this
 * activity as context, takes the WebView from the base class, configures a builder with
 * allowed-URL fragments and the game id "circlepath", and then loads the fixed game URL.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Circlepath extends H5GameBrowser {
    private Context context;
    private String tag = "H5GameBrowser";
    private WebView webView;
    private String url = "https://games.example/h5-game/circlepath/index.html";

    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();
    /**
     * Unlike the games that call setKeywords, this configuration does not read the context field,
     * so it does not depend on when context is assigned.
     */
    private void init(){
        gameConfig
                .setAllowedUrls(new String[]{"https://games.example","google", "piwik"})
                .setGameOver("circlepath", new GameOverListener() {
            @Override
            public void onGameOver() {
                // When the game reports its end, the base class's openSettings is called.
                openSettings();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        webView = getWebView();
        init();
        webView.loadUrl(url);
    }
}
