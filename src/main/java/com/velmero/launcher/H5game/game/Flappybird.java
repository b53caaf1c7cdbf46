/*
 * Hosts the flappybird HTML5 game in the inherited game browser. onCreate calls the base setup,
 * stores this activity as context, fetches the base WebView and runs init to fill the builder with
 * keywords, allowed-URL fragments and a game-over callback. Only after that does it load the fixed
 * game URL.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Flappybird extends H5GameBrowser {
    private Context context;
    private String tag = "H5GameBrowser";
    private WebView webView;

    private String url = "https://games.example/h5-game/flappybird/index.html";

    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();
    /**
     * Must run after context is assigned in onCreate, otherwise setKeywords receives null.
     */
    private void init(){

        // The allowed entries are short fragments such as a bare host and the game id, not full
        // URLs, and the keyword list holds only the favicon file.
        gameConfig
                .setKeywords(context,new String[]{"favicon.ico"})
                .setAllowedUrls(new String[]{"www.900m.net","google","flappybird","piwik"}).
                setGameOver("flappybird", new GameOverListener() {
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
        // init runs after the context assignment and before loadUrl, so the builder is configured
        // before the first page request is issued.
        init();
        webView.loadUrl(url);
    }
}
