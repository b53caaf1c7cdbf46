/*
 * Hosts the plane HTML5 game in the inherited game browser. onCreate stores this activity as
 * context, takes the base WebView and runs init. init sets the keywords, the allowed-URL fragments
 * and the game id "plane". It then loads the fixed game URL.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Plane extends H5GameBrowser {

    private Context context;
    private String tag = "H5GameBrowser";
    private WebView webView;
    private String url = "https://games.example/h5-game/plane/index.html";
    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();

    /**
     * Runs after context is assigned in onCreate, so setKeywords gets this activity. Game over
     * opens the settings screen.
     */
    private void init(){
        gameConfig
                .setKeywords(context,new String[]{"ao.ogg"})
                .setAllowedUrls(new String[]{"http://www.900m.net","google","plane","piwik"})
                .setGameOver("plane", new GameOverListener() {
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
        // This runs only after init, so the request starts with the builder already configured.
        webView.loadUrl(url);
    }
}
