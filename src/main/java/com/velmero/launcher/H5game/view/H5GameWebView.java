/*
 * A WebView that stays fixed in place. overScrollBy always returns false and scrollTo always goes
 * to the origin, so scroll offsets cannot move the page. It also overrides onScrollChanged,
 * delegating to the superclass, and declares a listener interface with a setter.
 */
package com.velmero.launcher.H5game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class H5GameWebView extends WebView {

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int needScrollY = 0;
        int needScrollX = 0;
        if (getHeight() > 0)	needScrollY = needScrollY % getHeight();
        if (getHeight() > 0)	needScrollX = needScrollX % getHeight();

	}

    public H5GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean loaded = false;

    // Overscrolling is disabled so the game page stays in place
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int
    scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int
                                           maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Skipping the superclass call means onOverScrolled is never invoked from here, so drag
        // deltas never turn into a scroll offset.
        return false;
    }

    // Keeps the page pinned to the top-left corner
    @Override
    public void scrollTo(int x, int y) {
        // The requested x and y are ignored. View.scrollBy delegates to scrollTo, so relative
        // scrolls are pinned to the origin as well.
        super.scrollTo(0, 0);
    }

    public interface H5GameWebViewListener{

    }
    public void setH5GameWebViewListener(H5GameWebViewListener h5GameWebViewListener){

    }

}
