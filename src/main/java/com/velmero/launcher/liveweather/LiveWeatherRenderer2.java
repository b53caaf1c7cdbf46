/*
 * Animates weather sprites over screen rectangles reported by the base class's callback: falling
 * snowflakes, two fading bolt sprites, cloud sprites that settle or blow away, drops that slide
 * and then fall from sampled line positions, and short-lived particle flakes along edge profiles
 * and the screen bottom. onSurfaceCreated loads textures and sizes drops from display density, and
 * onSurfaceChanged sets the projection and lays the sprites out for the new size. onDrawFrame
 * clears the screen and draws every group, may start a new drop, then advances clouds, bolts,
 * drops and flakes before waiting out the rest of a 45 ms frame. Wind is a tilt value from the
 * base class, decayed under tiltLock. Particle flakes move between pooled lists instead of being
 * allocated while drawing.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.SystemClock;

import com.velmero.launcher.R;

import app.weather.sprite.FallingSprite;
import app.weather.sprite.LoopingSprite;
import app.weather.sprite.StaticSprite;
import math.MathUtils;
import math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Relies on callback, width, height, frameAlpha, context, tilt and tiltLock from BaseRenderer,
 * since none of them is declared here.
 */
public class LiveWeatherRenderer2 extends BaseRenderer {

    /**
     * Lifetime in ms of a type-0 particle flake; types 1 and 2 live TRAVEL_DURATION (480 ms).
     * spawnFlakesOnEdges repeats these as the literals 240L and 480L, so both places must change
     * together.
     */
    private final int APPEAR_DURATION = 240;
    private final int TRAVEL_DURATION = APPEAR_DURATION * 2;

    /**
     * Target frame length: onDrawFrame waits whatever part of these 45 ms the frame did not use,
     * and the drop spawn chance divides by it.
     */
    private static final long FRAME_MS = 45;

    /**
     * Wind magnitude above which a resting, non-looping cloud is blown away in updateCloudSprites.
     */
    private static final float MIN_CLOUD_SPEED_THRESHOLD = 2.1f;
    /**
     * Each decayWind call multiplies tilt by this, so a tilt of 10 becomes 9, then 8.1, until its
     * magnitude drops below 1 and it is set to 0.
     */
    private static final float WIND_FRICTION = 0.90f;

    /**
     * alpha step of a fading cloud
     */
    private static final float CLOUD_ANIMATION_STEP = -0.02f;
    /**
     * alpha below which a faded cloud is spawned again
     */
    private static final float CLOUD_ANIMATION_VALUE = 0.0f;
    /**
     * Height of the rect most recently chosen for a drop; onDrawFrame sets it just before
     * createRainDrop divides by it.
     */
    private int lastTextHeight = 0;
    /**
     * Scales a drop's lifeSteps: a line height half the text height gives 0.5 / 2 × 60 = 15 steps.
     */
    private static final float PARABOLA_STEPS = 60f;

    // Boundaries for cloud spawning
    private final float BOUNDARY_MAX_BOTTOM = -54;

    /**
     * Cloud x is drawn between these fractions of width around the centred origin, which spans the
     * whole screen: −540 to 540 for a width of 1080.
     */
    private final float BOUNDARY_MAX_LEFT = -0.5f;
    private final float BOUNDARY_MAX_RIGHT = 0.5f;

    private final float ROTATION_ANGLE_RATIO = 0.5f;
    /**
     * Lower bound factor of a drop's starting vertical speed; the other bound is −0.002 × width,
     * so a width of 1080 gives bounds of −1.08 and −2.16.
     */
    private final float DROP_SPEED_RATIO = 0.001f;

    /**
     * variables for wind animation in rain
     */
    private Random random = new Random();
    /**
     * Passed to every drop as its start position and scaled by t²/2 each frame once the drop
     * falls, acting as a constant downward pull of 10 units per frame squared.
     */
    private Vector3 gravity = new Vector3(0.0f, -10.0f, 0.0f);
    /**
     * Drop width and height come from display density in onSurfaceCreated and stay 0 until then.
     */
    private float dropWidth = 0.0f;
    private float dropHeight = 0.0f;
    /**
     * Set once the view stops being ready while drops exist. It blocks new drops and pushes
     * existing ones sideways by gustSpeed until the last is removed, which clears it.
     */
    private boolean needsReset = false;
    /**
     * True while edgeProfiles may not match the callback's rects; no edge flakes spawn until it is
     * cleared by a reload.
     */
    private boolean needsRefresh = true;

    private float windStrength = 0.0f;
    /**
     * Maps a rect index to the list of world x values where drops started in that rect, so a new
     * drop lands at least dropWidth from any other in the same rect.
     */
    private HashMap occupiedSlots = new HashMap();
    private ArrayList rainDrops = new ArrayList();
    /**
     * Edge flakes taken from spareFlakes (200 sprites) and returned there when they expire, so at
     * most 200 exist at once.
     */
    private ArrayList activeSnowFlakes = new ArrayList();
    /**
     * Bottom-of-screen flakes taken from idleFlakes (50 sprites) and returned there when they
     * expire.
     */
    private ArrayList flyingFlakes = new ArrayList();
    private ArrayList spareFlakes = new ArrayList();
    private ArrayList idleFlakes = new ArrayList();
    /**
     * One LoopingSprite per count from getSpriteCount, resized by syncCloudCount; indexes match
     * the index passed to spawnCloud.
     */
    private ArrayList cloudSprites = new ArrayList();

    /**
     * Cache from rect index to the int array given by callback.getEdgeProfile. Each entry is read
     * with a screen x offset into the rect as index and gives a y offset from rect.top.
     */
    private HashMap edgeProfiles = new HashMap();

    /**
     * Array sizes match the resource id arrays; the entries stay null until loadTextures runs in
     * onSurfaceCreated.
     */
    private TextureFrame[] snowTextures = new TextureFrame[2];
    private TextureFrame[] rainTextures = new TextureFrame[3];
    private TextureFrame[] sunTextures = new TextureFrame[1];
    private TextureFrame[] cloudTextures = new TextureFrame[1];
    private TextureFrame[] flakeTextures = new TextureFrame[3];


    /**
     * Set only at construction, so particle flakes start 1400 ms after the renderer is created.
     */
    private long lastSpawnTime = SystemClock.uptimeMillis();
    /**
     * Sideways shift per frame applied while needsReset is set: ±15 with the wind's sign when
     * |wind| exceeds 30, otherwise 0.
     */
    private float gustSpeed = 0.0f;
    private float previousWind = 0.0f;

    private int[] snowResIds;
    private int[] rainResIds;
    private int[] cloudResIds;
    private int[] sunResIds;
    private int[] flakeResIds;

    /**
     * Scratch vectors for updateRainDrops. position and anchor are reassigned to the drop's own
     * vectors, so writes through position move the drop itself.
     */
    Vector3 position = null;
    Vector3 velocity = new Vector3();
    Vector3 forceStep = new Vector3();
    Vector3 anchor = new Vector3();


