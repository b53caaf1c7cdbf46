/*
 * Hosts the jumpone HTML5 game in the inherited game browser, and offers a static launch helper
 * for starting it. onCreate stores this activity as context, takes the base WebView and runs init.
 * init sets keywords, allowed-URL fragments, a cache mode and a game-over callback that opens
 * settings. Then the fixed URL is loaded.
 */
package com.velmero.launcher.H5game.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.velmero.launcher.H5game.H5GameBrowser;

public class Jumpone extends H5GameBrowser {
    private Context context;
    private WebView webView;
    private String url = "https://games.example/h5-game/jumpone/index.html";
    private H5GameBrowser.Builder gameConfig= new H5GameBrowser.Builder();
    /**
     * Starts this activity from the given context. FLAG_ACTIVITY_SINGLE_TOP makes an instance
     * already at the top of its task receive the intent instead of a new one being created.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, Jumpone.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Expects context to be set first, as onCreate does.
     */
    private void init(){

        gameConfig
                .setKeywords(context,new String[]{"icons.png","favicon.ico"})
                .setAllowedUrls(new String[]{"http://www.900m.net","google","jumpone","piwik"}).
                setCacheMode("Cachemode_Cache").
                setGameOver("jumpone", new GameOverListener() {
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
        webView.loadUrl(url);
    }
}
