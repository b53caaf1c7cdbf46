/*
 * Maps the launcher's built-in widget type ids to a grid span and to a view. spanForWidgetId is
 * static and reads only shared Point constants, while createWidgetView builds new objects on every
 * call. For most ids it fills a PageContainer by inflating a layout or adding a child, then
 * registers on it, through setAppWidget, a LauncherAppWidgetProviderInfo that wraps the widget
 * object. The two switches share no table, so a new id must be added to each one that should
 * handle it. An id missing from a switch falls back to the caller's span or a 1x1 span, and to a
 * null view.
 */
package com.velmero.launcher;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velmero.launcher.widget.custom.CalendarLibWidget;
import com.velmero.launcher.widget.custom.CalendarTimeWeatherWidget;
import com.velmero.launcher.widget.custom.ClockFreeStyleWidget;
import com.velmero.launcher.widget.custom.ColorClockWidget;
import com.velmero.launcher.widget.custom.ColorSimpleCalendarWidget;
import com.velmero.launcher.widget.custom.ComposeWidget;
import com.velmero.launcher.widget.custom.FlowerClockWidget;
import com.velmero.launcher.widget.custom.FreeStyleWidget;
import com.velmero.launcher.widget.custom.GeometryClockWidget;
import com.velmero.launcher.widget.custom.PhotoFrameWidget;
import com.velmero.launcher.widget.custom.NortaVikLibWidget;
import com.velmero.launcher.widget.custom.WeatherWidget;
import com.welrovan.searchstyle.SearchWidgetView;
import com.midelor.util.ScreenUtils;

import app.memory.MemoryBoostView;

/**
 * 部件桌面显示工厂，根据部件项目不同返回不同的视图
 *
 */
public class WidgetViewFactory {

    /**
     * Spans for ids 8080 to 8083, where the width is the id minus 8079, so 8083 gives 4 by 1.
     * Because they are private, no other class can change these Points.
     */
    private static final Point SPAN_1x1_PRIMARY = new Point(1, 1);
    private static final Point SPAN_2x1_PRIMARY = new Point(2, 1);
    private static final Point SPAN_3x1_PRIMARY = new Point(3, 1);
    private static final Point SPAN_4x1_PRIMARY = new Point(4, 1);

    /**
     * spanForWidgetId hands these public Points out as they are. Setting x or y on one therefore
     * changes the span later reported for every id mapped to it, for example SPAN_4x2 for 8098,
     * 8099, 8101 and 8103.
     */
    public static final Point SPAN_1x1 = new Point(1, 1);
    public static final Point SPAN_2x1 = new Point(2, 1);
    public static final Point SPAN_3x1 = new Point(3, 1);
    public static final Point SPAN_2x2 = new Point(2, 2);
    public static final Point SPAN_4x2 = new Point(4, 2);
    public static final Point SPAN_4x3 = new Point(4, 3);
    public static final Point SPAN_4x4 = new Point(4, 4);

    Launcher launcher;

