/*
 * Screen and static helpers around one SharedPreferences file: WeatherRepo.fetch writes the raw
 * answer and its time there, and the load helpers, the widget views and this screen read it back.
 * refresh runs fetch on its own thread, then on the main thread broadcasts ACTION_WEATHER_UPDATED
 * to this package when the fetch succeeded and hands the result, null on failure, to each
 * registered listener. The activity registers itself in onCreate and removes itself in onDestroy.
 * The city and the unit ("F" or "C" under key "unit") set here are read by the next fetch.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather details screen the weather widgets open: shows the saved weather, lets the user set
 * the city and the unit, and fetches a new answer from the weather server. Listeners added with
 * addListener hear every new answer.
 */
public class WidgetWeatherActivity extends Activity {
    public static final String PREFS = "widget_weather";
    public static final String KEY_JSON = "weather_json";
    public static final String KEY_TIME = "weather_time";
    public static final String KEY_CITY = "city";
    /** Broadcast (to this package) after a new answer was saved. */
    public static final String ACTION_WEATHER_UPDATED = "com.weather.widget.WEATHER_UPDATED";

    public interface WeatherUpdateListener {
        void onUpdated(WeatherRepo.WeatherData weatherData);
    }

    /**
     * Shared between threads and guarded by its own lock; entries stay until removed, so each
     * added listener needs a matching removeListener.
     */
    private static final List<WeatherUpdateListener> listeners = new ArrayList<>();

    private TextView locationView;
    private TextView tempView;
    private TextView descView;
    private ImageView iconView;
    private EditText cityInput;
    private TextView unitView;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved current weather, or fallback when nothing readable is saved. */
    public static WeatherRepo.WeatherData loadWeatherData(SharedPreferences prefs, WeatherRepo.WeatherData fallback) {
        // With no saved answer or unparsable JSON the caller's fallback comes back; fields missing
        // from valid JSON become empty strings, or code -1.
        String json = prefs.getString(KEY_JSON, null);
        if (json == null) {
            return fallback;
        }
        try {
            return WeatherRepo.WeatherData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return fallback;
        }
    }

    /** The saved server answer, or fallback. */
    public static String loadWeatherJson(SharedPreferences prefs, String fallback) {
        return prefs.getString(KEY_JSON, fallback);
    }

    /** A Fahrenheit number (as text) in Celsius, rounded; the text unchanged when not a number. */
    public static String convertTemp(String fahrenheit) {
        try {
            // "72°F" loses its unit, parses to 72, and (72 - 32) * 5 / 9 = 22.2 rounds to "22";
            // text such as "--" fails to parse and is returned as is.
            float f = Float.parseFloat(fahrenheit.replace("°F", "").replace("°", "").trim());
            return String.valueOf(Math.round((f - 32f) * 5f / 9f));
        } catch (NumberFormatException e) {
            return fahrenheit;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        // Starting an activity from a non-Activity context, such as a widget view's context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void addListener(WeatherUpdateListener listener) {
        synchronized (listeners) {
            // Adding the same listener twice has no effect, so it hears each refresh only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(WeatherUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Fetches in the background and tells the listeners and the widgets on the main thread. */
    public static void refresh(Context context) {
        // The thread keeps only the application context, so a finished activity is not held while
        // the request runs.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            WeatherRepo.WeatherData data = WeatherRepo.fetch(app);
            // Results go back to the main thread because listeners update views.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The broadcast goes out only after a successful fetch, while listeners are told
                // either way, with null on failure.
                if (data != null) {
                    Intent intent = new Intent(ACTION_WEATHER_UPDATED);
                    // setPackage limits delivery to this app, which is all that the widget views'
                    // not-exported receivers accept.
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                }
                List<WeatherUpdateListener> copy;
                synchronized (listeners) {
                    // Listeners run on a copy taken under the lock, so one removing itself in
                    // onUpdated cannot change the list mid-loop, and no callback runs while the
                    // lock is held.
                    copy = new ArrayList<>(listeners);
                }
                for (WeatherUpdateListener l : copy) {
                    l.onUpdated(data);
                }
            });
        }, "weather-refresh").start();
    }

    /**
     * Ignores the passed data and rereads prefs, so after a failed refresh the last saved answer
     * stays on screen.
     */
    private final WeatherUpdateListener selfListener = data -> showWeather();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_weather_activity);
        locationView = findViewById(R.id.weather_location);
        tempView = findViewById(R.id.temp_text);
        descView = findViewById(R.id.summary_text);
        iconView = findViewById(R.id.icon_image);
        cityInput = findViewById(R.id.weather_city_input);
        unitView = findViewById(R.id.weather_unit);
        SharedPreferences prefs = getPrefs(this);
        cityInput.setText(prefs.getString(KEY_CITY, ""));
        unitView.setOnClickListener(v -> {
            // Flips the unit; a missing value counts as "F", so the first tap stores "C".
            String unit = "C".equals(prefs.getString("unit", "F")) ? "F" : "C";
            prefs.edit().putString("unit", unit).apply();
            refresh(this);
            // Updates the unit label at once, while the old answer stays until the new fetch is
            // saved.
            showWeather();
        });
        findViewById(R.id.weather_refresh).setOnClickListener(v -> {
            // The city is saved before refresh because fetch reads it from prefs.
            prefs.edit().putString(KEY_CITY, cityInput.getText().toString().trim()).apply();
            refresh(this);
        });
        addListener(selfListener);
        // Shows the saved answer first, then asks for a new one.
        showWeather();
        refresh(this);
    }

    @Override
    protected void onDestroy() {
        // Removed first so later refresh results no longer reach this destroyed screen's views.
        removeListener(selfListener);
        super.onDestroy();
    }

    private void showWeather() {
        SharedPreferences prefs = getPrefs(this);
        unitView.setText("C".equals(prefs.getString("unit", "F")) ? "°C" : "°F");
        WeatherRepo.WeatherData data = loadWeatherData(prefs, null);
        if (data == null) {
            locationView.setText(R.string.noData);
            tempView.setText("");
            descView.setText("");
            iconView.setVisibility(View.GONE);
            return;
        }
        locationView.setText(data.location());
        tempView.setText(data.temperature);
        // For example "Cloudy  75/60": description, two spaces, then high and low.
        descView.setText(data.description() + "  " + data.hightT + "/" + data.lowT);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(data.iconRes());
    }
}
