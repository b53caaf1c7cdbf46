/*
 * Shows recently used apps as icon-and-label rows, launching the app on tap and, when long-press
 * is enabled, opening a ShortcutPopup of actions. bindApp captures the row's AppInfo for the tap
 * handler, logs a tracking event for each launch attempt, and filters which apps get a long-press
 * popup. showPopupMenu anchors the popup on the row's screen bounds and handles each item id in
 * one switch. searchMode, set only through the three-argument constructor, decides whether
 * long-press is offered and whether the first item is id 100 or 103.
 */
package app.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import app.popup.ShortcutPopup;
import app.res.ComponentProvider;
import app.res.DrawableIds;
import app.res.MiscIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.flush.EventTracker;
import app.tools.FileUtils2;

import com.example.search.SearchActivity;

import java.util.List;

public class RecentAppAdapter extends RecyclerView.Adapter {

    class RecentAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;

        public RecentAppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(ViewIds.recent_app_icon);
            this.label = (TextView) itemView.findViewById(ViewIds.recent_app_label);
        }
    }

    private List apps;
    private Context context;
    private ShortcutPopup popupMenu;
    private boolean searchMode = false;

    Vibrator vibrator;
    /**
     * Shared across popups and refilled with the row's current global visible bounds each time
     * showPopupMenu runs.
     */
    private final Rect visibleRect = new Rect();

    public RecentAppAdapter(Context context2, List apps2, boolean searchMode2) {
        this(context2, apps2);
        this.searchMode = searchMode2;
    }

    public RecentAppAdapter(Context context2, List apps2) {
        this.context = context2;
        this.apps = apps2;
        this.vibrator = (Vibrator) context2.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void showPopupMenu(final Context context2, View itemView, int position) {
        final AppInfo app = (AppInfo) this.apps.get(position);
        itemView.getGlobalVisibleRect(this.visibleRect);
        this.popupMenu = new ShortcutPopup(context2, this.visibleRect, itemView, new ShortcutPopup.OnItemClickListener() {
            public void onItemClick(ShortcutPopup shortcutPopup, int itemId, View itemView) {
                // appIntent holds the package name from AppInfo, not an Intent. The open actions
                // fall back to the component's package when it is null.
                String appIntent = app.getPackageName();
                switch (itemId) {
                    case 100:
                        // Broadcasts the component's toString() text to this app's own package
                        // under an action built from the package name, then confirms with a toast.
                        // A null component does nothing.
                        ComponentName componentName = app.intent.getComponent();
                        if (componentName != null) {
                            Intent intent = new Intent();
                            intent.setAction(context2.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                            intent.putExtra("componentName", componentName.toString()).setPackage(RecentAppAdapter.this.context.getPackageName());
                            context2.sendBroadcast(intent);
                            Toast.makeText(RecentAppAdapter.this.context, StringIds.sent_to_desktop, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        return;
                    // Tries the AppInfo package name first, then the intent's component package.
                    // With neither, nothing happens.
                    case 101:
                        if (appIntent != null) {
                            FileUtils2.openApp(context2, appIntent);
                            return;
                        } else if (app.intent != null && app.intent.getComponent() != null && app.intent.getComponent().getPackageName() != null) {
                            FileUtils2.openApp(context2, app.intent.getComponent().getPackageName());
                            return;
                        } else {
                            return;
                        }
                    // With a package name, this opens its page through FileUtils2.openPage.
                    // Without one, it falls back to FileUtils2.openApp on the component's package,
                    // the same fallback case 101 uses.
                    case 102:
                        if (appIntent != null) {
                            FileUtils2.openPage(context2, appIntent);
                            return;
                        } else if (app.intent != null && app.intent.getComponent() != null && app.intent.getComponent().getPackageName() != null) {
                            FileUtils2.openApp(context2, app.intent.getComponent().getPackageName());
                            return;
                        } else {
                            return;
                        }
                    case 103:
                        ComponentName componentName2 = app.intent.getComponent();
                        // Locating works only from SearchActivity: the component travels as a
                        // Parcelable extra, and the activity finishes after sending. Otherwise an
                        // error toast appears.
                        if (componentName2 == null || !(context2 instanceof SearchActivity)) {
                            Toast.makeText(context2, "Error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.setAction(context2.getPackageName() + ".ACTION_PISITIONING");
                        intent2.putExtra("componentName", componentName2).setPackage(RecentAppAdapter.this.context.getPackageName());
                        context2.sendBroadcast(intent2);
                        ((SearchActivity) context2).finish();
                        return;
                    default:
                        return;
                }
            }
        });
        if (this.searchMode) {
            // Both modes show the same icon and label for the first item; only the id, and so the
            // action taken, differs.
            this.popupMenu.addItem(103, DrawableIds.ic_send_to_desktop, StringIds.desktop_action);
        } else {
            this.popupMenu.addItem(100, DrawableIds.ic_send_to_desktop, StringIds.desktop_action);
        }
        this.popupMenu.addItem(101, DrawableIds.ic_open_app, StringIds.open_app);
        this.popupMenu.addItem(102, DrawableIds.ic_open_page, StringIds.open_page);
        this.popupMenu.show();
    }

    public void bindApp(final RecentAppViewHolder holder, final int position) {
        // Captured once per bind, so the tap handler launches the app this row held when it was
        // bound, even if the list changes later.
        final AppInfo app = (AppInfo) this.apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isHide = false;
                if (app.getIntent() != null) {
                    // A true result from isAvailable skips the launch. An exception from it is
                    // swallowed, and the launch goes ahead.
                    if (RecentAppAdapter.this.context.getApplicationContext() instanceof ComponentProvider) {
                        try {
                            isHide = ((ComponentProvider) RecentAppAdapter.this.context.getApplicationContext()).isAvailable(RecentAppAdapter.this.context, app.getIntent().getComponent());
                        } catch (Exception e) {
                        }
                    }
                    if (!isHide) {
                        try {
                            RecentAppAdapter.this.context.startActivity(app.getIntent());
                        } catch (Exception e2) {
                            Toast.makeText(RecentAppAdapter.this.context, "App not found", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Logged for every tap on an app with an intent, whether or not the launch ran
                    // or succeeded.
                    EventTracker.logEvent(RecentAppAdapter.this.context, "search_click_recent");
                    // The token comes from whichever view has focus, so the keyboard is hidden
                    // only when some view is focused. The context is cast to Activity here.
                    View view = ((Activity) RecentAppAdapter.this.context).getCurrentFocus();
                    if (view != null) {
                        View currentView = view;
                        ((InputMethodManager) RecentAppAdapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentView.getWindowToken(), 2);
                    }
                }
            }
        });
        if (this.context.getPackageName().contains("model") || this.searchMode) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Re-reads the list at the bound position, unlike the tap handler, which uses
                    // its captured app.
                    AppInfo app = (AppInfo) RecentAppAdapter.this.apps.get(position);
                    // No popup is shown for a null app, intent or component, or for either of two
                    // fixed launcher package names. The event is still consumed by returning true.
                    if (!(app == null || app.intent == null || app.intent.getComponent() == null || app.intent.getComponent().getPackageName().equals("com.welrovan.os.launcher")) && !app.intent.getComponent().getPackageName().equals("com.welrovan.os14.launcher")) {
                        RecentAppAdapter.this.vibrator.vibrate(50);
                        RecentAppAdapter.this.showPopupMenu(RecentAppAdapter.this.context, holder.itemView, position);
                    }
                    return true;
                }
            });
        }
    }

    public RecentAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentAppViewHolder(LayoutInflater.from(this.context).inflate(MiscIds.recent_app_item, parent, false));
    }

    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (this.apps == null) {
            return 0;
        }
        return this.apps.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((RecentAppViewHolder) holder, position);
    }
}
