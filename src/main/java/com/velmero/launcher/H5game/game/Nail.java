/*
 * Hosts the nail HTML5 game in the inherited game browser. onCreate stores this activity as
 * context, takes the base WebView and runs init. init sets keywords, allowed-URL fragments, an
 * online cache mode and the game id "nail". The fixed game URL is then loaded.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Nail extends H5GameBrowser {

    private Context context;
    private String tag = "H5GameBrowser";
    private WebView webView;
    private String url = "https://games.example/h5-game/nail/index.html";
    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();

    /**
     * Must follow the context assignment so setKeywords gets this activity. The cache mode here
     * is "Cachemode_Online".
     */
    private void init(){

        // The first allowed entry is a full http URL, while the other entries are short fragments
        // including the game id.
        gameConfig
                .setKeywords(context,new String[]{"bird.png","favicon.ico"})
                .setAllowedUrls(new String[]{"http://www.900m.net","google","nail","piwik"}).
                setCacheMode("Cachemode_Online").
                setGameOver("nail", new GameOverListener() {
            @Override
            public void onGameOver() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        webView = getWebView();
        init();
        // loadUrl follows init, so the builder's settings are in place before the game page is
        // requested.
        webView.loadUrl(url);
    }
}
