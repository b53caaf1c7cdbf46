/*
 * Starts each HTML5 game activity under Robolectric and checks what their shared H5GameBrowser
 * base does: which page the WebView loads, how its WebViewClient answers requests outside the
 * game's own folder and the listed hosts, when the loading dialog closes, and how the back key
 * asks before finishing. Each test builds the activity with setup(), takes the client from the
 * WebView's shadow and calls its callbacks directly, as the WebView would while loading. Dialogs
 * are read with ShadowDialog.getLatestDialog(), so each check has to come right after the call
 * that shows its dialog.
 */
package com.velmero.launcher.H5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velmero.launcher.H5game.game.Circlepath;
import com.velmero.launcher.H5game.game.Flappybird;
import com.velmero.launcher.H5game.game.Hextris;
import com.velmero.launcher.H5game.game.Jumpone;
import com.velmero.launcher.H5game.game.Nail;
import com.velmero.launcher.H5game.game.Plane;
import com.velmero.launcher.H5game.game.Tacit;
import com.velmero.launcher.H5game.game.Tower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** The HTML5 games, each started from its manifest entry: page, URL checks, loading and exit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class H5GamesTest {

    /**
     * Builds a minimal request for shouldInterceptRequest, so no real page load is needed. Only
     * the URL varies; every request is a GET that is not for the main frame, not a redirect, has
     * no gesture and has no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void eachGameLoadsItsPlaceholderPage() {
        // The game activities are all cast to H5GameBrowser below, so a game added to this array
        // has to extend that class.
        Class<?>[] games = {Circlepath.class, Flappybird.class, Hextris.class, Jumpone.class, Nail.class,
                Plane.class, Tacit.class, Tower.class};
        for (Class<?> game : games) {
            // After setup() has run onCreate through onResume, the shadow's getLastLoadedUrl gives
            // the URL last passed to loadUrl.
            H5GameBrowser browser = (H5GameBrowser) Robolectric.buildActivity(game.asSubclass(H5GameBrowser.class)).setup().get();
            // The folder is the class's simple name in lower case: Flappybird gives
            // flappybird/index.html. A game whose folder differs from its class name fails here.
            assertEquals("https://games.example/h5-game/" + game.getSimpleName().toLowerCase() + "/index.html",
                    shadowOf(browser.getWebView()).getLastLoadedUrl());
        }
    }

    @Test
    public void requestsOutsideTheAllowListGetAnEmptyAnswer() {
        Hextris game = Robolectric.buildActivity(Hextris.class).setup().get();
        WebView webView = game.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Its own files and the listed hosts go to the network.
        assertNull(client.shouldInterceptRequest(webView, request("https://games.example/h5-game/hextris/a.js")));
        // A host given as a bare address passes too: null means the WebView fetches the resource
        // itself.
        assertNull(client.shouldInterceptRequest(webView, request("http://203.0.113.10/score")));
        // Anything else is answered with nothing.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, request("https://ads.example/banner.js"));
        // A response object with null data answers the request with nothing. A plain null, as
        // above, would let it through to the network.
        assertNotNull(blocked);
        assertNull(blocked.getData());
    }

    @Test
    public void loadingDialogClosesOnAKeywordAndBackAsksBeforeLeaving() {
        Jumpone game = Robolectric.buildActivity(Jumpone.class).setup().get();
        WebView webView = game.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // onPageStarted shows the loading dialog, which is then the latest dialog.
        client.onPageStarted(webView, "https://games.example/h5-game/jumpone/index.html", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A resource that is not the keyword file leaves the dialog open; only the icons.png load
        // below closes it.
        client.onLoadResource(webView, "https://games.example/h5-game/jumpone/img/other.png");
        assertTrue(loading.isShowing());
        client.onLoadResource(webView, "https://games.example/h5-game/jumpone/img/icons.png");
        assertFalse(loading.isShowing());

        // Back asks; "cancel" keeps the game, "yes" closes it.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit question is an androidx AlertDialog, and its text sits in the framework's
        // android.R.id.message view.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit this game?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's dialog work is posted to the main looper, so the looper is idled before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        // A second back press builds a fresh dialog, and its positive button finishes the
        // activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
