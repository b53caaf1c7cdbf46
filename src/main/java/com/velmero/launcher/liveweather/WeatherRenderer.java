/*
 * Draws an OpenGL ES weather scene over the host's windows, with several sprite groups. Rain-like
 * sprites fall, stick to window areas, peel off and rest there. Three glow sprites drift, a sun
 * strip fades in, three cloud layers are revealed in turn, 200 snowflakes burst up after a touch,
 * and splash droplets come from a fixed pool. onSurfaceCreated loads textures, and
 * onSurfaceChanged sizes every group and restarts the 5-second tick. onDrawFrame moves and draws
 * everything, runs each update step, then waits out the rest of a 45 ms frame. Flags raised by the
 * tick and by onTouched are consumed on the GL thread, the only place the particle list changes.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;

import app.weather.sprite.ImageSprite;
import app.weather.sprite.LinearSprite;
import app.weather.sprite.PlainSprite;
import app.weather.sprite.ProjectileSprite;
import app.weather.sprite.QuadSprite;

import math.MathUtils;
import math.Vector3;

import window.WindowItem;
import window.WindowView;

import com.velmero.launcher.R;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Uses width, height, frameTime, frameAlpha, callback and the tilt fields inherited from
 * BaseRenderer; width and height are screen pixels, and the camera makes one GL unit equal one
 * pixel with the origin at screen centre.
 */
public class WeatherRenderer extends BaseRenderer {

    /* ── Particle Management ─────────────────────────────────────── */
    private ArrayList particles;
    /**
     * Acts as the cap on the falling population: each spawnParticle call and each release of a
     * landed sprite adds one, each finished peel and each removal subtracts one; replacements are
     * only spawned below 100 and bottom-exiting sprites are only removed above 100.
     */
    private int pendingRespawns;            // waiting to respawn from top
    /**
     * Rises when a peel finishes in phase 2 and falls when a phase 2 sprite is released, by the
     * finger lifting, the 5 s tick or onTouched.
     */
    private int landedCount;                // on-screen stuck
    /**
     * Rises in tryLand when a sprite sticks (phase 1) and falls whenever a phase 1 or phase 2
     * sprite is released.
     */
    private int stuckCount;                 // total stuck (incl. peeling)
    private int detectedCount;              // number of windows reported by the host
    /**
     * Set only when the surface size changes; a scroll distance beyond plus or minus this value
     * starts a wind gust in checkWindTrigger.
     */
    private int cachedWidth;                // screen width, also the wind trigger distance

    /* ── Texture Frames ──────────────────────────────────────────── */
    private TextureFrame[] rainFrames;
    /**
     * Each frame array has one slot per id in the matching texture id array and is filled by
     * loadTextures; the setup methods read width, height and textureId from them, so textures must
     * be loaded before onSurfaceChanged sizes the sprites.
     */
    private TextureFrame[] sunFrames;
    private TextureFrame[] splashFrames;
    private TextureFrame[] cloudFrames;
    private TextureFrame[] snowFrames;
    private TextureFrame[] glowFrames;

    /* ── UI State ────────────────────────────────────────────────── */
    private long lightStartTime;
    /**
     * Turns true 3 s after lightStartTime, which is then reused as the start of the sun's fade-in.
     */
    private boolean sunStarted;
    /**
     * Latched while a touch is in progress and neither an overlay nor a scroll is active; splashes
     * are spawned from it after the finger lifts, and it is then cleared.
     */
    private boolean windowsVisible;

    /**
     * Set by onTouched and cleared at the end of every updateDroplets call, so it lasts for one
     * update; while set, splashes may spawn during a touch and no low windows are skipped.
     */
    private boolean interacting;

    /** Set by mainTick and consumed on the GL thread, where the particle list is changed. */
    private volatile boolean releaseDue;

    /** Set by onTouched and consumed on the GL thread, like releaseDue. */
    private volatile boolean releaseAllDue;

    /**
     * cloudsShown turns on 10 s after setupClouds; cloudStage, from 0 to 2, is the index of the
     * highest layer being drawn.
     */
    private boolean cloudsShown;
    private long cloudStartTime;
    private int cloudStage;

    /**
     * flakesActive gates both drawing and updating the snow; flakeSpeeds holds each flake's launch
     * speed, so fades can be computed as a ratio of it.
     */
    private boolean flakesActive;
    private float[] flakeSpeeds;

    /**
     * Number of leading window rectangles dropped before spawnSplashes runs, added back to each
     * list index so callback.getItem and markSplashed address the right item.
     */
    private int windowOffset;

    /* ── Droplet Pool ────────────────────────────────────────────── */
    ArrayList activeDroplets;
    /**
     * The 100 LinearSprites built in the constructor move between idleDroplets and activeDroplets;
     * no droplet is created after that.
     */
    ArrayList idleDroplets;
    /**
     * Glow sprites stay frozen for 5 s after each size change.
     */
    private long resizeTime;

    /* ── Temp Vectors ────────────────────────────────────────────── */
    Vector3 velocity;
    /**
     * Scratch vectors reused by every setup and update method; each method fills the parts it
     * needs right before use, so no method should rely on what an earlier call left in them.
     */
    Vector3 scale;
    Vector3 position;
    Vector3 rotation;

    /* ── Wind ────────────────────────────────────────────────────── */
    private long windStartTime;
    private long windEndTime;
    /**
     * Force added to falling and glow sprites during a gust instead of the scroll delta; resetWind
     * swaps it back to Vector3.ZERO.
     */
    private Vector3 wind;
    /**
     * 0 means no gust, 1 a gust from a scroll below the negative trigger distance (negative x
     * force), 2 from one above the positive distance.
     */
    public int windDirection;

    /* ── Texture Resource IDs ─────────────────────────────────────── */
    private int[] rainTextureIds;
    private int[] sunTextureIds;
    private int[] splashTextureIds;
    private int[] cloudTextureIds;
    private int[] snowTextureIds;
    private int[] glowTextureIds;

    /* ── Tick System ──────────────────────────────────────────────── */
    public Runnable mainTick;
    private Handler handler;

    /* ── Sprite Arrays ────────────────────────────────────────────── */
    private ImageSprite[] suns;
    private LinearSprite[] droplets;
    private QuadSprite[] clouds;
    private PlainSprite[] flakes;
    /**
     * Three glow sprites, kept apart from the particles list and never landed or removed.
     */
    private ProjectileSprite[] particles2;
    /* ── Lifecycle ───────────────────────────────────────────────── */

