/*
 * Renders an animated weather scene with OpenGL ES 1.x: eight stars on orbits, a pulsing sun, four
 * pairs of drifting clouds, a moon, and a burst of rain and snow sprites placed around the last
 * touch. onSurfaceCreated loads every texture and sets layoutPending. onSurfaceChanged then lays
 * out each sprite from those texture sizes, scaled against a 1080×1920 reference, and sets a
 * camera under which one unit at z = 0 is one pixel, with the origin at the screen centre. Each
 * onDrawFrame draws the sprites, fades them for day or night by the local hour, advances their
 * animations by the frame delta and passes waitNextFrame what is left of a 45 ms budget. onTouch
 * stores a press, and the next rain update consumes it.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.weather.sprite.FadingSprite;
import app.weather.sprite.OrbitSprite;

import math.MathUtils;
import math.Vector3;

import com.velmero.launcher.R;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWeatherRenderer3 extends BaseRenderer {

    /**
     * Star orbit radii in 1080×1920 reference pixels, one per star; layoutStars scales xOffsets[i]
     * by height/1920 and yOffsets[i] by width/1080.
     */
    private int[] xOffsets = new int[]{230, 280, 380, 430, 600, 580, 650, 760};
    private int[] yOffsets = new int[]{100, 115, 170, 180, 250, 255, 325, 380};


    private OrbitSprite[] spinSprites;
    private FadingSprite[] sunSprites;
    private FadingSprite[] cloudSprites;
    private FadingSprite[] rainSprites;
    private FadingSprite[] snowSprites;
    private FadingSprite[] moonSprites;

    private int[] starResIds;
    private int[] sunResIds;
    private int[] cloudResIds;
    private int[] rainResIds;
    private int[] snowResIds;
    private int[] moonResIds;

	/**
	 * lastShootTime holds back rain and snow for 800 ms after construction. Stars draw and update
	 * only while the time since lastSpinTime exceeds cycleDuration.
	 */
	private long lastSpinTime = SystemClock.uptimeMillis();
	private long lastShootTime = SystemClock.uptimeMillis();

	/**
	 * Scale multiplier for the rain and snow burst: 0.7 when updateRainDrop runs from layout at
	 * night, otherwise 1.
	 */
	private float dimFactor = 1;

    private long cycleDuration = 2500;

    private float touchX = 0;
    private float touchY = 0;

    /**
     * Set by onTouch and cleared at the end of updateRain, so each accepted press restarts the
     * burst once and later presses are ignored until then.
     */
    private boolean touchPending = false;

    /**
     * Set after textures are loaded so onSurfaceChanged lays out again even when the size is
     * unchanged.
     */
    private boolean layoutPending = true;

    /**
     * Filled by loadTextures; the layout methods read each frame's width, height and textureId, so
     * these must be set first.
     */
    private TextureFrame[] starTextures = new TextureFrame[8];
    private TextureFrame[] sunTextures = new TextureFrame[1];
    private TextureFrame[] cloudTextures = new TextureFrame[4];
    private TextureFrame[] rainTextures = new TextureFrame[4];
    private TextureFrame[] snowTextures = new TextureFrame[4];
    private TextureFrame[] moonTextures = new TextureFrame[1];

    LiveWeatherRenderer3(Context context, LiveWeatherGLView glView) {
        super(context, glView);

        starResIds = new int[]{
                R.drawable.B4,
                R.drawable.C4,
                R.drawable.D4,
                R.drawable.E4,
                R.drawable.F4,
                R.drawable.G4,
                R.drawable.H4,
                R.drawable.I4};

        sunResIds = new int[]{
                R.drawable.F6};

        cloudResIds = new int[]{
                R.drawable.G6,
                R.drawable.H6,
                R.drawable.I6,
                R.drawable.J6
        };

        rainResIds = new int[]{
                R.drawable.E6, R.drawable.K6,
                R.drawable.M6, R.drawable.L6
        };
        snowResIds = new int[]{
                R.drawable.B4, R.drawable.E4,
                R.drawable.G4, R.drawable.H4
        };

        moonResIds = new int[]{
                R.drawable.D6
        };

        lastShootTime = SystemClock.uptimeMillis();

        // The eight clouds form four pairs (2i, 2i+1) that share position, rotation and timing but
        // differ in scale and drift.
        spinSprites = new OrbitSprite[8];
        sunSprites = new FadingSprite[1];
        cloudSprites = new FadingSprite[8];
        rainSprites = new FadingSprite[4];
        snowSprites = new FadingSprite[4];
        moonSprites = new FadingSprite[1];

        for (int i = 0; i < 8; i++) {
            spinSprites[i] = new OrbitSprite();
        }

        sunSprites[0] = new FadingSprite();


        for (int i = 0; i < 8; i++) {
            cloudSprites[i] = new FadingSprite();
        }


        for (int i = 0; i < 4; i++) {
            rainSprites[i] = new FadingSprite();
        }

        for (int i = 0; i < 4; i++) {
            snowSprites[i] = new FadingSprite();
        }

        moonSprites[0] = new FadingSprite();

    }

    @Override
    public void onTouch(float x, float y, int action) {
        // Touches are dropped while the callback reports a lock; with no callback they are never
        // dropped.
        if (isTouchLocked())
            return;

        // Only a press is taken, and only the first one until updateRain consumes it.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!touchPending) {
                touchX = x;
                touchY = y;

                touchPending = true;
            }
        }
    }

    public void release() {

    }

    /**
     * Step added to a star's orbit angle: largest at the start and end of the orbit and x0 at its
     * middle. With x0 = 0.1, angle 0 gives π·0.1·0.6 + 0.1 ≈ 0.29, and angle π gives 0.1.
     */
    private float calcSwing(float angle, float x0) {
        if (angle <= Math.PI) {
            return (float) ((Math.PI - angle) * x0 * 0.6f + x0);
        }

        return (float) ((angle - Math.PI) * x0 * 0.6f + x0);
    }

    /**
     * Used as a star's scale: rises linearly from 0.8 at angle 0 to 1.2 at π, then falls back to
     * 0.8 at 2π.
     */
    private float calcAlpha(float angle) {
        if (angle <= Math.PI) {
            return (float) (0.8f + (angle * 0.4f / Math.PI));
        }

        return (float) (0.4f - 0.4f * (angle - Math.PI) / Math.PI + 0.8f);
    }

    private void layoutMoon(int width, int height) {
        // Without a callback the offset is 0, so the moon sprite gets zero height.
        float iconOffsetY = (callback == null ? 0 : callback.getIconOffset());
        Vector3 position = new Vector3();

        // With height 1920 and an icon offset of 400, the moon goes to x = -0.25·width, y = 760,
        // and is 0.5·width wide and 400 high.
        position.x = -0.25f * width;
        position.y = 0.5f * (height - iconOffsetY);
        position.z = 0;

        moonSprites[0].setScale(1);
        moonSprites[0].setWidth(0.5f * width);
        moonSprites[0].setHeight(iconOffsetY);
        moonSprites[0].setPosition(position);

        moonSprites[0].initBuffers();
        moonSprites[0].setTextureId(moonTextures[0].textureId);
    }

    private void layoutSun(int width, int height) {

        Vector3 tilt = new Vector3();
        Vector3 position = new Vector3();
        Vector3 rotation = new Vector3();

        // (-width/2, height/2) is the screen's top-left corner under the camera set in
        // onSurfaceChanged.
        position.x = (width * -540f / 1080f);
        position.y = height * 960f / 1920f;
        position.z = 0;


        rotation.x = 0;
        rotation.y = 0;
        rotation.z = 0;

        tilt.x = 0;
        tilt.y = 0;
        // Rotation added to the sun's z rotation on each updateSun call.
        tilt.z = -0.006f - 0 * 0.008f;

        sunSprites[0].setAlpha(0);
        // Sprite size is the texture size times 4, scaled by height/1920.
        sunSprites[0].setWidth(sunTextures[0].width * 4 * height / 1920f);
        sunSprites[0].setHeight(sunTextures[0].height * 4 * height / 1920f);
        sunSprites[0].setScale(1);
        sunSprites[0].setPosition(position);
        sunSprites[0].setRotation(rotation);
        sunSprites[0].setTilt(tilt);

        sunSprites[0].setPivotX(0);
        // pivotY is the period in ms of the sun's scale pulse and offsetY that of its alpha pulse;
        // pivotX and offsetX are the running times that updateSun advances.
        sunSprites[0].setPivotY((float) MathUtils.random(5500f, 7000f));

        sunSprites[0].setOffsetX(0);
        sunSprites[0].setOffsetY((float) MathUtils.random(14000f, 18000f));


        sunSprites[0].initBuffers();
        sunSprites[0].setTextureId(sunTextures[0].textureId);

    }

    private void layoutClouds(int width, int height) {
        Vector3 tilt = new Vector3();
        Vector3 position = new Vector3();
        Vector3 rotation = new Vector3();
        Vector3 offset = new Vector3();

        // All clouds share one position; rotation holds the screen's top-left corner, the same
        // point the sun uses.
        position.x = width * -300 / 1080f;
        position.y = height * 400 / 1920f;
        position.z = 0;

        rotation.x = width * -540 / 1080f;
        rotation.y = height * 960 / 1920f;
        rotation.z = 0;

        for (int i = 0; i < 4; i++) {
            tilt.x = 0;
            tilt.y = 0;
            tilt.z = 0;

            cloudSprites[2 * i].setAlpha(0);
            cloudSprites[2 * i + 1].setAlpha(0);


            cloudSprites[2 * i].setWidth(cloudTextures[0].width * 4 * height / 1920f);
            cloudSprites[2 * i + 1].setWidth(cloudTextures[0].width * 4 * height / 1920f);

            cloudSprites[2 * i].setHeight(cloudTextures[0].height * 4 * height / 1920f);
            cloudSprites[2 * i + 1].setHeight(cloudTextures[0].height * 4 * height / 1920f);

            // The offset is 0.6 of the sprite size, to the right and down; a 400×200 sprite gives
            // (240, -120).
            offset.x = 1.2f * 0.5f * cloudSprites[2 * i].getWidth();
            offset.y = -1.2f * 0.5f * cloudSprites[2 * i].getHeight();
            offset.z = 0;

            cloudSprites[2 * i].setScale(1);
            cloudSprites[2 * i + 1].setScale(1);

            cloudSprites[2 * i].setPosition(position);
            cloudSprites[2 * i + 1].setPosition(position);

            cloudSprites[2 * i].setRotation(rotation);
            cloudSprites[2 * i + 1].setRotation(rotation);

            cloudSprites[2 * i].setTilt(tilt);
            cloudSprites[2 * i + 1].setTilt(tilt);

            // Each pair's random start range sits 0.08·i later: pair 0 in [-0.2, -0.12], pair 3 in
            // [0.04, 0.12].
            float baseAngle = 0.08f * i;
            float angle = MathUtils.random(-0.2f + baseAngle, -0.12f + baseAngle);
            cloudSprites[2 * i].setAngle(angle);
            cloudSprites[2 * i + 1].setAngle(angle);

            cloudSprites[2 * i].setPivotX(0);
            cloudSprites[2 * i + 1].setPivotX(0);

            // pivotY is the scale period in ms, as for the sun.
            float scalePeriod = (float) MathUtils.random(5500f, 7000f);
            cloudSprites[2 * i].setPivotY(scalePeriod);
            cloudSprites[2 * i + 1].setPivotY(scalePeriod);

            cloudSprites[2 * i].setOffsetX(0);
            cloudSprites[2 * i + 1].setOffsetX(0);

            // Pair i's alpha period is 7.5–8 s plus 0.5 s per index, so the pairs run out of step.
            float baseOffsetY = 500 * i;
            float offsetY = (float) MathUtils.random(7500 + baseOffsetY, 8000 + baseOffsetY);
            cloudSprites[2 * i].setOffsetY(offsetY);
            cloudSprites[2 * i + 1].setOffsetY(offsetY);

            cloudSprites[2 * i].setOffset(offset);
            cloudSprites[2 * i + 1].setOffset(offset);

            cloudSprites[2 * i].initBuffers();
            cloudSprites[2 * i + 1].initBuffers();

            cloudSprites[2 * i].setTextureId(cloudTextures[0].textureId);
            cloudSprites[2 * i + 1].setTextureId(cloudTextures[0].textureId);
        }

    }

    private void layoutRain(int width, int height) {

        // One random point is shared by every rain and snow sprite as the spread target. y is plus
        // or minus sqrt(50² − x²), so the point lies on a radius-50 circle; this reads the stored
        // this.width, not the parameter.
        float x = MathUtils.random(-50f * this.width / 1080f, 50f * this.width / 1080f);
        float y = (float) ((MathUtils.randomBoolean() ? -1 : 1) * Math.sqrt(Math.pow(50, 2) - Math.pow(x, 2)));

        for (int i = 0; i < 4; i++) {
            // Rain and snow sprites use the texture size scaled by height/1920, without the ×4
            // used for sun and clouds.
            rainSprites[i].setWidth(rainTextures[i].width * height / 1920f);
            rainSprites[i].setHeight(rainTextures[i].height * height / 1920f);

            rainSprites[i].initBuffers();
            rainSprites[i].setTextureId(rainTextures[i].textureId);

            // init = true lets night dimming apply at layout time.
            updateRainDrop(rainSprites[i], i, x, y, true);
        }

        for (int i = 0; i < 4; i++) {
            snowSprites[i].setWidth(snowTextures[i].width * height / 1920f);
            snowSprites[i].setHeight(snowTextures[i].height * height / 1920f);

            snowSprites[i].initBuffers();
            snowSprites[i].setTextureId(snowTextures[i].textureId);

            // Snow sprites use indices 4–7 in updateRainDrop, so they take the outward-flight
            // case.
            updateRainDrop(snowSprites[i], i + 4, x, y, true);
        }
    }

    private void layoutStars(int width, int height) {

        for (int i = 0; i < 8; i++) {
            spinSprites[i].setAlpha(0);
            spinSprites[i].setWidth(starTextures[i].width * height / 1920f);
            spinSprites[i].setHeight(starTextures[i].height * height / 1920f);

            // The x radius is scaled by height and the y radius by width.
            spinSprites[i].setRadiusX((int) (xOffsets[i] * height / 1920f));
            spinSprites[i].setRadiusY((int) (yOffsets[i] * width / 1080f));
            spinSprites[i].setAngle(0);
            // Orbit rotation of 2π/3 and tilt of 3°, both in radians and equal for all stars.
            spinSprites[i].setRotation(2.094395f);
            spinSprites[i].setTilt(0.05236f);
            spinSprites[i].setCenterX((int) (-500 * width / 1080f));
            spinSprites[i].setCenterY((int) (900 * height / 1920f));
            spinSprites[i].setScale(1);

            spinSprites[i].initBuffers();
            spinSprites[i].setTextureId(starTextures[i].textureId);

            // Places each star from its orbit values before the first draw.
            spinSprites[i].updatePosition();
        }
    }

    private void loadTextures(GL10 gl) {

        // Runs from onSurfaceCreated, where the GL context is current.
        for (int i = 0; i < 8; i++) {
            starTextures[i] = loadTexture(gl, starResIds[i]);
        }

        sunTextures[0] = loadTexture(gl, sunResIds[0]);

        for (int i = 0; i < 4; i++) {
            cloudTextures[i] = loadTexture(gl, cloudResIds[i]);
        }

        for (int i = 0; i < 4; i++) {
            rainTextures[i] = loadTexture(gl, rainResIds[i]);
        }

        for (int i = 0; i < 4; i++) {
            snowTextures[i] = loadTexture(gl, snowResIds[i]);
        }

        moonTextures[0] = loadTexture(gl, moonResIds[0]);

    }

    /**
     * Night is 20:00 through 05:59 local time.
     */
    private boolean isNight() {
        Calendar c = Calendar.getInstance();
        if (c != null) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            return hour < 6 || hour >= 20;
        }
        return false;
    }

    private boolean isTouchLocked() {
        return callback == null ? false : callback.isLocked();
    }

    private void updateRainDrop(FadingSprite sprite, int index, float x, float y, boolean init) {
        sprite.setPivotX(0);
        // Any call with init = false, as from updateRain, resets the factor to 1.
        dimFactor = (isNight() && init) ? 0.7f : 1f;

        // Centres the burst on the stored touch; a null conversion falls back to the scene origin.
        int[] point = toScreenPoint((int) touchX, (int) touchY);

        if (point == null) {
            point = new int[]{0, 0};
        }

        sprite.setPosition(new Vector3(point[0], point[1], 0));

        // Together with pivotX = 0 above, this restarts the sprite's 1000 ms fade at scale 3 and
        // alpha 0.8.
        sprite.setScale(3f * dimFactor);
        sprite.setAlpha(0.8f);

        float offsetX = 0;
        float offsetY = 0;
        // Indices 0–3 are rain: 1 gets a random spin angle and a +0.04 tilt, 2 gets a -0.04 tilt,
        // and 0 and 3 get no tilt here.
        switch (index) {
            case 0:
                break;
            case 1:
                sprite.setRotation(new Vector3(0, 0, MathUtils.random(0f, 6.283185f)));
                sprite.setTilt(new Vector3(0, 0, 0.04f));
                break;
            case 2:
                sprite.setTilt(new Vector3(0, 0, -0.04f));
                break;

            case 3:
                break;
            // Cases 4–7 fall through to one branch.
            case 4:

            case 5:

            case 6:

            case 7:
                // drops fly outward from the touch point, further for higher indices
                offsetX = ((x - point[0]) * (index - 3));
                // Index 6 with x − point[0] = 10 gives offsetX 30, so the sprite starts 40 from
                // the touch with an origin step of 1.8.
                offsetY = ((y - point[1]) * (index - 3));
                sprite.setScale(2f * dimFactor);
                sprite.setPosition(new Vector3(x + offsetX, y + offsetY, 0));
                sprite.setOrigin(new Vector3(offsetX * 0.06f, offsetY * 0.06f, 0));
                break;
        }
    }

    private void updateSun(long elapsedTime) {

        sunSprites[0].fadeIn();
        Vector3 tilt = sunSprites[0].getTilt();
        Vector3 rotation = sunSprites[0].getRotation();
        float pivotX = sunSprites[0].getPivotX();
        float pivotY = sunSprites[0].getPivotY();
        float offsetX = sunSprites[0].getOffsetX();
        float offsetY = sunSprites[0].getOffsetY();
        float pivotFactor = 0.1f * 0f;

        // Across pivotY ms the scale goes 0.95 → 1.05 → 0.95; pivotFactor is 0, so the bounds stay
        // fixed.
        float angle = oscillate(pivotX, 0.95f - pivotFactor, 1.05f + pivotFactor, pivotY);
        float alphaNew = oscillate(offsetX, 0.3f, 1, offsetY);

        pivotX += elapsedTime;
        offsetX += elapsedTime;

        // When a running time passes its period it restarts at 0 and begins the next pulse; the
        // overshoot is dropped.
        if (offsetX > offsetY) {
            sunSprites[0].setOffsetX(0f);
        } else {
            sunSprites[0].setOffsetX(offsetX);
        }

        if (pivotX > pivotY) {
            sunSprites[0].setPivotX(0f);
        } else {
            sunSprites[0].setPivotX(pivotX);
        }

        sunSprites[0].setAlpha(alphaNew);

        // The vector from getRotation is changed and written back, adding tilt.z each frame.
        rotation.z = rotation.z + tilt.z;
        sunSprites[0].setRotation(rotation);

        sunSprites[0].setScale(angle);
    }

    private void updateClouds(long elapsedTime) {

        for (int i = 0; i < 4; i++) {
            cloudSprites[2 * i].fadeIn();
            // Only the even sprite's state is read; the odd partner is kept in step by writing the
            // same values to both.
            float angle = cloudSprites[2 * i].getAngle();
            Vector3 tilt = cloudSprites[2 * i].getTilt();
            Vector3 rotation = cloudSprites[2 * i].getRotation();
            float pivotX = cloudSprites[2 * i].getPivotX();
            float pivotY = cloudSprites[2 * i].getPivotY();
            float offsetX = cloudSprites[2 * i].getOffsetX();
            float offsetY = cloudSprites[2 * i].getOffsetY();


            // Restart angle, used only when the alpha cycle wraps; pair i draws it from
            // [0.08·(i−1), 0.08·i].
            float angleInit = MathUtils.random(-0.08f + i * 0.08f, 0 + i * 0.08f);


            // Both scales share one timing: the even sprite scales 0.9–1.35 and the odd one
            // 1.0–1.25. Alpha goes 0 → 1 → 0 over offsetY ms.
            float scale = oscillate(pivotX, 0.9f, 1.35f, pivotY);
            float scale0 = oscillate(pivotX, 1.0f, 1.25f, pivotY);
            float alphaNew = oscillate(offsetX, 0, 1, offsetY);

            pivotX += elapsedTime;
            offsetX += elapsedTime;

            // When the alpha cycle ends, both sprites reset their time and jump to the new angle;
            // nothing else changes in that frame.
            if (offsetX > offsetY) {
                cloudSprites[2 * i].setOffsetX(0f);
                cloudSprites[2 * i + 1].setOffsetX(0f);
                cloudSprites[2 * i].setAngle(angleInit);
                cloudSprites[2 * i + 1].setAngle(angleInit);
            } else {
                cloudSprites[2 * i].setOffsetX(offsetX);
                cloudSprites[2 * i + 1].setOffsetX(offsetX);

                if (pivotX > pivotY) {
                    cloudSprites[2 * i].setPivotX(0f);
                    cloudSprites[2 * i + 1].setPivotX(0f);
                } else {
                    cloudSprites[2 * i].setPivotX(pivotX);
                    cloudSprites[2 * i + 1].setPivotX(pivotX);
                }

                cloudSprites[2 * i].setAlpha(alphaNew);
                cloudSprites[2 * i + 1].setAlpha(alphaNew);

                rotation.z = rotation.z + tilt.z;
                cloudSprites[2 * i].setRotation(rotation);
                cloudSprites[2 * i + 1].setRotation(rotation);

                // Both angles derive from the even sprite's angle, so the odd one stays 0.0003
                // above it instead of drifting further.
                cloudSprites[2 * i].setAngle(angle - 0.0013f);
                cloudSprites[2 * i + 1].setAngle(angle - 0.001f);

                cloudSprites[2 * i].setScale(scale);
                cloudSprites[2 * i + 1].setScale(scale0);
            }


        }


    }

    private void updateRain(long elapsedTime) {

        float x = 0;
        float y = 0;

        // A new touch picks a random point at distance 50 from the touch point, with x within
        // ±50·width/1080 of it.
        if (touchPending) {
            int[] point = toScreenPoint((int) touchX, (int) touchY);
            x = MathUtils.random(point[0] - 50f * width / 1080f, point[0] + 50f * width / 1080f);
            y = (float) ((MathUtils.randomBoolean() ? -1 : 1)
                    * Math.sqrt(Math.pow(50, 2) - Math.pow(x - point[0], 2)) + point[1]);
        }

        float pivotX = rainSprites[0].getPivotX();
        // progress comes from sprite 0's time and is used for every rain and snow sprite; it runs
        // from 0 to 1 over the 1000 ms burst.
        float progress = (pivotX + elapsedTime) / 1000f;

        for (int i = 0; i < 4; i++) {
            FadingSprite sprite = rainSprites[i];
            // A touch restarts every sprite through updateRainDrop with init = false, so no night
            // dimming applies.
            if (touchPending) {
                updateRainDrop(sprite, i, x, y, false);
            } else {
                // updateRainDrop sets every pivotX to 0 together, so the break at the first
                // finished sprite ends the loop for all.
                if (sprite.getPivotX() <= 1000) {
                    sprite.setPivotX(sprite.getPivotX() + elapsedTime);
                    float pivotNew = sprite.getPivotX();

                    // Alpha falls linearly from 0.8 to 0; after 250 ms it is 0.6.
                    sprite.setAlpha((1000 - pivotNew) / 1000f * 0.8f);

                    if (i < 1) {
                        // Sprite 0 grows from 3 to 6 times dimFactor; sprites 1–3 spin by their
                        // tilt, slowing as progress nears 1.
                        sprite.setScale((pivotNew / 1000f * 3.0f + 3f) * dimFactor);
                    } else if (i >= 1 && i < 4) {
                        sprite.getRotation().add(new Vector3(0, 0, sprite.getTilt().z * (1 - progress)));
                    }
                } else {
                    break;
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            FadingSprite sprite = snowSprites[i];
            if (touchPending) {
                updateRainDrop(sprite, i + 4, x, y, false);
            } else {
                if (sprite.getPivotX() <= 1000) {
                    sprite.setPivotX(sprite.getPivotX() + elapsedTime);
                    sprite.setAlpha((1000 - sprite.getPivotX()) / 1000f * 0.8f);

                    Vector3 pos = sprite.getPosition();
                    float remaining = 1 - progress;
                    // Snow moves by its origin vector each frame, scaled down as progress grows;
                    // the vector from getPosition is changed in place.
                    pos.add(new Vector3(sprite.getOrigin().x * remaining, sprite.getOrigin().y * remaining,
                            sprite.getOrigin().z * remaining));
                } else {
                    break;
                }
            }
        }

        // Clearing after both loops lets rain and snow see the same touch.
        touchPending = false;
    }

    private void updateStars(long elapsedTime) {

        for (int i = 0; i < 8; i++) {
            float angle = spinSprites[i].getAngle();
            float swing = spinSprites[i].getTilt2();

            // stopAngle is the angle plus this frame's nominal step; once it passes 2π the star
            // restarts hidden and the star group pauses for 5–9 s.
            float stopAngle = angle + swing;
            if (stopAngle > Math.PI * 2) {
                spinSprites[i].setAngle(0);
                spinSprites[i].setAlpha(0);
                spinSprites[i].setScale(1);
                lastSpinTime = SystemClock.uptimeMillis();
                cycleDuration = MathUtils.randomInt(5 * 1000, 9 * 1000);
            } else {
                spinSprites[i].setAngle(angle + calcSwing(angle, swing));
                // Alpha rises from 0 at angle 0 to 1 at angle 3, holds until 2π − 3 and falls to 0
                // at 2π.
                spinSprites[i].setAlpha(triangleWave(stopAngle));
                spinSprites[i].setScale(calcAlpha(stopAngle));
            }

            spinSprites[i].updatePosition();
        }
    }

    /**
     * Runs every frame after drawing; the fades come from the sprite classes.
     */
    private void applyDayMode() {
        for (int i = 0; i < 8; i++) {
            cloudSprites[i].fadeIn();
        }

        for (int i = 0; i < 8; i++) {
            spinSprites[i].fadeIn();
        }

        for (int i = 0; i < 4; i++) {
            snowSprites[i].fadeIn();
        }

        sunSprites[0].fadeIn();

        for (int i = 0; i < 4; i++) {
            rainSprites[i].fadeIn();
        }

        moonSprites[0].fadeIn();

    }

    /**
     * At night every sprite except rain fades to 0, and rain fades to 0.5.
     */
    private void applyNightMode() {
        for (int i = 0; i < 8; i++) {
            cloudSprites[i].fadeTo(0);
        }

        for (int i = 0; i < 8; i++) {
            spinSprites[i].fadeTo(0);
        }

        for (int i = 0; i < 4; i++) {
            snowSprites[i].fadeTo(0);
        }

        sunSprites[0].fadeTo(0);

        for (int i = 0; i < 4; i++) {
            rainSprites[i].fadeTo(0.5f);
        }

        moonSprites[0].fadeTo(0);
    }


    /**
     * Half a sine wave: min at x = 0, max at pivot/2 and min again at pivot. Callers reset x once
     * it passes pivot, so stored x stays within [0, pivot].
     */
    private float oscillate(float x, float min, float max, float pivot) {
        return (float) (min + (max - min) * Math.sin(x * Math.PI / pivot));
    }

    /**
     * 3.283185 is 2π − 3, so the curve is symmetric about π; angle 1.5 gives 0.5.
     */
    private float triangleWave(float angle) {
        if (angle > 3 && angle < 3.283185f) {
            return 1;
        }

        if (angle <= 3) {
            return angle / 3f;
        }

        return (float) ((2 * Math.PI - angle) / 3.0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        long startTime = SystemClock.uptimeMillis();

        // Clears to fully transparent.
        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Stars are drawn only once the pause after a finished orbit has run out.
        if (startTime - lastSpinTime > cycleDuration) {
            for (int i = 0; i < 8; i++) {
                spinSprites[i].draw(gl, frameAlpha);
            }
            // Setting both to -1 makes this check true until updateStars sets a new pause.
            lastSpinTime = -1L;
            cycleDuration = -1L;
        }

        for (int i = 0; i < 8; i++) {
            cloudSprites[i].drawTransformed(gl, frameAlpha);
        }

        sunSprites[0].drawAt(gl, frameAlpha);

        // Rain and snow draw and update only once 800 ms have passed since construction.
        if (startTime - lastShootTime > 800) {

            for (int i = 0; i < 4; i++) {
                rainSprites[i].drawAt(gl, frameAlpha);
            }

            for (int i = 0; i < 4; i++) {
                snowSprites[i].drawAt(gl, frameAlpha);
            }

        }

        moonSprites[0].drawAt(gl, frameAlpha);

        // Day or night fades run after drawing, so they show from the next frame.
        if (isNight()) {
            applyNightMode();
        } else {
            applyDayMode();
        }

        // Elapsed time passed to every update; 45 is the target frame length in ms.
        long frameTime = frameDelta(45L);

        if (startTime - lastSpinTime > cycleDuration) {
            updateStars(frameTime);
        }

        updateSun(frameTime);
        updateClouds(frameTime);
        if (startTime - lastShootTime > 800) {
            updateRain(frameTime);
        }

        // Waits for what is left of 45 ms; 12 ms of work leaves 33, and an over-long frame waits
        // 0.
        waitNextFrame((int) Math.max(0L, 45 - (SystemClock.uptimeMillis() - startTime)));

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // Layout depends on textures from onSurfaceCreated and runs when the size changes or the
        // textures were reloaded. It runs before width and height are stored.
        if (layoutPending || this.width != width || this.height != height) {
            // The layout methods read texture sizes loaded by onSurfaceCreated; layoutRain reads
            // this.width, which here still holds the previous width.
            layoutStars(width, height);
            layoutSun(width, height);
            layoutClouds(width, height);
            layoutRain(width, height);
            layoutMoon(width, height);
            layoutPending = false;
        }

        this.width = width;
        this.height = height;

        float ratio = (float) width / height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Near plane at 1 and far plane at 5000.
        GLU.gluPerspective(gl, 45.0f, ratio, 1, 5000);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // eye distance at which a 45 degree field of view spans the full height
        GLU.gluLookAt(gl, 0, 0, height * 1.207107f, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Modulate multiplies texture colour by the current colour, which lets sprite alpha fade
        // the textures.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        loadTextures(gl);
        // Forces layout on the next onSurfaceChanged, since newly loaded texture ids replace the
        // old ones.
        layoutPending = true;

    }
}
