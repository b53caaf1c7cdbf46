/*
 * Animates a pool of textured particles moving through a 3D perspective scene from the OpenGL
 * frame callback. Each frame, onDrawFrame reads tilt and horizontal drag from the base renderer
 * and pushes moving particles by the tilt or by a decaying swipe gust. It draws them and lets some
 * come to rest at the bottom edge or land on free space reported by the host callback, then steps
 * every particle through updateParticles. A state number in each particle's index selects both its
 * movement and its drawing, and three counters track the free, resting and landed particles. Two
 * self-reposting Handler tasks release resting and landed particles, using the same lock as the
 * frame.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.opengl.GLU;
import android.os.Handler;
import android.os.SystemClock;

import com.velmero.launcher.R;

import math.MathUtils;
import math.Vector3;
import app.weather.sprite.ParticleSprite;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWeatherRenderer extends BaseRenderer {
    /**
     * Depth scale for the alpha fade, set to 1000 times screenScale in onSurfaceChanged; it is
     * static, so every instance shares it, and it stays 0 until the first size change.
     */
    private static float tiltLimit = 0.0F;
    private float floorY = 0.0F;
    private float swipeThreshold = 0.0F;
    /**
     * Goes up when a particle is created or goes back into motion from states 1, 2 or 32, and down
     * when it enters state 1 or 32 or an offscreen particle is dropped; new particles are added
     * while it is below 25 and offscreen ones are dropped while it is above 25.
     */
    private int freeCount = 0;
    /**
     * Particles in states 1 and 2; tryStartFall lets at most 6 exist.
     */
    private int fallingCount = 0;
    /**
     * Particles in state 32; onDrawFrame stops new landings once this reaches 1.5 times the host's
     * slot count.
     */
    private int finishedCount = 0;
    private int overlayCount = 0;
    private ArrayList particles = new ArrayList();
    private float screenScale = 0.0F;
    private boolean forceUpdate = false;
    private float cameraDistance = 0.0F;
    /**
     * 0 means no gust, 1 is set by a drag below -swipeThreshold (wind toward negative x), and 2 by
     * a drag above +swipeThreshold (positive x).
     */
    public int swipeState = 0;
    private long swipeStartTime = 0;
    private long swipeEndTime = 0;
    /**
     * Scratch vectors reused by initParticle and updateParticles so nothing is allocated per
     * particle per frame; their contents only hold within one call.
     */
    Vector3 frameDelta = new Vector3();
    Vector3 tempVector = new Vector3();
    Vector3 tempPosition = new Vector3();
    Vector3 tempAngle = new Vector3();
    Vector3 windVector = new Vector3();
    Vector3 lastVector = new Vector3();
    Vector3 scratchVector = new Vector3();
    /**
     * Filled by loadSprites in the same order as textureIds, so one variant index in initParticle
     * picks both the texture and its size.
     */
    private BaseRenderer.TextureFrame[] sprites = new BaseRenderer.TextureFrame[6];
    private int[] textureIds = {R.drawable.C2, R.drawable.D2, R.drawable.E2, R.drawable.F2, R.drawable.G2, R.drawable.H2};

    /**
     * Re-posts itself every 6 s until its callbacks are removed; each run may send one resting
     * particle back into motion.
     */
    public Runnable flutterTask = new Runnable() {
        public void run() {
            LiveWeatherRenderer.this.riseOneParticle();
            LiveWeatherRenderer.this.handler.postDelayed(this, 6000L);
        }
    };
    /**
     * Re-posts itself every 8 s; each run may release any number of landed particles.
     */
    public Runnable settleTask = new Runnable() {
        public void run() {
            LiveWeatherRenderer.this.settleRandomParticle();
            LiveWeatherRenderer.this.handler.postDelayed(this, 8000L);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the renderer; the
     * tasks it runs call synchronized methods, which serialize with the frame block.
     */
    public Handler handler = new Handler();

    LiveWeatherRenderer(Context context, LiveWeatherGLView glView) {
        super(context, glView);
    }

    /**
     * Maps the particle's world x and y through toScreenPoint. If the host does not report that
     * point as occupied, or there is no callback, the particle drifts again in state 0 and is made
     * visible. An occupied point leaves it in state 16, and a null point leaves it untouched.
     */
    private void resetIfOccluded(ParticleSprite particle, float x, float y) {
        Vector3 position = particle.position;
        int[] point = toScreenPoint((int) position.x, (int) position.y);
        if (point != null) {
            if (callback != null && callback.isOccupied(point[0], point[1])) {
                return;
            }
            particle.index = 0;
            particle.visible = true;
        }
    }

    private boolean tryStartFall(ParticleSprite particle, float x, float y) {
        boolean started = false;
        // Because 0.414214 is the tangent of half the 45-degree field of view set in
        // onSurfaceChanged, this is half the visible height at the particle's depth, so y - h/2 +
        // depthOffset measures the sprite's bottom edge up from the bottom of the view.
        float depthOffset = 0.414214F * (this.cameraDistance - particle.getPosition().z);
        // Take width 540 (scale 1) and height 960: cameraDistance is about 1158.8 and depthOffset
        // at z=0 is about 480, so a 40-high sprite at y=-457 gives 3 and comes to rest, while at
        // y=-440 it gives 20 and doesn't. Only drifting particles within 150 scale of z=0 qualify,
        // and only while fewer than 6 are resting.
        if ((Math.abs(particle.getPosition().z) <= 150.0F * this.screenScale) && (particle.index == 0) && (this.fallingCount < 6) && (particle.position.y - particle.getHeight() / 2.0F + depthOffset > 1.0F * this.screenScale) && (particle.position.y - particle.getHeight() / 2.0F + depthOffset < 4.0F * this.screenScale)) {
            particle.index = 1;
            int remaining = --this.freeCount;
            this.fallingCount += 1;
            // The particle leaves the free pool; a replacement is appended, and onDrawFrame's loop
            // re-reads the size, so the new particle is handled in the same frame.
            if (remaining < 25)
                this.particles.add(createParticle(this.width, this.height));
            started = true;
        }
        return started;
    }

    private void tryLand(ParticleSprite particle, float x, float y) {
        if (Math.abs(particle.getPosition().z) <= screenScale * 135f) {
            // Screen height divided by the visible world height at the particle's depth,
            // converting world units to pixels; at z=0 with height 960 it is 960 / 960 = 1.
            float depthFactor = height / ((particle.getPosition().z - cameraDistance) * -2f * 0.414214f);
            float halfWidth = particle.getWidth() / 2f;
            float halfHeight = particle.getHeight() / 2f;
            int[] tileStart = null;

            // The end point is scaled to pixels and mapped by toScreenPoint. getFreeSpace's
            // entries 0 and 2 are compared with half the width and 1 and 3 with half the height,
            // and only if all four fit does the particle start landing (state 8) from a copy of
            // its current position.
            int screenX = (int) (particle.getEndX() * depthFactor);
            int screenY = (int) (particle.getEndY() * depthFactor);
            int[] tileCoords = toScreenPoint(screenX, screenY);

            if (tileCoords != null) {
                if (callback != null) {
                    tileStart = callback.getFreeSpace(tileCoords[0], tileCoords[1]);
                }
                if (tileStart != null) {
                    // Any non-null free-space result hides the particle even if it doesn't fit; a
                    // null result shows it.
                    particle.visible = false;
                    if (tileStart[0] >= halfWidth && tileStart[2] >= halfWidth && tileStart[1] >= halfHeight && tileStart[3] >= halfHeight) {
                        particle.index = 8;
                        particle.moveTo(new Vector3(particle.getPosition().x, particle.getPosition().y, particle.getPosition().z));
                        particle.prepare();
                    }
                } else {
                    particle.visible = true;
                }
            }
        }
    }

    private boolean isOffscreen(BaseSprite sprite, float viewWidth, float viewHeight, float cameraZ) {
        float spriteWidth = sprite.getWidth();
        float spriteHeight = sprite.getHeight();
        tempPosition.set(sprite.getPosition());
        Vector3 pos = tempPosition;
        // Full visible height at the sprite's depth, and a width scaled by aspect. The left bound
        // is 1.5 times wider because spawns sit at x in [-1.5w, -0.6w]: at 540 by 960 and z=0 the
        // left bound is -810, so a 30-wide sprite spawned at -810 is not culled (-780 > -810).
        float visibleHeight = (cameraZ - pos.z) * 2f * 0.414214f;
        float visibleWidth = viewWidth / viewHeight * visibleHeight;
        return pos.x - spriteWidth > visibleWidth || spriteWidth + pos.x < -visibleWidth * 1.5f
                || pos.y - spriteHeight > visibleHeight / 2f || spriteHeight + pos.y < -visibleHeight / 2f;
    }

    private void clearParticles() {
        this.particles.clear();
    }

    /**
     * Counts the new particle as free; the caller must add it to particles.
     */
    private ParticleSprite createParticle(int width, int height) {
        ParticleSprite particle = new ParticleSprite();
        initParticle(particle, width, height);
        freeCount += 1;
        return particle;
    }

    /**
     * Discards the old pool and counters and builds 25 fresh free particles sized for the new
     * surface.
     */
    private synchronized void resetParticles(int width, int height) {
        clearParticles();
        this.freeCount = 0;
        this.fallingCount = 0;
        this.finishedCount = 0;
        for (int i = 0; i < 25; i++)
            this.particles.add(createParticle(width, height));
    }

    /**
     * Needs a current GL context, so it runs from onSurfaceCreated; initParticle reads sprites, so
     * this must happen before resetParticles.
     */
    private void loadSprites(GL10 gl) {
        for (int i = 0; i < 6; i++)
            sprites[i] = loadTexture(gl, this.textureIds[i]);
    }

    private void initParticle(ParticleSprite particle, int width, int height) {
        // Spawns off to the left with an x velocity that is always positive (0.0012w to 0.002w per
        // 60 Hz frame); state 8 divides by it. With w=540, x falls in -810 to -324 and the speed
        // in 0.65 to 1.08.
        tempPosition.x = MathUtils.randomFloat(-width * 1.5F, -width * 0.6F);
        tempPosition.y = MathUtils.randomFloat(-height * 0.45F, height * 0.5F);
        tempPosition.z = MathUtils.randomFloat(-screenScale * 400.0F, screenScale * 400.0F);
        frameDelta.x = MathUtils.randomFloat(width * 0.0012F, width * 0.002F);
        frameDelta.y = MathUtils.randomFloat(-width * 0.0016F, width * 0.0025F);
        // Particles behind z = -100 scale have a coin-flip chance of a forced positive z velocity.
        if ((tempPosition.z < -screenScale * 100.0F) && (MathUtils.randomBoolean()))
            frameDelta.z = MathUtils.randomFloat(width * 0.001F, width * 0.0022F);
        else
            frameDelta.z = MathUtils.randomFloat(-width * 0.0018F, width * 0.0023F);
        tempVector.x = 0.0F;
        tempVector.y = 0.0F;
        tempVector.z = MathUtils.randomFloat(-0.007F, 0.007F);
        // Keeps the spin rate at least 0.003 in size: -0.001 becomes 0.003, while -0.005 is kept.
        if ((tempVector.z > -0.003F) && (tempVector.z < 0.003F))
            tempVector.z = 0.003F;
        tempAngle.x = 0.0F;
        tempAngle.y = 0.0F;
        tempAngle.z = 0.0F;
        // Depth is capped at 0, so nearer particles stay opaque; for example z = -400 scale with
        // tiltLimit 1000 scale gives alpha 0.6.
        float depth = tempPosition.z;
        if (depth > 0.0F)
            depth = 0.0F;
        particle.setAlpha(Math.abs(1.0F - Math.abs(depth / tiltLimit)));
        particle.setOrigin(frameDelta);
        particle.setTilt(tempVector);
        particle.setPosition(tempPosition);
        particle.setRotation(tempAngle);
        int minVariant;
        int maxVariant;
        // Depth and z velocity choose which bounds go to randomInt: near particles moving away get
        // 2 to 4, and any other z velocity under 1e-5 gets 0 to 2. Deep, fast-approaching
        // particles get 4 to 6, and the rest get 2 to 5.
        if ((tempPosition.z > 150.0F * screenScale) && (frameDelta.z < 0.0F)) {
            minVariant = 2;
            maxVariant = 4;
        } else if (frameDelta.z < 1.0E-5F) {
            minVariant = 0;
            maxVariant = 2;
        } else if ((tempPosition.z < -screenScale * 300.0F) && (frameDelta.z > width * 0.0019F)) {
            minVariant = 4;
            maxVariant = 6;
        } else {
            minVariant = 2;
            maxVariant = 5;
        }
        int variant = MathUtils.randomInt(minVariant, maxVariant);
        // Only texture 5's size is multiplied by screenScale; the others use their raw texture
        // size.
        if (variant != 5) {
            particle.setWidth(sprites[variant].width);
            particle.setHeight(sprites[variant].height);
        } else {
            particle.setWidth(sprites[variant].width * screenScale);
            particle.setHeight(sprites[variant].height * screenScale);
        }
        particle.initBuffers();
        // The positive offsetY and negative offsetX for each variant become the rotation limits
        // that state 1 swings toward in updateParticles.
        if (variant == 0) {
            particle.setOffsetY(1.30899F);
            particle.setOffsetX(-1.29154F);
        } else if (variant == 1) {
            particle.setOffsetY(1.37881F);
            particle.setOffsetX(-1.41371F);
        } else if (variant == 2) {
            particle.setOffsetY(1.23918F);
            particle.setOffsetX(-1.29154F);
        } else if (variant == 3) {
            particle.setOffsetY(1.22173F);
            particle.setOffsetX(-1.25663F);
        } else if (variant == 4) {
            particle.setOffsetY(1.309F);
            particle.setOffsetX(-1.18682F);
        } else if (variant == 5) {
            particle.setOffsetY(1.22173F);
            particle.setOffsetX(-1.23918F);
        }
        particle.setTextureId(sprites[variant].textureId);
        // State 8 ends once advance reports a distance of at least twice the width.
        particle.setDistance(particle.getWidth() * 2.0F);
        particle.index = 0;
    }

    private synchronized void riseOneParticle() {
        // Skipped while the host is busy. It scans in list order and moves only the first resting
        // (state 2) particle whose roll exceeds 80 into state 4. It makes that particle's y
        // velocity non-negative and moves it from the resting count to the free count, so at most
        // one particle changes per call.
        if ((callback == null) || (!callback.isBusy())) {
            for (int i = 0; i < this.particles.size(); i++) {
                if ((((ParticleSprite) this.particles.get(i)).index == 2) && (MathUtils.randomInt(1, 100) > 80)) {
                    ((ParticleSprite) this.particles.get(i)).index = 4;
                    this.scratchVector = ((ParticleSprite) this.particles.get(i)).getOrigin();
                    float speedY = this.scratchVector.y;
                    if (speedY < 0.0F)
                        this.scratchVector.y = (-speedY);
                    ((ParticleSprite) this.particles.get(i)).setOrigin(this.scratchVector);
                    this.freeCount += 1;
                    this.fallingCount -= 1;
                    return;
                }
            }
        }
    }

    private synchronized void settleRandomParticle() {
        // Each landed (state 32) particle whose roll exceeds 60 is released to state 16 and
        // counted free again, so several can change in one call.
        for (int i = 0; i < this.particles.size(); i++) {
            ParticleSprite particle = (ParticleSprite) this.particles.get(i);
            if ((particle == null) || (particle.index != 32) || (MathUtils.randomInt(1, 100) <= 60))
                continue;
            particle.index = 16;
            this.freeCount += 1;
            this.finishedCount -= 1;
        }
    }

    /**
     * Same transition as riseOneParticle but with no roll, and only for particles in state 1 or 2.
     */
    private void startFall(ParticleSprite particle) {
        if ((this.callback == null) || (!this.callback.isBusy())) {
            if ((particle.index != 1) && (particle.index != 2))
                return;
            particle.index = 4;
            this.freeCount += 1;
            this.fallingCount -= 1;
            Vector3 origin = particle.getOrigin();
            float speedY = origin.y;
            if (speedY < 0.0F)
                origin.y = (-speedY);
            particle.setOrigin(origin);
        }
    }

    /**
     * Only state 32 adjusts the counters, because a state 8 particle is still counted as free.
     */
    private void settleParticle(ParticleSprite particle) {
        if ((particle.index == 8) || (particle.index == 32)) {
            if (particle.index == 32) {
                this.freeCount += 1;
                this.finishedCount -= 1;
            }
            particle.index = 16;
        }
    }

    private void updateParticles(long deltaTime) {
        // Frames elapsed at 60 per second (35 ms gives 2.1); every per-frame velocity is scaled by
        // this.
        float framesFloat = deltaTime / 16.666666F;
        long startTime = getSwipeStartTime();
        long endTime = getSwipeEndTime();
        int swipeFlag = swipeState;
        float angleStep;
        if (swipeFlag != 0) {
            // Each computeWind call pushes the end time 30 ms further, so after step 22 the end is
            // 690 ms past the start, and resetSwipe clears the gust on the next frame.
            if (endTime - startTime > 660L) {
                resetSwipe();
            } else {
                Vector3 windVec = computeWind(swipeFlag);
                setWindVector(windVec);
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            ParticleSprite sprite = (ParticleSprite) particles.get(i);
            // An offscreen particle is removed while more than 25 are free, with i-- so the next
            // one isn't skipped; otherwise it respawns on the left.
            if (isOffscreen(sprite, width, height, cameraDistance)) {
                if (freeCount > 25) {
                    particles.remove(i);
                    freeCount--;
                    i--;
                    continue;
                }
                initParticle(sprite, width, height);
            }

            int state = sprite.index;
            if (state != 0) {
                // State 1 swings the rotation away from zero by a random 0.02 to 0.07 per frame,
                // not scaled by time, toward offsetY if non-negative or offsetX if negative. Once
                // past the limit it switches to state 2 and stops: with offsetY 1.309, 1.28 + 0.05
                // = 1.33 moves it to state 2 on the next frame.
                if (state == 1) {
                    tempAngle.set(sprite.getRotation());
                    float zAngle = tempAngle.z;
                    if (zAngle >= 0f && zAngle < sprite.getOffsetY()) {
                        angleStep = MathUtils.randomFloat(0.02f, 0.07f);
                        tempVector.x = 0f;
                        tempVector.y = 0f;
                        tempVector.z = angleStep;
                        sprite.getRotation().add(tempVector);
                        continue;
                    }

                    if (tempAngle.z >= sprite.getOffsetX() && tempAngle.z < 0f) {
                        angleStep = MathUtils.randomFloat(-0.07f, -0.02f);
                        tempVector.x = 0f;
                        tempVector.y = 0f;
                        tempVector.z = angleStep;
                        sprite.getRotation().add(tempVector);
                        continue;
                    }

                    ((ParticleSprite) particles.get(i)).index = 2;
                    continue;
                }
                // State 4 moves by its velocity and eases its rotation back inside ±0.392699 by
                // 0.03 per frame. It returns to drifting once its centre, measured from the screen
                // bottom, passes floorY.
                if (state == 4) {
                    frameDelta.set(sprite.getOrigin());
                    frameDelta.scale(framesFloat);
                    sprite.getPosition().add(frameDelta);
                    updateAlpha(sprite);

                    tempAngle.set(sprite.getRotation());
                    float zAngle = tempAngle.z;
                    if (zAngle >= 0.392699f) {
                        tempVector.x = 0f;
                        tempVector.y = 0f;
                        tempVector.z = -0.03f;
                        sprite.getRotation().add(tempVector);
                    } else if (zAngle <= -0.392699f) {
                        tempVector.x = 0f;
                        tempVector.y = 0f;
                        tempVector.z = 0.03f;
                        sprite.getRotation().add(tempVector);
                    }

                    if (sprite.getPosition().y + height / 2f > floorY) {
                        sprite.index = 0;
                    }
                    continue;
                }
                // The position is rebuilt from getPosition3 plus the advanced distance along the
                // velocity's slope (origin.y / origin.x); initParticle sets origin.x positive, and
                // this file only changes y afterward.
                if (state == 8) {
                    Vector3 currentPos = sprite.getPosition();
                    currentPos.set(sprite.getPosition3());
                    float distance = sprite.advance(deltaTime);
                    currentPos.x += distance;
                    currentPos.y += sprite.getOrigin().y * distance / sprite.getOrigin().x;
                    currentPos.z += 0f;

                    tempVector = bounceVelocity(sprite, framesFloat);
                    sprite.getRotation().add(tempVector);
                    // After travelling twice its width the particle is landed (state 32): counted
                    // as finished, no longer free, and replaced if the free pool is now short.
                    if (distance >= sprite.getWidth() * 2f) {
                        sprite.index = 32;
                        finishedCount += 1;
                        freeCount--;
                        if (freeCount < 25) {
                            particles.add(createParticle(width, height));
                        }
                    }
                    continue;
                }
                // States 2 and 32 stay still; only 0 and 16 reach the shared drift below.
                if (state != 16) {
                    continue;
                }
            }

            // During a gust the drift rotates by 0.03 per frame toward -0.392699 (state 1) or
            // +0.392699 (state 2); otherwise it uses the bounce sway.
            frameDelta.set(sprite.getOrigin());
            frameDelta.scale(framesFloat);

            if (swipeState == 1) {
                if (sprite.getRotation().z - 0.03f > -0.392699f) {
                    tempVector.x = 0f;
                    tempVector.y = 0f;
                    tempVector.z = -0.03f;
                    sprite.getRotation().add(tempVector);
                }
            } else if (swipeState == 2) {
                if (sprite.getRotation().z + 0.03f < 0.392699f) {
                    tempVector.x = 0f;
                    tempVector.y = 0f;
                    tempVector.z = 0.03f;
                    sprite.getRotation().add(tempVector);
                }
            } else {
                tempVector = bounceVelocity(sprite, framesFloat);
                sprite.getRotation().add(tempVector);
            }

            sprite.getPosition().add(frameDelta);
            updateAlpha(sprite);
        }
    }

    /**
     * Static entry points that run the same synchronized release steps as the two timer tasks.
     */
    static void flutterTick(LiveWeatherRenderer renderer) {
        renderer.riseOneParticle();
    }

    static void settleTick(LiveWeatherRenderer renderer) {
        renderer.settleRandomParticle();
    }

    private void settleAllParticles() {
        for (int i = 0; i < particles.size(); i++)
            settleParticle((ParticleSprite) particles.get(i));
    }

    private void startFallingAll() {
        if (callback == null || !callback.isBusy()) {
            for (int i = 0; i < particles.size(); i++)
                startFall((ParticleSprite) particles.get(i));
        }
    }

    public Vector3 computeWind(int direction)

    {
        // Each call extends swipeEndTime by 30 ms, so (end - start) / 30 is the step: the first
        // call gives step 1, the second step 2, and so on.
        long now = getSwipeStartTime();
        long last = getSwipeEndTime();
        if (last == now) {
            last = now + 30;
            setSwipeEndTime(last);
        }
        setSwipeEndTime(last + 30);
        long deltaTime = last - now;
        // The curve rises 5 scale per step for 3 steps and then falls 1 scale per step: step 1
        // gives 10, step 3 gives 20, step 10 gives 13, step 22 gives 1 and step 23 gives 0.
        // Direction 1 flips the sign.
        float windStrength = gustCurve(this.screenScale * 5.0F, 22, (int) (deltaTime / 30), this.screenScale * 5.0F, 3, this.screenScale * 1.0F, 20);
        if (windStrength < 0.0F) {
            windStrength = 0.0F;
        }
        if (direction == 1) {
            windStrength = -windStrength;
        }
        return new Vector3(windStrength, 0.0F, 0.0F);
    }

    public long getSwipeStartTime() {
        return this.swipeStartTime;
    }

    public long getSwipeEndTime() {
        return this.swipeEndTime;
    }

    public Vector3 bounceVelocity(ParticleSprite sprite, float frameRatio)
    {
        // Returns the tilt times frameRatio as a rotation delta. If adding it would carry rotation
        // z past ±0.392699, both the delta and the stored tilt are negated so the sprite swings
        // back: tilt 0.005, ratio 2.1 and rotation 0.39 reach 0.4005 and return -0.0105. Each call
        // allocates three vectors.
        Vector3 delta = new Vector3();
        Vector3 tiltFix = new Vector3();
        Vector3 current = new Vector3();
        delta.set(sprite.getTilt());
        delta.scale(frameRatio);
        current.set(sprite.getRotation());
        current.add(delta);
        float maxAngle = 0.392699F;
        if ((current.z > maxAngle) || (current.z < -0.392699F))
        {
            delta.z = (-delta.z);
            tiltFix.set(sprite.getTilt());
            tiltFix.z = (-tiltFix.z);
            sprite.setTilt(tiltFix);
        }
        return delta;
    }

    public float decayTilt() {
        // Uses the base class's tiltLock: a tilt of magnitude 1 or more is multiplied by 0.8 and
        // returned (10 gives 8), while a smaller one is snapped to 0. Both branches mark
        // tiltConsumed.
        synchronized (tiltLock) {
            if (!(tilt < 1.0f) || !(tilt > -1.0f)) {
                tilt *= 0.8f;
                tiltConsumed = true;
                return tilt;
            }
            tilt = 0.0f;
            tiltConsumed = true;
        }
        return 0.0f;
    }

    public Vector3 getWindVector()
    {
        return this.windVector;
    }

    /**
     * Rises linearly while currentStep ≤ plateauSteps, falls by speedDecay per step after that,
     * and is 0 past totalSteps; plateauSteps ≤ 0 skips the rise.
     */
    public float gustCurve(float baseSpeed, int totalSteps, int currentStep, float speedStep, int plateauSteps, float speedDecay, int overlapSteps)
    {
        if (currentStep > totalSteps) {
            return 0.0F;
        }
        if ((currentStep <= plateauSteps) && (plateauSteps > 0)) {
            return baseSpeed + speedStep * currentStep;
        }
        return baseSpeed + speedStep * plateauSteps - speedDecay * (currentStep - plateauSteps);
    }

    public void startTimers()
    {
        // The first runs come 6 s and 8 s from now; after that each task reposts itself.
        handler.postDelayed(flutterTask, 6000L);
        handler.postDelayed(settleTask, 8000L);
    }

    public void resetSwipe()
    {
        // A start time of 0 lets detectSwipe begin a new gust.
        swipeState = 0;
        setSwipeStartTime(0L);
        setSwipeEndTime(0L);
        setWindVector(Vector3.ZERO);
    }

    public void setSwipeStartTime(long time)
    {
        this.swipeStartTime = time;
    }

    public void setSwipeEndTime(long time)
    {
        this.swipeEndTime = time;
    }

    public void updateAlpha(ParticleSprite particle)
    {
        float z = particle.getPosition().z;
        // Same fade as initParticle, with z > 0 treated as 0: z = -300 scale gives 0.7. Past
        // -tiltLimit the ratio rises again, so the cap at 1 only applies beyond twice tiltLimit.
        float ratio = Math.abs(1.0F - Math.abs(z > 0.0F ? 0.0F / tiltLimit : z / tiltLimit));
        if (ratio > 1.0F) {
            ratio = 1.0F;
        }
        particle.setAlpha(ratio);
    }

    public void setWindVector(Vector3 wind)
    {
        this.windVector = wind;
    }

    /**
     * Begins a gust only when none is running (start ≤ 0). Start and end are set equal, which
     * computeWind treats as its first step.
     */
    public void detectSwipe(int tilt, long time) {
        long currentStart = getSwipeStartTime();
        if (currentStart <= 0L) {
            if (tilt > swipeThreshold) {
                swipeState = 2;
                setSwipeStartTime(time);
                setSwipeEndTime(time);
            } else if (tilt < -swipeThreshold) {
                swipeState = 1;
                setSwipeStartTime(time);
                setSwipeEndTime(time);
            }
        }
    }


    public void requestUpdate()
    {
        // The next frame runs startFallingAll and settleAllParticles once, then clears the flag.
        if (callback == null || !callback.isBusy()) {
            forceUpdate = true;
        }
    }

    public void stopTimers()
    {
        this.handler.removeCallbacks(this.flutterTask);
        this.handler.removeCallbacks(this.settleTask);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        // Start time for the 35 ms pacing at the end of the frame.
        long frameStart = SystemClock.uptimeMillis();

        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        int clearMask = GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT;
        gl.glClear(clearMask);

        // Tilt of magnitude 15 or more is ignored for this frame.
        float tiltValue = decayTilt();
        int deltaX = getDeltaX();
        if (tiltValue <= -15.0F || tiltValue >= 15.0F) {
            tiltValue = 0.0F;
        }

        overlayCount = 0;
        if (callback != null) {
            overlayCount = callback.getSlotCount();
        }

        // Landing is allowed only when the host can hold particles, isn't busy, scrolling or
        // dragging, and has slots.
        boolean hasOverlay = false;
        if (callback != null && callback.canHold() && !callback.isBusy() && !callback.isScrolling() && !callback.isDragging() && overlayCount != 0) {
            hasOverlay = true;
        }

        boolean hostBusy = false;
        if (callback != null) {
            hostBusy = callback.isBusy();
        }

        // Every read and write of particles and the counters below runs under this monitor, which
        // the synchronized timer steps and resetParticles also use.
        synchronized (this) {
        boolean tiltPastLimit = Math.abs(deltaX) > swipeThreshold;
        // A forced update, a drag past the threshold or a tilt above 1 sends every swinging or
        // resting particle back into motion, and a forced update or no landing area releases
        // landing and landed ones.
        if (forceUpdate || tiltPastLimit || Math.abs(tiltValue) > 1.0f) {
            startFallingAll();
        }

        if (forceUpdate || !hasOverlay) {
            settleAllParticles();
        }

        long now = SystemClock.uptimeMillis();
        detectSwipe(deltaX, now);

        Vector3 windVec = getWindVector();

        for (int i = 0; i < particles.size(); i++) {
            ParticleSprite sprite = (ParticleSprite) particles.get(i);
            int state = sprite.index;

            // Only states 0, 4 and 16 are pushed, by the gust while a swipe runs and by the tilt
            // otherwise.
            if (state != 1 && state != 8 && state != 2 && state != 32) {
                if (swipeState != 0) {
                    sprite.translate(windVec.x, windVec.y, windVec.z);
                } else {
                    sprite.translate(tiltValue, 0f, 0f);
                }
            }

            if (isInView(sprite, (float) width / 2f, (float) height / 2f, cameraDistance)) {
                int stateNow = sprite.index;
                if (stateNow == 0) {
                    sprite.renderSprite(gl, frameAlpha);
                    // Because of short-circuiting, tryLand runs only if this particle did not just
                    // come to rest, and only while finishedCount is below 1.5 times the slot count
                    // (for example, below 6 with 4 slots).
                    if (!hostBusy && swipeState == 0 && !tryStartFall(sprite, (float) width / 2f, (float) height / 2f)
                            && hasOverlay && finishedCount < overlayCount * 1.5f) {
                        tryLand(sprite, (float) width / 2f, (float) height / 2f);
                    }
                } else if (stateNow == 1 || stateNow == 2) {
                    if (!hostBusy) {
                        sprite.renderSpriteAt(gl, 0f, sprite.getHeight() / 2f, 0f, frameAlpha);
                    }
                } else if (stateNow == 4) {
                    // slopeX is zero, so baseX stays 0, while baseY shrinks from half the sprite's
                    // height at the screen bottom to 0 at floorY: a 40-high sprite with floorY 160
                    // and centerY 80 gives 20 - 80 × 0.125 = 10.
                    float slopeX = 0f / floorY;
                    float centerY = (float) height / 2f + sprite.getPosition().y;
                    float baseX = 0f - slopeX * centerY;
                    float baseY = sprite.getHeight() / 2f - centerY * (sprite.getHeight() / 2f / floorY);
                    if (baseX < -1E-6f) {
                        baseX = 0f;
                    }
                    if (baseY < -1E-6f) {
                        baseY = 0f;
                    }
                    sprite.renderSpriteAt(gl, baseX, baseY, 0f, frameAlpha);
                } else if (stateNow == 8) {
                    // A landing particle is released once landing is no longer allowed.
                    if (!hasOverlay) {
                        sprite.index = 16;
                    } else {
                        sprite.renderSprite(gl, frameAlpha);
                    }
                } else if (stateNow == 16) {
                    sprite.renderSprite(gl, frameAlpha);
                    if (hasOverlay) {
                        resetIfOccluded(sprite, (float) width / 2f, (float) height / 2f);
                    }
                } else if (stateNow == 32) {
                    sprite.renderSprite(gl, frameAlpha);
                }
            }
        }

        setRenderState(0);
        // Movement runs after drawing, so states changed while drawing take effect in this step.
        updateParticles(frameDelta(35L));
        forceUpdate = false;
        }

        int frameTime = (int) (SystemClock.uptimeMillis() - frameStart);
        // A 12 ms frame waits 23 ms; a 40 ms frame waits 0.
        int remaining = 35 - frameTime;
        long delay = remaining <= 0 ? 0L : remaining;
        waitNextFrame(delay);
    }



    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Scale is relative to a 540-pixel width: 1080 gives 2, tiltLimit 2000 and swipeThreshold
        // 1000. These must be set before resetParticles, because initParticle uses screenScale and
        // divides by tiltLimit. Removing the callbacks before reposting keeps each task from
        // running twice.
        if (this.width != width || this.height != height) {
            screenScale = width * 1.0F / 540.0F;
            tiltLimit = screenScale * 1000.0F;
            swipeThreshold = screenScale * 500.0F;
            floorY = height / 6.0F;
            resetParticles(width, height);
            int delay = 6000;
            handler.removeCallbacks(flutterTask);
            handler.removeCallbacks(settleTask);
            handler.postDelayed(flutterTask, delay);
            handler.postDelayed(settleTask, 8000L);
        }
        this.width = width;
        this.height = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float aspect = width / (float) height;
        GLU.gluPerspective(gl, 45.0F, aspect, 1.0F, 5000.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // At 1.207107 times the height, the z=0 plane is exactly one screen height tall in the
        // 45-degree view (2 × 1.207107 × 0.414214 ≈ 1), so at depth zero world units equal pixels.
        float cameraZ = height * 1.207107F;
        cameraDistance = cameraZ;
        GLU.gluLookAt(gl, 0.0F, 0.0F, cameraZ, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GL_MODULATE multiplies each texel by the current colour, which is how a sprite's alpha
        // set through glColor fades it.
        int vertexArray = GL10.GL_VERTEX_ARRAY;
        gl.glEnableClientState(vertexArray);

        int texture2D = GL10.GL_TEXTURE_2D;
        gl.glEnable(texture2D);

        int texEnv = GL10.GL_TEXTURE_ENV;
        int texEnvMode = GL10.GL_TEXTURE_ENV_MODE;
        int modulate = GL10.GL_MODULATE;
        gl.glTexEnvf(texEnv, texEnvMode, modulate);

        int texCoordArray = GL10.GL_TEXTURE_COORD_ARRAY;
        gl.glEnableClientState(texCoordArray);

        loadSprites(gl);
    }

}
