/*
 * Draws six cloud sprites that drift sideways across a transparent GL surface, fading in and then
 * pulsing in opacity. onSurfaceCreated loads the six textures. onSurfaceChanged lays the clouds
 * out when the size changes and sets a camera that maps one world unit to one pixel at z = 0.
 * onDrawFrame then runs on a 35 ms budget: apply any wind push from the tilt value, render, then
 * advance each cloud. Tilt is read through takeOffset under tiltLock, and a strong reading starts
 * a short eased push of all clouds one way.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;

import com.velmero.launcher.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import math.MathUtils;
import math.Vector3;
import app.weather.sprite.ScaledSprite;

public class CloudyRenderer extends BaseRenderer {

    /**
     * Filled by loadTextures and indexed like clouds and textureIds; each entry's width and height
     * drive cloud size and the wrap bounds.
     */
    private TextureFrame[] cloudTextures = new TextureFrame[6];
    /**
     * 每片云的深度系数（z = 宽度 × 系数），同时用于计算云飘出屏幕的边界
     */
    private float[] layerOffsets = new float[]{-0.1f, 0, 0, -0.4f, -2.2f, -0.2f};

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        loadTextures(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Layout runs only on a real size change, so a repeated callback with the same size leaves
        // the clouds where they are.
        if (this.width != width || this.height != height) {
            this.layoutClouds(width, height);
        }
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 1f, 5000f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Half of the 45 degree view angle has a tangent of about 0.4142, so an eye distance of
        // height × 1.207107 makes the visible height at z = 0 exactly height units.
        GLU.gluLookAt(gl, 0, 0, height * 1.207107f, 0, 0, 0, 0, 1, 0);
    }

    /**
     * Needs cloudTextures loaded, which holds because GLSurfaceView calls onSurfaceCreated before
     * onSurfaceChanged; origin becomes each cloud's per-frame drift.
     */
    private void layoutClouds(int width, int height) {
        Vector3 origin = new Vector3();
        Vector3 position = new Vector3();
        for (int i = 0; i < 6; i++) {
            if (i % 2 == 0) {//偶数号向右飘，奇数号向左飘
                // The drift is 1.5 units per frame on a 1080-wide screen and scales with width.
                origin.x = 1.5f * width / 1080;
            } else {
                origin.x = -1.5f * width / 1080;
            }
            // x is random within half of (width + four texture widths) either side of centre, so
            // some clouds start offscreen.
            position.x = (width + cloudTextures[i].width * 4) * MathUtils.random(-.5f, .5f);
            position.y = randomSway(height, i);
            position.z = width * layerOffsets[i];//z 深度
            origin.y = 0f;
            origin.z = 0f;
            float period = MathUtils.random(15000f, 18000f);
            clouds[i].setAlpha(0f);
            clouds[i].setScaleX(0f);//initial value (占一轮周期，即来回一次时的脉冲进度)
            clouds[i].setScaleY(period);//脉冲周期（来回一次需要的事件ms）
            clouds[i].setOrigin(origin);
            clouds[i].setPosition(position);
            // Size scales with screen height against 1920; e.g. a 100 px texture on a 960-high
            // screen gives 100 × 4 × 960 / 1920 = 200 units.
            clouds[i].setWidth(cloudTextures[i].width * 4 * height / 1920f);
            clouds[i].setHeight(cloudTextures[i].height * 4 * height / 1920f);
            clouds[i].initBuffers();
            clouds[i].setTextureId(cloudTextures[i].textureId);
        }
    }

    /**
     * One drawable per cloud index, loaded in this order by loadTextures.
     */
    private int[] textureIds = new int[]{
            R.drawable.g2,
            R.drawable.h2,
            R.drawable.i2,
            R.drawable.j2,
            R.drawable.k2,
            R.drawable.l2

    };
    private ScaledSprite[] clouds = new ScaledSprite[6];
    /**
     * +1 pushes clouds right and -1 pushes them left; it keeps the sign of the last strong tilt.
     */
    private float direction = 1;
    /**
     * True while an eased push runs; transitionElapsed counts its milliseconds up to
     * transitionDuration.
     */
    private boolean turning = false;
    private long transitionDuration = 1400;//ms
    private long transitionElapsed = 0;
    private float phase = 0f;
    private float windOffset = 0f;


    private void loadTextures(GL10 gl) {
        for (int i = 0; i < 6; i++) {
            cloudTextures[i] = loadTexture(gl, textureIds[i]);
        }
    }

    private void translateClouds(float x, float y, float z) {
        for (int i = 0; i < 6; i++) {
            clouds[i].translate(x, y, z);
        }
    }

    private void updateClouds(long elapsed) {
        for (int i = 0; i < 6; i++) {
            ScaledSprite cloud = clouds[i];
            Vector3 pos = cloud.getPosition();
            pos.add(cloud.getOrigin());

            // scaleX and scaleY hold the pulse clock and the pulse period set in layoutClouds, not
            // a scale.
            float currentTime = cloud.getScaleX();
            float minTime = cloud.getScaleY();

            float alpha = cloud.getAlpha();
            // From 0, about 35 frames at 0.02 reach 0.7, which is also the pulse's value at time
            // 0, so the hand-over has no jump.
            if (alpha < 0.7f) {
                alpha += 0.02f;
            } else {
                alpha = cloudPulse(currentTime, minTime);
                currentTime += elapsed;
            }
            cloud.setAlpha(alpha);

            if (currentTime > minTime)
                currentTime = 0f;
            cloud.setScaleX(currentTime);
            if (i % 2 == 0) {
                float x = pos.x;
                // 飘出右边界后从左边重新进入
                if (x > (width * (1 - layerOffsets[i] * 0.41f) + cloudTextures[i].width * 4) * 0.5f) {
                    // The bound widens with depth: for offset -2.2 the factor 1 + 2.2 × 0.41 =
                    // 1.902, because a farther plane shows a wider strip. The cloud re-enters
                    // beyond the opposite bound at a new random height.
                    pos.x = width * -0.5f * (1 - layerOffsets[i] * 0.41f) - cloudTextures[i].width * 4 * MathUtils.random(0.5f, 0.65f);
                    pos.y = randomSway(height, i);
                }
            } else {
                float x = pos.x;
                // 飘出左边界后从右边重新进入
                if (x < (width * (1 - layerOffsets[i] * 0.41f) + cloudTextures[i].width * 4) * -0.5f) {
                    pos.x = width * 0.5f * (1 - layerOffsets[i] * 0.41f) + cloudTextures[i].width * 4 * MathUtils.random(0.5f, 0.75f);
                    pos.y = randomSway(height, i);
                }
            }
        }
    }

    /**
     * minTime is the period here: alpha runs from 0.7 at time 0 to 1.0 at half the period; e.g.
     * period 16000 and time 8000 gives 0.85 + 0.15 = 1.0.
     */
    private float cloudPulse(float currentTime, float minTime) {
        return 0.85f - (float) Math.cos(6.283185 / minTime * currentTime) * 0.15f;
    }

    /**
     * 前 10% 的时间线性增大，之后线性回落，到 duration 时回到 0
     */
    private float easeWind(long elapsed, long duration) {
        float time = elapsed;
        float peak = duration * 0.1f;
        if (time >= peak) {
            // With duration 1400 the peak is at 140 ms: 7.7 there, then falling 0.055/9 per ms to
            // 7.7 − 1260 × 0.055 / 9 = 0 at 1400.
            return peak * 0.055f - (time - peak) * 0.055f / 9f;
        }
        return time * 0.05f;
    }

    /**
     * Readings beyond ±15 set direction; a reversal during a push restarts the transition clock.
     */
    private void updateWind(long frameTime) {
        float offset = takeOffset();
        if (offset > 1f * 15) {
            if (turning && direction == -1f) {
                transitionElapsed = 0;
            }
            direction = 1f;
        } else if (offset < -1f * 15) {
            if (turning && direction == 1f) {
                transitionElapsed = 0;
            }
            direction = -1f;
        } else {
            // Weak readings count as none, so they cannot start a push.
            offset = 0;
        }

        if (turning) {
            if ((transitionElapsed += frameTime) < transitionDuration) {
                // Scaled by width/1080 like the drift; every frame of the push adds direction ×
                // this to each cloud's x.
                windOffset = easeWind(transitionElapsed, transitionDuration) * width / 1080;
                float xOffset = direction * windOffset;
                translateClouds(xOffset, 0f, 0f);
            } else {
                turning = false;
                transitionElapsed = 0;
            }
        } else if (offset != 0f) {
            // The push starts moving clouds on the next frame.
            turning = true;
        }
    }

    // 按云的序号给出随机的竖直位置
    private float randomSway(int sh, int i) {
        // Cloud i gets y in sh × [0.07i, 0.07i + 0.07]; e.g. i = 5 lands 0.35 to 0.42 of the
        // height above centre (+y is up), so higher indices sit higher.
        float swRand = i * 0.07f;
        return sh * (MathUtils.random(swRand + 0.5f, swRand + 0.57f) - 0.5f);
    }

    public void resetPhase() {
        phase = 0f;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        long start = SystemClock.uptimeMillis();
        long FRAME_RATE = 35;

        updateWind(FRAME_RATE);
        for (int i = 0; i < 6; i++) {
            clouds[i].renderSprite(gl, frameAlpha);
        }
        // Rendering comes before this update, so each frame shows positions computed on the
        // previous frame.
        updateClouds(frameDelta(FRAME_RATE));

        // Waits out the rest of the 35 ms; an overrun makes tick negative, so it waits 0.
        int tick = (int) (FRAME_RATE - (SystemClock.uptimeMillis() - start));
        waitNextFrame(tick > 0 ? tick : 0L);
    }

    /**
     * Returns tilt only when its magnitude is at least 1, leaving it set; smaller values are
     * cleared and 0 is returned. Both paths mark tiltConsumed, under the same lock other code uses
     * for tilt.
     */
    public float takeOffset() {
        synchronized (tiltLock) {
            float offset;
            if ((offset = tilt) >= 1 || offset <= -1) {
                tiltConsumed = true;
                return offset;
            }
            tilt = 0.0f;
            tiltConsumed = true;
            return 0;
        }
    }

    /**
     * Only creates empty sprites; textures and layout come later from the GL callbacks.
     */
    public CloudyRenderer(Context context, LiveWeatherGLView selfView) {
        super(context, selfView);

        //初始化6片云纹理对象
        for (int i = 0; i < 6; i++) {
            clouds[i] = new ScaledSprite();
        }
    }
}