    WeatherRenderer(Context ctx, LiveWeatherGLView mainView) {
        // Every sprite object is built here; only the particles list grows later, through
        // fillDroplets and replacements after peels, and sizes and textures are given once the
        // surface exists.
        super(ctx, mainView);

        pendingRespawns = 0;
        landedCount     = 0;
        stuckCount      = 0;
        detectedCount   = 0;
        cachedWidth     = 0;

        particles = new ArrayList();
        rainFrames      = new TextureFrame[7];
        sunFrames       = new TextureFrame[1];
        splashFrames    = new TextureFrame[2];
        cloudFrames     = new TextureFrame[3];
        snowFrames      = new TextureFrame[9];
        glowFrames      = new TextureFrame[1];

        lightStartTime  = 0;
        sunStarted      = false;
        windowsVisible  = false;
        interacting     = false;
        cloudsShown     = false;
        cloudStartTime  = 0;
        cloudStage      = 0;
        flakesActive    = false;
        // One launch speed per snowflake, matching the 200 flakes built below.
        flakeSpeeds     = new float[200];
        windowOffset    = 0;

        activeDroplets  = new ArrayList();
        idleDroplets    = new ArrayList();
        resizeTime      = 0;

        velocity        = new Vector3();
        scale           = new Vector3();
        position        = new Vector3();
        rotation        = new Vector3();
        windStartTime   = 0;
        windEndTime     = 0;
        wind            = new Vector3();
        windDirection   = 0;

        rainTextureIds = new int[]{R.drawable.s6, R.drawable.t6, R.drawable.u6, R.drawable.v6, R.drawable.w6, R.drawable.x6, R.drawable.y6};
        sunTextureIds = new int[]{R.drawable.z6};
        splashTextureIds = new int[]{R.drawable.k6, R.drawable.l6};
        cloudTextureIds = new int[]{R.drawable.Y5, R.drawable.Z5, R.drawable.a6};
        snowTextureIds = new int[]{R.drawable.b6, R.drawable.c6, R.drawable.d6, R.drawable.e6, R.drawable.f6, R.drawable.g6, R.drawable.h6, R.drawable.i6, R.drawable.j6};
        glowTextureIds = new int[]{R.drawable.X5};

        mainTick = new Runnable() {
            @Override
            public void run() {
                releaseDue = true;
                handler.postDelayed(this, 5000L);
            }
        };

        // Sun
        suns = new ImageSprite[1];
        suns[0] = new ImageSprite();

        // Droplets Pool
        droplets = new LinearSprite[100];
        // All 100 droplets start idle; spawnSplashes moves them to activeDroplets and
        // updateDroplets returns them when faded or off screen.
        for (int i = 0; i < 100; i++) {
            droplets[i] = new LinearSprite();
            idleDroplets.add(droplets[i]);
        }

        // Clouds
        clouds = new QuadSprite[3];
        for (int i = 0; i < 3; i++) {
            clouds[i] = new QuadSprite();
        }

        // Snowflakes
        flakes = new PlainSprite[200];
        for (int i = 0; i < 200; i++) {
            flakes[i] = new PlainSprite();
        }

       // Glow particles
        particles2 = new ProjectileSprite[3];
        for (int i = 0; i < 3; i++) {
            particles2[i] = new ProjectileSprite();
        }

        // The no-argument Handler binds to the constructing thread's Looper, so mainTick runs
        // there, not on the GL thread.
        handler = new Handler();
    }

    /* ── Reset a cooling particle that is no longer over a window ── */
    private void resetIfOffscreen(ProjectileSprite p, float wd, float ht) {
        // Maps the sprite position to screen pixels; when the host reports no window under that
        // point the sprite returns to phase 0, so tryLand may offer it a place again. A null point
        // leaves the phase unchanged.
        int[] pt = toScreenPoint(
                (int) p.getPosition().x,
                (int) p.getPosition().y);
        if (pt != null) {
            if (!this.callback.hasWindowAt(pt[0], pt[1])) {
                p.phase = 0;
            }
        }
    }

    /* ── Try to Land Particle on a window ────────────────────────── */
    private boolean tryLand(ProjectileSprite p, float wd, float ht, int lastPI) {
        // Only a first roll of 15 or less out of 0 to 100 tries a landing; the window bounds at
        // the landing point must then hold at least the sprite's width in the first two entries
        // and its height in the last two.
        boolean result = false;

        if (MathUtils.randomInt(0, 100) <= 15) {
            int[] pt = toScreenPoint(
                    (int) p.getLandingX(),
                    (int) p.getTargetY());
            if (pt != null) {
                int[] dims = this.callback.getWindowBounds(pt[0], pt[1]);
                if (dims != null && dims[0] >= p.getWidth()
                        && dims[1] >= p.getWidth()
                        && dims[2] >= p.getHeight()
                        && dims[3] >= p.getHeight()) {
                    int roll = MathUtils.randomInt(0, 100);
                    // A second roll above 15 makes the sprite stick (phase 1); otherwise it is
                    // released into phase 3 and keeps falling, and it is not offered tryLand again
                    // until resetIfOffscreen finds it off a window.
                    if (roll > 15) {
                        p.phase = 1;
                        stuckCount++;
                        // While stuck, the velocity slot stores the anchor point; phase 1 in
                        // updateMainParticles copies it back into the position every frame before
                        // adding the peel offset.
                        p.setVelocity(p.getPosition());
                        p.computeTrajectory();
                        result = true;
                    } else {
                        p.phase = 3;
                    }
                }
            }
        }

        return result;
    }

    /* ── Spawn Particle ──────────────────────────────────────────── */
    private ProjectileSprite spawnParticle(int wd, int ht) {
        // Each new falling sprite counts toward pendingRespawns, which updateMainParticles
        // compares with 100.
        ProjectileSprite particle = new ProjectileSprite();
        initParticle(particle, wd, ht);
        pendingRespawns++;
        return particle;
    }

    private void placeMainParticles(int wd, int ht) {
        for (int i = 0; i < 3; i++) {
            initMainParticle(particles2[i], wd, ht);
        }
    }

