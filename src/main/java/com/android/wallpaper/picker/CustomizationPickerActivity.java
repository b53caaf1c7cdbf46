/*
 * Hosts the customization picker screen: it places one fragment in a container, wires the bottom
 * action bar and the toolbar host callbacks, and tracks the current icon color. onCreate reads the
 * service container and color repository before anything else, then either hands off to a redirect
 * intent or inflates the layout and adds the first fragment. onStart and onStop add and remove a
 * single color listener, so color updates reach currentColor only while the activity is visible.
 * Any activity result closes this screen with either RESULT_OK or RESULT_CANCELED, and onDestroy
 * drops a shared static color cache.
 */
package com.android.wallpaper.picker;

import hook.ActivityHook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import injection.IconSettings;
import injection.IconStyle;
import injection.LaunchChecker;
import injection.ServiceContainer;
import injection.ServiceLocator;

import ui.DialogHelper;
import ui.FallingDrop;
import ui.LauncherCallbacks2;

import com.android.wallpaper.util.WallpaperColorWrap;
import com.android.wallpaper.widget.BottomActionBar;
import com.midelor.util.Utilities;

import palette.PickerIntents;
import palette.TransitionHelper;

import app.res2.AttrIds;

public class CustomizationPickerActivity extends AppCompatActivity
        implements ToolbarFragment.ToolbarHost, BottomActionBar.Host, ActivityHook {

    /**
     * Public mutable static flag, shared by every instance of this activity.
     */
    public static boolean sEnabled = true;
    private BottomActionBar bottomActionBar;
    private IconSettings colorRepository;
    private IconSettings.ColorListener colorListener;
    /**
     * Set in onResume and cleared in onPause, so it is true only while the activity is in the
     * foreground.
     */
    private boolean resumed;
    private int currentColor;

    /**
     * Sets the same transition animations as finishWithResult, but reports RESULT_CANCELED.
     */
    private void cancelAndFinish() {
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithResult() {
        overridePendingTransition(AttrIds.transitionEnter, AttrIds.transitionExit);
        setResult(RESULT_OK);
        finish();
        TransitionHelper.afterFinish(this);
    }

    /**
     * Only stores the value, and skips the store when it is unchanged; the color listener
     * registered in onStart is what calls this.
     */
    private void setCurrentColor(int i) {
        if (i == this.currentColor) {
            return;
        }
        this.currentColor = i;
    }

    /**
     * commitNow applies the replacement synchronously, so findFragmentById on the container sees
     * the new fragment right after this returns.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragmentContainer, fragment)
                .commitNow();
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public BottomActionBar getBottomActionBar() {
        return bottomActionBar;
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Forces fontScale to 1.0 before the base context is attached, so the system font size
        // setting does not scale text on this screen.
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration != null) {
            if (Utilities.sdkAtLeastS) {
                FallingDrop.updateConfiguration(configuration, 0);
            }
            configuration.fontScale = 1.0f;
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        super.attachBaseContext(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result from an activity started here ends this screen; PickerIntents decides whether
        // it finishes as cancelled or OK.
        if (PickerIntents.shouldCancelResult(this)) {
            cancelAndFinish();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in a fixed order: the current fragment may consume it, then the
        // fragment back stack is popped, then the task is moved to the background, and only if all
        // of these fail does the default back behavior run.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if (!(findFragmentById instanceof LauncherCallbacks2) || !((LauncherCallbacks2) findFragmentById).consumeBackPress()) {
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return;
            }
            // moveTaskToBack(false) only succeeds when this activity is the root of its task;
            // otherwise the call returns false and the default handling runs.
            if (moveTaskToBack(false)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        ServiceContainer container = ServiceLocator.getContainer();
        // The repository and the starting color are read before super.onCreate, so both are set
        // before any restored fragment is attached.
        this.colorRepository = container.getIconSettings(this);
        this.currentColor = this.colorRepository.getCurrentColor();
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        LaunchChecker launchChecker = new IconStyle();
        if (launchChecker.shouldRedirect(this)) {
            Intent intent = getIntent();
            // A redirect happens only when the checker asks for one and the launching intent is
            // neither a wallpaper intent nor a custom intent.
            if (!PickerIntents.isWallpaperIntent(intent) && !PickerIntents.isCustomIntent(intent)) {
                PickerIntents.startRedirect(this, launchChecker.getRedirectIntent(intent), 0);
                finish();
            }
        }
        setContentView(LayoutIds.activityCustomizationPicker);
        this.bottomActionBar = (BottomActionBar) findViewById(ViewIds.bottomActionBar);
        Utilities.setFullscreenLayout(getWindow());
        Utilities.setLayoutInDisplayCutoutMode(getWindow());
        // An empty container means a fresh start; when the activity is recreated, the fragment
        // manager restores the old fragment, so the cache is not cleared again and no second
        // fragment is added.
        if (getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) == null) {
            container.getCacheHelper(this).clearCache();
            showFragment(new DialogHelper());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static cached color wrapper so that it does not outlive the activity.
        WallpaperColorWrap.sCached = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps at most one listener registered, even if onStart runs again before
        // onStop.
        if (this.colorListener == null) {
            IconSettings.ColorListener iconListener = color -> this.setCurrentColor(color);

            this.colorListener = iconListener;
            this.colorRepository.addListener(iconListener);
        }
    }

    @Override
    protected void onStop() {
        // The listener is removed before super.onStop and reset to null, so the next onStart
        // registers a new one.
        IconSettings.ColorListener iconListener = this.colorListener;
        if (iconListener != null) {
            this.colorRepository.removeListener(iconListener);
            this.colorListener = null;
        }
        super.onStop();
    }
}
