/*
 * Hosts the hextris HTML5 game in the inherited game browser. Data flows one way: onCreate stores
 * this activity as context and takes the base WebView. init then fills the builder with keywords,
 * allowed-URL fragments and a game-over callback that opens settings. Finally the fixed game URL
 * is loaded.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Hextris extends H5GameBrowser {
    private Context context;
    private WebView webView;
    private String url = "https://games.example/h5-game/hextris/index.html";
    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();
    /**
     * Called from onCreate after context is set, so setKeywords receives this activity.
     * "favicon.ico" and "piwik" appear in both the keyword and allowed lists.
     */
    private void init(){

        gameConfig
                .setKeywords(context,new String[]{"favicon.ico","piwik","a.js","Exo+2"})
                .setAllowedUrls(new String[]{"www.900m.net","203.0.113.10","favicon.ico","piwik","hextris","google"}).
                setGameOver("hextris", new GameOverListener() {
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
        init();
        // Loading comes last so that init has already configured the builder.
        webView.loadUrl(url);
    }
}
