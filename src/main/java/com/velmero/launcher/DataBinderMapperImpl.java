/*
 * Maps this app's data-binding layouts to their generated binding classes. A layout resource id is
 * first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on
 * that local id, checks the root view's tag and builds the matching binding. getLayoutId goes the
 * other way, from a root tag string to the resource id, through the lazily built
 * InnerLayoutIdLookup table, and convertBrIdToString resolves BR ids through InnerBrLookup.
 * collectDependencies supplies the mappers of the libraries this module uses, so the data binding
 * library can ask them about layouts this class returns null for.
 */
package com.velmero.launcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AnalogClockItemBinding;
import app.databinding.AnalogClockPreviewBinding;
import app.databinding.ClockWidgetBindingImpl;
import app.databinding.ContentPanelBindingImpl;
import app.databinding.DockBgSettingBinding;
import app.databinding.DualClockBindingImpl;
import app.databinding.DualImageBindingImpl;
import app.databinding.ForecastPanelBindingImpl;
import app.databinding.GeometryClockWidgetAllBinding;
import app.databinding.HeaderBindingImpl;
import app.databinding.HomeScreenBindingImpl;
import app.databinding.IconBindingImpl;
import app.databinding.ItemIconBindingImpl;
import app.databinding.ItemSelectorBindingImpl;
import app.databinding.ListHeaderBindingImpl;
import app.databinding.PreviewSettingsBinding;
import app.databinding.RadioItemBindingImpl;
import app.databinding.ScheduleWidgetBinding;
import app.databinding.SectionHeaderBindingImpl;
import app.databinding.SettingsBinding;
import app.databinding.SettingsItemBindingImpl;
import app.databinding.StatusBarBindingImpl;
import app.databinding.SvgWeatherBindingImpl;
import app.databinding.TimeLabelBindingImpl;
import app.databinding.WeatherClockWidgetAltBinding;
import app.databinding.WeatherClockWidgetBinding;
import app.databinding.WeatherIconBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must stay in step: a local id constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder and its tag in InnerLayoutIdLookup. Leaving
 * one out makes that layout resolve to null, to 0 or to an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids run densely from 1 to 27 and 0 is never used, because SparseIntArray.get returns 0
     * for a missing key and getDataBinder reads 0 as a layout this module does not handle.
     */
    private static final int LAYOUT_COLORCLOCKWIDGETLAYOUT = 1;

    private static final int LAYOUT_COLORCLOCKWIDGETLAYOUT2 = 2;

    private static final int LAYOUT_COLORCLOCKWIDGETLAYOUT3 = 3;

    private static final int LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT = 4;

    private static final int LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT2 = 5;

    private static final int LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT3 = 6;

    private static final int LAYOUT_CUSTOMTEXTCLOCKLAYOUT = 7;

    private static final int LAYOUT_DOCKBGSETTING = 8;

    private static final int LAYOUT_GEOMETRYCLOCKACTIVITYLAYOUT = 9;

    private static final int LAYOUT_GEOMETRYCLOCKCOLORITEM = 10;

    private static final int LAYOUT_GEOMETRYCLOCKSHAPEITEM = 11;

    private static final int LAYOUT_GEOMETRYCLOCKWIDGET = 12;

    private static final int LAYOUT_GEOMETRYCLOCKWIDGETCLOCKITEM = 13;

    private static final int LAYOUT_GEOMETRYCLOCKWIDGETDATEITEM = 14;

    private static final int LAYOUT_GEOMETRYCLOCKWIDGETSCHEDULEITEM = 15;

    private static final int LAYOUT_GEOMETRYCLOCKWIDGETWEATHERITEM = 16;

    private static final int LAYOUT_ROLLPHOTOEDITACTIVITYLAYOUT = 17;

    private static final int LAYOUT_THEMEICONSHAPE2LAYOUT = 18;

    private static final int LAYOUT_THEMEICONSHAPEITEM2 = 19;

    private static final int LAYOUT_THEMEICONSHAPELAYOUT = 20;

    private static final int LAYOUT_THEMEICONSIZELAYOUT = 21;

    private static final int LAYOUT_THEMESELECTITEMLAYOUT = 22;

    private static final int LAYOUT_THEMESELECTLAYOUT = 23;

    private static final int LAYOUT_WALLPAPERRECSURFACEVIEWITEM = 24;

    private static final int LAYOUT_WALLPAPERRECOMENDSELECTLAYOUT = 25;

    private static final int LAYOUT_WIDGETTHEMESITEMLAYOUT = 26;

    /**
     * Highest local id. A new layout needs the next free number, 28. Reusing an existing number
     * would send two resource ids to the same case in the switch, and both would get that case's
     * binding.
     */
    private static final int LAYOUT_ICON = 27;

    /**
     * Keyed by R.layout resource id, valued by the local ids above. It is filled once in the
     * static block when the class loads and only read afterwards.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

    static {
        // Each put pairs one resource id with one local id. A resource id put twice would keep
        // only its last value, leaving the earlier local id unreachable.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_clock_widget_layout, LAYOUT_COLORCLOCKWIDGETLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_clock_widget_layout_2, LAYOUT_COLORCLOCKWIDGETLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_clock_widget_layout_3, LAYOUT_COLORCLOCKWIDGETLAYOUT3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_simple_calendar_widget_layout, LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_simple_calendar_widget_layout_2, LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.color_simple_calendar_widget_layout_3, LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.custom_text_clock_layout, LAYOUT_CUSTOMTEXTCLOCKLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.dock_bg_setting, LAYOUT_DOCKBGSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_activity_layout, LAYOUT_GEOMETRYCLOCKACTIVITYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_color_item, LAYOUT_GEOMETRYCLOCKCOLORITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_shape_item, LAYOUT_GEOMETRYCLOCKSHAPEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_widget, LAYOUT_GEOMETRYCLOCKWIDGET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_widget_clock_item, LAYOUT_GEOMETRYCLOCKWIDGETCLOCKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_widget_date_item, LAYOUT_GEOMETRYCLOCKWIDGETDATEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_widget_schedule_item, LAYOUT_GEOMETRYCLOCKWIDGETSCHEDULEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.geometry_clock_widget_weather_item, LAYOUT_GEOMETRYCLOCKWIDGETWEATHERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.roll_photo_edit_activity_layout, LAYOUT_ROLLPHOTOEDITACTIVITYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_icon_shape_2layout, LAYOUT_THEMEICONSHAPE2LAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_icon_shape_item_2, LAYOUT_THEMEICONSHAPEITEM2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_icon_shape_layout, LAYOUT_THEMEICONSHAPELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_icon_size_layout, LAYOUT_THEMEICONSIZELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_select_item_layout, LAYOUT_THEMESELECTITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.theme_select_layout, LAYOUT_THEMESELECTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.wallpaper_rec_surfaceview_item, LAYOUT_WALLPAPERRECSURFACEVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.wallpaper_recomend_select_layout, LAYOUT_WALLPAPERRECOMENDSELECTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.widget_themes_item_layout, LAYOUT_WIDGETTHEMESITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velmero.launcher.R.layout.icon, LAYOUT_ICON);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Resource ids of layouts from other modules are absent here and read as 0, so they skip
        // the whole branch and end at return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root tag names the layout file followed by a variant suffix. Matching it is the
            // only check that the view was really inflated from the expected layout.
            final Object tag = view.getTag();
            if(tag == null) {
                // An untagged root cannot be matched to any layout variant, so this is a hard
                // error rather than a null result.
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with the one string its layout carries and wraps the view
            // in a new binding. For example, a view from R.layout.icon gives local id 27, its tag
            // must equal layout/icon_0, and an IconBindingImpl is returned. Any other tag throws
            // IllegalArgumentException naming the layout and the tag received.
            switch(localizedLayoutId) {
                case  LAYOUT_COLORCLOCKWIDGETLAYOUT: {
                    // equals is called on the string literal, so a tag of another type simply
                    // fails the match instead of throwing ClassCastException.
                    if("layout/color_clock_widget_layout_0".equals(tag)) {
                        // The pairing in each case alone decides which binding a layout gets. Here
                        // color_clock_widget_layout gets ClockWidgetBindingImpl, so names on the
                        // two sides need not match.
                        return new ClockWidgetBindingImpl(component, view);
                    }
                    // The message carries the tag actually received, so a view from a different
                    // layout or variant can be identified from the log.
                    throw new IllegalArgumentException("The tag for color_clock_widget_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_COLORCLOCKWIDGETLAYOUT2: {
                    // Tags are the full layout name plus _0, here color_clock_widget_layout_2
                    // followed by _0, not a shortened name.
                    if("layout/color_clock_widget_layout_2_0".equals(tag)) {
                        return new AnalogClockItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_clock_widget_layout_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_COLORCLOCKWIDGETLAYOUT3: {
                    if("layout/color_clock_widget_layout_3_0".equals(tag)) {
                        return new AnalogClockPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_clock_widget_layout_3 is invalid. Received: " + tag);
                }
                case  LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT: {
                    if("layout/color_simple_calendar_widget_layout_0".equals(tag)) {
                        return new DualClockBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_simple_calendar_widget_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT2: {
                    if("layout/color_simple_calendar_widget_layout_2_0".equals(tag)) {
                        return new ForecastPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_simple_calendar_widget_layout_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_COLORSIMPLECALENDARWIDGETLAYOUT3: {
                    if("layout/color_simple_calendar_widget_layout_3_0".equals(tag)) {
                        return new TimeLabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for color_simple_calendar_widget_layout_3 is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMTEXTCLOCKLAYOUT: {
                    if("layout/custom_text_clock_layout_0".equals(tag)) {
                        return new ItemIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_text_clock_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_DOCKBGSETTING: {
                    if("layout/dock_bg_setting_0".equals(tag)) {
                        return new DockBgSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dock_bg_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKACTIVITYLAYOUT: {
                    if("layout/geometry_clock_activity_layout_0".equals(tag)) {
                        return new HomeScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_activity_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKCOLORITEM: {
                    if("layout/geometry_clock_color_item_0".equals(tag)) {
                        return new WeatherClockWidgetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_color_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKSHAPEITEM: {
                    if("layout/geometry_clock_shape_item_0".equals(tag)) {
                        return new WeatherClockWidgetAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_shape_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKWIDGET: {
                    if("layout/geometry_clock_widget_0".equals(tag)) {
                        return new GeometryClockWidgetAllBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_widget is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKWIDGETCLOCKITEM: {
                    if("layout/geometry_clock_widget_clock_item_0".equals(tag)) {
                        return new StatusBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_widget_clock_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKWIDGETDATEITEM: {
                    if("layout/geometry_clock_widget_date_item_0".equals(tag)) {
                        return new WeatherIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_widget_date_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKWIDGETSCHEDULEITEM: {
                    if("layout/geometry_clock_widget_schedule_item_0".equals(tag)) {
                        return new ListHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_widget_schedule_item is invalid. Received: " + tag);
                }
                case  LAYOUT_GEOMETRYCLOCKWIDGETWEATHERITEM: {
                    if("layout/geometry_clock_widget_weather_item_0".equals(tag)) {
                        return new SvgWeatherBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for geometry_clock_widget_weather_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ROLLPHOTOEDITACTIVITYLAYOUT: {
                    if("layout/roll_photo_edit_activity_layout_0".equals(tag)) {
                        return new ContentPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for roll_photo_edit_activity_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEICONSHAPE2LAYOUT: {
                    // The tag keeps the layout name exactly as spelled, theme_icon_shape_2layout,
                    // with _0 appended.
                    if("layout/theme_icon_shape_2layout_0".equals(tag)) {
                        return new SectionHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_icon_shape_2layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEICONSHAPEITEM2: {
                    if("layout/theme_icon_shape_item_2_0".equals(tag)) {
                        return new RadioItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_icon_shape_item_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEICONSHAPELAYOUT: {
                    if("layout/theme_icon_shape_layout_0".equals(tag)) {
                        return new HeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_icon_shape_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMEICONSIZELAYOUT: {
                    if("layout/theme_icon_size_layout_0".equals(tag)) {
                        return new SettingsItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_icon_size_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMESELECTITEMLAYOUT: {
                    if("layout/theme_select_item_layout_0".equals(tag)) {
                        return new ItemSelectorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_select_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_THEMESELECTLAYOUT: {
                    if("layout/theme_select_layout_0".equals(tag)) {
                        return new ScheduleWidgetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for theme_select_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERRECSURFACEVIEWITEM: {
                    if("layout/wallpaper_rec_surfaceview_item_0".equals(tag)) {
                        return new PreviewSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_rec_surfaceview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WALLPAPERRECOMENDSELECTLAYOUT: {
                    if("layout/wallpaper_recomend_select_layout_0".equals(tag)) {
                        return new SettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for wallpaper_recomend_select_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_WIDGETTHEMESITEMLAYOUT: {
                    if("layout/widget_themes_item_layout_0".equals(tag)) {
                        return new DualImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_themes_item_layout is invalid. Received: " + tag);
                }
                // Every local id from 1 to 27 has a case, so any id found in the lookup ends in a
                // return or a throw inside this switch.
                case  LAYOUT_ICON: {
                    if("layout/icon_0".equals(tag)) {
                        return new IconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for icon is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. Null tells the caller
        // this mapper does not handle the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array has no root to inspect, so null is returned before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The same rule applies as in the single-view method: 0 means the layout is not one of
        // this module's.
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked. A known layout whose first root has no tag
            // still throws.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // None of this module's layouts is bound from multiple roots, so every call that does not
        // throw ends here with null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the HashMap lookup, and 0 also marks an unknown tag.
        if(tag == null) {
            return 0;
        }
        // The first access here loads InnerLayoutIdLookup and runs its static block, so the tag
        // table is built only when a tag lookup is first needed. Example: layout/dock_bg_setting_0
        // gives R.layout.dock_bg_setting.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The explicit null check avoids unboxing a null Integer, which would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 is registered. SparseArray.get returns null for every other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 17 equals the number of mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(17);
        // Each dependency is a new mapper instance. A library removed from the build must also be
        // removed from this list, or the class reference no longer compiles.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.android.wallpaper.DataBinderMapperImpl());
        result.add(new com.da.config.DataBinderMapperImpl());
        result.add(new com.example.search.DataBinderMapperImpl());
        result.add(new com.extra.iconshape.DataBinderMapperImpl());
        result.add(new com.welrovan.lib.theme.DataBinderMapperImpl());
        result.add(new com.welrovan.select.DataBinderMapperImpl());
        result.add(new com.welrovan.sidebar.DataBinderMapperImpl());
        result.add(new com.welrovan.toolboxlib.DataBinderMapperImpl());
        result.add(new com.lib.dalnorio.calendarwidget.DataBinderMapperImpl());
        result.add(new com.lib.dalnorio.clockcalenderwidget.DataBinderMapperImpl());
        result.add(new com.midelor.DataBinderMapperImpl());
        result.add(new com.midelor.freestyle.DataBinderMapperImpl());
        result.add(new com.midelor.photoframe.DataBinderMapperImpl());
        result.add(new com.midelor.util.DataBinderMapperImpl());
        result.add(new com.tortadex.lite.DataBinderMapperImpl());
        result.add(new com.yanzhenjie.recyclerview.swipe.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: it is abstract and only its static field is used, so it is never instantiated
     * and its table is built on the first use of sKeys.
     */
    private abstract static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // Id 0 is the data binding id named _all, which stands for every property.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Same holder pattern as InnerBrLookup. The keys are the root tags getDataBinder accepts, so
     * each string must match the literal in the corresponding case exactly.
     */
    private abstract static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

        static {
            // Example: layout/color_clock_widget_layout_2_0 maps back to
            // R.layout.color_clock_widget_layout_2, whose local id 2 then selects
            // AnalogClockItemBinding in getDataBinder.
            sKeys.put("layout/color_clock_widget_layout_0", com.velmero.launcher.R.layout.color_clock_widget_layout);
            sKeys.put("layout/color_clock_widget_layout_2_0", com.velmero.launcher.R.layout.color_clock_widget_layout_2);
            sKeys.put("layout/color_clock_widget_layout_3_0", com.velmero.launcher.R.layout.color_clock_widget_layout_3);
            sKeys.put("layout/color_simple_calendar_widget_layout_0", com.velmero.launcher.R.layout.color_simple_calendar_widget_layout);
            sKeys.put("layout/color_simple_calendar_widget_layout_2_0", com.velmero.launcher.R.layout.color_simple_calendar_widget_layout_2);
            sKeys.put("layout/color_simple_calendar_widget_layout_3_0", com.velmero.launcher.R.layout.color_simple_calendar_widget_layout_3);
            sKeys.put("layout/custom_text_clock_layout_0", com.velmero.launcher.R.layout.custom_text_clock_layout);
            sKeys.put("layout/dock_bg_setting_0", com.velmero.launcher.R.layout.dock_bg_setting);
            sKeys.put("layout/geometry_clock_activity_layout_0", com.velmero.launcher.R.layout.geometry_clock_activity_layout);
            sKeys.put("layout/geometry_clock_color_item_0", com.velmero.launcher.R.layout.geometry_clock_color_item);
            sKeys.put("layout/geometry_clock_shape_item_0", com.velmero.launcher.R.layout.geometry_clock_shape_item);
            sKeys.put("layout/geometry_clock_widget_0", com.velmero.launcher.R.layout.geometry_clock_widget);
            sKeys.put("layout/geometry_clock_widget_clock_item_0", com.velmero.launcher.R.layout.geometry_clock_widget_clock_item);
            sKeys.put("layout/geometry_clock_widget_date_item_0", com.velmero.launcher.R.layout.geometry_clock_widget_date_item);
            sKeys.put("layout/geometry_clock_widget_schedule_item_0", com.velmero.launcher.R.layout.geometry_clock_widget_schedule_item);
            sKeys.put("layout/geometry_clock_widget_weather_item_0", com.velmero.launcher.R.layout.geometry_clock_widget_weather_item);
            sKeys.put("layout/roll_photo_edit_activity_layout_0", com.velmero.launcher.R.layout.roll_photo_edit_activity_layout);
            sKeys.put("layout/theme_icon_shape_2layout_0", com.velmero.launcher.R.layout.theme_icon_shape_2layout);
            sKeys.put("layout/theme_icon_shape_item_2_0", com.velmero.launcher.R.layout.theme_icon_shape_item_2);
            sKeys.put("layout/theme_icon_shape_layout_0", com.velmero.launcher.R.layout.theme_icon_shape_layout);
            sKeys.put("layout/theme_icon_size_layout_0", com.velmero.launcher.R.layout.theme_icon_size_layout);
            sKeys.put("layout/theme_select_item_layout_0", com.velmero.launcher.R.layout.theme_select_item_layout);
            sKeys.put("layout/theme_select_layout_0", com.velmero.launcher.R.layout.theme_select_layout);
            sKeys.put("layout/wallpaper_rec_surfaceview_item_0", com.velmero.launcher.R.layout.wallpaper_rec_surfaceview_item);
            sKeys.put("layout/wallpaper_recomend_select_layout_0", com.velmero.launcher.R.layout.wallpaper_recomend_select_layout);
            sKeys.put("layout/widget_themes_item_layout_0", com.velmero.launcher.R.layout.widget_themes_item_layout);
            sKeys.put("layout/icon_0", com.velmero.launcher.R.layout.icon);
        }
    }
}