    /* ── Sizes and places the three cloud layers ─────────────────── */
    private void setupClouds(int wd, int ht) {
        // Restarts the 10 s wait before advanceClouds shows the first layer.
        cloudStartTime = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            TextureFrame frame = cloudFrames[i];
            int tfrmH = frame.height;
            int tfrmW = frame.width;

            float h;
            float tx;
            float ty;

            // A screen at least as wide as the texture keeps the texture's aspect, for example a
            // 512x256 frame on a 1080-wide screen gets height 540 and full texture coordinates.
            // Narrower screens use the texture height minus a per-layer trim and crop the texture,
            // for example layer 1, 1024x300, width 720: h 281, ty about 0.937, tx about 0.703.
            if (wd >= tfrmW) {
                h = (float) wd * tfrmH / tfrmW;
                tx = 1.0f;
                ty = 1.0f;
            } else if (wd < tfrmW) {
                h = (float) (tfrmH - (
                        i == 0 ? 7.0f : (i == 1 ? 19.0f : 13.0f)
                ));
                ty = h / tfrmH;
                tx = (float) wd / tfrmW;
            } else {
                h = 0.0f;
                ty = 0.0f;
                tx = 0.0f;
            }

            position.x = 0.0f;
            // Puts the layer's bottom edge on the screen's bottom edge, since its centre sits h/2
            // above -ht/2.
            position.y = (-ht / 2.0f) + (h / 2);
            position.z = 0.0f;

            clouds[i].setWidth(wd);
            clouds[i].setHeight(h);
            clouds[i].setWidth2(tx);
            clouds[i].setHeight2(ty);
            clouds[i].setPosition(position);
            clouds[i].initBuffers();
            clouds[i].setTextureId(cloudFrames[i].textureId);
        }
    }

    /* ── Setup Snowflakes ────────────────────────────────────────── */
    private void setupFlakes(int wd, int ht) {
        for (int i = 0; i < 200; i++) {
            // Each flake gets a random snow frame, so sizes differ between flakes.
            int variant = MathUtils.randomInt(0, 9);

            // Narrow screens scale the frame by width and height, for example a 40x40 frame on
            // 720x1280 becomes 40*720*5/3240, about 44.4, by 40*1280*5/5760, also about 44.4;
            // wider screens use the texture size as is.
            if (wd < 1080) {
                flakes[i].setWidth((snowFrames[variant].width * wd * 5.0f) / 3240.0f);
                flakes[i].setHeight((snowFrames[variant].height * ht * 5.0f) / 5760.0f);
            } else {
                flakes[i].setWidth(snowFrames[variant].width);
                flakes[i].setHeight(snowFrames[variant].height);
            }

            flakes[i].initBuffers();
            flakes[i].setTextureId(snowFrames[variant].textureId);
        }
    }

    /* ── Spawns splash droplets from the given window rects ──────── */
    private void spawnSplashes(int wd, int ht, float wind, ArrayList rects) {
        // At most three windows all splash, more are cut to 70% rounded down; for example 5 rects
        // give 3, and 100 idle droplets give 100/3 = 33 per window, capped to 9. The caller passes
        // a non-empty list, so the divisor is never zero.
        int targetSplashes = rects.size();

        int maxInFlight;
        if (targetSplashes <= 3) {
            maxInFlight = targetSplashes;
        } else {
            maxInFlight = (int) (targetSplashes * 0.7f);
        }

        int maxPerWindow = idleDroplets.size() / maxInFlight;
        if (maxPerWindow > 9) {
            maxPerWindow = 9;
        }

        int remainingTargets = targetSplashes;
        float dropletVariance = 0.2f;

        float wdF = wd;
        float htF = ht;
        float speedScale = 0.001f;
        float gravityFactor = 0.0015f;
        float initialVelocityY = -htF * gravityFactor;

        for (int i = 0; i < targetSplashes; i++) {
            // Items that are null or not a WindowView are skipped without lowering
            // remainingTargets.
            WindowItem ti = this.callback.getItem(windowOffset + i, 0);
            if (ti == null || !(ti instanceof WindowView)) {
                // skip invalid entries
                continue;
            }
            WindowView wv = (WindowView) ti;
            float wl = wv.getLevel();

            // Windows whose level is under 1.5 never splash and leave the candidate count.
            if (wl < 1.5f) {
                remainingTargets--;
                continue;
            }

            if (maxInFlight <= 0) break;

            // When fewer slots remain than candidates, each window is taken with about
            // maxInFlight/remainingTargets odds, which spreads the chosen windows over the list;
            // for example 2 slots and 5 windows left take a window on rolls under 200 out of about
            // 500. Once slots reach the candidate count, every remaining window splashes.
            if (maxInFlight < remainingTargets) {
                int roll = MathUtils.randomInt(0, remainingTargets * 100 + 1);
                if (roll < maxInFlight * 100) {
                    remainingTargets--;
                    maxInFlight--;
                } else {
                    remainingTargets--;
                    continue;
                }
            }

            // The droplet count varies around maxPerWindow, so a cap of 9 gives roughly 7 to 12
            // droplets per window.
            int dropletsToSplash = MathUtils.randomInt(maxPerWindow - 2, maxPerWindow + 3);

            Rect windowRect = (Rect) rects.get(i);

            for (int j = 0; j < dropletsToSplash; j++) {
                // An empty pool ends the whole call, so the current window is not marked as
                // splashed.
                if (idleDroplets.size() <= 0) return;

                LinearSprite droplet = (LinearSprite) idleDroplets.get(0);

                float dimScale = MathUtils.randomFloat(0.0f, 1.0f);
                // wind is the scroll delta, so droplets drift against the scroll and the spread
                // scales with width; for example wind 10, dimScale 0.5 on a 1080-wide screen gives
                // velocity.x between -0.54 and -0.324.
                float speed = -wind * dropletVariance * dimScale;

                // horizontal spread depends on the wind direction
                if (wind <= 0.0f) {
                    velocity.x = MathUtils.randomFloat(
                            0.0003f * speed * wdF,
                            speed * 0.0005f * wdF
                    );
                } else {
                    velocity.x = MathUtils.randomFloat(
                            0.0005f * speed * wdF,
                            speed * 0.0003f * wdF
                    );
                }

                // vertical velocity always toward bottom
                velocity.y = initialVelocityY;
                velocity.z = 0.0f;

                // Rect coordinates are pixels from the top-left corner and become GL coordinates
                // by subtracting half the width from x and taking y as ht/2 - top; for example a
                // 1080x1920 screen and a rect from top 300 to bottom 900 give y between 460 and
                // 660.
                int windowH = windowRect.bottom - windowRect.top;

                // random point in the upper third of the window, in GL coordinates
                position.x = MathUtils.randomFloat(
                        windowRect.left - wdF * 0.5f,
                        windowRect.right - wdF * 0.5f
                );
                position.y = MathUtils.randomFloat(
                        htF * 0.5f - windowRect.top - windowH / 3.0f,
                        htF * 0.5f - windowRect.top
                );
                position.z = 0.0f;

                droplet.setOrigin(velocity);
                droplet.setPosition(position);

                int frameIdx = (dimScale < 0.0f) ? 1 : 0;
                float sizeScale = dimScale;
                // Sizes are relative to a 1920x1080 reference in the screen's orientation and
                // shrink with dimScale; for example a 20x20 frame at dimScale 0.5 in portrait
                // 1080x1920 becomes 10x10.
                if (wd > ht) {
                    droplet.setWidth((splashFrames[frameIdx].width * sizeScale * wdF) / 1920.0f);
                    droplet.setHeight((splashFrames[frameIdx].height * sizeScale * htF) / 1080.0f);
                } else {
                    droplet.setWidth((splashFrames[frameIdx].width * sizeScale * wdF) / 1080.0f);
                    droplet.setHeight((splashFrames[frameIdx].height * sizeScale * htF) / 1920.0f);
                }

                droplet.initBuffers();

                // Downward acceleration per millisecond grows with dimScale, so bigger droplets
                // fall faster; for example ht 1920 and dimScale 0.5 give (-1.92 -
                // 1.44)/16.666666/1000, about -0.0002016.
                float rate = (-htF * speedScale - htF * gravityFactor * dimScale) / 16.666666f / 1000.0f;
                droplet.acceleration = rate;
                droplet.setStartPosition(position);
                droplet.reset();
                droplet.setTextureId(splashFrames[frameIdx].textureId);

                activeDroplets.add(droplet);
                // The droplet taken from slot 0 is removed only after it joins the active list, so
                // the next one comes from the new slot 0.
                idleDroplets.remove(0);
            }

            // Reports the window by its item index, which is why windowOffset is added back.
            this.callback.markSplashed(windowOffset + i, 0);
        }
    }

    /* ── Sizes and places the sun ────────────────────────────────── */
    private void setupSun(int wd, int ht) {
        position.x = 0.0f;
        // Fills the full width at a quarter of the height, centred at -3ht/8, so its bottom edge
        // meets the bottom of the screen.
        position.y = (-ht * 0.75f) / 2.0f;
        position.z = 0.0f;

        suns[0].setWidth(wd);
        suns[0].setHeight(ht * 0.25f);
        suns[0].setPosition(position);
        suns[0].initBuffers();
        suns[0].setTextureId(sunFrames[0].textureId);
    }

    private void fillDroplets(int wd, int ht) {
        // Each size change appends 100 more sprites to those already in the list;
        // updateMainParticles then removes sprites that leave the bottom while pendingRespawns is
        // above 100.
        for (int i = 0; i < 100; i++) {
            particles.add(spawnParticle(wd, ht));
        }
    }

    private void loadTextures(GL10 gl) {
        for (int i = 0; i < 7; i++) {
            rainFrames[i] = loadTexture(gl, rainTextureIds[i]);
        }
        for (int i = 0; i < 1; i++) {
            sunFrames[i] = loadTexture(gl, sunTextureIds[i]);
        }
        for (int i = 0; i < 2; i++) {
            splashFrames[i] = loadTexture(gl, splashTextureIds[i]);
        }
        for (int i = 0; i < 3; i++) {
            cloudFrames[i] = loadTexture(gl, cloudTextureIds[i]);
        }
        for (int i = 0; i < 9; i++) {
            snowFrames[i] = loadTexture(gl, snowTextureIds[i]);
        }
        for (int i = 0; i < 1; i++) {
            glowFrames[i] = loadTexture(gl, glowTextureIds[i]);
        }
    }

    private void initParticle(ProjectileSprite p, int wd, int ht) {
        // Weights the rain frame toward low indices: a 2 rerolls into the lowest range with chance
        // 0.5, a 4 rerolls with chance 0.6, and 3, 5 or 6 reroll with chance 0.65.
        int pick = MathUtils.randomInt(0, 7);
        if (pick < 3 || pick > 6) {
            if (pick == 2) {
                if (MathUtils.chance(0.5f)) {
                    pick = MathUtils.randomInt(0, 2);
                }
            }
        } else {
            if (pick == 4) {
                if (MathUtils.chance(0.6f)) {
                    pick = MathUtils.randomInt(0, 3);
                }
            } else {
                if (MathUtils.chance(0.65f)) {
                    pick = MathUtils.randomInt(0, 3);
                }
            }
        }

        // Falling speed: random(-wd * 0.0015, -wd * 0.005), doubled
        float negWd = -wd;
        // The speed is in units per update step and scales with width; for example a 1080-wide
        // screen falls between 3.24 and 10.8 per step.
        velocity.y = MathUtils.randomFloat(0.0015f * negWd, 0.005f * negWd) * 2.0f;
        // Horizontal spread
        if (pick < 2) {
            velocity.x = velocity.y * 0.2f;
        } else {
            velocity.x = velocity.y * 0.7f;
        }
        if (MathUtils.randomBoolean()) {
            velocity.x = -velocity.x;
        }
        velocity.z = 0.0f;

        // Rotation rate
        scale.x = MathUtils.randomFloat(0.05f, 0.1f);
        scale.y = MathUtils.randomFloat(0.05f, 0.1f);
        scale.z = MathUtils.randomFloat(0.04f, 0.06f);

        // Starts above the visible area, from ht/2 to 1.5ht, and across twice the screen width so
        // scroll or wind can carry sprites in from the sides.
        position.x = MathUtils.randomFloat(-wd, wd);
        position.y = MathUtils.randomFloat(ht * 0.5f, ht * 1.5f);
        position.z = 0.0f;

        rotation.x = 0.0f;
        rotation.y = 0.0f;
        rotation.z = 0.0f;

        // A random phase in 0 to 2π keeps the sine sway of different sprites out of step.
        p.spin = MathUtils.randomFloat(0.0f, 6.283185f);

        p.setOrigin(velocity);
        p.setTilt(scale);
        p.setPosition(position);
        p.setRotation(rotation);

        if (wd > ht) {
            p.setWidth((rainFrames[pick].width * wd) / 1920.0f);
            p.setHeight((rainFrames[pick].height * ht) / 1080.0f);
        } else {
            p.setWidth((rainFrames[pick].width * wd) / 1080.0f);
            p.setHeight((rainFrames[pick].height * ht) / 1920.0f);
        }

        p.initBuffers();
        p.setTextureId(rainFrames[pick].textureId);

        p.phase = 0;
        // Equals the 3x-width offset at which updateMainParticles ends a peel.
        p.setPeakHeight(p.getWidth() * 3.0f);
    }

    private void initMainParticle(ProjectileSprite p, int wd, int ht) {
        // Starts above the screen, with the height range taken from the width.
        position.x = MathUtils.randomFloat(-wd * 0.8f, wd * 0.8f);
        position.y = MathUtils.randomFloat(wd * 1.0f, wd * 1.5f);
        position.z = 0.0f;
        rotation.x = 0.0f;
        rotation.y = 0.0f;
        rotation.z = 0.0f;
        p.spin = MathUtils.randomFloat(0.0f, 6.283185f);
        scale.x = MathUtils.randomFloat(0.05f, 0.1f);
        scale.y = MathUtils.randomFloat(0.05f, 0.1f);
        scale.z = MathUtils.randomFloat(0.04f, 0.06f);

        int frameIdx = MathUtils.randomInt(0, 1);
        float scaleFactor = MathUtils.randomFloat(0.5f, 3.0f);

        // Larger glow sprites fall faster and drift wider; for example scaleFactor 2.0 on a
        // 1080-wide screen gives velocity.x within plus or minus 10.8 and velocity.y between -16.2
        // and -21.6.
        if (scaleFactor < 1.0f) {
            velocity.x = MathUtils.randomFloat(-wd * 0.006f, wd * 0.006f);
            velocity.y = MathUtils.randomFloat(-wd * 0.008f, -wd * 0.012f);
            velocity.z = 0.0f;
        } else if (scaleFactor < 1.7f) {
            velocity.x = MathUtils.randomFloat(-wd * 0.008f, wd * 0.008f);
            velocity.y = MathUtils.randomFloat(-wd * 0.01f, -wd * 0.015f);
            velocity.z = 0.0f;
        } else if (scaleFactor < 2.5f) {
            velocity.x = MathUtils.randomFloat(-wd * 0.01f, wd * 0.01f);
            velocity.y = MathUtils.randomFloat(-wd * 0.015f, -wd * 0.02f);
            velocity.z = 0.0f;
        } else {
            velocity.x = MathUtils.randomFloat(-wd * 0.015f, wd * 0.015f);
            velocity.y = MathUtils.randomFloat(-wd * 0.025f, -wd * 0.03f);
            velocity.z = 0.0f;
        }

        if (wd > ht) {
            p.setWidth((glowFrames[frameIdx].width * scaleFactor * wd) / 1920.0f);
            p.setHeight((glowFrames[frameIdx].height * scaleFactor * ht) / 1080.0f);
        } else {
            p.setWidth((glowFrames[frameIdx].width * scaleFactor * wd) / 1080.0f);
            p.setHeight((glowFrames[frameIdx].height * scaleFactor * ht) / 1920.0f);
        }

        p.setOrigin(velocity);
        p.setTilt(scale);
        p.setPosition(position);
        p.setRotation(rotation);
        p.initBuffers();
        p.setTextureId(glowFrames[frameIdx].textureId);
    }

    private void updateFlakes() {
        // Called from onTouched: a cloudStage of 1 or 2 drops back to 1, layer 1 goes half
        // transparent and layer 2 is hidden; onDrawFrame can later raise the stage again.
        if (cloudStage >= 1) {
            cloudStage = 1;
            clouds[1].setAlpha(0.5f);
            int hideFrom = cloudStage + 1;
            for (int i = hideFrom; i < 3; i++) {
                clouds[i].setAlpha(0.0f);
            }
        }

        for (int i = 0; i < 200; i++) {
            float xDrift = 0.005f;
            velocity.x = MathUtils.randomFloat(-width * xDrift, width * xDrift);
            // Launches each flake upward (positive y) from just inside the bottom edge; the launch
            // speed is kept in flakeSpeeds for the fades in updateSnowflakes.
            flakeSpeeds[i] = velocity.y = MathUtils.randomFloat(height * 0.0015f, height * 0.003f);
            velocity.z = 0.0f;

            position.x = MathUtils.randomFloat(-width / 2.0f, width / 2.0f);
            position.y = MathUtils.randomFloat(-height / 2.0f * 0.95f, -height / 2.0f * 1.0f);
            position.z = 0.0f;

            flakes[i].setAlpha(1.0f);
            flakes[i].setOrigin(velocity);
            flakes[i].setPosition(position);
        }
    }

    private void updateParticles(long elapsed) {
        long now = SystemClock.uptimeMillis();

        // Glow sprites stay still for 5 s after each resize.
        if (now - resizeTime >= 5000L) {
            // Converts elapsed milliseconds into 60 Hz frames, so a 45 ms frame gives about 2.7.
            float deltaFactor = (float) elapsed / 16.666666f;

            for (int i = 0; i < 3; i++) {
                ProjectileSprite p = particles2[i];
                position.set(p.getPosition());

                // Moves only while the sprite is not fully below the bottom edge; once below, each
                // update has a 1% chance to restart it above the screen.
                if (position.y >= (-height / 2.0f) - p.getHeight()) {
                    position.set(p.getPosition());
                    velocity.set(p.getOrigin());

                    p.spin += 0.01f * deltaFactor;
                    // The sway factor falls from 3 at the bottom edge to 0 at the top, so a sprite
                    // at screen centre gets 1.05 times sin(spin) of its stored sideways speed;
                    // only the scratch copy changes, and the stored origin keeps its value.
                    velocity.x = (float) (velocity.x
                            * (Math.sin(p.spin)
                            * (3.0f - (position.y + height / 2.0f) * 3.0f / height)
                            * 0.7f));

                    velocity.scale(deltaFactor);
                    p.getPosition().add(velocity);

                    position.set(p.getPosition());
                    if (position.x > width || position.x < -width) {
                        position.x = MathUtils.randomFloat(-width, -width * 0.5f);
                        if (MathUtils.randomBoolean()) {
                            position.x = -position.x;
                        }
                    } else {
                        p.getPosition().set(position);
                        scale.set(p.getTilt());
                        scale.scale(deltaFactor);
                        p.getRotation().add(scale);
                    }
                } else if (MathUtils.chance(0.01f)) {
                    initMainParticle(p, width, height);
                }
            }
        }
    }

    private void advanceClouds() {
        // Keeps running until layer 2 is fully opaque (alpha within 0.0001 of 1); the first layer
        // appears 10 s after setupClouds.
        if (cloudStage != 2 || 0.0001f <= 1.0f - clouds[cloudStage].getAlpha()) {
            if (cloudsShown || (frameTime - cloudStartTime) > 10000.0f) {
                if (!cloudsShown) {
                    cloudStartTime = frameTime;
                    cloudsShown = true;
                    cloudStage = 0;
                }

                float elapsed = frameTime - cloudStartTime;
                // Alpha rises over 6 s from the current stage's start, so 3 s in gives 0.5;
                // onDrawFrame moves to the next layer after 6 s and restarts cloudStartTime.
                float alpha = elapsed / 6000.0f;

                if (alpha > 1.0f) {
                    alpha = 1.0f;
                }

                clouds[cloudStage].setAlpha(alpha);
            }
        }
    }

    /* ── Snowflakes ──────────────────────────────────────────────── */
    private void updateSnowflakes(long elapsed) {
        // Gravity per frame is lighter on screens narrower than 1080.
        float deltaFactor = (float) elapsed / 16.666666f;
        float b;
        if (width < 1080) {
            b = 0.07f;
        } else {
            b = 0.1f;
        }

        flakesActive = false;

        for (int i = 0; i < 200; i++) {
            PlainSprite flake = flakes[i];
            position.set(flake.getPosition());
            velocity.set(flake.getOrigin());

            // The first 40 flakes fade out while rising (alpha = v/v0) and stay invisible as they
            // fall; the others stay opaque while rising and fade while falling, for example v0 = 4
            // and v = -2 give alpha 0.5.
            if (velocity.y > 0.0f) {
                if (i < 40) {
                    flakes[i].setAlpha(velocity.y / flakeSpeeds[i]);
                }
            } else if (i < 40) {
                flakes[i].setAlpha(0.0f);
            } else {
                flakes[i].setAlpha(1.0f + velocity.y / flakeSpeeds[i]);
            }

            position.x += velocity.x * deltaFactor;
            // Moves by the mean of the start and end velocity over the step, v*dt - b/2*dt², which
            // matches constant-acceleration motion, before gravity lowers the velocity.
            position.y += (velocity.y - (b / 2.0f) * deltaFactor) * deltaFactor;
            velocity.y -= b * deltaFactor;
            flakes[i].setOrigin(velocity);
            flake.getPosition().set(position);

            // Snow stays active while any flake is above the bottom edge; after the last one falls
            // below, drawing and updates stop until the next touch.
            if (position.y > -height / 2.0f) {
                flakesActive = true;
            }
        }
    }

    /* ── Update Droplets ─────────────────────────────────────────── */
    private void updateDroplets(long elapsed, float dt) {
        boolean isTouching = this.callback.isTouching();

        for (int i = 0; i < activeDroplets.size(); i++) {
            LinearSprite d = (LinearSprite) activeDroplets.get(i);
            d.update(elapsed, 16.666666f);

            // A faded or off-screen droplet goes back to the pool; i is stepped back so the
            // element that shifted into its slot is not skipped.
            if ((double) d.getAlpha() == 0.0
                    || !isOnScreen(d, width / 2.0f, height / 2.0f)) {
                idleDroplets.add((LinearSprite) activeDroplets.get(i));
                activeDroplets.remove(i);
                i--;
            }
        }

        if (isTouching) {
            // Sampled only while touching, so the value from the last touching frame survives into
            // the frame after release.
            windowsVisible = !this.callback.isOverlayVisible()
                    && !this.callback.isScrolling();
        }

        // Splashes run on the first update after the finger lifts, or on the update after
        // onTouched, and only when the windows were seen without an overlay or scroll.
        if ((interacting || !isTouching) && windowsVisible) {
            ArrayList windows = this.callback.getWindowRects();
            windowOffset = 0;

            if (windows != null) {
                if (!interacting) {
                    // Without onTouched, leading rects whose bottom is below 88% of the height
                    // (1689.6 on a 1920-high screen) are dropped; the loop stops at the first
                    // higher one, so only leading rects are removed.
                    while (windows.size() > 0) {
                        Rect r = (Rect) windows.get(0);
                        // skip windows whose bottom lies below 88% of the screen height
                        if (r.bottom <= height * 0.88f) {
                            break;
                        }
                        windows.remove(0);
                        windowOffset++;
                    }
                }
                if (windows.size() > 0) {
                    // The scroll delta is passed as the wind for the droplets' sideways drift.
                    spawnSplashes(width, height, dt, windows);
                    windowOffset = 0;
                }
            }

            // Clears the latch after a splash that did not come from onTouched, so one touch
            // spawns one set of splashes.
            windowsVisible = interacting ? windowsVisible : false;
        }

        interacting = false;
    }

    private void updateSun() {
        if (!sunStarted) {
            // The sun waits 3 s after lightStartTime, set when the surface is created, and then
            // reuses it as the start of the fade.
            long elapsed = frameTime - lightStartTime;
            if ((float) elapsed >= 3000.0f) {
                sunStarted = true;
                lightStartTime = frameTime;
            }
        }

        if (sunStarted) {
            long now = frameTime;
            if (now <= 0L) {
                now = SystemClock.uptimeMillis();
            }

            long elapsed = now - lightStartTime;
            // Alpha rises over 10 s but stops at 0.8, reached after 8 s.
            float progress = (float) elapsed / 10000.0f;
            if (progress > 0.8f) {
                progress = 0.8f;
            }
            suns[0].setAlpha(progress);
        }
    }

    /* ── Update Main Particles ───────────────────────────────────── */
    private void updateMainParticles(long elapsed) {
        float deltaFrames = (float) elapsed / 16.666666f;

        // Check scroll distance for wind trigger
        int triggerDist = getScrollDistance();

        checkWindTrigger(triggerDist, SystemClock.uptimeMillis());
        getWind();

        long windStart = getWindStartTime();
        long windEnd = getWindEndTime();

        // A gust lasts while windEnd - windStart stays within 660 ms; computeWindForce adds 30 ms
        // per call, so about 22 updates, which matches its maxTime of 22.
        if (windDirection == 1) {
            if (windEnd - windStart > 660L) {
                resetWind();
            } else {
                setWind(computeWindForce(1));
            }
        } else if (windDirection == 2) {
            if (windEnd - windStart > 660L) {
                resetWind();
            } else {
                setWind(computeWindForce(2));
            }
        }

        detectedCount = this.callback.getWindowCount();

        // Sprites may stick or stay stuck only while a finger is down with no overlay, scroll or
        // drag and at least one window reported.
        boolean peelAllowed = this.callback.isTouching()
                && !this.callback.isOverlayVisible()
                && !this.callback.isScrolling()
                && !this.callback.isDragging()
                && detectedCount != 0;

        for (int i = 0; i < this.particles.size(); i++) {
            ProjectileSprite p = (ProjectileSprite) particles.get(i);

            int phase = p.phase;
            // Phases: 0 falling and able to land, 1 stuck and peeling, 2 resting after a peel, 3
            // released and falling without landing.
            if (phase != 0) {
                if (phase == 1) {
                    // On-screen stuck
                    if (!peelAllowed) {
                        p.phase = 3;
                        stuckCount--;
                        p.flightTime = 0.0f;
                        continue;
                    }
                    // Check if peeled
                    Vector3 pos = p.getPosition();
                    // Each frame starts from the anchor and adds the offset for this frame; the
                    // sideways part follows the launch slope, for example origin (-2,-8) and
                    // peelDist 12 give x - 3 and y - 12.
                    pos.set(p.getVelocity());

                    float peelDist = Math.abs(p.getHeightAt(elapsed));
                    float dir;
                    if (p.getOrigin().x > 0.0f) {
                        dir = peelDist;
                    } else {
                        dir = -peelDist;
                    }

                    float ratio = Math.abs(
                            p.getOrigin().x / p.getOrigin().y
                    );

                    pos.x += dir * ratio;
                    pos.y -= peelDist;
                    pos.z = 0.0f;

                    scale.set(p.getTilt());
                    scale.scale(0.5f);
                    p.getRotation().add(scale);

                    // At 3x width the sprite rests in phase 2 and tryLand may stick or release it
                    // again; a replacement is spawned only if pendingRespawns drops below 100, so
                    // 100 becomes 99, then spawnParticle brings it back to 100.
                    if (peelDist >= p.getWidth() * 3.0f) {
                        p.phase = 2;
                        tryLand(p, width, height, (int) elapsed);
                        landedCount++;
                        pendingRespawns--;
                        if (pendingRespawns < 100) {
                            particles.add(spawnParticle(width, height));
                        }
                    }
                    continue;
                }
                if (phase == 2) {
                    // on glass — reset when peeling is not allowed
                    if (!peelAllowed) {
                        p.phase = 3;
                        p.flightTime = 0.0f;
                        pendingRespawns++;
                        landedCount--;
                        stuckCount--;
                    }
                    continue;
                }
                // Any other phase value is left alone; only phases 0 and 3 fall.
                if (phase != 3) {
                    continue;
                }
            }

            // Falling particle (phase 0 or 3)
            position.set(p.getPosition());
            velocity.set(p.getOrigin());

            p.spin += 0.01f * deltaFrames;
            velocity.x = (float) (velocity.x
                    * (Math.sin(p.spin)
                    * (3.0f - (position.y + height / 2.0f) * 3.0f / height)
                    * 0.7f));

            p.getPosition().add(velocity);

            position.set(p.getPosition());
            // A sprite still above the bottom edge that has drifted past plus or minus one screen
            // width re-enters between 0.5 and 1 width out, on a random side.
            if (position.y >= -height / 2.0f) {
                if (position.x > width || position.x < -width) {
                    position.x = MathUtils.randomFloat(-width, -width * 0.5f);
                    if (MathUtils.randomBoolean()) {
                        position.x = -position.x;
                    }
                }
            } else {
                // Below the bottom, extra sprites beyond 100 pending are removed and i is stepped
                // back; the rest restart just above the top (ht/2 to ht/2 + 30) in phase 0.
                if (pendingRespawns > 100) {
                    particles.remove(i);
                    pendingRespawns--;
                    i--;
                    continue;
                }
                position.x = MathUtils.randomFloat(-width / 2.0f, width / 2.0f);
                position.y = MathUtils.randomFloat(height * 0.5f, height * 0.5f + 30.0f);
                position.z = 0.0f;
                p.phase = 0;
            }

            p.getPosition().set(position);
            scale.set(p.getTilt());
            scale.scale(deltaFrames);
            p.getRotation().add(scale);

            // After moving, phase 3 sprites off any window return to phase 0, and phase 0 sprites
            // may land; both happen only while sticking is allowed.
            int pp = p.phase;
            if (pp != 0) {
                if (pp == 3 && peelAllowed) {
                    resetIfOffscreen(p, width, height);
                }
            } else if (peelAllowed) {
                tryLand(p, width, height, (int) elapsed);
            }
        }
    }

    private void randomlyReleaseLanded() {
        // Runs once per 5 s tick; a roll above 80 out of 1 to 100 releases roughly a fifth of
        // resting sprites each time.
        for (int i = 0; i < particles.size(); i++) {
            ProjectileSprite p = (ProjectileSprite) particles.get(i);
            if (p != null) {
                if (p.phase == 2
                        && MathUtils.randomInt(1, 100) > 80) {
                    p.phase = 3;
                    pendingRespawns++;
                    landedCount--;
                    stuckCount--;
                }
            }
        }
    }

    private void releaseLandedParticles() {
        // Triggered by onTouched: every stuck or resting sprite falls again; only resting ones
        // adjust landedCount and pendingRespawns, matching how they were counted.
        for (int i = 0; i < particles.size(); i++) {
            ProjectileSprite p = (ProjectileSprite) particles.get(i);
            int pp = p.phase;
            if (pp == 2 || pp == 1) {
                if (pp == 2) {
                    landedCount--;
                    pendingRespawns++;
                }
                stuckCount--;
                p.phase = 3;
            }
        }
    }

    public Vector3 computeWindForce(int dir) {
        long startTime = getWindStartTime();
        long endTime = getWindEndTime();

        // Start and end are equal only on the first call of a gust, so the end is pushed one step
        // ahead and the first frame index is 1.
        if (endTime == startTime) {
            endTime += 30;
            setWindEndTime(endTime);
        }

        long frameLength = 30;
        setWindEndTime(frameLength + endTime);

        // For width 1080: base 10, step 10, decline 2, so frames 1 to 3 give 20, 30, 40, then 38,
        // 36, down to 2 at frame 22, and 0 after; direction 1 flips the sign. Each call returns a
        // new vector.
        float base = (width * 5.0f) / 540.0f;
        float maxExtra = (width * 5.0f) / 540.0f;
        int maxTime = 22;
        long elapsed = endTime - startTime;
        float adj = (width * 1.0f) / 540.0f;
        int steps = 3;

        float force = easeOffset(base, maxTime, (int) (elapsed / frameLength), maxExtra, steps, adj, 20);
        if (force < 0.0f) force = 0.0f;
        if (dir == 1) force = -force;
        return new Vector3(force, 0.0f, 0.0f);
    }

    public long getWindStartTime() {
        return windStartTime;
    }

    public long getWindEndTime() {
        return windEndTime;
    }

    public float takeScrollDelta() {
        float raw;
        // tilt is read and decayed under tiltLock; values between -1 and 1 are zeroed, larger ones
        // lose 4% per call and are returned clamped to plus or minus 15, for example 40 is stored
        // as 38.4 and returns 15, and 10 returns 9.6.
        synchronized (tiltLock) {
            raw = tilt;
            if (raw < 1.0f && raw > -1.0f) {
                tilt = 0.0f;
                tiltConsumed = true;
                return 0.0f;
            }
            tiltConsumed = true;
            float result = raw * 0.96f;
            tilt = result;
            if (result > 15.0f) result = 15.0f;
            else if (result < -15.0f) result = -15.0f;
            return result;
        }
    }

    public Vector3 getWind() {
        return wind;
    }

    public float easeOffset(float startVal, int maxFrames, int currentFrame, float accel, int maxAccelFrames, float maxExtra, int maxDecelDivisor) {
        // Past maxFrames the value is 0; up to maxAccelFrames it rises by accel per frame; after
        // that it falls by maxExtra per frame from the peak.
        if (currentFrame > maxFrames) return 0.0f;
        if (currentFrame <= maxAccelFrames && maxAccelFrames > 0) {
            return startVal + (float) currentFrame * accel;
        }

        // linear decrease after the acceleration frames
        return (float) maxAccelFrames * accel + startVal - ((float) (currentFrame - maxAccelFrames) * maxExtra);
    }

    public void startTicking() {
        if (handler == null) return;
        // The first tick fires 5 s after start; onSurfaceChanged calls stopTicking first so only
        // one chain of ticks is posted.
        handler.postDelayed(mainTick, 5000L);
    }

    public void resetWind() {
        // A zero start time lets checkWindTrigger start a new gust.
        windDirection = 0;
        setWindStartTime(0L);
        setWindEndTime(0L);
        setWind(Vector3.ZERO);
    }

    public void setWindStartTime(long startTime) {
        windStartTime = startTime;
    }

    public void setWindEndTime(long endTime) {
        windEndTime = endTime;
    }

    public void setWind(Vector3 newWind) {
        wind = newWind;
    }

    public void checkWindTrigger(int distance, long uptimeMillis) {
        // Only when no gust is running; for width 1080, a distance of 1200 starts direction 2 and
        // -1200 starts direction 1.
        if (getWindStartTime() <= 0L) {
            if (distance > cachedWidth) {
                windDirection = 2;
                setWindStartTime(uptimeMillis);
                setWindEndTime(uptimeMillis);
            } else if (distance < -cachedWidth) {
                windDirection = 1;
                setWindStartTime(uptimeMillis);
                setWindEndTime(uptimeMillis);
            }
        }
    }

    public void onTouched() {
        // interacting is set even when the rest is skipped; with no overlay and no pause, snow
        // relaunches and all stuck sprites are released on the next frame.
        interacting = true;
        if (callback != null) {
            if (!callback.isOverlayVisible() &&
                    !callback.isPaused()) {
                flakesActive = true;
                updateFlakes();
                releaseAllDue = true;
            }
        }
    }

    public void stopTicking() {
        if (handler == null) return;
        handler.removeCallbacks(mainTick);
    }

    /* ── GL Callbacks ────────────────────────────────────────────── */

    @Override
    public void onDrawFrame(GL10 g) {
        super.onDrawFrame(g);

        long frameStart = SystemClock.uptimeMillis();
        long time = frameDelta(45L);

        // A clear color with zero alpha leaves the scene transparent except where sprites are
        // drawn.
        g.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        g.glClear(16384 | 256);

        Vector3 currentWind = getWind();
        float scroll = takeScrollDelta();
        float halfW = (float) (width / 2);
        float halfH = (float) (height / 2);

        // An overlay or pause hides the snow and stops its updates.
        if (callback != null) {
            if (callback.isOverlayVisible()
                    || callback.isPaused()) {
                flakesActive = false;
            }
        }

        // Stuck and resting sprites stay pinned over their window; every other sprite shifts with
        // the scroll delta, or with the gust force while a gust runs.
        for (int i = 0; i < particles.size(); i++) {
            ProjectileSprite p = (ProjectileSprite) particles.get(i);
            int pp = p.phase;
            if (pp != 2) {
                if (pp != 1) {
                    if (windDirection == 0) {
                        p.translate(scroll, 0.0f, 0.0f);
                    } else {
                        p.translate(currentWind.x, currentWind.y, currentWind.z);
                    }
                }
            }

            if (isOnScreen(p, halfW, halfH)) {
                p.draw(g, frameAlpha);
            }
        }

        for (int i = 0; i < 3; i++) {
            if (windDirection == 0) {
                particles2[i].translate(scroll, 0.0f, 0.0f);
            } else {
                particles2[i].translate(currentWind.x, currentWind.y, currentWind.z);
            }

            if (isOnScreen(particles2[i], halfW, halfH)) {
                particles2[i].draw(g, frameAlpha);
            }
        }

        // Draw order is rain sprites, glow, sun, droplets, clouds, then snow.
        if (sunStarted) {
            suns[0].draw(g, frameAlpha);
        }

        for (int i = 0; i < activeDroplets.size(); i++) {
            ((LinearSprite) activeDroplets.get(i)).draw(g, frameAlpha);
        }

        if (cloudsShown) {
            for (int i = 0; i <= cloudStage; i++) {
                clouds[i].draw(g, frameAlpha);
            }

            // Each cloud layer gets 6 s to fade in before the next one starts, up to layer 2.
            if (cloudStage < 2 && (frameTime - cloudStartTime) > 6000.0f) {
                cloudStage++;
                cloudStartTime = frameTime;
            }
        }

        if (flakesActive) {
            for (int i = 0; i < 200; i++) {
                flakes[i].draw(g, frameAlpha);
            }
        }

        // The tick and touch flags are consumed here, so list and phase changes happen only on the
        // GL thread.
        if (releaseAllDue) {
            releaseAllDue = false;
            releaseLandedParticles();
        }
        if (releaseDue) {
            releaseDue = false;
            randomlyReleaseLanded();
        }
        // Updates run after drawing, so this frame's movement shows on the next frame.
        updateMainParticles(time);
        updateSun();
        advanceClouds();

        if (flakesActive) {
            updateSnowflakes(time);
        }

        updateDroplets(time, scroll);
        updateParticles(time);

        setRenderState(0);

        long renderTime = SystemClock.uptimeMillis() - frameStart;
        // Sleeps the rest of a 45 ms frame, for example 12 ms of work leaves 33 ms.
        int remainingFrame = (int) (45L - renderTime);
        waitNextFrame(Math.max(0, remainingFrame));
    }

    @Override
    public void onSurfaceChanged(GL10 g, int wd, int ht) {
        // Setup runs only when the size changes and receives the new size as arguments; the width
        // and height fields are assigned afterwards.
        if (width != wd || height != ht) {
            fillDroplets(wd, ht);
            setupSun(wd, ht);
            setupClouds(wd, ht);
            setupFlakes(wd, ht);
            placeMainParticles(wd, ht);

            resizeTime = SystemClock.uptimeMillis();
            cachedWidth = wd;

            stopTicking();
            startTicking();
        }

        width = wd;
        height = ht;

        g.glViewport(0, 0, wd, ht);
        g.glMatrixMode(5889);
        g.glLoadIdentity();
        GLU.gluPerspective(g, 45.0f, wd * 1.0f / ht, 1.0f, 5000.0f);

        g.glMatrixMode(5888);
        g.glLoadIdentity();

        // With a 45° field of view, a distance of ht/2 divided by tan 22.5°, about 1.207107·ht,
        // makes the z = 0 plane span exactly ht units vertically and wd horizontally, so one unit
        // is one pixel.
        float cz = ht * 1.207107f;
        GLU.gluLookAt(g, 0.0f, 0.0f, cz,
                0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Enable vertex arrays
        gl.glEnableClientState(32884);
        gl.glEnable(3553);
        gl.glTexEnvf(8960, 8704, 8448.0f);
        // Enable tex coords
        gl.glEnableClientState(32888);

        loadTextures(gl);

        // Each surface creation before the sun has started restarts its 3 s wait.
        if (!sunStarted) {
            lightStartTime = SystemClock.uptimeMillis();
        }
    }
}