    /**
     * Builds only the resource id tables and sprite objects; textures load later in
     * onSurfaceCreated, so texture ids reach the sprites only through layoutSnowflakes and
     * spawnDrop after that.
     */
    LiveWeatherRenderer2(Context context,
                         LiveWeatherGLView view) {

        super(context, view);

        snowResIds = new int[] { R.drawable.s5, R.drawable.t5 };
        rainResIds = new int[] { R.drawable.Q2, R.drawable.R2, R.drawable.S2 };
        cloudResIds = new int[] { R.drawable.W5 };
        sunResIds = new int[] { R.drawable.P2 };
        flakeResIds = new int[] { R.drawable.A6, R.drawable.B6, R.drawable.C6 };


        cloudLayout = new CloudLayout();
        dropSpawn = new DropSpawn();
        snowflakes = new FallingSprite[35];
        // Taken at construction, when a null callback gives the minimum of 1.
        spriteCount = getSpriteCount();
        lightningBolts = new StaticSprite[2];

        lastSpawnTime = SystemClock.uptimeMillis();
        for (int i = 0; i < 35; i++) {
            this.snowflakes[i] = new FallingSprite();
        }

        for (int i = 0; i < 2; i++) {
            this.lightningBolts[i] = new StaticSprite();
        }

        // Allocate particle sprites (pooled for reuse)
        for (int i = 0; i < 200; i++) {
            spareFlakes.add(new ParticleSprite());
        }
        for (int i = 0; i < 50; i++) {
            idleFlakes.add(new ParticleSprite());
        }
    }

    /**
     * Per-frame vertical step for a bolt. For the first 75% of totalTime it is −(sin(2π·t/T) + 1)
     * × 4 × height/1920, between 0 and −8 × height/1920. At height 1920 that is −4 at t = 0 and −8
     * at t = T/4, so bolts always drift downward. updateLightning respawns bolts at 62.5%, so the
     * zero branch is never reached from there.
     */
    private float computePerlinOffset(float elapsed, float totalTime) {
        if (elapsed < 0.75f * totalTime) {
            return (float) ((Math.sin(6.283185 / totalTime * elapsed) + 1.0) * -4.0 * height / 1920.0);
        }
        return 0.0f;
    }

    /**
     * Returns the callback's count, or 1 when there is no callback or the count is 0, so at least
     * one cloud always exists.
     */
    private int getSpriteCount() {
        int count = 1;
        if (callback != null)
            count = callback.getCount();

        if (count == 0)
            count = 1;

        return count;
    }

    private FallingSprite[] snowflakes;
    private int spriteCount = 0;

    private StaticSprite[] lightningBolts;

    /**
     * Gives each of the 35 falling sprites the new surface size, a size of 0.75% of width by 9.5%
     * of height, and one of the two snow textures, then places both bolts. It needs textures
     * loaded, which onSurfaceCreated does first.
     */
    private void layoutSnowflakes(int width, int height) {
        for (int i = 0; i < snowflakes.length; i++) {
            snowflakes[i].create(width, height);
            // With 35 sprites, the first 20 get mode 0 and the remaining 15 get mode 2.
            if (i < 20) {
                snowflakes[i].setMode(0);
            }
            else if (i < 40) {
                snowflakes[i].setMode(2);
            }
            else {
                snowflakes[i].setMode(1);
            }

            // A height of 1920 gives 182.4, used both for the sprite height and for its pivot.
            float height2 = height * 0.095f;
            int whichTexture = snowflakes[i].randomSign();
            snowflakes[i].setWidth(width * 0.0075f);
            snowflakes[i].setHeight(height2);
            snowflakes[i].setPivotHeight(height2);

            snowflakes[i].initBuffers();
            // snowTextures has two entries, so randomSign must yield 0 or 1 for this lookup.
            snowflakes[i].setTextureId(snowTextures[whichTexture].textureId);
        }

        for (int i = 0; i < 2; i++) {
            spawnDrop(i, width, height);
        }
    }

    private DropSpawn dropSpawn;

    /**
     * Places lightningBolts[index] in horizontal half number index of the screen with full alpha
     * and a fresh fade. With no callback, or a hidden one, it returns and the bolt keeps its old
     * state.
     */
    private void spawnDrop(int index, int width, int height) {
        if (callback == null || callback.isHidden()) {
            return;
        }
        dropSpawn.origin.x = 0.0f;
        dropSpawn.origin.y = -4.0f;
        dropSpawn.origin.z = 0.0f;

        float width2 = width / 2;
        float centerX = width * 0.5f;

        // For width 1080 (half and centre both 540), index 0 gets x between −486 and −54 and index
        // 1 between 54 and 486, leaving a 10% margin at each side of each half.
        dropSpawn.position.x = MathUtils.randomRange(
                width2 * (0.1f + index) - centerX, width2 * (0.9f + index)
                        - centerX);
        // World y points up from the centre, so this places the bolt 60–80% of the height above
        // the centre, starting above the visible top.
        dropSpawn.position.y = MathUtils.randomRange( height * 0.6f, height * 0.8f);
        dropSpawn.position.z = 2.0f;
        // Total fade time in ms, 9600 to 17280. updateLightning replaces the bolt after 62.5% of
        // it.
        dropSpawn.fadeEnd = MathUtils.randomRange(9600, 9600 * 1.8f);
        dropSpawn.rotation.x = 0.0f;
        dropSpawn.rotation.y = 0.0f;
        dropSpawn.rotation.z = -dropSpawn.origin.x * ROTATION_ANGLE_RATIO;

        int whichTexture;
        // A coin flip picks between two ranges, and the first range's lower bound of 1 leaves out
        // texture 0.
        if (MathUtils.randomBoolean()) {
            whichTexture = MathUtils.randomInt(1, 3);
        }
        else {
            whichTexture = MathUtils.randomInt(0, 3);
        }

        lightningBolts[index].setAlpha(1);
        lightningBolts[index].setOrigin(dropSpawn.origin);
        lightningBolts[index].setPosition(dropSpawn.position);
        lightningBolts[index].setFadeEnd(dropSpawn.fadeEnd);
        lightningBolts[index].setFadeStart(0);
        lightningBolts[index].setRotation(dropSpawn.rotation);
        // The texture height is stored as the angle; updateLightning subtracts it from position.y
        // to find the bolt's lower edge.
        lightningBolts[index].setAngle(rainTextures[whichTexture].height);
        // Sizes are scaled from a 1920-pixel-tall layout: a 100-pixel texture at height 1080
        // becomes 56.25 units.
        lightningBolts[index].setWidth(rainTextures[whichTexture].width / 1920.0f * height);
        lightningBolts[index].setHeight(rainTextures[whichTexture].height / 1920.0f * height);

        lightningBolts[index].initBuffers();
        lightningBolts[index].setTextureId(rainTextures[whichTexture].textureId);
    }

