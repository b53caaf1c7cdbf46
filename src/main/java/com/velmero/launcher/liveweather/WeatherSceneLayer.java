package com.velmero.launcher.liveweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velmero.launcher.HomeIconCallback;
import com.velmero.launcher.Launcher;
import com.weather.widget.WeatherRepo;
import com.weather.widget.WidgetWeatherActivity;

/**
 * The home screen's live-weather layer, over the workspace: the scene of the weather kind the
 * weather source reports (the saved answer of WidgetWeatherActivity), hidden when that kind has
 * no scene or there is no answer. The scene asks the home screen about the icons under it
 * (HomeIconCallback). It follows every new answer; the launcher resumes and pauses it
 * with itself, as it does the live-effect surface.
 */
public class WeatherSceneLayer extends FrameLayout implements WidgetWeatherActivity.WeatherUpdateListener {
    private LiveWeatherGLView scene;
    private boolean resumed;

    public WeatherSceneLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scene of a weather kind (WeatherRepo's codes), or null for a kind without one. */
    static LiveWeatherGLView sceneFor(Context context, int kind) {
        switch (kind) {
            case WeatherRepo.SNOW: return new GLSnowFallView(context);
            case WeatherRepo.RAIN: return new GLRainFallView(context);
            case WeatherRepo.WIND: return new GLDandelionView(context);
            case WeatherRepo.SUNNY: return new GLSunnyView(context);
            case WeatherRepo.CLOUDY: return new GLCloudyView(context);
            case WeatherRepo.THUNDER: return new GLThunderShowerView(context);
            default: return null;
        }
    }

    /** Shows the scene of the reported weather's kind, or hides the layer when there is none. */
    public void showReportedWeather() {
        WeatherRepo.WeatherData data = WidgetWeatherActivity.loadWeatherData(
                WidgetWeatherActivity.getPrefs(getContext()), null);
        int kind = data == null ? -1 : data.getCode();
        if (scene != null && scene.getWeatherType() == kind) {
            return;
        }
        if (scene != null) {
            scene.destroy();
            removeView(scene);
        }
        scene = sceneFor(getContext(), kind);
        setVisibility(scene == null ? View.GONE : View.VISIBLE);
        if (scene != null) {
            addView(scene, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scene.setIconCallBack(new HomeIconCallback(Launcher.getLauncher(getContext())));
            if (resumed) {
                scene.show();
            }
        }
    }

    @Override
    public void onUpdated(WeatherRepo.WeatherData weatherData) {
        showReportedWeather();
    }

    public void onResume() {
        resumed = true;
        if (scene != null) {
            scene.show();
        }
    }

    public void onPause() {
        resumed = false;
        if (scene != null) {
            scene.onPause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WidgetWeatherActivity.addListener(this);
        showReportedWeather();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WidgetWeatherActivity.removeListener(this);
    }
}
