/*
 * Animates falling snow flakes and draws them as GL points over the wallpaper. start compiles and
 * links the shaders on the GL thread, then seeds density flakes with random clip-space positions
 * (-1 to 1), fall speeds and point sizes scaled by display density; setDensity reseeds them. Each
 * draw moves every flake by the elapsed time, sends flakes that left the bottom back to the top,
 * and draws them with premultiplied blending. resize only resets the clock, so the next frame
 * moves nothing.
 */
package effect;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Random;

import app.render.GlUtils;

/**
 * Snow over the 3D wallpaper: density flakes drawn as round GL points that fall and drift, each
 * wrapping back to the top when it leaves the screen. start builds the program on the GL thread.
 */
public class EffectManager {

    /**
     * Positions are already in clip space, so no matrix is applied, and aSize gives the point
     * diameter in pixels.
     */
    private static final String VERTEX =
            "attribute vec2 aPosition;" +
            "attribute float aSize;" +
            "void main(){" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);" +
            "  gl_PointSize = aSize;" +
            "}";
    /**
     * Gives a soft round flake: alpha is 0.85 up to a distance of 0.2 from the point centre and
     * falls to 0 at 0.5. The colour equals the alpha, which makes it premultiplied white.
     */
    private static final String FRAGMENT =
            "precision mediump float;" +
            "void main(){" +
            "  float d = length(gl_PointCoord - vec2(0.5));" +
            "  float a = smoothstep(0.5, 0.2, d) * 0.85;" +
            "  gl_FragColor = vec4(a, a, a, a);" +
            "}";

    private final Context context;
    private final Random random = new Random();
    private int program;
    /**
     * The flake count. The arrays hold 2 × density position values and density speeds and sizes.
     */
    private int density = 40;
    private float[] positions = new float[0];
    private float[] speeds = new float[0];
    private float[] sizes = new float[0];
    private float pixelScale = 1f;
    /**
     * 0 means there was no earlier frame, so the next draw uses a dt of 0.
     */
    private long lastTime;

    public EffectManager(Context context) {
        this.context = context;
        pixelScale = context.getResources().getDisplayMetrics().density;
    }

    public void start() {
        int vs = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        program = GlUtils.createProgram(vs, fs, null);
        seed();
    }

    public int getDensity() {
        return density;
    }

    /** Number of flakes; the flakes are laid out anew. */
    public void setDensity(int density) {
        this.density = density;
        seed();
    }

    public void resize(int width, int height) {
        lastTime = 0;
    }

    private void seed() {
        positions = new float[density * 2];
        speeds = new float[density];
        sizes = new float[density];
        for (int i = 0; i < density; i++) {
            positions[i * 2] = random.nextFloat() * 2f - 1f;
            positions[i * 2 + 1] = random.nextFloat() * 2f - 1f;
            // Speeds run from 0.1 to 0.35 clip units per second, so a flake crosses the 2-unit
            // screen in roughly 6 to 20 seconds.
            speeds[i] = 0.1f + random.nextFloat() * 0.25f;
            // Sizes are 2 to 6 dp in pixels; at a display density of 3 that is 6 to 18 px.
            sizes[i] = (2f + random.nextFloat() * 4f) * pixelScale;
        }
    }

    /** Moves the flakes by the time since the last frame and draws them. */
    public void draw() {
        long now = System.currentTimeMillis();
        // dt is capped at 0.1 s, so after a 5 s pause the flakes move as if one short frame had
        // passed.
        float dt = lastTime == 0 ? 0f : Math.min(0.1f, (now - lastTime) / 1000f);
        lastTime = now;
        for (int i = 0; i < density; i++) {
            positions[i * 2 + 1] -= speeds[i] * dt;
            // The sideways sway uses sine of time plus the index, which gives each flake its own
            // phase and moves it at most 0.02 units per second.
            positions[i * 2] += (float) Math.sin(now / 1000.0 + i) * 0.02f * dt;
            // The limit is a little below -1 so the whole flake leaves the screen before it
            // restarts just above the top at a new random x.
            if (positions[i * 2 + 1] < -1.05f) {
                positions[i * 2 + 1] = 1.05f;
                positions[i * 2] = random.nextFloat() * 2f - 1f;
            }
        }
        // Positions still advance before start or with zero flakes, but nothing is drawn until a
        // program exists.
        if (program == 0 || density == 0) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source factor is ONE because the fragment colour is already multiplied by its alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        // The buffers are built again every frame from the current arrays, so moved positions and
        // reseeded sizes show at once.
        FloatBuffer position = GlUtils.createFloatBuffer(positions);
        FloatBuffer size = GlUtils.createFloatBuffer(sizes);
        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        int aSize = GLES20.glGetAttribLocation(program, "aSize");
        GLES20.glEnableVertexAttribArray(aPosition);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 0, position);
        GLES20.glEnableVertexAttribArray(aSize);
        GLES20.glVertexAttribPointer(aSize, 1, GLES20.GL_FLOAT, false, 0, size);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, density);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aSize);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