    private CloudLayout cloudLayout;

    /**
     * Picks a random centred world position for cloud index. It converts that position to screen
     * pixels to sample the edge around it, and from the sample derives a path (startPos, endPos)
     * and a looping flag. The sprite is configured only when a callback exists; otherwise it keeps
     * its old state.
     */
    private void spawnCloud(int index, int width, int height) {
        cloudLayout.origin.x = 0.0f;
        cloudLayout.origin.y = BOUNDARY_MAX_BOTTOM;
        cloudLayout.origin.z = 0;

        cloudLayout.position.x = MathUtils.randomRange(width * BOUNDARY_MAX_LEFT, width * BOUNDARY_MAX_RIGHT);
        cloudLayout.position.y = MathUtils.randomRange(height * -0.5f, height * 0.5f);
        cloudLayout.position.z = 0.0f;

        // Converts to screen pixels with y pointing down: at 1080 × 1920, world (0, 0) becomes
        // (540, 960) and world (0, 960) becomes (540, 0).
        int aX = (int)(cloudLayout.position.x + width * 0.5f);
        int aY = -(int)(cloudLayout.position.y - height * 0.5f);

        boolean looping = true;
        // When the sample is missing or has any zero side, looping stays true and startPos and
        // endPos keep their values from the previous spawn.
        if (callback != null) {
            int[] lineHeights = callback.sampleEdge(aX, aY);
            if (lineHeights != null && lineHeights[0] != 0 && lineHeights[1] != 0 && lineHeights[2] != 0  && lineHeights[3] != 0) {
                int startX = lineHeights[0];
                int endX = lineHeights[2];
                int endY = lineHeights[3];

                // Set start coordinates
                cloudLayout.startPos.x = cloudLayout.position.x;
                // With position.y 100, endY 300 and a 150-unit cloud texture, startPos.y is 100 −
                // 300 + 4 + 150 = −46, and endPos.y is (−46 + 100) / 2 = 27.
                cloudLayout.startPos.y = cloudLayout.position.y - endY + 4.0f + cloudTextures[0].height;
                cloudLayout.startPos.z = cloudLayout.position.z;

                // set end position
                cloudLayout.endPos.x = cloudLayout.position.x;
                cloudLayout.endPos.y = (cloudLayout.startPos.y + cloudLayout.position.y) / 2;
                cloudLayout.endPos.z = cloudLayout.position.z;

                // shift the cloud by 12 pixels away from a line end that is too close
                if (startX < 12) {
                    cloudLayout.position.x += 12.0f;
                }
                else if (endX < 12) {
                    cloudLayout.position.x -= 12.0f;
                }

                // only loop when the start position lies above the cloud
                if (cloudLayout.startPos.y > cloudLayout.position.y) {
                    looping = true;
                } else {
                    looping = false;
                }
            }

            cloudLayout.rotation.x = 0.0f;
            cloudLayout.rotation.y = 0.0f;
            cloudLayout.rotation.z = -cloudLayout.origin.x * ROTATION_ANGLE_RATIO;

            // The sprite starts with alpha 0 and enabled false. onDrawFrame draws only sprites
            // with enabled false, and updateCloudSprites respawns enabled ones, so enabled marks a
            // cloud waiting to be replaced.
            LoopingSprite cloudSprite = (LoopingSprite) cloudSprites.get(index);
            cloudSprite.setAlpha(0);
            cloudSprite.setOrigin(cloudLayout.origin);
            cloudSprite.setEnabled(false);
            cloudSprite.setLooping(looping);
            cloudSprite.setPosition(cloudLayout.position);
            cloudSprite.setStartPos(cloudLayout.startPos);
            cloudSprite.setEndPos(cloudLayout.endPos);
            cloudSprite.setScale(0.8f);
            cloudSprite.setRotation(cloudLayout.rotation);
            // 80% of the texture, scaled from a 1920-pixel-tall layout like the bolts.
            cloudSprite.setWidth(cloudTextures[0].width * 0.8f / 1920.0f * height);
            cloudSprite.setHeight(cloudTextures[0].height * 0.8f / 1920.0f * height);

            cloudSprite.initBuffers();
            cloudSprite.setTextureId(cloudTextures[0].textureId);
        }
    }

    /**
     * Fixed downward step per frame for a cloud moving back toward its start position.
     */
    private float terminalVelocity() {
        return -1.2f;
    }

    /**
     * Prepares a pooled particle for its next run; type selects the texture and, through state,
     * the lifetime in the update loops (0 for 240 ms, 1 or 2 for 480 ms). For types 1 and 2, u =
     * 2r/T and acceleration = −2r/T², so u·T + acceleration·T²/2 equals r and the vertical speed
     * reaches 0 at T. For example, r = 48 and T = 480 give u = 0.2 and 96 − 48 = 48.
     */
    private void configureParticle(ParticleSprite flake, long startTime, int type, float width, float height, float toBeRad, Vector3 position) {
        if (type == 1 || type == 2) {
            flake.setAnchor(position);
            float uTemp = 2 * toBeRad / TRAVEL_DURATION;
            float startX = (type == 1) ? -0.5f : 0.5f;
            flake.setOrigin(new Vector3(startX * uTemp, uTemp, 0.0F));
            flake.acceleration = -2 * toBeRad / TRAVEL_DURATION / TRAVEL_DURATION;
            float d = (type == 1) ? -1 : 1;
            flake.setTilt(new Vector3(0.0F, 0.0F, d * 0.003272f));
            // Type 1 starts leftward with a negative tilt and +π/4; type 2 mirrors it to the right
            // with −π/4.
            flake.baseHeight = (float) ((type == 1 ? 0.25f : -0.25f) * Math.PI);
        }

        flake.startTime = startTime;
        flake.setWidth(width * 1.2f);
        flake.setHeight(height * 1.2f);
        flake.initBuffers();
        // type indexes flakeTextures, which has three entries, so only 0, 1 and 2 are valid.
        flake.setTextureId(flakeTextures[type].textureId);
        flake.setPosition(position);
        flake.setAlpha(0.0F);
        flake.state = type;
    }

    /**
     * Must run with a current GL context, which is why onSurfaceCreated calls it rather than the
     * constructor.
     */
    private void loadTextures(GL10 g1) {
        for (int i = 0; i < 2; i++) {
            snowTextures[i] = loadTexture(g1, snowResIds[i]);
        }

        for (int i = 0; i < 3; i++) {
            rainTextures[i] = loadTexture(g1, rainResIds[i]);
        }

        sunTextures[0] = loadTexture(g1, sunResIds[0]);
        cloudTextures[0] = loadTexture(g1, cloudResIds[0]);

        for (int i = 0; i < 3; i++) {
            flakeTextures[i] = loadTexture(g1, flakeResIds[i]);
        }
    }

