/*
 * Places two widgets on the launcher's home while the server answers a forecast JSON written into
 * a temp folder. First comes the geometry clock (8101), then the weather widget (8083). The answer
 * is rewritten between the two placements. The weather widget showing the new temperature
 * therefore shows it fetched for itself rather than reusing the clock's result. The test also
 * checks the weather widget's location, its icon resource, and that a tap opens
 * `WidgetWeatherActivity`.
 */
package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.widget.custom.GeometryClockView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The screen qualifiers are set for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WeatherWidgetTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Each call overwrites the same forecast file, so the latest call decides what the next fetch
     * receives. Only the temperature varies; the location, high, low, description and code are
     * fixed.
     */
    private static void answer(File root, String temperature) throws Exception {
        File answer = new File(root, "weather.example/forecast.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"location\":\"Lakeside\",\"temperature\":\"" + temperature + "\",\"high\":\"70°F\","
                + "\"low\":\"55°F\",\"description\":\"Light rain\",\"code\":203,\"hourly\":[]}").getBytes(StandardCharsets.UTF_8));
    }

    @Test

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placedWeatherWidgetsFetchTheServersWeather() throws Exception {
        File root = Files.createTempDirectory("weather").toFile();
        answer(root, "64°F");
        // The first answer is written before the server starts.
        server.start(root);
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();

        // The geometry clock fetches when placed and shows the temperature once, with its unit.
        View geometry = WidgetListSteps.place(launcher, 8101);
        TextView geometryTemp = Views.find(geometry, GeometryClockView.class, new ArrayList<>()).get(0)
                .getBinding().weatherItem.tempText;
        // The text must equal the served string in full, unit included, so a doubled or missing
        // unit fails.
        Views.idleUntil(() -> "64°F".contentEquals(geometryTemp.getText()));
        assertEquals("64°F", geometryTemp.getText().toString());

        // The weather widget placed next fetches the server's new answer.
        answer(root, "66°F");
        View weather = WidgetListSteps.place(launcher, 8083);
        TextView temp = weather.findViewById(R.id.temp_text);
        Views.idleUntil(() -> "66°F".contentEquals(temp.getText()));
        assertEquals("66°F", temp.getText().toString());
        assertEquals("Lakeside", ((TextView) weather.findViewById(R.id.weather_location)).getText().toString());
        // The icon is compared by the drawable resource it was created from, not by its pixels.
        assertTrue(shadowOf(((ImageView) weather.findViewById(R.id.icon_image)).getDrawable())
                .getCreatedFromResId() == R.drawable.w_rain);

        // A tap on the weather opens its details screen.
        Views.find(weather, LiuDigtalClock.class, new ArrayList<>()).get(0).performClick();
        assertNotNull(Views.nextStarted(launcher, WidgetWeatherActivity.class));
    }
}
