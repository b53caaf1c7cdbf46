/*
 * Shows pinned apps as icon buttons with labels, launching an app on tap and, when long-press is
 * enabled, opening a ShortcutPopup of actions for it. bindApp fills the row and sets both
 * listeners. The long-press listener vibrates and calls showPopupMenu, which anchors the popup on
 * the row's on-screen bounds, adds items by id and routes each choice through one switch. The
 * searchMode flag is fixed at construction and decides both whether long-press is offered and
 * which first popup item appears.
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
import android.widget.ImageButton;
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
import app.tools.FileUtils2;

import com.example.search.SearchActivity;

import java.util.ArrayList;

public class PinnedAppAdapter extends RecyclerView.Adapter {

    private ArrayList apps;
    private Context context;
    private ShortcutPopup popupMenu;
    /**
     * Set only by the three-argument constructor; it stays false otherwise.
     */
    private boolean searchMode = false;

    Vibrator vibrator;
    /**
     * Reused for every popup. getGlobalVisibleRect overwrites it with the row's current on-screen
     * bounds before it is passed to ShortcutPopup.
     */
    private final Rect visibleRect = new Rect();

    public PinnedAppAdapter(ArrayList arrayList, Context context2, boolean searchMode2) {
        this(arrayList, context2);
        this.searchMode = searchMode2;
    }

    public PinnedAppAdapter(ArrayList apps2, Context context2) {
        this.apps = apps2;
        this.context = context2;
        this.vibrator = (Vibrator) context2.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void showPopupMenu(final Context context2, View itemView, int position) {
        // position is the index captured when the row was bound, so the app is looked up by that
        // index.
        final AppInfo app = (AppInfo) this.apps.get(position);
        itemView.getGlobalVisibleRect(this.visibleRect);
        this.popupMenu = new ShortcutPopup(context2, this.visibleRect, itemView, new ShortcutPopup.OnItemClickListener() {
            public void onItemClick(ShortcutPopup shortcutPopup, int itemId, View itemView) {
                String appIntent = app.getPackageName();
                switch (itemId) {
                    // Sends a broadcast limited to this app's own package, with an action made of
                    // the package name plus a fixed suffix, carrying the target component's
                    // toString() text, and then shows a confirmation toast. Nothing happens when
                    // the app has no intent or component.
                    case 100:
                        ComponentName componentName = app.intent != null ? app.intent.getComponent() : null;
                        if (componentName != null) {
                            Intent intent = new Intent();
                            intent.setAction(context2.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                            intent.putExtra("componentName", componentName.toString()).setPackage(PinnedAppAdapter.this.context.getPackageName());
                            intent.setPackage(context2.getPackageName());
                            context2.sendBroadcast(intent);
                            Toast.makeText(PinnedAppAdapter.this.context, StringIds.sent_to_desktop, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        return;
                    // Both open actions hand the package name to FileUtils2 and do nothing when it
                    // is null.
                    case 101:
                        if (appIntent != null) {
                            FileUtils2.openApp(context2, appIntent);
                            return;
                        }
                        return;
                    case 102:
                        if (appIntent != null) {
                            FileUtils2.openPage(context2, appIntent);
                            return;
                        }
                        return;
                    // Works only from SearchActivity: the component goes out as a Parcelable extra
                    // in a package-limited broadcast, and the activity is then finished. Without a
                    // component, or outside SearchActivity, an error toast is shown instead.
                    case 103:
                        ComponentName componentName2 = app.intent != null ? app.intent.getComponent() : null;
                        if (componentName2 == null || !(context2 instanceof SearchActivity)) {
                            Toast.makeText(context2, "Error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent activeSearchIntent = new Intent();
                        activeSearchIntent.setAction(context2.getPackageName() + ".ACTION_PISITIONING");
                        activeSearchIntent.putExtra("componentName", componentName2).setPackage(PinnedAppAdapter.this.context.getPackageName());
                        activeSearchIntent.setPackage(context2.getPackageName());
                        context2.sendBroadcast(activeSearchIntent);
                        ((SearchActivity) context2).finish();
                        return;
                    default:
                        return;
                }
            }
        });
        // Search mode offers locate instead of send-to-desktop, so ids 100 and 103 never appear
        // together. The two open items are always added after that first item.
        if (this.searchMode) {
            this.popupMenu.addItem(103, DrawableIds.ic_locate, StringIds.locate_app);
        } else {
            this.popupMenu.addItem(100, DrawableIds.ic_send_to_desktop, StringIds.send_to_desktop);
        }
        this.popupMenu.addItem(101, DrawableIds.ic_open_app, StringIds.open_app);
        this.popupMenu.addItem(102, DrawableIds.ic_open_page, StringIds.open_page);
        this.popupMenu.show();
    }

    public void bindApp(final PinnedAppViewHolder holder, final int position) {
        holder.icon.setImageDrawable(((AppInfo) this.apps.get(position)).icon);
        holder.label.setText(((AppInfo) this.apps.get(position)).label);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the application context is a ComponentProvider and isAvailable returns
                // true, the launch is skipped. If isAvailable throws, the flag stays false and the
                // launch goes ahead.
                boolean isHide = false;
                // The tap looks up the app by the holder's position at tap time, while the
                // long-press below uses the position given to this bind.
                int pos = holder.getPosition();
                if (((AppInfo) PinnedAppAdapter.this.apps.get(pos)).getIntent() != null) {
                    try {
                        if (PinnedAppAdapter.this.context.getApplicationContext() instanceof ComponentProvider) {
                            try {
                                isHide = ((ComponentProvider) PinnedAppAdapter.this.context.getApplicationContext()).isAvailable(PinnedAppAdapter.this.context, ((AppInfo) PinnedAppAdapter.this.apps.get(pos)).getIntent().getComponent());
                            } catch (Exception e) {
                            }
                        }
                        if (!isHide) {
                            try {
                                PinnedAppAdapter.this.context.startActivity(((AppInfo) PinnedAppAdapter.this.apps.get(pos)).getIntent());
                            } catch (Exception e2) {
                                Toast.makeText(PinnedAppAdapter.this.context, "App not found", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Hides the soft keyboard after the tap whenever some view has focus. The
                        // Activity cast requires the context to be an Activity, and any exception
                        // here lands in the outer catch.
                        if (((Activity) PinnedAppAdapter.this.context).getCurrentFocus() != null) {
                            ((InputMethodManager) PinnedAppAdapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) PinnedAppAdapter.this.context).getWindow().getDecorView().getWindowToken(), 0);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        });
        // No checks on the item run before the popup opens. Ids 100 and 103 check app.intent
        // for null themselves.
        if (this.context.getPackageName().contains("model") || this.searchMode) {
            holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Gives a 50 ms buzz as feedback. Returning true consumes the long press, so
                    // no click follows it.
                    PinnedAppAdapter.this.vibrator.vibrate(50);
                    PinnedAppAdapter.this.showPopupMenu(PinnedAppAdapter.this.context, holder.itemView, position);
                    return true;
                }
            });
        }
    }

    public PinnedAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PinnedAppViewHolder(LayoutInflater.from(this.context).inflate(MiscIds.pinned_app_item, parent, false));
    }

    public int getItemCount() {
        return this.apps.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((PinnedAppViewHolder) holder, position);
    }

    public class PinnedAppViewHolder extends RecyclerView.ViewHolder {
        ImageButton icon;
        TextView label;

        public PinnedAppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageButton) itemView.findViewById(ViewIds.pinned_app_icon);
            this.label = (TextView) itemView.findViewById(ViewIds.item_text);
        }
    }
}