    /**
     * Single scratch holder reused by every spawnCloud call.
     */
    class CloudLayout {
        Vector3 origin = new Vector3();
        Vector3 position = new Vector3();
        Vector3 startPos = new Vector3();
        Vector3 endPos = new Vector3();
        Vector3 rotation = new Vector3();
    }

    /**
     * Single scratch holder reused by every spawnDrop call.
     */
    class DropSpawn {
        Vector3 origin = new Vector3();
        Vector3 position = new Vector3();
        float fadeEnd = 0.0f;
        Vector3 rotation = new Vector3();
    }


    /**
     * False without a callback; otherwise the view must be active, not hidden and not occluded.
     */
    private boolean isViewReady() {
        if (callback == null) {
            return false;
        }
        return callback.isActive() && !callback.isHidden() && !callback.isOccluded();
    }

    /**
     * Expires flakes past their lifetime, then refills a strip along the bottom of the screen from
     * idleFlakes. Removing at i and then decrementing i keeps the next flake from being skipped.
     */
    private void updateFlyingFlakes(long elapsed, long now) {
        for (int i = 0; i < flyingFlakes.size();i ++) {
            ParticleSprite flake = (ParticleSprite)flyingFlakes.get(i);
            switch (flake.state) {
                case 1:
                case 2:
                    if (now - flake.startTime <= TRAVEL_DURATION) {
                        flake.update(now - flake.startTime, TRAVEL_DURATION);
                        break;
                    }

                    flyingFlakes.remove(i);
                    idleFlakes.add(flake);
                    i--;
                    break;
                case 0:
                    if (now - flake.startTime <= APPEAR_DURATION) {
                        flake.update(now - flake.startTime, APPEAR_DURATION);
                        break;
                    }

                    flyingFlakes.remove(i);
                    idleFlakes.add(flake);
                    i--;
                    break;
            }
        }

        // Requiring more than one idle flake ensures that after the strip loop at least one
        // remains for the side flake's get(0).
        if (idleFlakes.size() > 1) {
            float flakeWidth = flakeTextures[0].width * this.width / 1080;
            float flakeHeight = flakeTextures[0].height * this.height / 1920;
            float sideFlakeWidth = flakeTextures[1].width * this.width / 1080;
            float sideFlakeHeight = flakeTextures[1].height * this.height / 1920;
            float randTotal = 0.0F;

            // Steps left to right by random amounts: with a flake 54 units wide and width 1080,
            // each step is between 27 and 513, so only a few flakes fit per pass.
            while(flakeWidth / 2.0F + randTotal < this.width && idleFlakes.size() > 1) {
                float edgeGap = MathUtils.randomRange(flakeHeight, flakeHeight * 5);
                // Each flake sits one to five flake heights above the bottom of the screen, and
                // that gap is also the height its motion uses.
                randTotal += MathUtils.randomRange(flakeWidth / 2.0F, (this.width - flakeWidth / 2.0F) / 2.0F);
                int[] worldPos = this.screenToWorld((int)randTotal, (int)(this.height - edgeGap));
                ParticleSprite flake = (ParticleSprite)idleFlakes.get(0);
                configureParticle(flake, now, 0, flakeWidth, flakeHeight, edgeGap, new Vector3(worldPos[0], worldPos[1], 0.0F));
                flyingFlakes.add(flake);
                idleFlakes.remove(0);
            }

            // One angled flake per pass at the bottom edge, kept at least two flake widths from
            // either side; a coin flip chooses type 1 or type 2.
            randTotal = MathUtils.randomRange(sideFlakeWidth * 2.0F, this.width - sideFlakeWidth * 2.0F);
            if (sideFlakeWidth / 2.0F + randTotal < this.width) {
                float pixelH = MathUtils.randomRange(sideFlakeHeight, sideFlakeHeight * 2.0F);
                boolean angledLeft = MathUtils.randomBoolean();
                int flakeType = angledLeft ? 1 : 2;
                int[] screenPos = this.screenToWorld((int)randTotal, this.height);
                ParticleSprite flakex = (ParticleSprite)idleFlakes.get(0);
                configureParticle(flakex, now, flakeType, sideFlakeWidth, sideFlakeHeight, pixelH, new Vector3(screenPos[0], screenPos[1], 0.0F));
                flyingFlakes.add(flakex);
                idleFlakes.remove(0);
            }
        }
    }


