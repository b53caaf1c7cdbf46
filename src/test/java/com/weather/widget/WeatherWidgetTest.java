package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmero.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.network.ServerAddress;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(ServerAddress.PROPERTY);
    }

    @Test
    public void weatherWidgetShowsTheServersWeatherAfterTheDetailsScreenFetchesIt() throws Exception {
        File root = Files.createTempDirectory("weather").toFile();
        File answer = new File(root, "weather.example/forecast.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"location\":\"Lakeside\",\"temperature\":\"64°F\",\"high\":\"70°F\","
                + "\"low\":\"55°F\",\"description\":\"Light rain\",\"code\":203,\"hourly\":[]}").getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(0, root);
        System.setProperty(ServerAddress.PROPERTY, server.base());

        Activity home = Robolectric.setupActivity(Activity.class);
        FrameLayout cell = new FrameLayout(home);
        home.setContentView(cell);
        LiuDigtalClock widget = (LiuDigtalClock) LayoutInflater.from(home).inflate(R.layout.weather_widget, cell, false);
        cell.addView(widget);
        TextView temp = widget.findViewById(R.id.temp_text);
        assertEquals("--", temp.getText().toString());

        // A tap on the weather opens its details screen, which fetches the weather.
        widget.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(WidgetWeatherActivity.class.getName(), details.getComponent().getClassName());
        Robolectric.buildActivity(WidgetWeatherActivity.class, details).setup();
        long until = System.currentTimeMillis() + 10000;
        while (WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPrefs(home), null) == null
                && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals("64°F", temp.getText().toString());
        assertEquals("Lakeside", ((TextView) widget.findViewById(R.id.weather_location)).getText().toString());
        assertTrue(shadowOf(((android.widget.ImageView) widget.findViewById(R.id.icon_image)).getDrawable())
                .getCreatedFromResId() == R.drawable.w_rain);
    }
}
