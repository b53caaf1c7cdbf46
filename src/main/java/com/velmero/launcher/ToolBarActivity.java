/*
 * Base activity that draws edge to edge and then fits a toolbar and padding around the system
 * bars. onCreate enables edge-to-edge, adding translucent navigation flags when MiuiUtil reports a
 * version code above zero. onPostCreate runs after the subclass has set its content view. It looks
 * up the toolbar and app bar, makes the toolbar the action bar, colors it, and installs an insets
 * listener on the decor view. Subclasses change the look and behavior by overriding
 * getBackgroundColor, getDefaultToolbarColor and onNavigationClick.
 */
package com.velmero.launcher;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.midelor.util.MiuiUtil;
import com.midelor.util.Utilities;

public abstract class ToolBarActivity extends AppCompatActivity {

    /**
     * Both views stay null when the layout has no view with the matching id, and every later use
     * checks for that.
     */
    protected Toolbar toolbar;
    public View appBarView;

    private void initLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MiuiUtil.getMiuiVersionCode() > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        EdgeToEdge.enable(this);
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver was never registered, and catching that
            // lets destruction finish normally.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver;

    /**
     * findViewById only works here because the subclass's onCreate has already set the content
     * view by this point.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupToolbar();

        setupWindowInsets(getWindow().getDecorView());
    }

    /**
     * The default is fully transparent, so applyToolbarTheme judges text contrast against the
     * resource color while leaving the toolbar itself transparent.
     */
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        appBarView = findViewById(R.id.app_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
        }

        applyToolbarTheme();
    }

    protected void onNavigationClick() {
        // Default back behavior
        onBackPressed();
    }

    public void setupWindowInsets(@Nullable View rootView) {
        applyWindowInsets(rootView, true);
    }

    /**
     * Passing false keeps the bottom padding at 0, so content can extend beneath the navigation
     * bar.
     */
    public void applyWindowInsets(View rootView, final boolean applyBottomInset) {
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                    Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets displayCutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
                    Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

                    int bottomPadding = applyBottomInset ? navigationBars.bottom : 0;
                    // The taller of the status bar and the cutout wins: a 24px status bar with an
                    // 80px cutout gives 80.
                    int topPadding = Math.max(systemBars.top, displayCutout.top);

                    // When an app bar exists it takes the top inset itself, so its background
                    // reaches behind the status bar and the root view gets no top padding.
                    if (appBarView != null) {
                        appBarView.setPadding(0, topPadding, 0, 0);
                        topPadding = 0;
                    }

                    // The left and right padding covers navigation bars placed at the side. The
                    // insets are returned unconsumed, so child views still receive them.
                    view.setPadding(navigationBars.left, topPadding, navigationBars.right, bottomPadding);
                    return windowInsets;
                }
            });
        }
    }

    public int getDefaultToolbarColor() {
        return ResourcesCompat.getColor(getResources(), R.color.toolbar_background, getTheme());
    }

    public void applyToolbarTheme() {
        if (toolbar != null) {
            int bgColor = getDefaultToolbarColor();

            Window window = getWindow();
            // Clearing the translucent flag and enabling bar backgrounds lets the window draw the
            // status bar color itself instead of the translucent overlay.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            Drawable navIcon = toolbar.getNavigationIcon();
            int backgroundColor = getBackgroundColor();
            // The text color is chosen against an opaque custom color, otherwise against the default color
            if (Color.alpha(backgroundColor) > 250) {
                bgColor = backgroundColor;
            }
            // Whichever of black or white contrasts more with bgColor becomes the text color, so a
            // white background gives black text.
            float blackContrast = (float) ColorUtils.calculateContrast(Color.BLACK, bgColor);
            float whiteContrast = (float) ColorUtils.calculateContrast(Color.WHITE, bgColor);
            int textColor;
            if (blackContrast > whiteContrast) {
                textColor = Color.BLACK;
                Utilities.setActivityStatusBarLightMode(this, false);
            } else {
                textColor = Color.WHITE;
                Utilities.setActivityStatusBarLightMode(this, true);
            }
            if (navIcon != null) {
                navIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }

            // The toolbar is painted with backgroundColor, not bgColor. With the default
            // transparent value, text is chosen against the resource color while the toolbar stays
            // see-through.
            toolbar.setBackgroundColor(backgroundColor);
            toolbar.setTitleTextColor(textColor);

            if (appBarView != null) {
                appBarView.setBackgroundColor(backgroundColor);
            }
        }
    }
}
