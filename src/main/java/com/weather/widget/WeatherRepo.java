package com.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmero.launcher.R;

import app.network.ServerAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The weather source of the widgets: fetches the current weather and the hourly forecast for the
 * saved city from the weather server and keeps the last answer in WidgetWeatherActivity's
 * preferences, where the widgets read it.
 *
 * The server (its placeholder address goes through ServerAddress to the server stand-in) answers
 * GET {BASE_URL}forecast.json?city=NAME&unit=F|C with
 * {"location":..,"temperature":"72°F","high":..,"low":..,"description":..,"code":206,
 *  "hourly":[{"time":epochSeconds,"temp":"70","code":207},...]}.
 */
public class WeatherRepo {
    public static final String BASE_URL = "https://weather.example/";

    /** Weather kinds; the same codes as the live-weather scenes' weatherType. */
    public static final int SNOW = 202;
    public static final int RAIN = 203;
    public static final int FOG = 204;
    public static final int WIND = 205;
    public static final int SUNNY = 206;
    public static final int CLOUDY = 207;
    public static final int THUNDER = 208;

    static int iconFor(int code) {
        switch (code) {
            case SNOW: return R.drawable.w_snow;
            case RAIN: return R.drawable.w_rain;
            case FOG: return R.drawable.w_fog;
            case WIND: return R.drawable.w_wind;
            case SUNNY: return R.drawable.w_sunny;
            case CLOUDY: return R.drawable.w_cloudy;
            case THUNDER: return R.drawable.w_thunder;
            default: return -1;
        }
    }

    /** The current weather of one place. */
    public static class WeatherData {
        public final String location;
        public final String temperature;
        public final String hightT;
        public final String lowT;
        public final String desc;
        public final int code;

        public WeatherData(String location, String temperature, String hightT, String lowT, String desc, int code) {
            this.location = location;
            this.temperature = temperature;
            this.hightT = hightT;
            this.lowT = lowT;
            this.desc = desc;
            this.code = code;
        }

        public String location() {
            return location;
        }

        public String description() {
            return desc;
        }

        public int getCode() {
            return code;
        }

        /** The condition icon; w_error when the kind is unknown. */
        public int iconRes() {
            int res = iconFor(code);
            return res == -1 ? R.drawable.w_error : res;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getHightT() {
            return hightT;
        }

        public String getLowT() {
            return lowT;
        }

        static WeatherData fromJson(JSONObject o) {
            return new WeatherData(o.optString("location"), o.optString("temperature"),
                    o.optString("high"), o.optString("low"), o.optString("description"),
                    o.optInt("code", -1));
        }
    }

    /** One hour of the forecast. */
    public static class HourUnit {
        public final long time;
        public final String temp;
        public final int code;

        public HourUnit(long time, String temp, int code) {
            this.time = time;
            this.temp = temp;
            this.code = code;
        }

        public long getTime() {
            return time;
        }

        public String getTemp() {
            return temp;
        }

        /** -1 when the hour has no known kind. */
        public int iconRes() {
            return iconFor(code);
        }
    }

    /** The forecast read from a saved answer; null when the answer has none. */
    public static ThemeManager parse(String json, WeatherData current) {
        try {
            JSONArray hourly = new JSONObject(json).optJSONArray("hourly");
            if (hourly == null) {
                return null;
            }
            List<HourUnit> hours = new ArrayList<>();
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject h = hourly.getJSONObject(i);
                hours.add(new HourUnit(h.optLong("time"), h.optString("temp"), h.optInt("code", -1)));
            }
            return new ThemeManager(current, hours);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fetches the weather for the saved city on the calling thread and saves it. Returns the new
     * current weather, or null when the server could not be reached or answered nonsense.
     */
    public static WeatherData fetch(Context context) {
        SharedPreferences prefs = WidgetWeatherActivity.getPrefs(context);
        String city = prefs.getString(WidgetWeatherActivity.KEY_CITY, "");
        String unit = prefs.getString("unit", "F");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerAddress.interceptor()).build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(BASE_URL + "forecast.json?city=" + android.net.Uri.encode(city) + "&unit=" + unit)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String body = response.body().string();
            WeatherData data = WeatherData.fromJson(new JSONObject(body));
            prefs.edit()
                    .putString(WidgetWeatherActivity.KEY_JSON, body)
                    .putLong(WidgetWeatherActivity.KEY_TIME, System.currentTimeMillis())
                    .apply();
            return data;
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }
}
