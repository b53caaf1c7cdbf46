package com.velmero.launcher.liveweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class LiveWeatherSceneTest {

    /** A GL that records which calls the scene makes and hands out texture names. */
    private static GL10 recordingGl(Map<String, Integer> calls) {
        int[] next = {1};
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
                (proxy, method, args) -> {
                    calls.merge(method.getName(), 1, Integer::sum);
                    if (method.getName().equals("glGenTextures")) {
                        int[] ids = (int[]) args[1];
                        ids[(int) args[2]] = next[0]++;
                    }
                    return null;
                });
    }

    private Map<String, Integer> render(Function<Context, LiveWeatherGLView> create, int weatherType) {
        Context context = RuntimeEnvironment.getApplication();
        LiveWeatherGLView view = create.apply(context);
        assertEquals(weatherType, view.getWeatherType());
        BaseRenderer renderer = view.getGlRenderer();
        Map<String, Integer> calls = new HashMap<>();
        GL10 gl = recordingGl(calls);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 540, 960);
        // Some scenes start their sprites off screen at random places: draw until one shows.
        for (int i = 0; i < 400 && (i < 40 || calls.getOrDefault("glDrawArrays", 0) == 0); i++) {
            renderer.onDrawFrame(gl);
            SystemClock.sleep(50);
        }
        assertTrue("textures loaded", calls.getOrDefault("glTexImage2D", 0) > 0);
        return calls;
    }

    @Test
    public void everyWeatherKindDrawsItsScene() {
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
}
