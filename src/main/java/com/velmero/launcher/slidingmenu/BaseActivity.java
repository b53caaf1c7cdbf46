/*
 * Hosts a sliding side menu behind the main content and, when the sidebar setting is on, fills it
 * with a SidebarFragment. onCreate reads the setting into a static flag, then either makes the
 * menu draggable with a wallpaper or solid background, or sets the menu offsets to the real screen
 * width and turns sliding off. Menu listeners drive the fragment: opening schedules a delayed
 * refresh, closing cancels it and scrolls the list back, and each drag step fades the backgrounds.
 * An exit broadcast from within the app finishes the activity; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.velmero.launcher.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velmero.launcher.R;
import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.settings.LauncherSettings;
import com.velmero.launcher.slidingmenu.lib.SlidingMenu;
import com.velmero.launcher.slidingmenu.lib.app.SlidingFragmentActivity;
import com.midelor.util.MobclickAgentEvent;
import com.midelor.util.WallpaperUtils;

import app.device.AppLaunchHelper;

public class BaseActivity extends SlidingFragmentActivity {

    protected DeviceProfile2 launcher;
    /**
     * Kept so onDestroy can unregister the same receiver instance that registerExitReceiver added.
     */
    protected BroadcastReceiver exitReceiver;
    protected Fragment sidebarFragment;
    /**
     * Title resource given by the subclass constructor and applied in onCreate.
     */
    private int titleRes;
    /**
     * Static, so it is shared by every instance of this class; each onCreate overwrites it from
     * the launcher settings.
     */
    public static boolean sidebarEnabled;
    /**
     * Kept as a single Runnable instance so the close listener can cancel a pending refresh with
     * removeCallbacks. It casts without checking, so it relies on the open listener's type check
     * before posting.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            ((SidebarFragment) sidebarFragment).refresh();
        }
    };

    public BaseActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Registered with RECEIVER_NOT_EXPORTED, so only broadcasts sent from within this app reach
     * it.
     */
    private void registerExitReceiver() {
        BroadcastReceiver localExitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                final String action = intent.getAction();
                // The filter already limits delivery to the exit action; this check repeats it
                // before finishing.
                if (TextUtils.equals(
                        action, "com.sp.launcher.broadcast.action_exit_launcher")) {
                    finish();
                }
            }
        };
        IntentFilter exitFilter = new IntentFilter("com.sp.launcher.broadcast.action_exit_launcher");
        ContextCompat.registerReceiver(this, localExitReceiver, exitFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.exitReceiver = localExitReceiver;
    }

    public DeviceProfile2 getLauncher() {
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3002 returns a list of apps under the intent_key_apps extra, which is saved
        // before the sidebar's favorites card reloads. Any exception is printed and the result is
        // otherwise dropped, including a null fragment when the sidebar is off or a favorites card
        // not yet built.
        if (requestCode == 3002 && data != null) {
            try {
                AppLaunchHelper.saveFavoriteApps(this, data.getParcelableArrayListExtra("intent_key_apps"));
                ((SidebarFragment) sidebarFragment).favoriteContainer.refreshApps();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleRes);
        // The behind layout supplies sidebar_frame, which the fragment transaction below targets,
        // so it is set first.
        setBehindContentView(R.layout.sidebar_menu_frame);

        sidebarEnabled = LauncherSettings.isSideBarEnabled(this);
        if (sidebarEnabled) {
            // The commit is asynchronous; the fragment manager attaches the fragment later.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            sidebarFragment = new SidebarFragment();
            ft.replace(R.id.sidebar_frame, (Fragment) sidebarFragment);
            ft.commit();
        }

        SlidingMenu sm = getSlidingMenu();
        if (sidebarEnabled) {
            sm.setTouchModeBehind(1);
            sm.setTouchmodeMarginThreshold(getResources().getDimensionPixelSize(R.dimen.sidebar_touch_margin_threshold));
            View background = (FrameLayout) findViewById(R.id.sidebar_frame);
            if (FeatureFlags.WALLPAPER_SIDEBAR) {
                // Use the wallpaper as the sliding menu background, faded in while dragging.
                final Drawable wallpaperDrawable = new BitmapDrawable(WallpaperUtils.getPageBitmap(this, 0, 3));
                // Alpha 0 matches a closed menu, where the distance formula below also yields 0.
                wallpaperDrawable.setAlpha(0);
                sm.setBackgroundDrawable(wallpaperDrawable);
            } else {
                // Or show solid background.
                background.setBackgroundColor(getResources().getColor(R.color.sidebar_background));
            }
            sm.setSlidingEnabled(true);
        } else {
            // With the sidebar off, the menu offsets span the full real screen width and sliding
            // is disabled, so the menu cannot be dragged open.
            Point p = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            try {
                // If getRealSize is unavailable, the thrown Error falls back to getSize.
                display.getRealSize(p);
            } catch (Error e) {
                display.getSize(p);
            }
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            sm.setMenuOffsets(0, p.x);
            sm.setTouchModeAbove(2);
            sm.setSlidingEnabled(false);
        }
        sm.setBehindScrollScale(1.1f);

        // Opening waits 600 ms before refreshing the sidebar; the first refresh builds its cards,
        // later ones resume them.
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                if (sidebarFragment != null && sidebarFragment instanceof SidebarFragment) {
                    // Refresh the sidebar shortly after it opens.
                    getSlidingMenu().postDelayed(scrollTask, 600);
                }
            }

        });
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                // Cancels a refresh still pending from a quick open-then-close.
                getSlidingMenu().removeCallbacks(scrollTask);
                if (sidebarFragment != null && sidebarFragment instanceof SidebarFragment) {
                    try {
                        // The analytics call is wrapped so a failure there cannot stop the list
                        // from pausing its cards and scrolling back.
                        MobclickAgentEvent.onEvent(getApplicationContext(), "Sidebar_launcher", "close");
                    } catch (Exception e) {}
                    ((SidebarFragment) sidebarFragment).scrollToTop();
                }
            }
        });

        sm.setOnDistanceListener(new SlidingMenu.OnDistanceListener() {
            @Override
            public void onDistanceChanged(int distance) {
                if (sidebarFragment != null && sidebarFragment instanceof SidebarFragment) {
                    try {
                        ((SidebarFragment) sidebarFragment).applyDragAlpha(distance);
                    } catch (Exception ignore) {}

                    if (FeatureFlags.WALLPAPER_SIDEBAR) {
                        int width = sm.getWidth();
                        // Transparent for the first half of the drag, then ramps to opaque. With
                        // width 1000, distance 500 gives 255 * 500 / 1000 = 127 and (127 - 127) *
                        // 2 = 0; 750 gives (191 - 127) * 2 = 128; 1000 gives 256, clamped to 255.
                        int alpha = Math.max(0, Math.min(255, (255 * Math.abs(distance) / width - 127) * 2));
                        Drawable backgroundDrawable = sm.getBackground();
                        if (backgroundDrawable != null) {
                            backgroundDrawable.setAlpha(alpha);
                        }
                    }
                }
            }
        });
        registerExitReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister failures are ignored and the field is cleared, so a second pass does nothing.
        if (exitReceiver != null) {
            try {
                unregisterReceiver(exitReceiver);
            } catch (Exception ignore) {
            }
            exitReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
