/*
 * Builds, once in its constructor, two parallel lists the widget list reads by position: headers
 * holds each row's title and icon, rows holds that row's widget entries. The first row is this
 * app's own, made from builtInCodes through builtIn; then the installed providers of other
 * packages are grouped one row per package and sorted by label with the locale's Collator.
 * getCount, getItems and getColorProvider only read these lists, so positions run from 0 to
 * getCount() - 1 and stay fixed for the object's life.
 */
package v4;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.velmero.launcher.LauncherAppWidgetProviderInfo;
import com.velmero.launcher.WidgetInfo;
import com.velmero.launcher.widget.custom.CalendarLibWidget;
import com.velmero.launcher.widget.custom.CalendarTimeWeatherWidget;
import com.velmero.launcher.widget.custom.ClockFreeStyleWidget;
import com.velmero.launcher.widget.custom.ColorClockWidget;
import com.velmero.launcher.widget.custom.ColorSimpleCalendarWidget;
import com.velmero.launcher.widget.custom.ComposeWidget;
import com.velmero.launcher.widget.custom.FlowerClockWidget;
import com.velmero.launcher.widget.custom.FreeStyleWidget;
import com.velmero.launcher.widget.custom.GeometryClockWidget;
import com.velmero.launcher.widget.custom.MemoryBoostWidget;
import com.velmero.launcher.widget.custom.NortaVikLibWidget;
import com.velmero.launcher.widget.custom.PhotoFrameWidget;
import com.velmero.launcher.widget.custom.WeatherWidget;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the widget list shows: one row per app, each with the widgets it offers. The launcher's own
 * widgets come first (each with the code WidgetViewFactory builds it by), then the installed apps'
 * widget providers, apps in the order of their names.
 */
public class ThemeProgressDialog {
    /**
     * Same length and index as rows: headers.get(i) titles rows.get(i).
     */
    private final List<ColorProvider> headers = new ArrayList<>();
    private final List<List<Object>> rows = new ArrayList<>();

    public ThemeProgressDialog(Context context) {
        PackageManager pm = context.getPackageManager();
        List<Object> own = new ArrayList<>();
        // The order of builtInCodes is the order the launcher's own widgets appear in its row.
        for (int code : builtInCodes()) {
            own.add(builtIn(context, code));
        }
        addRow(context.getApplicationInfo().loadLabel(pm), context.getApplicationInfo().loadIcon(pm), own);

        // LinkedHashMap keeps packages in the order the manager first lists them, which fixes the
        // order among apps whose labels compare equal, since the later sort is stable.
        Map<String, List<Object>> byPackage = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            String pkg = info.provider.getPackageName();
            // Providers of this app itself are skipped; its row comes only from the built-in
            // codes.
            if (pkg.equals(context.getPackageName())) {
                continue;
            }
            List<Object> widgets = byPackage.get(pkg);
            if (widgets == null) {
                widgets = new ArrayList<>();
                byPackage.put(pkg, widgets);
            }
            widgets.add(new LauncherAppWidgetProviderInfo(context, info));
        }
        final List<ColorProvider> appHeaders = new ArrayList<>();
        final List<List<Object>> appRows = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : byPackage.entrySet()) {
            CharSequence label = entry.getKey();
            // Stays null when the lookup below fails, so such a header has no icon.
            Drawable icon = null;
            try {
                ApplicationInfo app = pm.getApplicationInfo(entry.getKey(), 0);
                label = app.loadLabel(pm);
                icon = app.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // Listed under its package name.
            }
            appHeaders.add(new ColorProvider(label, icon));
            appRows.add(entry.getValue());
        }
        // Sorting indices rather than headers keeps each header paired with its row: for titles
        // "Zoom", "Alarm", order becomes [1, 0] and both lists are copied in that order.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < appHeaders.size(); i++) {
            order.add(i);
        }
        // Collator orders titles by the default locale's rules, not by raw char values.
        final Collator collator = Collator.getInstance();
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return collator.compare(String.valueOf(appHeaders.get(a).title),
                        String.valueOf(appHeaders.get(b).title));
            }
        });
        for (int i : order) {
            headers.add(appHeaders.get(i));
            rows.add(appRows.get(i));
        }
    }

    private void addRow(CharSequence title, Drawable icon, List<Object> widgets) {
        headers.add(new ColorProvider(title, icon));
        rows.add(widgets);
    }

    /** The codes of the launcher's own widgets the list offers. */
    static int[] builtInCodes() {
        // builtIn turns each of these into a widget; a code the switch doesn't name, such as 8083,
        // gets the default widget.
        return new int[]{8083, 8084, 8095, 8096, 8097, 8098, 8099, 8090, 8100, 8094, 8101, 8102, 8103};
    }

    /** The widget of a built-in code, as the list offers it. */
    public static LauncherAppWidgetProviderInfo builtIn(Context context, int code) {
        WidgetInfo widget;
        switch (code) {
            case 8096:
                widget = new ColorClockWidget(context);
                break;
            case 8097:
                widget = new ColorSimpleCalendarWidget(context);
                break;
            case 8098:
                widget = new CalendarTimeWeatherWidget(context);
                break;
            case 8099:
                widget = new CalendarLibWidget(context);
                break;
            case 8090:
                widget = new FlowerClockWidget();
                break;
            case 8100:
                widget = new NortaVikLibWidget(context);
                break;
            case 8094:
                widget = new PhotoFrameWidget(context);
                break;
            case 8095:
                widget = new FreeStyleWidget(context);
                break;
            case 8101:
                widget = new GeometryClockWidget(context);
                break;
            case 8102:
                widget = new ClockFreeStyleWidget(context);
                break;
            case 8103:
                widget = new ComposeWidget(context);
                break;
            case 8084:
                widget = new MemoryBoostWidget(context);
                break;
            // Reached by 8083 and by any code not listed above, so an unknown code still yields a
            // WeatherWidget entry.
            default:
                widget = new WeatherWidget();
                break;
        }
        LauncherAppWidgetProviderInfo info = new LauncherAppWidgetProviderInfo(context, widget);
        // widgetCode is set after construction, so it is the code passed in even when the default
        // case chose the widget.
        info.widgetCode = code;
        return info;
    }

    public int getCount() {
        return rows.size();
    }

    /**
     * Raw list of LauncherAppWidgetProviderInfo entries for that row; a position outside 0 to
     * getCount() - 1 throws IndexOutOfBoundsException.
     */
    public List getItems(int position) {
        return rows.get(position);
    }

    /**
     * The header at the same position as the row getItems returns.
     */
    public ColorProvider getColorProvider(int position) {
        return headers.get(position);
    }
}