    public WidgetViewFactory(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * 根据部件id返回部件显示区域大小
     */
    public static Point spanForWidgetId(int id, Point span) {
        // A null span becomes a fresh 1x1 Point, so the result is never null; an unlisted id such
        // as 8085 passed with null returns that new (1, 1).
        if (span == null) {
            span = new Point(1, 1);
        }
        // Most cases return a shared static Point, so callers must not modify the result. Ids
        // 8094 and 8104, which createWidgetView builds views for, have no case here.
        switch (id) {
            case 8080:
                span = SPAN_1x1_PRIMARY;
                break;
            case 8081:
                span = SPAN_2x1_PRIMARY;
                break;
            case 8082:
                span = SPAN_3x1_PRIMARY;
                break;
            case 8083:
                span = SPAN_4x1_PRIMARY;
                break;
            case 8084:
            case 8086:
            case 8087:
            case 8088:
            case 8092:
            case 8095:
                span = SPAN_1x1;
                break;
            case 8089:
                span = SPAN_3x1;
                break;
            case 8090:
                // 8090 is the one case that allocates, so its result can be modified without
                // affecting later lookups.
                span = new Point(1, 1);
                break;
            case 8093:
                span = SPAN_2x1;
                break;
            case 8096:
            case 8097:
                span = SPAN_2x2;
                break;
            case 8098:
            case 8099:
            case 8101:
            case 8103:
                span = SPAN_4x2;
                break;
            case 8100:
                span = SPAN_4x3;
                break;
            case 8102:
                span = SPAN_4x4;
                break;
        }
        // An id that matches no case returns the span argument itself, so 8094 passed with a
        // caller's (2, 2) Point returns that same object.
        return span;
    }

    /**
     * 根据部件id获取对应显示视图
     */
    protected View createWidgetView(Context context, int appWidgetId, LauncherAppWidgetInfo appWidgetInfo, long itemId) {
        // view stays null for any id without a case, including 8080, 8082, 8086 to 8089, 8092 and
        // 8093, even though those have spans. Callers must therefore allow a null result.
        View view = null;
        PageContainer appWidget = null;
        LauncherAppWidgetProviderInfo providerInfo = null;
        // appWidgetId is matched as a widget type id, the same numbering spanForWidgetId uses; the
        // per-item id comes from itemId.
        switch (appWidgetId) {
            // The container shows a MemoryBoostView child, while the provider info registered for
            // it wraps a WeatherWidget; its padding is then cleared on all four sides.
            case 8084: {
                appWidget = new PageContainer(context);
                view = appWidget;
                MemoryBoostView memoryBoostView = new MemoryBoostView(context);
                WeatherWidget weatherWidget = new WeatherWidget();
                providerInfo = new LauncherAppWidgetProviderInfo(context, weatherWidget);
                // The long itemId is narrowed with an (int) cast, so only its low 32 bits reach
                // setAppWidget; every container case except 8083 passes the id this way.
                appWidget.setAppWidget((int) itemId, providerInfo);
                ((FrameLayout) view).addView(memoryBoostView);
                ((FrameLayout) view).setPadding(0, 0, 0, 0);
            }break;
            case 8083: {
                appWidget = new PageContainer(context);
                view = appWidget;
                // USE_ALTERNATE_STYLE is tested first, so when both flags are true the alternate
                // layout is used; with neither set, the plain weather_widget layout is inflated.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 布局随桌面样式开关而不同
                if (FeatureFlags.USE_ALTERNATE_STYLE) {
                    inflater.inflate(R.layout.weather_widget_alternate, appWidget);
                } else if (FeatureFlags.USE_SECONDARY_STYLE) {
                    inflater.inflate(R.layout.weather_widget_secondary, appWidget);
                } else {
                    inflater.inflate(R.layout.weather_widget, appWidget);
                }
                providerInfo = new LauncherAppWidgetProviderInfo(context, new WeatherWidget());
                // Unlike the other containers, 8083 registers the fixed id -100 rather than
                // itemId, so every 8083 view gets the same id whatever item it belongs to.
                appWidget.setAppWidget(-100, providerInfo);
            }
            break;
            case 8094: { //照片
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout resource comes from the widget object, so one instance supplies both
                // the content and the provider info.
                PhotoFrameWidget widget = new PhotoFrameWidget(context);
                // With a non-null root, LayoutInflater.inflate attaches the layout to appWidget
                // and returns that root, so view is still the PageContainer; the same holds in
                // every inflating case.
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            } break;
            // 8100, 8095, 8096, 8097, 8098, 8099 and 8101 repeat the 8094 steps and differ only in
            // the widget class that provides the layout.
            case 8100: { //相册
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                NortaVikLibWidget widget = new NortaVikLibWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;
            case 8095: { //自由样式
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                FreeStyleWidget widget = new FreeStyleWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;
            case 8096: {
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ColorClockWidget widget = new ColorClockWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;
            case 8097: {
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ColorSimpleCalendarWidget widget = new ColorSimpleCalendarWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
                break;
            case 8098: { //日历时钟天气
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CalendarTimeWeatherWidget widget = new CalendarTimeWeatherWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;
            case 8099: { //日历日期
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CalendarLibWidget widget = new CalendarLibWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;
            case 8101: {
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                GeometryClockWidget widget = new GeometryClockWidget(context);
                view = inflater.inflate(widget.getWidgetLayout(), appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, widget);
                appWidget.setAppWidget((int) itemId, providerInfo);
            }

            break;
            // 8081 is the only case without a PageContainer or provider info. The SearchWidgetView
            // is returned directly after setupView, with 16 dp converted to pixels as left and
            // right padding and zero top and bottom.
            case 8081:
                view = new SearchWidgetView(context);
                ((SearchWidgetView) view).setupView();
                ((SearchWidgetView) view).setPadding(ScreenUtils.INSTANCE.dpToPx(16),0,ScreenUtils.INSTANCE.dpToPx(16),0);

                break;
            // 8090, 8102, 8103 and 8104 name the layout resource directly instead of asking the
            // widget object, and the widget is built only for the provider info.
            case 8090: {
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.flower_clock_widget, appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, new FlowerClockWidget());
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
                break;
            case 8102:{
                appWidget = new PageContainer(context);
                    view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.clock_free_style_widget, appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, new ClockFreeStyleWidget(context));
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
                break;
            case 8103:{
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.compose_widget, appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, new ComposeWidget(context));
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
                break;

            // This builds the same ComposeWidget as 8103, but the content comes from the
            // compose_widget_alt layout.
            case  8104:{
                appWidget = new PageContainer(context);
                view = appWidget;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.compose_widget_alt, appWidget);
                providerInfo = new LauncherAppWidgetProviderInfo(context, new ComposeWidget(context));
                appWidget.setAppWidget((int) itemId, providerInfo);
            }
            break;

        }
        // The result is the outermost view for the id: the container, the search view, or null.
        return view;
    }


}