    /**
     * rects is non-null only when callback is, which the dereference below depends on.
     */
    private void spawnFlakesOnEdges(ArrayList rects, long elapsed, long now) {
        // Reloads the edge profiles when they are stale, expires edge flakes, and then for each
        // rect tries to add one flake on a flat stretch and one on a slope of its edge. The view
        // counts as stale when it is not ready, is cleared, or its count differs from the cache,
        // but the reload happens only when the view is ready and not cleared.
        if (rects != null) {
            boolean canRefresh = isViewReady() && !callback.isCleared() ? true : false;
            int edgeCount = callback.getCount();
            if (!isViewReady() || callback.isCleared() || edgeCount != edgeProfiles.size()) {
                this.needsRefresh = true;
            }

            int rectsCount;
            if (this.needsRefresh && canRefresh) {
                for (rectsCount = 0; rectsCount < callback.getCount(); ++rectsCount) {
                    edgeProfiles.put(rectsCount, callback.getEdgeProfile(rectsCount));
                }

                this.needsRefresh = false;
            }

            rectsCount = 0;
            // Same expiry as updateFlyingFlakes, but the lifetimes are written as literals and
            // expired flakes go back to spareFlakes.
            for (; rectsCount < this.activeSnowFlakes.size(); ++rectsCount) {
                ParticleSprite flacke = (ParticleSprite) this.activeSnowFlakes.get(rectsCount);
                switch (flacke.state) {
                    case 0:
                        if (now - flacke.startTime <= 240L) {
                            flacke.update(now - flacke.startTime, 240L);
                        } else {
                            this.activeSnowFlakes.remove(rectsCount);
                            this.spareFlakes.add(flacke);
                            --rectsCount;
                        }
                        break;
                    case 1:
                    case 2:
                        if (now - flacke.startTime <= 480L) {
                            flacke.update(now - flacke.startTime, 480L);
                        } else {
                            this.activeSnowFlakes.remove(rectsCount);
                            this.spareFlakes.add(flacke);
                            --rectsCount;
                        }
                }
            }

            // no usable edge data yet
            if (needsRefresh) {
                return;
            }

            // Flake sizes are scaled from a 1080 × 1920 layout.
            float flakeWidth = flakeTextures[0].width * width / 1080;
            float flakeHeight = flakeTextures[0].height * height / 1920;
            float sideFlakeWidth = flakeTextures[1].width * width / 1080;
            float sideFlakeHeight = flakeTextures[1].height * height / 1920;

            // get rect list size
            ArrayList rectList = rects;
            int listSize = rectList.size();
            for (int n = 0; n < listSize; n++) {
                int[] edgeProfile = (int[])edgeProfiles.get(n);
                if (edgeProfile == null) {
                    continue;
                }

                Rect rect = (Rect)rectList.get(n);
                int rectWidth = rect.right - rect.left;
                // Rects in the bottom 12% of the screen flip the sign of the vertical offset
                // below, so their flakes sit on the other side of the line.
                boolean below = rect.bottom > height * 0.88f;

                // Up to two flakes leave the pool per rect, and needing at least two keeps both
                // get(0) calls valid.
                if (spareFlakes.size() > 1) {
                    // a flake resting on a flat part of the edge
                    float halfFlake = flakeWidth / 2.0f;
                    // A column inside the rect with room for half a flake on each side; the column
                    // plus half a flake must still index into the profile.
                    float lineEdge = MathUtils.randomRange(halfFlake, rectWidth - halfFlake);
                    float lineRight = halfFlake + lineEdge;
                    if (lineRight < edgeProfile.length) {
                        float dropOff = MathUtils.randomRange(flakeHeight,
                                flakeHeight * 5);
                        int leftIndex = (int) (lineEdge - halfFlake);
                        if (leftIndex > 0) {
                            int centerIndex = (int) lineEdge;
                            if (centerIndex > 0 && (int) halfFlake > 0) {
                                int linea = edgeProfile[centerIndex];
                                // The edge must not rise by dropOff or more from the left sample
                                // to the centre or from the centre to the right sample. Columns
                                // whose profile value is −1 are skipped.
                                if (linea - edgeProfile[leftIndex] < dropOff
                                        && edgeProfile[(int) lineRight] - linea < dropOff && linea != -1) {
                                    float lineTop = linea + rect.top;
                                    // For a rect above the bottom 12%, the y is lineTop +
                                    // flakeHeight × height/1920 − dropOff, which puts the flake
                                    // dropOff minus a scaled flake height above the line.
                                    int[] newScreenVals = screenToWorld(
                                            (int) (rect.left + lineEdge),
                                            (int) ((below ? dropOff
                                                    - flakeHeight / 1920.0f * height
                                                    : flakeHeight / 1920.0f * height
                                                            - dropOff) + lineTop));
                                    ParticleSprite flake = (ParticleSprite) spareFlakes
                                            .get(0);

                                    configureParticle(flake, now, 0,
                                            flakeWidth, flakeHeight, dropOff,
                                            new Vector3(newScreenVals[0],
                                                    newScreenVals[1], 0));

                                    activeSnowFlakes.add(flake);
                                    spareFlakes.remove(0);
                                }
                            }
                        }
                    }

                    // a flake sliding along a slope of the edge
                    float halfSide = sideFlakeWidth / 2.0f;
                    // The column can be up to six times the rect width, and picks outside the
                    // profile are dropped by the length check that follows.
                    float sideEdge = MathUtils.randomRange(halfSide, rectWidth * 6);
                    float sideRight = halfSide + sideEdge;
                    if (sideRight < edgeProfile.length) {
                        float slope = MathUtils.randomRange(sideFlakeHeight, sideFlakeHeight * 2.5f);
                        float ahead = sideEdge + slope;
                        float behind = sideEdge - slope;
                        int flakeType;
                        // If the profile value falls by at least slope ahead of the column but not
                        // behind it, type 1 is used. If it falls on both sides, this rect gets no
                        // slope flake. If it falls only behind, type 2 is used; with no fall on
                        // either side, a coin flip decides.
                        if (ahead < edgeProfile.length
                                && edgeProfile[(int) sideEdge] - edgeProfile[(int) ahead] >= slope) {
                            if (behind >= 0.0f && edgeProfile[(int) sideEdge] - edgeProfile[(int) behind] >= slope) {
                                continue;
                            }
                            flakeType = 1;
                        } else if (behind >= 0.0f && edgeProfile[(int) sideEdge] - edgeProfile[(int) behind] >= slope
                                || !MathUtils.randomBoolean()) {
                            flakeType = 2;
                        } else {
                            flakeType = 1;
                        }

                        // Same flatness check as the flat-stretch flake, with slope as the limit.
                        int sideLeftIndex = (int) (sideEdge - halfSide);
                        if (sideLeftIndex > 0) {
                            int sideCenterIndex = (int) sideEdge;
                            if (sideCenterIndex > 0 && (int) sideFlakeWidth / 2.0f > 0.0f) {
                                int linea = edgeProfile[sideCenterIndex];
                                if (linea - edgeProfile[sideLeftIndex] < slope
                                        && edgeProfile[(int) sideRight] - linea < slope && linea != -1) {
                                    float lineTop = linea + rect.top;
                                    float yOffset = below ? slope : halfSide;
                                    int[] newScreenVals = screenToWorld(
                                            (int) (rect.left + sideEdge),
                                            (int) (yOffset + lineTop));
                                    ParticleSprite flake = (ParticleSprite) spareFlakes
                                            .get(0);

                                    configureParticle(flake, now, flakeType,
                                            sideFlakeWidth, sideFlakeHeight, slope,
                                            new Vector3(newScreenVals[0],
                                                    newScreenVals[1], 0));

                                    activeSnowFlakes.add(flake);
                                    spareFlakes.remove(0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each drop first slides down its line by spin over lifeSteps frames, then grows in place
     * until size reaches 2, then falls under gravity until it leaves the bottom of the screen.
     * Removing a drop also frees its x in occupiedSlots.
     */
    private void updateRainDrops(long elapsed, float windSpeed) {
        for (int i = 0; i < rainDrops.size(); ++i) {
            if (callback.isCleared()) {
                rainDrops.clear();
                occupiedSlots.clear();
                break;
            }

            // The first frame the view is lost starts a reset: new drops stop and existing ones
            // get a sideways gust.
            if (!this.isViewReady() && !this.needsReset) {
                this.needsReset = true;
                if (Math.abs(windSpeed) <= 30.0F) {
                    this.gustSpeed = 0.0F;
                } else {
                    // Keeps only the wind's sign: −45 gives −15.
                    this.gustSpeed = windSpeed / Math.abs(windSpeed) * 15.0F;
                }
            }

            WeatherFlake drop = (WeatherFlake) rainDrops.get(i);
            position = drop.getPosition();
            velocity.set(drop.getOrigin());
            anchor = drop.getVelocity();
            float flakeY = absDiff(position.y, drop.getPosition2().y);
            // The slide phase ends when the distance from the start reaches spin, or when hidden
            // was set after lifeSteps frames.
            if (flakeY >= drop.spin || drop.hidden) {
                // Growing adds 0.01 per frame, so a drop starting at size 1 grows for about 100
                // frames; during a reset it falls at once.
                if (drop.size >= 2.0f || this.needsReset) {
                    if (drop.hidden)
                        drop.hidden = false;
                    Vector3 acceleration = drop.getAcceleration();
                    int relTime = ++drop.kind;
                    // Falling: position is the resting point saved in acceleration plus gravity ×
                    // t²/2, so after 4 frames y is 80 below it.
                    forceStep.set(drop.getStartPosition());
                    if (this.needsReset)
                        velocity.set(position.x - acceleration.x, 0.0f, 0.0f);
                    else {
                        velocity.set(0, 0, 0);
                    }

                    forceStep
                            .scale(relTime * relTime / 2.0f);
                    velocity.add(forceStep);
                    velocity.add(acceleration);
                    position.set(velocity);

                    if (this.needsReset) {
                        position.x += this.gustSpeed;
                        drop.getRotation().z = (float) Math
                                .atan(this.gustSpeed / (forceStep.y * drop.kind));
                    }

                } else {
                    // Records the resting point for the fall, and kind restarts at 0 so the fall
                    // time starts at zero when growth ends.
                    drop.setAcceleration(position);
                    drop.alpha += 0.01f;
                    drop.size += 0.01f;
                    drop.setWidth(dropWidth / 2.0f * drop.size);
                    drop.setHeight(dropHeight / 2.0f * drop.size);
                    drop.initBuffers();
                    drop.kind = 0;
                }
            } else {
                drop.kind++;
                // With t = kind × c1, y = oy·t + (oy²/(2·spin))·t²/2. At t = 2·spin/(−oy) this is
                // −spin with zero speed. For spin 60, oy −1.5 and 30 steps, c1 is 2.667 and y ends
                // at −120 + 60 = −60.
                float c1 = drop.spin * 2.0f / (-drop.getOrigin().y * drop.lifeSteps);
                //v = v0 + at
                velocity.scale(drop.kind * c1);

                //s = ut + 0.5 a t^2
                forceStep.set(0.0f, (drop.getOrigin().y * drop.getOrigin().y) / (drop.spin * 2.0f), 0.0f);
                forceStep.scale(drop.kind * c1 * drop.kind * c1 / 2);

                velocity.add(forceStep);
                velocity.add(drop.getPosition2());
                position.set(velocity);
                if (drop.kind == drop.lifeSteps) {
                    drop.hidden = true;
                }
            }
            // Below −height/2 is off the bottom in centred coordinates; a lost view also removes
            // drops that never became visible.
            if (position.y < (-(height / 2)) || (!isViewReady() && drop.alpha == 0.0f)) {
                rainDrops.remove(i);
                ArrayList occupiedIndexes = (ArrayList) occupiedSlots.get(drop.textureIndex);
                if (occupiedIndexes != null) {
                    for (int j = 0; j < occupiedIndexes.size(); j++) {
                        if (((Integer) occupiedIndexes.get(j)).equals((int) drop.getPosition2().x)) {
                            occupiedIndexes.remove(j);
                            break;
                        }
                    }
                }
                i--;
            }
        }

        // A reset ends only once every drop is gone, and it clears all slot records with it.
        if (rainDrops.size() == 0 && this.needsReset) {
            occupiedSlots.clear();
            this.needsReset = false;
            this.gustSpeed = 0.0F;
        }
    }

    /**
     * update lightning sprites
     */
    private void updateLightning(long elapsed) {
        // Bolt 0 and bolt 1 each fade over their own fadeEnd and drift down; when a bolt reaches
        // 62.5% of its fade it is placed again.
        for (int i = 0; i < 2; ++i) {
            StaticSprite bolt = this.lightningBolts[i];
            Vector3 position = bolt.getPosition();

            // endY is the bolt's lower edge; above height/2 the whole bolt is past the top of the
            // screen.
            float endY = position.y - bolt.getAngle();
            if (endY > height * 0.5) {
                if (callback == null || callback.isHidden()) {
                    spawnDrop(i, width, height);
                    continue;
                }
            }

            float fadeEnd = bolt.getFadeEnd();
            // fadeStart accumulates elapsed time, so fadeAlpha and computePerlinOffset receive the
            // bolt's age.
            float fadeStart = bolt.getFadeStart() + elapsed;
            bolt.setFadeStart(fadeStart);
            bolt.getAlpha();

            // recreate the bolt once its animation has run its course
            if (fadeStart > 0.625f * fadeEnd) {
                spawnDrop(i, width, height);
            }
            else {
                // set new alpha to it this will control the fade in and fade
                // out animaton
                bolt.setAlpha(fadeAlpha(fadeStart, fadeEnd));
                Vector3 origin = bolt.getOrigin();
                origin.x = 0.0f;
                // The offset is added to the position each frame, so it is a per-frame step, not
                // an absolute placement.
                origin.y = computePerlinOffset(fadeStart, fadeEnd);
                origin.z = 0.0f;
                position.add(origin);
                origin.set(origin);
            }
        }
    }

    /**
     * Move cloud sprites along their paths (startPos and endPos)
     */
    private void updateCloudSprites(long elapsed, float speed) {

        // The count is synced only when ready, so a lost view keeps the old list.
        if (isViewReady()) {
            syncCloudCount();
        }
        for (int i = 0; i < cloudSprites.size(); i++) {
            LoopingSprite cloudSprite = (LoopingSprite) cloudSprites.get(i);

            // hide the sprite while the view is cleared
            if (callback != null && callback.isCleared()) {
                cloudSprite.setAlpha(0);
                cloudSprite.setEnabled(true);
                continue;
            }
            if (cloudSprite.isEnabled()) {
                if (isViewReady()) {
                    spawnCloud(i, width, height);
                    continue;
                }
            }

            Vector3 position = cloudSprite.getPosition();
            Vector3 startPosition = cloudSprite.getStartPos();
            Vector3 endPosition = cloudSprite.getEndPos();
            float alpha = cloudSprite.getAlpha();
            boolean loop = cloudSprite.isLooping();
            Vector3 origin = cloudSprite.getOrigin();

            // strong wind or a view that is not ready blows a resting cloud away
            if (!loop && (speed > MIN_CLOUD_SPEED_THRESHOLD || speed < -MIN_CLOUD_SPEED_THRESHOLD) || (!isViewReady() && !loop)) {
                loop = true;
                cloudSprite.setEnabled(true);
                cloudSprite.setAlpha(1.0f);
	            // Strong wind is capped at a sideways step of ±13 per frame; weaker wind steps 0.3
	            // × speed, so a speed of 10 gives 3.
	            if (Math.abs(speed) > 40.0f) {
	                origin.x = speed / Math.abs(speed) * 13.0f;
	            } else {
	                origin.x = speed * 0.3f;
	            }
                origin.y = 0.0f;
            }
            if (!loop) {
                origin.x = 0.0f;
            }
            // if looping is enabled
            if (loop) {
                // The step becomes 54 units more downward every frame while alpha drops by 0.017.
                // The cloud is replaced once alpha was below −1, about 60 frames later when
                // starting from 0.
                origin.y += BOUNDARY_MAX_BOTTOM;
                origin.z = 0;
                position.add(origin);
                origin.set(origin);
                cloudSprite.setOrigin(origin);
                cloudSprite.setAlpha(alpha - 0.017f);

                // now check if alpha is less than -1 then spawn
                if (alpha < CLOUD_ANIMATION_VALUE - 1) {
                    if (isViewReady()) {
                        spawnCloud(i, width, height);
                    }
                }
            } else if (origin.y >= 0.0f
                    || position.y <= endPosition.y) {

                // In the non-looping path startPos.y ≤ endPos.y ≤ the spawn position, so this
                // branch covers a cloud moving upward between start and end.
                if (origin.y < 0.0f
                        && position.y < endPosition.y
                        && position.y > startPosition.y) {

                    cloudSprite.setAlpha(1.0f);
                    // Scale runs from 0.8 at endPos to 1.0 at startPos: with start 0 and end 50, a
                    // position of 25 gives 0.9.
                    cloudSprite.setScale((float) (0.8 + 0.2
                            * ((endPosition.y - position.y) / (endPosition.y - startPosition.y))));
                    cloudSprite.setWidth(dropWidth * cloudSprite.getScale());
                    cloudSprite.setHeight(dropHeight * cloudSprite.getScale());

                    cloudSprite.initBuffers();
                    origin.y += 0.05f;
                    if (origin.y > 0) {
                        origin.y = 0;
                    }
                    origin.z = 0;
                    position.add(origin);
                    origin.set(origin);
                    cloudSprite.setOrigin(origin);
                } else if (origin.y != 0.0f
                        && position.y >= startPosition.y) {
                    // Moves the cloud down 1.2 units per frame back toward startPos.
                    origin.y = terminalVelocity();
                    origin.z = 0;
                    position.add(origin);
                    origin.set(origin);
                    cloudSprite.setOrigin(origin);
                } else {
                    // Fades by 0.02 per frame and replaces the cloud once alpha was already below
                    // 0.
                    cloudSprite.setAlpha(alpha + CLOUD_ANIMATION_STEP);
                    if (alpha < CLOUD_ANIMATION_VALUE) {
                        if (isViewReady()) {
                            spawnCloud(i, width, height);
                        }
                    }
                }
            } else {
                // Fades in as position comes down to endPos: with start 0 and end 50, a position
                // of 75 gives 0.5 and 100 gives 0.
                cloudSprite.setAlpha(1 - (position.y - endPosition.y) / (endPosition.y - startPosition.y));
            }

        }
    }

    /**
     * Absolute difference between two floats.
     */
    private float absDiff(float v1, float v2) {
        return Math.abs(v2 - v1);
    }

    /**
     * xPct and yPct are world coordinates from screenToWorld, and lineHeight becomes spin, the
     * slide distance. The same origin vector is passed as both origin and velocity.
     */
    private WeatherFlake createRainDrop(int index, int width, int height, float xPct, float yPct, float lineHeight) {
        WeatherFlake drop = new WeatherFlake();
        Vector3 origin = new Vector3();
        Vector3 position = new Vector3();
        Vector3 rotation = new Vector3();

        origin.x = 0;
        origin.y = MathUtils.randomRange(DROP_SPEED_RATIO * -width, -0.002f * width);
        origin.z = 0;

        position.x = xPct;
        position.y = yPct;
        position.z = 0.0f;

        rotation.x = 0.0f;
        rotation.y = 0.0f;
        rotation.z = 0.0f;

        drop.spin = lineHeight;
        drop.setAlpha(0.0f);
        drop.size = 1.0f;
        drop.setOrigin(origin);
        drop.setVelocity(origin);
        drop.setPosition(position);
        drop.setRotation(rotation);
        drop.setPosition2(position);
        drop.kind = 0;
        drop.setStartPosition(gravity);
        drop.setWidth(dropWidth / 2.0f);
        drop.setHeight(dropHeight / 2.0f);
        drop.hidden = false;
        // Float division: a lineHeight of 40 with a text height of 80 gives 0.25 × 60 = 15 steps.
        // Results under 10, such as 3 from a lineHeight of 10, become 30.
        drop.lifeSteps = (int)((lineHeight / lastTextHeight/ 2) * PARABOLA_STEPS);
        if (drop.lifeSteps < 10)
            drop.lifeSteps = 30;

        drop.initBuffers();
        // textureIndex holds the rect index that updateRainDrops uses to free this drop's slot in
        // occupiedSlots.
        drop.setTextureId(sunTextures[0].textureId);

        drop.textureIndex = index;

        return drop;
    }

    /**
     * Alpha stays 1 until half of totalTime, falls linearly to 0 at 5/8, then stays 0. For 9600: 1
     * until 4800, 0.5 at 5400, 0 from 6000 on.
     */
    private float fadeAlpha(float elapsed, float totalTime) {
        float half = 0.5F * totalTime;
        float alpha = 1.0F;
        if (elapsed >= half) {
            if (elapsed - totalTime > -totalTime * 3.0F / 8.0F) {
                alpha = 0.0F;
            } else {
                alpha = 1.0F - (elapsed - half) / (0.125F * totalTime);
            }
        }

        return alpha;
    }

    /**
     * clear all cloud sprites.
     */
    public void clearClouds() {
        // Removes from the end so each removal is at the current last index; syncCloudCount
        // refills the list the next time the view is ready.
        if (cloudSprites != null) {
            int s = cloudSprites.size();
            for (int index = 0; index < s; index++)
                cloudSprites.remove(s - index - 1);
        }
    }

    /**
     * Resets each of the 35 falling sprites.
     */
    public void resetSnowflakes() {
        for (int i = 0; i < 35; i++) {
            snowflakes[i].reset();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        long paintStartedAt = SystemClock.uptimeMillis();

        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // decayWind runs again at the end of the frame, so tilt decays twice per frame: 10 becomes
        // 9 here, then 8.1 is stored in previousWind.
        float wind = decayWind();

        // Drawing precedes the updates, so each frame shows positions from the previous frame's
        // update; draw order sets layering from clouds at the back to drops in front.
        for (int i = 0; i < cloudSprites.size(); i++) {
            LoopingSprite cloudSprite = (LoopingSprite) cloudSprites.get(i);
            if (!cloudSprite.isEnabled()) {
                cloudSprite.renderSprite(gl, this.frameAlpha);
            }
        }

        int s;
        for (s = 0; s < 35; ++s) {
            if (this.isOnScreen(this.snowflakes[s], this.width / 2.0f, this.height / 2.0f)) {
                this.snowflakes[s].setWind(wind);
                this.snowflakes[s].draw(gl, this.frameAlpha);
            }
        }

        for (s = 0; s < 2; ++s) {
            if (this.isOnScreen(this.lightningBolts[s], this.width / 2.0f, this.height / 2.0f)) {
                this.lightningBolts[s].draw(gl, this.frameAlpha);
            }
        }

        for (int i = 0; i < activeSnowFlakes.size(); i++) {
            ParticleSprite flake = (ParticleSprite)activeSnowFlakes.get(i);
            flake.draw(gl, this.frameAlpha);
        }

        for (int i = 0; i < flyingFlakes.size(); i++) {
            ParticleSprite flake = (ParticleSprite)flyingFlakes.get(i);
            flake.draw(gl, this.frameAlpha);
        }

        int dropCount = rainDrops.size();
        ArrayList rects = null;

        // if there is view
        if (callback != null) {
            rects = callback.getRects();
            if (rects != null) {
                int s1 = rects.size();
                // New drops start only with fewer than 8 on screen, at least one rect, a ready
                // view and no reset in progress.
                if (dropCount < 8 && s1 != 0 && isViewReady() && !needsReset) {
                    int cell = MathUtils.randomInt(0, s1);
                    Rect rect = (Rect) rects.get(cell);
                    lastTextHeight = rect.bottom - rect.top;
                    int randomX = MathUtils.randomInt(rect.left, rect.right);
                    int randomY = MathUtils.randomInt(rect.top, rect.bottom);

                    // get relative x and y
                    int[] xy = screenToWorld(randomX, randomY);

                    // A spawn passes only when randomInt returns 0. The bound is 3000 / (rects ×
                    // 45) + 1, so 1 rect gives 67 and 2 rects give 34, making more rects spawn
                    // more often.
                    int[] edgeProfile = callback.sampleEdge(randomX, randomY);

                    // occasionally start a new drop on a random position of a line
                    if (edgeProfile != null
                            && MathUtils.randomInt(0, (int) (3000.0f / (s1 * (int) FRAME_MS)) + 1) < 1) {
                        ArrayList occupiedIndexes = (ArrayList)this.occupiedSlots.get(cell);
                        // All four sampled distances must be at least half the drop size, or the
                        // drop would not fit around the sampled point.
                        boolean conditionFalse = edgeProfile[0] < this.dropWidth / 2.0F || edgeProfile[1] < this.dropHeight / 2.0F || edgeProfile[2] < this.dropWidth / 2.0F || edgeProfile[3] < this.dropHeight / 2.0F;
                        boolean canPlace = !conditionFalse;
                        // Rejects an x within dropWidth of any drop already started in the same
                        // rect.
                        if (occupiedIndexes != null && canPlace) {
                            for (int k = 0; k < occupiedIndexes.size(); ++k) {
                                if (xy[0] > ((Integer) occupiedIndexes.get(k)).intValue() - this.dropWidth && xy[0] < ((Integer) occupiedIndexes.get(k)).intValue() + this.dropWidth) {
                                    canPlace = false;
                                    break;
                                }
                            }
                        }

                        if (canPlace) {
                            rainDrops.add(createRainDrop(cell, width, height, xy[0], xy[1], edgeProfile[3]));
                            if (occupiedIndexes == null) {
                                occupiedIndexes = new ArrayList();
                                occupiedIndexes.add(xy[0]);
                                occupiedSlots.put(cell, occupiedIndexes);
                            } else {
                                occupiedIndexes.add(xy[0]);
                            }
                            // Counting the new drop lets the draw loop below include it in this
                            // frame.
                            dropCount++;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < dropCount; i++) {
            WeatherFlake drop = (WeatherFlake) rainDrops.get(i);
            drop.drawSprite(gl, frameAlpha);
        }

        long timeStep = frameDelta(FRAME_MS);
        updateCloudSprites(timeStep, wind);
        updateLightning(timeStep);
        updateRainDrops(timeStep, wind);

        // Particle flakes start only once 1400 ms have passed since construction.
        if (paintStartedAt - lastSpawnTime > 1400L) {
            spawnFlakesOnEdges(rects, timeStep, paintStartedAt);
            updateFlyingFlakes(timeStep, paintStartedAt);
        }
        // store last wind
        this.previousWind = decayWind();

        // A frame taking 30 ms waits 15 ms; one taking 60 ms waits 0.
        int delayMs = Math.max(0, (int) (FRAME_MS - (SystemClock.uptimeMillis() - paintStartedAt)));
        waitNextFrame(delayMs);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

        // Runs first so cloudSprites has an entry for each index before spawnCloud reads them.
        syncCloudCount();
        // respawn clouds and snowflakes when the size changes
        if (this.width != width || this.height != height) {

            if (isViewReady() && !callback.isCleared()) {
                for (int i = 0; i < cloudSprites.size(); i++) {
                    spawnCloud(i, width, height);
                }
            }

            layoutSnowflakes(width, height);
        }

        // Assigned only after the comparison above, which needs the old size to detect a change.
        this.width = width;
        this.height = height;
        gl10.glViewport(0, 0, width, height);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        // A 45° field of view with the camera at height × 1.207107 ≈ height / (2·tan 22.5°) makes
        // the z = 0 plane exactly one screen tall, so world units equal pixels there.
        GLU.gluPerspective(gl10, 45, ((float) width) * 1 / ((float) height), 1, 5000);
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        GLU.gluLookAt(gl10, 0, 0, (float) height * 1.207107f,
                0, 0, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 g, EGLConfig config) {
        g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        g.glEnable(GL10.GL_TEXTURE_2D);
        // Modulate multiplies texture colour by the current colour, which lets the sprites' alpha
        // fade them.
        g.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
                GL10.GL_MODULATE);
        g.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        loadTextures(g);
        // Scaled so that density 3 gives 40 × 56, and density 2 gives about 26.7 × 37.3.
        dropWidth = context.getResources()
                .getDisplayMetrics().density / 3.0f * 40.0f;
        dropHeight = context.getResources()
                .getDisplayMetrics().density / 3.0f * 56.0f;
    }

    /**
     * Returns the wind after one decay step, or 0 when its magnitude is below 1, in which case the
     * tilt is also set to 0. For example, 5 becomes 4.5 and 0.8 becomes 0.
     */
    public float decayWind() {
        // The test and the decay of tilt run under one lock, so both act on the same value.
        synchronized (tiltLock) {
            if (tilt >= 1.0f || tilt <= -1.0f) {
                tiltConsumed = true;
                return tilt = tilt * WIND_FRICTION;
            }
            else {
                tilt = 0;
                tiltConsumed = true;
            }
        }
        return 0.0f;
    }

    /**
     * Grows or shrinks cloudSprites to match getSpriteCount. New sprites stay unconfigured until
     * spawnCloud runs for their index.
     */
    private void syncCloudCount() {
        int gap = cloudSprites.size();
        int spiriteCount = getSpriteCount();
        if (gap != spiriteCount) {
            if (gap < spiriteCount) {
                for (int index = 0; index < spiriteCount - gap; index++) {
                    cloudSprites.add(new LoopingSprite());
                }
            }
            else {
                // Removing from the end keeps lower indexes unchanged: going from 3 to 1 removes
                // index 2, then index 1.
                while (gap > spiriteCount) {
                    cloudSprites.remove(gap - 1);
                    gap--;
                }
            }
        }
    }
}
