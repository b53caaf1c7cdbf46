/*
 * Builds a quick-settings strip of Wi-Fi, mobile data, ringer, brightness and "more" tiles and
 * keeps them in step with the system. initViews inflates the layout, reads the current ringer and
 * brightness, starts a background network check, and registers receivers, content observers and a
 * network listener that refresh the tiles. release undoes these registrations and is meant to be
 * called once the panel is finished. Taps cycle the ringer through three modes and brightness
 * through four levels by index into parallel arrays, toggle Wi-Fi on another thread, or open a
 * data-usage screen. Brightness changes are sent out as broadcasts rather than written here.
 */
package sidebar.controls;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.widget.BaseContainer;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.MobclickAgentEvent;
import com.midelor.util.NetworkChangeListener;
import com.midelor.util.NetworkUtil;
import com.midelor.util.Utilities;

import java.lang.ref.WeakReference;

import app.clean.dialog.DeviceSettings;
import app.device.AppLaunchHelper;
import app.insets.DialogBuilder;

import sidebar.res.DrawableRes;
import sidebar.res.IdRes;
import sidebar.res.LayoutRes;
import sidebar.res.StringRes;
import sidebar.res.StyleRes;

public class QuickSettingsPanel extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageView brightnessIcon;
    private LinearLayout brightnessButton;
    private TextView brightnessLabel;
    private LinearLayout dataButton;
    private TextView dataLabel;
    private TextView moreLabel;
    private LinearLayout moreButton;
    private View.OnClickListener moreClickListener;
    private LinearLayout ringerButton;
    private ImageView ringerIcon;
    private TextView ringerLabel;
    private View rootView;
    private ImageView wifiIcon;
    private LinearLayout wifiButton;
    private TextView wifiLabel;
    private Context context;

    public QuickSettingsPanel(Context context) {
        super(context);
        // Assigned before initViews because every lookup, registration and broadcast there goes
        // through this field.
        this.context = context;
        initViews();
    }

    /**
     * Index shared by brightnessIcons and brightnessValues, 0 to 3; onClick cycles it and
     * setBrightnessStates recomputes it from the system value.
     */
    int brightnessState = 0;

    private int[] brightnessIcons = new int[]{
            DrawableRes.ic_brightness_low,
            DrawableRes.ic_brightness_medium,
            DrawableRes.ic_brightness_high,
            DrawableRes.ic_brightness_auto};

    /**
     * Levels sent for states 0 to 2; the final -1 goes with the automatic icon, matching
     * setBrightnessStates, which maps any negative progress to state 3.
     */
    private int[] brightnessValues = new int[]{64, 128, 192, -1};

    /**
     * Index into ringerIcons and ringerTexts, 0 to 2; AppLaunchHelper converts between it and the
     * system ringer mode.
     */
    private int ringerState = 0;

    private int[] ringerIcons = new int[]{
            DrawableRes.ic_ringer_normal,
            DrawableRes.ic_ringer_vibrate,
            DrawableRes.ic_ringer_silent};

    private int[] ringerTexts = new int[]{
            StringRes.ringer_normal,
            StringRes.ringer_vibrate,
            StringRes.ringer_silent};

    /**
     * Returns true only when the context is an Activity and, on Android 6.0 and later, the app may
     * write system settings; Activities below 6.0 always pass. When permission is missing it shows
     * a dialog whose confirm button opens the system page for granting it, then returns false so
     * the caller skips the change. A non-Activity context returns false with no dialog, so the
     * brightness tile does nothing there.
     */
    private boolean canWriteSettings(final Context context) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    new DialogBuilder(context, StyleRes.dialog_theme)
                            .setTitle(StringRes.write_settings_title).setMessage(StringRes.write_settings_message)
                            .setPositiveButton(StringRes.write_settings_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A failure to start the settings screen is swallowed so the
                                    // dialog still closes.
                                    try {
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                    dialogInterface.dismiss();
                                }
                            }).show();
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Updates the icon for state and, when sendBroadcast is true, also broadcasts the matching
     * level: state 1 sends 128 and state 3 sends -1. Callers reacting to a system change pass
     * false so a reading of the current value is not re-sent as a change request.
     */
    private void applyBrightnessState(int state, boolean sendBroadcast) {
        brightnessIcon.setImageResource(brightnessIcons[state]);

        if (sendBroadcast) {
            Intent main = new Intent(getContext().getPackageName() + ".ACTION_TOUCHER_CHANGE_BRIGHTNESS");
            main.putExtra("extra_change_brightness_progress", brightnessValues[state]);
            context.sendBroadcast(main);
        }
    }

    private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Triggered by the system ringer-mode broadcast; re-reads the mode and refreshes the
            // tile without writing it back.
            ringerState = AppLaunchHelper.getRingerModeIndex(context);

            applyRingerState(ringerState, false);
        }
    };

    private void applyRingerState(int state, boolean sendBroadcast) {

        // A negative index is not valid for the arrays, so the tile is left as is.
        if (state < 0) {
            return;
        }

        ringerIcon.setImageResource(ringerIcons[state]);
        ringerLabel.setText(ringerTexts[state]);

        // The label is selected for vibrate and silent, and unselected only for normal (state 0).
        if (state == 0) {
            ringerLabel.setSelected(false);
        } else {
            ringerLabel.setSelected(true);
        }

        // Only user taps pass true; receiver-driven refreshes must not write back the mode they
        // just read.
        if (sendBroadcast) {
            setRingerSettingChange(state);
        }
    }

    private void bindExtraViews() {
    }

    /**
     * Reads Wi-Fi and mobile state off the main thread and applies it to the tiles in
     * onPostExecute. The panel is held through a WeakReference so a pending task does not keep it
     * reachable; both steps return early once it has been collected.
     */
    private static class NetworkStatusTask extends AsyncTask {

        WeakReference viewRef;

        @Override
        protected Object doInBackground(Object[] arr) {
            QuickSettingsPanel quickSettingsPanel = (QuickSettingsPanel) viewRef.get();
            if (quickSettingsPanel == null) {
                return null;
            }
            try {
                // With network callbacks available, NetworkUtil supplies both flags; otherwise the
                // connectivity service is queried directly.
                if (Utilities.networkCallbackSupported) {
                    mobileDataEnabled = NetworkUtil.isMobileConnected();
                    wifiEnabled = NetworkUtil.isWifiConnected();
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) quickSettingsPanel.context.getSystemService("connectivity");
                    try {
                        // Hidden API, read through reflection
                        mobileDataEnabled = (Boolean) connectivityManager.getClass().getMethod("getMobileDataEnabled", new Class[0]).invoke(connectivityManager, new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Mobile data counts as on if the reflected flag says so or a mobile
                    // connection is up, so a failed reflective call still falls back to the
                    // connection check.
                    mobileDataEnabled = mobileDataEnabled || AppLaunchHelper.isMobileDataConnected(quickSettingsPanel.context);
                    wifiEnabled = AppLaunchHelper.isWifiConnected(quickSettingsPanel.context);
                }
            } catch (Exception e) {
                // ignore
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            QuickSettingsPanel quickSettingsPanel = (QuickSettingsPanel) viewRef.get();
            if (quickSettingsPanel == null) {
                return;
            }
            try {
                // Runs on the main thread after doInBackground, so the tile selection can be
                // changed here; any exception is swallowed.
                quickSettingsPanel.dataButton.setSelected(mobileDataEnabled);
                quickSettingsPanel.wifiButton.setSelected(wifiEnabled);

            } catch (Exception e) {
            }
        }
        NetworkStatusTask(QuickSettingsPanel quickSettingsPanel) {
            this.viewRef = new WeakReference(quickSettingsPanel);
        }
        boolean mobileDataEnabled = false;
        boolean wifiEnabled = false;
    }

    private void loadNetworkStatus() {
        // The thread-pool executor lets this check run alongside other AsyncTasks instead of
        // queuing on the serial executor.
        new NetworkStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Broadcasts the current progress, then buckets it into a tile state: negative means automatic
     * (3), up to 96 is low (0), 97 to 160 medium (1), above 160 high (2). For example 128 gives 1
     * and 200 gives 2. The icon is then updated without a change broadcast.
     */
    private void setBrightnessStates(int progress) {
        Intent main = new Intent(getContext().getPackageName() + ".ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS");
        main.putExtra("extra_change_brightness_progress", progress);
        context.sendBroadcast(main);

        if (progress < 0) {
            brightnessState = 3;
        } else if (progress <= 96) {
            brightnessState = 0;
        } else if (progress <= 160) {
            brightnessState = 1;
        } else if (progress > 160) {
            brightnessState = 2;
        }

        applyBrightnessState(brightnessState, false);

    }

    /**
     * Bound to a main-looper Handler so onChange, and the icon update it causes, runs on the main
     * thread; read failures are ignored.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                setBrightnessStates(AppLaunchHelper.getScreenBrightness(context));
            } catch (Exception e) {
            }
        }
    };

    private NetworkChangeListener networkListener;

    private final BroadcastReceiver brightnessReceiver = new BrightnessChangeReceiver();

    /**
     * Converts the tile index to the system mode via AppLaunchHelper before applying it.
     */
    private void setRingerSettingChange(int state) {
        int mode = AppLaunchHelper.toRingerModeIndex(state);
        AppLaunchHelper.setRingerMode(context, mode);
    }

    public void initViews() {

        this.rootView = LayoutInflater.from(this.context).inflate(LayoutRes.sidebar_quick_settings, this);

        wifiButton = (LinearLayout) rootView.findViewById(IdRes.toggle_wifi);
        dataButton = (LinearLayout) rootView.findViewById(IdRes.toggle_data);
        ringerButton = (LinearLayout) rootView.findViewById(IdRes.toggle_ringer);
        brightnessButton = (LinearLayout) rootView.findViewById(IdRes.toggle_brightness);
        moreButton = (LinearLayout) rootView.findViewById(IdRes.toggle_more);
        ringerIcon = (ImageView) rootView.findViewById(IdRes.ringer_icon);
        brightnessIcon = (ImageView) rootView.findViewById(IdRes.brightness_icon);
        wifiIcon = (ImageView) rootView.findViewById(IdRes.wifi_icon);
        wifiLabel = (TextView) rootView.findViewById(IdRes.wifi_label);
        dataLabel = (TextView) rootView.findViewById(IdRes.data_label);
        ringerLabel = (TextView) rootView.findViewById(IdRes.ringer_label);
        brightnessLabel = (TextView) rootView.findViewById(IdRes.brightness_label);
        moreLabel = (TextView) rootView.findViewById(IdRes.more_label);

        bindExtraViews();

        // The check runs in the background; the two tiles are marked selected right after as a
        // default, and the task's result replaces that when onPostExecute runs.
        loadNetworkStatus();

        dataButton.setSelected(true);
        wifiButton.setSelected(true);

        // Reading the ringer or brightness may throw; each read is guarded separately so one
        // failure does not stop the rest of setup.
        try {
            ringerState = AppLaunchHelper.getRingerModeIndex(context);
            applyRingerState(ringerState, false);
        } catch (Exception e) {
            // no-op
        }

        try {
            setBrightnessStates(AppLaunchHelper.getScreenBrightness(context));
            brightnessLabel.setSelected(true);
        } catch (Exception e) {
            // no-op
        }

        moreLabel.setSelected(true);
        wifiButton.setOnClickListener(this);
        ringerButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        // Only the Wi-Fi tile has a long-press action.
        wifiButton.setOnLongClickListener(this);

        // The ringer-mode action comes from the system, so this receiver is exported; the
        // brightness receiver below only needs the app's own broadcasts.
        ContextCompat.registerReceiver(context, ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION), ContextCompat.RECEIVER_EXPORTED);
        // Applies the brightness tile's change requests to the system settings.
        ContextCompat.registerReceiver(context, brightnessReceiver, new IntentFilter(BrightnessChangeReceiver.getAction(context)), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Both the brightness level and the brightness mode are observed, so switching to or from
        // automatic also refreshes the icon.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, brightnessObserver);

        // One of two network update paths is set up: a NetworkUtil listener when callbacks are
        // supported, otherwise a connectivity-change receiver that reruns NetworkStatusTask.
        // release removes whichever one was registered.
        if (Utilities.networkCallbackSupported) {

            NetworkUtil.init(context);
            networkListener = new NetworkChangeListener() {
                private void applyNetworkState(boolean mobileConnected, boolean wifiConnected) {

                    dataButton.setSelected(mobileConnected);
                    wifiButton.setSelected(wifiConnected);

                }

                @Override
                public void onChange() {

                    // State is read on the callback's thread and the captured values are posted to
                    // the view's thread before the tiles are touched.
                    final boolean mobileConnected = NetworkUtil.isMobileConnected();
                    final boolean wifiConnected = NetworkUtil.isWifiConnected();

                    post(() -> {
                        applyNetworkState(mobileConnected, wifiConnected);
                    });
                }
            };
            NetworkUtil.addListener(networkListener);
        } else {
            renderReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }

                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }

                    loadNetworkStatus();

                }
            };
            ContextCompat.registerReceiver(context, renderReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), ContextCompat.RECEIVER_EXPORTED);
        }
    }

    private BroadcastReceiver renderReceiver;

    /**
     * Undoes the registrations made in initViews. The observer field is cleared after
     * unregistering so a later call skips it, and a failure to unregister the network receiver is
     * ignored.
     */
    public void release() {
        BroadcastReceiver broadcastReceiver = ringerReceiver;
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        context.unregisterReceiver(brightnessReceiver);
        ContentObserver contentObserver = brightnessObserver;
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            brightnessObserver = null;
        }

        BroadcastReceiver receiver = renderReceiver;
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // no-op
            }
        }

        if (networkListener != null) {
            NetworkUtil.removeListener(networkListener);
        }
    }

    @Override
    public void onClick(View view) {

        // Uses BaseContainer's static compact flag; while it is set, every tap is ignored.
        if (BaseContainer.compactEnabled) {
            return;
        }

        if (view == wifiButton) {

            try {

                // The system's Wi-Fi enabled state is read and captured before the
                // toggle runs on another thread. The tile itself is updated later by the network
                // listener or receiver, not here.
                final boolean wifiState = DeviceSettings.isWifiEnabled(context);
                AsynHttpRequest.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppLaunchHelper.setWifiState(context, !wifiState);
                    }
                });

            } catch (Exception e) {
                // no-op
            }

            MobclickAgentEvent.onEvent(context, "Sidebar", "wifi");
        } else if (view == ringerButton) {
            // Wraps after the last mode: from 2 the index is set to -1 and incremented to 0, so
            // taps cycle 0, 1, 2, 0. The new index is applied and written to the system, and the
            // event name carries it, e.g. setRingerChange1.
            if (ringerState >= ringerIcons.length - 1) {
                ringerState = -1;
            }
            ringerState++;
            applyRingerState(ringerState, true);
            MobclickAgentEvent.onEvent(context, "Sidebar", "setRingerChange" + ringerState);
        } else if (view == brightnessButton) {

            // Without write permission nothing changes; a dialog may have been shown instead.
            if (!canWriteSettings(context)) {
                return;
            }

            // Same wrap as the ringer over four states: from 3 (automatic) the next tap gives 0
            // and broadcasts 64.
            if (brightnessState >= brightnessIcons.length - 1) {
                brightnessState = -1;
            }

            applyBrightnessState(++brightnessState, true);
            MobclickAgentEvent.onEvent(context, "Sidebar", "brightness" + brightnessState);
        } else if (view == dataButton) {
            // Opens a data-usage screen rather than toggling data: a vendor traffic screen on one
            // brand from Android 7.0, the stock settings page otherwise. Launch failures, such as
            // a missing component, are ignored.
            Intent intent = new Intent();
            if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.networkassistant.ui.activity.TrafficSortedActivity"));
            } else {
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
            }

            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }

            MobclickAgentEvent.onEvent(context, "Sidebar", "data");
        } else if (view == moreButton && moreClickListener != null) {
            // The more tile does nothing until setMoreAction supplies a listener.
            moreClickListener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == wifiButton) {
            AppLaunchHelper.openWifiSettings(context);
        }
        // Returns false, leaving the long press unconsumed.
        return false;
    }

    /**
     * Stores the handler for the more tile; passing null turns the tile off.
     */
    public void setMoreAction(View.OnClickListener onClickListener) {
        this.moreClickListener = onClickListener;
    }
}
