/*
 * Checks the live weather scenes in three ways. Each scene's renderer runs against a proxy GL10
 * that counts calls. The whole home screen runs against forecast files served by the server rule,
 * where the placed widget's fetched weather code picks the scene shown over the workspace. The
 * sunny renderer is watched for the scale it applies while its cloud texture is bound. Renderers
 * are always driven in surface order: onSurfaceCreated, then onSurfaceChanged at 540x960, then
 * onDrawFrame with real sleeps so that time-based motion advances between frames.
 */
package com.velmero.launcher.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.WorkspaceClingHelper;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class LiveWeatherSceneTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Writes the forecast served at weather.example/forecast.json under root; only the code field
     * varies, and it picks the scene (202 shows snow, 204 shows none). mkdirs is needed because a
     * fresh temp root has no such folder, and Files.write replaces any earlier answer, so calling
     * this again changes what the next fetch reads.
     */
    private static void answer(File root, int code) throws Exception {
        File answer = new File(root, "weather.example/forecast.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"location\":\"Lakeside\",\"temperature\":\"30°F\",\"code\":" + code
                + ",\"hourly\":[]}").getBytes(StandardCharsets.UTF_8));
    }

    /** A GL that records which calls the scene makes and hands out texture names. */
    private static GL10 recordingGl(Map<String, Integer> calls) {
        // One-slot array so the lambda can advance it; texture names are handed out as 1, 2, 3 and
        // so on, one per glGenTextures call.
        int[] next = {1};
        // Every GL10 method lands in this handler; merge counts calls per method name, starting a
        // new name at 1.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
                (proxy, method, args) -> {
                    calls.merge(method.getName(), 1, Integer::sum);
                    if (method.getName().equals("glGenTextures")) {
                        // glGenTextures(n, textures, offset): args[1] is the array and args[2] the
                        // offset, and the next name is written into textures[offset].
                        int[] ids = (int[]) args[1];
                        ids[(int) args[2]] = next[0]++;
                    }
                    return null;
                });
    }

    /**
     * Builds the view through create, checks that it reports weatherType, then drives its renderer
     * and returns the per-method call counts.
     */
    private Map<String, Integer> render(Function<Context, LiveWeatherGLView> create, int weatherType) {
        Context context = RuntimeEnvironment.getApplication();
        LiveWeatherGLView view = create.apply(context);
        // The scene table pairs each constructor with the type its view must report, e.g.
        // GLSnowFallView with 202.
        assertEquals(weatherType, view.getWeatherType());
        BaseRenderer renderer = view.getGlRenderer();
        Map<String, Integer> calls = new HashMap<>();
        GL10 gl = recordingGl(calls);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 540, 960);
        // Some scenes start their sprites off screen at random places: draw until one shows.
        for (int i = 0; i < 400 && (i < 40 || calls.getOrDefault("glDrawArrays", 0) == 0); i++) {
            // At least 40 and at most 400 frames; after the 40th, the loop stops once any
            // glDrawArrays has been counted, so with 50 ms sleeps this spans about 2 s to 20 s.
            renderer.onDrawFrame(gl);
            SystemClock.sleep(50);
        }
        // Counts include surface creation and drawing, so any upload at either stage passes.
        assertTrue("textures loaded", calls.getOrDefault("glTexImage2D", 0) > 0);
        return calls;
    }

    @Test
    public void everyWeatherKindDrawsItsScene() {
        // Each row is a constructor reference and its weather type; the casts are needed because
        // an Object[] slot cannot take a bare method reference.
        Object[][] scenes = {
                {(Function<Context, LiveWeatherGLView>) GLSnowFallView::new, 202},
                {(Function<Context, LiveWeatherGLView>) GLRainFallView::new, 203},
                {(Function<Context, LiveWeatherGLView>) GLDandelionView::new, 205},
                {(Function<Context, LiveWeatherGLView>) GLSunnyView::new, 206},
                {(Function<Context, LiveWeatherGLView>) GLCloudyView::new, 207},
                {(Function<Context, LiveWeatherGLView>) GLThunderShowerView::new, 208},
        };
        for (Object[] scene : scenes) {
            @SuppressWarnings("unchecked")
            Map<String, Integer> calls = render((Function<Context, LiveWeatherGLView>) scene[0], (int) scene[1]);
            assertTrue("weather " + scene[1] + " draws sprites", calls.getOrDefault("glDrawArrays", 0) > 0);
            assertTrue("weather " + scene[1] + " binds its textures", calls.getOrDefault("glBindTexture", 0) > 0);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreenShowsTheSceneOfTheReportedWeatherOverTheWorkspace() throws Exception {
        // A fresh temp root per run, so no answer from an earlier run is served.
        File root = Files.createTempDirectory("weather").toFile();
        answer(root, 202);
        server.start(root);
        // Done before the home start; the wizard test shows the first start opens the wizard until
        // this hint counts as seen.
        WorkspaceClingHelper.dismissWorkspaceCling(RuntimeEnvironment.getApplication());
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        ViewGroup layer = launcher.findViewById(R.id.weather_scene);
        // No weather has been fetched yet, so the scene layer is hidden.
        assertEquals(View.GONE, layer.getVisibility());

        // The weather widget placed fetches snow: the snow scene shows, over the workspace.
        View widget = WidgetListSteps.place(launcher, 8083);
        // The fetch runs after placing, so the main looper is idled until the scene view has been
        // added.
        Views.idleUntil(() -> layer.getChildCount() > 0);
        assertTrue(layer.getChildAt(0) instanceof GLSnowFallView);
        assertTrue(((LiveWeatherGLView) layer.getChildAt(0)).isActive());
        assertTrue(layer.isShown());
        ViewGroup home = launcher.getDragLayer();
        // The drag layer draws children in index order, so a higher index than the workspace puts
        // the scene on top.
        assertTrue(home.indexOfChild(layer) > home.indexOfChild(launcher.getWorkspace()));

        // The snow asks the home screen for the icons it falls on: Calculator's is one, where it shows.
        TextView calculator = Views.homeIcon(launcher, "Calculator");
        int[] icon = new int[2];
        int[] scene = new int[2];
        calculator.getLocationInWindow(icon);
        layer.getLocationInWindow(scene);
        // The icon's bounds in the scene layer's coordinates; e.g. an icon at (300, 900) in a
        // layer at (0, 60) gives left 300 and top 840, and right and bottom add the icon's size.
        // contains compares with Rect.equals, so the renderer must list exactly these bounds.
        Rect shown = new Rect(icon[0] - scene[0], icon[1] - scene[1], 0, 0);
        shown.right = shown.left + calculator.getWidth();
        shown.bottom = shown.top + calculator.getHeight();
        assertTrue(((LiveWeatherGLView) layer.getChildAt(0)).getGlRenderer().callback.getWindowRects().contains(shown));

        // The details screen fetches fog, a kind without a scene: the scene goes.
        answer(root, 204);
        // Tapping the widget's clock starts the details screen.
        Views.find(widget, LiuDigtalClock.class, new ArrayList<>()).get(0).performClick();
        // Built from the intent the launcher started, so its fetch reads the answer just rewritten
        // to 204.
        Robolectric.buildActivity(WidgetWeatherActivity.class,
                Views.nextStarted(launcher, WidgetWeatherActivity.class)).setup();
        // The scene view is removed and the layer is hidden again.
        Views.idleUntil(() -> layer.getChildCount() == 0);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void sunnyCloudsSwellAsTheyDrift() {
        // The sunny scene loads eight star textures and the sun's before the clouds': the clouds bind the tenth.
        float[] scale = {0, 0};
        int[] next = {1};
        // scale[0] keeps the x factor of the latest glScalef; each time texture 10 is bound,
        // scale[1] keeps the largest factor seen at such a bind.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        ((int[]) args[1])[(int) args[2]] = next[0]++;
                    } else if (method.getName().equals("glScalef")) {
                        scale[0] = (float) args[0];
                    } else if (method.getName().equals("glBindTexture") && (int) args[1] == 10) {
                        scale[1] = Math.max(scale[1], scale[0]);
                    }
                    return null;
                });
        BaseRenderer renderer = new GLSunnyView(RuntimeEnvironment.getApplication()).getGlRenderer();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 540, 960);
        // 60 frames at 50 ms is about 3 s, long enough for a cloud to grow past 1.1.
        for (int i = 0; i < 60; i++) {
            renderer.onDrawFrame(gl);
            SystemClock.sleep(50);
        }
        assertTrue("largest cloud scale " + scale[1], scale[1] > 1.1f);
    }
}
