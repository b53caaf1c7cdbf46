/*
 * Adapter for a checklist of apps whose notification badges the user turns on or off, with an
 * optional trailing row that opens a screen for adding more apps. The checked package names live
 * in selectedPackages: loaded from settings in the constructor, changed by applyToggle when a
 * row's checkbox flips, and written back as a ';'-joined string by saveSelectedPackages after each
 * change. Three package lists read from settings get extra handling: turning one of them on first
 * needs notification-listener access or a runtime permission, and each change to them is followed
 * by a broadcast to the app's own package. showAccessDialog, and the ToastOverlay set through
 * setListener, lead the user to grant that access.
 */
package notifyui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.flush.AppLaunchUtil;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;
import com.velmero.launcher.notificationbadge.NotificationAccessGuideAnimActivity;
import com.velmero.launcher.notificationbadge.SetMoreAppsShowBadgeActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Rows in order; when showAllApps is false one more row follows them, so position apps.size()
     * is the add-more row.
     */
    private List apps;
    /**
     * Package names of checked apps; applyToggle adds only names not already present, but a stored
     * string with repeats is loaded as it is.
     */
    private ArrayList selectedPackages = new ArrayList();

    private boolean showAllApps;
    /**
     * Started from the access dialog's positive button when showAccessGuide is false; if it was
     * never set, nothing is started there.
     */
    private ToastOverlay listener;

    /**
     * Held weakly so the adapter does not keep the activity alive; used only for permission
     * requests, which are skipped when it was never set or has been collected.
     */
    private WeakReference activityRef;

    private boolean showAccessGuide;

    /**
     * showAccessDialog casts this to Activity, so an adapter that can show that dialog must be
     * built with an Activity context.
     */
    private Context context;

    public AppListAdapter(Context context, boolean showAllApps, List apps) {
        this.context = context;
        this.showAllApps = showAllApps;
        this.apps = apps;

        // The selection is read before any row binds, so the first bind already shows the saved
        // checks.
        loadSelectedPackages();
    }


    /**
     * Returns true only if every permission is already granted, stopping at the first missing one;
     * otherwise asks for all of them at once and returns false, because the system answers the
     * request later. An empty argument list returns false.
     */
    private boolean checkOrRequestPermissions(String... permissions) {
        boolean granted = false;
        String[] requested = new String[permissions.length];

        int index;
        for (index = 0; index < permissions.length; ++index) {
            requested[index] = permissions[index];
        }

        int count = requested.length;

        for (index = 0; index < count; ++index) {
            if (ContextCompat.checkSelfPermission(context, requested[index]) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }

            if (!granted) {
                break;
            }
        }

        // A request is made only when an activity was registered through setActivity and is still
        // alive.
        if (!granted) {
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, requested, 321);
                }
            }
        }

        return granted;
    }

    /**
     * Splitting the saved form "a;b;" on ';' gives [a, b], because split drops trailing empty
     * pieces; a null or empty value leaves the selection empty.
     */
    private void loadSelectedPackages() {
        String stored = LauncherSettings.getNotifyBadgeValue(context);
        if (!TextUtils.isEmpty(stored)) {
            String[] packages = stored.split(";");
            for (int i = 0; i < packages.length; ++i) {
                String packageName = packages[i];
                selectedPackages.add(packageName);
            }

        }
    }

    /**
     * Exact, case-sensitive match on the whole package name.
     */
    private boolean isSelected(String packageName) {
        boolean selected;
        if (selectedPackages != null && !selectedPackages.isEmpty() && selectedPackages.contains(packageName)) {
            selected = true;
        } else {
            selected = false;
        }
        return selected;
    }

    /**
     * A failure to start the settings screen is only printed, so the dialog's click handler
     * carries on as if it had opened.
     */
    private void openNotificationListenerSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The explicit package limits delivery to receivers in that package; it is sent after changes
     * to any of the three special lists.
     */
    private void sendObserverBroadcast() {
        Intent intent = new Intent("com.velmero.launcher.action_register_content_observer");
        intent.setPackage("com.velmero.launcher");
        context.sendBroadcast(intent);
    }

    /**
     * Records the new checkbox state for one app, applies the extra rules for the three special
     * lists, then saves. The lists are plain strings from settings tested with String.contains, so
     * any substring hit counts, and the else-if chain means only the first matching list is
     * handled. An app with no component name is ignored and nothing is saved.
     */
    private void applyToggle(CompoundButton compoundButton, boolean checked, AppInfo appInfo) {
        String s = LauncherSettings.getActionString(context, "pref_more_missed_call_count_string");
        String s1 = LauncherSettings.getActionString(context, "pref_more_unread_sms_count_string");
        String s2 = LauncherSettings.getActionString(context, "pref_more_unread_gmail_count_string");
        ComponentName componentName = ((AppInfo) appInfo).y;
        if (componentName == null) {
            return;
        } else {

            if (checked) {
                String componentName2 = componentName.getPackageName();
                if (!selectedPackages.contains(componentName2)) {
                    selectedPackages.add(componentName2);
                }

                // 未接来电权限处理，
                if (s.contains(componentName2)) {
                    //检测并打开通知侦听服务授权
                    if (AppLaunchUtil.isNotifyEnabled(context)) {
                        LauncherSettings.setMissedCallCountEnabled(context, true);
                    } else {
                        // Without access the box is unchecked again; since bindItem's listener is
                        // attached, setChecked(false) re-enters applyToggle with checked false,
                        // which removes the package, turns the setting off and saves before this
                        // call goes on.
                        showAccessDialog();
                        ((CompoundButton) compoundButton).setChecked(false);
                    }
                    // Sent whether or not access was present and the setting enabled.
                    sendObserverBroadcast();
                } else if (s1.contains(componentName2)) {
                    if (AppLaunchUtil.isNotifyEnabled(context)) {
                        LauncherSettings.setUnreadSmsCountEnabled(context, true);
                    } else {
                        showAccessDialog();
                        ((CompoundButton) compoundButton).setChecked(false);
                    }
                    sendObserverBroadcast();
                } else if (s2.contains(componentName2)) {
                    // When this flag is set, the third list also needs the runtime permission
                    // below; if it is not yet granted, the package is dropped and the box
                    // unchecked at once, even while the permission prompt may still be showing.
                    if (FeatureFlags.requiresGmailPermission) {
                        if (!checkOrRequestPermissions("com.google.android.gm.permission.READ_CONTENT_PROVIDER")) {
                            selectedPackages.remove(componentName2);
                            compoundButton.setChecked(false);
                        } else {
                            LauncherSettings.setUnreadGmailCountEnabled(context, true);
                        }

                    } else {
                        LauncherSettings.setUnreadGmailCountEnabled(context, true);
                    }
                    sendObserverBroadcast();
                }

            } else {
                String packageName = componentName.getPackageName();
                //处理未选中的情况
                if (selectedPackages.contains(packageName)) {
                    selectedPackages.remove(packageName);
                }

                // Turning an app off needs no access check; the matching setting is simply
                // disabled.
                if (s.contains(packageName)) {
                    LauncherSettings.setMissedCallCountEnabled(context, false);
                    sendObserverBroadcast();
                } else if (s1.contains(packageName)) {
                    LauncherSettings.setUnreadSmsCountEnabled(context, false);
                    sendObserverBroadcast();
                } else if (s2.contains(packageName)) {
                    LauncherSettings.setUnreadGmailCountEnabled(context, false);
                    sendObserverBroadcast();
                }
            }

            // Reached on both checked and unchecked paths, so each toggle of an app that has a
            // component name rewrites the stored list.
            saveSelectedPackages();
            return;
        }
    }

    /**
     * The positive button opens the system notification-listener settings and then either the
     * animated guide screen or the ToastOverlay; the negative button only closes the dialog.
     */
    private void showAccessDialog() {
        (new AlertDialog.Builder(context))
                .setMessage(context.getResources().getString(R.string.Y1))
                .setPositiveButton(context.getResources().getString(R.string.d1), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationListenerSettings((Activity) context);
                        if (showAccessGuide) {
                            (new Handler()).post(new Runnable() {
                                public void run() {
                                    // Posted to this thread's looper, so the guide starts in a
                                    // later message, after the settings screen launch has been
                                    // issued.
                                    Intent intent = new Intent(context, NotificationAccessGuideAnimActivity.class);
                                    ((Activity) context).startActivity(intent);
                                }
                            });
                        } else if (listener != null) {
                            listener.begin();
                        }
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.C), null)
                .show();
    }

    @Override
    public int getItemCount() {
        // With showAllApps every row is an app; otherwise one extra row follows, so 3 apps give 4
        // rows and position 3 is the add-more row.
        int i = 1;
        if (showAllApps) {
            i = apps.size();
        } else {
            i += apps.size();
        }
        return i;
    }

    /**
     * Fills a recycled holder for one position. App rows take the same steps in both modes: the
     * whole row clicks the checkbox, and the icon bitmap is set only when present and not
     * recycled, so a missing one leaves the holder's previous image.
     */
    public void bindItem(final AppListAdapter.AppViewHolder holder, int position) {
        if (showAllApps) {
            final AppInfo info = (AppInfo) apps.get(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.toggle.performClick();
                }
            });
            holder.toggle.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            if (info.v != null && !info.v.isRecycled()) {
                holder.iconView.setImageBitmap(info.v);
            }

            holder.titleView.setText(info.m);
            // The old listener is removed before setChecked because holders are reused; otherwise
            // restoring the state would call applyToggle for whatever app the holder showed
            // before. With no component name the box keeps its previous state.
            holder.toggle.setOnCheckedChangeListener(null);

            final ComponentName componentName;
            componentName = info.y;

            if (componentName != null) {
                holder.toggle.setChecked(isSelected(componentName.getPackageName()));
            }

            holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    applyToggle(compoundButton, isChecked, info);
                }
            });

        } else {
            // The extra last row opens the screen for adding more apps
            if (position == apps.size()) {
                // The hidden add row still counts in getItemCount and still gets its click
                // handler.
                if (!FeatureFlags.moreAppsEnabled) {
                    holder.itemView.setVisibility(View.GONE);
                }
                holder.iconView.setImageResource(R.drawable.l4);
                holder.titleView.setText(R.string.g4);
                holder.toggle.setVisibility(View.GONE);
                holder.addIcon.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Without notification access the dialog is shown instead of the add
                        // screen.
                        if (AppLaunchUtil.isNotifyEnabled(context)) {
                            SetMoreAppsShowBadgeActivity.launchWithApps(context, apps);
                        } else {
                            showAccessDialog();
                        }
                    }
                });
            } else {
                final AppInfo info = (AppInfo) apps.get(position);

                // Made visible again because a recycled holder may have been hidden while it
                // showed the add row.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.toggle.performClick();
                    }
                });
                holder.toggle.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);
                if (info.v != null && !info.v.isRecycled()) {
                    holder.iconView.setImageBitmap(info.v);
                }

                holder.titleView.setText(info.m);
                holder.toggle.setOnCheckedChangeListener(null);

                final ComponentName componentName;
                componentName = info.y;

                if (componentName != null) {
                    holder.toggle.setChecked(isSelected(componentName.getPackageName()));
                }

                holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        applyToggle(compoundButton, b, info);
                    }
                });
            }
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.p, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Must be called before any permission request can be made.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppListAdapter.AppViewHolder) holder, position);
    }

    public void saveSelectedPackages() {
        StringBuffer buffer = new StringBuffer();

        String packageName;
        // Each name is followed by ';', so [a, b] becomes "a;b;" and an empty selection "".
        for (Iterator iterator = selectedPackages.iterator(); iterator.hasNext(); buffer.append(packageName).append(";")) {
            packageName = (String) iterator.next();
        }

        String joined = buffer.toString();

        try {
            // A failed write is only printed; the in-memory selection stays as it is.
            LauncherSettings.setBadgeApp(context, joined);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ToastOverlay overlay) {
        listener = overlay;
    }

    public void setShowAccessGuide(boolean show) {
        showAccessGuide = show;
    }

    /**
     * Views of one row; app rows and the add row use the same layout and differ only in whether
     * toggle or addIcon is visible.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView addIcon;
        CheckBox toggle;
        View itemContainer;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.j2);
            this.titleView = (TextView) view.findViewById(R.id.h5);
            this.addIcon = (ImageView) view.findViewById(R.id.o2);
            this.toggle = (CheckBox) view.findViewById(R.id.U);
            this.itemContainer = view.findViewById(R.id.y2);
        }
    }
}
