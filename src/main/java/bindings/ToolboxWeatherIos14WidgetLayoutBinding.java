/*
 * Gathers every view of the toolbox weather card by ID in one constructor call, so callers reach
 * them as fields. The views fall into the card container, the info and temperature blocks, a
 * no-data view, the current conditions, and six hourly slots, each made of a time text, an icon
 * and a temperature text.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/**
 * Binding of toolbox_weather_ios14_widget_layout (the toolbox weather card: place, temperatures,
 * conditions and six hourly slots). It has no variables, so a rebind only clears the dirty flag.
 */
public class ToolboxWeatherIos14WidgetLayoutBinding extends ViewDataBinding {
    public final View weatherContainer;
    public final View weatherInfoLayout;
    public final View weatherTempLayout;
    /**
     * Nothing in this binding sets visibility or text; every view keeps what the layout gives it
     * until other code changes it.
     */
    public final View noDataView;
    public final ImageView weatherIconIv;
    public final TextView locationTv;
    public final TextView currentTempTv;
    public final TextView highLowTempTv;
    public final TextView weatherDescTv;
    /**
     * Slot n's views are dailyHourNTv (time), dailyHourNIv (icon) and dailyHourNTemp
     * (temperature), found from weather_hourN_time, weather_hourN_icon and weather_hourN_temp; the
     * slots hold no link to each other, so code filling them walks the six fields by name.
     */
    public final TextView dailyHour1Tv;
    public final ImageView dailyHour1Iv;
    public final TextView dailyHour1Temp;
    public final TextView dailyHour2Tv;
    public final ImageView dailyHour2Iv;
    public final TextView dailyHour2Temp;
    public final TextView dailyHour3Tv;
    public final ImageView dailyHour3Iv;
    public final TextView dailyHour3Temp;
    public final TextView dailyHour4Tv;
    public final ImageView dailyHour4Iv;
    public final TextView dailyHour4Temp;
    public final TextView dailyHour5Tv;
    public final ImageView dailyHour5Iv;
    public final TextView dailyHour5Temp;
    public final TextView dailyHour6Tv;
    public final ImageView dailyHour6Iv;
    public final TextView dailyHour6Temp;
    /**
     * Holds 1 after the constructor's invalidateAll and 0 after executeBindings; it is only read
     * or written inside synchronized(this).
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ToolboxWeatherIos14WidgetLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Any ID missing from the inflated layout leaves its field null, and since the fields are
        // final, no view can be attached to it later.
        super(bindingComponent, root, 0);
        weatherContainer = root.findViewById(R.id.weather_container);
        weatherInfoLayout = root.findViewById(R.id.weather_info_layout);
        weatherTempLayout = root.findViewById(R.id.weather_temp_layout);
        noDataView = root.findViewById(R.id.weather_no_data);
        weatherIconIv = root.findViewById(R.id.weather_icon);
        locationTv = root.findViewById(R.id.weather_location);
        currentTempTv = root.findViewById(R.id.weather_current_temp);
        highLowTempTv = root.findViewById(R.id.weather_high_low_temp);
        weatherDescTv = root.findViewById(R.id.weather_desc);
        dailyHour1Tv = root.findViewById(R.id.weather_hour1_time);
        dailyHour1Iv = root.findViewById(R.id.weather_hour1_icon);
        dailyHour1Temp = root.findViewById(R.id.weather_hour1_temp);
        dailyHour2Tv = root.findViewById(R.id.weather_hour2_time);
        dailyHour2Iv = root.findViewById(R.id.weather_hour2_icon);
        dailyHour2Temp = root.findViewById(R.id.weather_hour2_temp);
        dailyHour3Tv = root.findViewById(R.id.weather_hour3_time);
        dailyHour3Iv = root.findViewById(R.id.weather_hour3_icon);
        dailyHour3Temp = root.findViewById(R.id.weather_hour3_temp);
        dailyHour4Tv = root.findViewById(R.id.weather_hour4_time);
        dailyHour4Iv = root.findViewById(R.id.weather_hour4_icon);
        dailyHour4Temp = root.findViewById(R.id.weather_hour4_temp);
        dailyHour5Tv = root.findViewById(R.id.weather_hour5_time);
        dailyHour5Iv = root.findViewById(R.id.weather_hour5_icon);
        dailyHour5Temp = root.findViewById(R.id.weather_hour5_temp);
        dailyHour6Tv = root.findViewById(R.id.weather_hour6_time);
        dailyHour6Iv = root.findViewById(R.id.weather_hour6_icon);
        dailyHour6Temp = root.findViewById(R.id.weather_hour6_temp);
        // The layout tag is cleared and the binding attached only after all twenty-seven lookups,
        // and invalidateAll runs last so the first rebind finds the binding complete.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
