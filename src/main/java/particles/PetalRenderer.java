/*
 * Draws a particle scene with OpenGL ES 2.0: the config's key picks which particle types to build,
 * and each frame every particle is updated, turned into a textured quad and drawn with its own MVP
 * matrix. onCreate must run first to compile the shader program; setConfig only stores the config,
 * and the first draw builds particles and loads textures while GL is current. The quad vertex and
 * texture-coordinate buffers are shared and rewritten for each particle just before its draw call.
 * Accelerometer readings land in gravity and reach particles that use random frames, and lock
 * guards list sorting and sensor registration.
 */
package particles;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import app.flower.FlowerConfig;
import app.flower.LiveScene;
import app.flower.ShaderResources;
import app.render.GlUtils;
import wallpaper.ShaderLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * 花瓣粒子渲染器，用于显示和旋转漂浮花瓣粒子效果
 */

public class PetalRenderer extends LiveScene implements SensorEventListener {
    /**
     * Held while draw sorts the particle list and while registerSensor inspects its first element.
     */
    private final Object lock = new Object();
    private String[] labels;
    private Context context;
    private FlowerConfig config;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private boolean sensorRegistered;
    private int program;
    private int uMvpLocation;
    private int posLocation;
    private int texLocation;
    private int alphaLocation;
    /**
     * Filled by GlUtils.createProgram with the two shader handles, so release can delete them.
     */
    private int[] shaders = new int[2];
    private int[] textureIds;
    private int[] textureResIds;
    private int[] widths;
    private int[] heights;
    private float widthScale;
    private float heightScale;
    private float aspect;
    private float[] projection = new float[16];
    private float[] view = new float[16];
    private float[] mvpMatrix = new float[16];
    private FloatBuffer vertexBuffer;
    /**
     * Four corners in triangle-strip order (top-left, bottom-left, top-right, bottom-right), three
     * floats each; updateVertices overwrites x and y per particle and leaves z at 0.
     */
    private float[] quadVertices = {
        -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f,0.0f,
            1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f
    };
    private FloatBuffer texCoordBuffer;
    /**
     * Texture coordinates for the same four corners, all eight rewritten per particle to mirror
     * the image as needed.
     */
    private float[] uvCoords = {
        0.0F, 0.0F,
        0.0F, 1.0F,
        1.0F, 0.0F,
        1.0F, 1.0F
    };
    private int viewWidth;
    private int viewHeight;
    /**
     * Latest accelerometer x, y and z, written by onSensorChanged and handed to particles through
     * setTint.
     */
    private float[] gravity;
    private ArrayList particles = new ArrayList();
    /**
     * Replaced by spec.getKind() in setupParticles, then by the batch's own count when a factory
     * builds the particles.
     */
    private int particleCount = 10;
    /**
     * Wall-clock milliseconds from resetTime, passed to each particle's advanceTime when an
     * advance is requested.
     */
    private long startTime = 0;
    /**
     * Lets the first draw build the particles; it is cleared after that single attempt.
     */
    private boolean needsInit = true;
    /**
     * Stays false when setupParticles returns early (no config, key "none", a config that is not a
     * ParticleSpec, or no textures), and draw then renders nothing.
     */
    private boolean ready = false;
    /**
     * One-shot requests: draw applies each to every particle in the next frame and then clears all
     * three.
     */
    private boolean advanceRequested = false;
    private boolean fadeInRequested = false;
    private boolean fadeOutRequested = false;

    public PetalRenderer(Context context){
        super();
        this.context = context;
        // Both buffers start from the default arrays and are rewritten per particle before any
        // draw reads them.
        texCoordBuffer = GlUtils.createFloatBuffer(uvCoords);
        vertexBuffer = GlUtils.createFloatBuffer(quadVertices);
        // Without a context or a sensor service, accelerometer stays null and registerSensor never
        // registers.
        if (this.context != null) {
            sensorManager = (SensorManager) this.context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        gravity = new float[3];
    }

    /**
     * The frustum is the view's aspect ratio wide and 1 unit high at near plane 1, far plane 10;
     * for a 1080x1920 view dx is 0.5625, so x spans -0.28125 to 0.28125.
     */
    private void computeMatrix(Particle particle) {
        Matrix.setIdentityM(view, 0);
        float dx = (float) viewWidth / (float) viewHeight;
        Matrix.frustumM(projection, 0, -dx / 2.0F, dx / 2.0F, -0.5F, 0.5F, 1.0F, 10.0F);
        // This rotation goes into the projection, so it turns the whole rendered image about the
        // screen's z axis rather than the particle in place.
        if (particle.hasRotation()) {
            Matrix.rotateM(projection, 0, particle.getRotation(), 0.0F, 0.0F, 1.0F);
        }
        // The camera sits at z=2 looking at the origin, and the particle is then moved to its x, y
        // and depth.
        Matrix.setLookAtM(view, 0, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        Matrix.translateM(view, 0, particle.getX(), particle.getY(), particle.getDepth());
        // The particle's red, green and blue values serve as the rotation axis. With usesGravity,
        // translating by the offset, rotating and translating back makes the quad pivot about the
        // offset point instead of its centre.
        if (particle.usesGravity()) {
            Matrix.translateM(view, 0, particle.getOffsetX(), particle.getOffsetY(), particle.getOffsetZ());
            Matrix.rotateM(view, 0, particle.getAngle(), particle.getRed(), particle.getGreen(), particle.getBlue());
            Matrix.translateM(view, 0, -particle.getOffsetX(), -particle.getOffsetY(), -particle.getOffsetZ());
        } else {
            Matrix.rotateM(view, 0, particle.getAngle(), particle.getRed(), particle.getGreen(), particle.getBlue());
        }
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, view, 0);
    }

    private void loadProgram() {
        // Needs a current GL context, so it runs from onCreate; the uniform and attribute names
        // must match those in the shader sources.
        uMvpLocation = GLES20.glGetUniformLocation(program = GlUtils.createProgram(ShaderLoader.compileShader(context, ShaderResources.VERTEX_SHADER), ShaderLoader.compileShader(context, ShaderResources.FRAGMENT_SHADER), shaders), "uMVPMatrix");
        posLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texLocation = GLES20.glGetAttribLocation(program, "a_TexCoords");
        // a_Alpha is never enabled as an array, so draw supplies it per particle as a constant
        // through glVertexAttrib1f.
        alphaLocation = GLES20.glGetAttribLocation(program, "a_Alpha");
    }

    private void setupParticles(){
        // Textures and the listener from any earlier setup are released first, even when the
        // method returns early below.
        releaseTextures();
        unregisterSensor();
        if (config == null) return;
        String lightWallpaper = config.getKey();
        if (TextUtils.equals(lightWallpaper, "none")) return;
        ParticleBatch.AbstractParticleFactory factory = null;
        if (!(config instanceof ParticleSpec)) return;
        ParticleSpec spec = (ParticleSpec) config;
        textureResIds = spec.getTextures();
        // Sets how many particles each direct-construction branch creates.
        particleCount = spec.getKind();
        // Cleared only after the ParticleSpec check, so the earlier returns leave any existing
        // list untouched.
        particles.clear();
        if (textureResIds == null || textureResIds.length <= 0) return;
        textureIds = new int[textureResIds.length];
        widths = new int[textureResIds.length];
        heights = new int[textureResIds.length];
        // Reused for every texture; width and height are read back from it right after each load.
        int[] bounds = new int[2];
        for (int i = 0; i < textureResIds.length; i++) {
            textureIds[i] = TextureLoader.loadTexture(context, textureResIds[i], bounds);
            widths[i] = bounds[0];
            heights[i] = bounds[1];
        }
        // Factory keys only choose a factory here and the batch is built after the chain; other
        // keys build particleCount particles directly. An unmatched key leaves the list empty
        // while ready still becomes true.
        if (TextUtils.equals(lightWallpaper, "flower3")) {
            factory = new TypedFactory();
        } else if (TextUtils.equals(lightWallpaper, "leaves7")) {
            factory = new SampledPatternFactory();
        } else if (TextUtils.equals(lightWallpaper, "leaves1")) {
            factory = new InterpolatedFactory();
        } else if (TextUtils.equals(lightWallpaper, "leaves4")) {
            factory = new ChainPatternFactory();
        } else if (TextUtils.equals(lightWallpaper, "flower4") || TextUtils.equals(lightWallpaper, "flower7")) {
            factory = new TrailFactory();
        } else if (TextUtils.equals(lightWallpaper, "leaves0")) {
            factory = new LeafFactory();
        } else if (TextUtils.equals(lightWallpaper, "flower8")) {
            factory = new LayeredFactory();
        } else if (TextUtils.equals(lightWallpaper, "flower9")) {
            factory = new MirroredPatternFactory();
        } else if (TextUtils.equals(lightWallpaper, "leaves8")) {
            factory = new StaticFactory();
        } else if (TextUtils.equals(lightWallpaper, "rose")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new RandomFadePattern(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "flower1")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new FlowerParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "flower2")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new ShakeParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "flower5")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new BezierParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "flower6")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new BezierParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "leaves2")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new LinearParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "leaves3")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new DriftPattern(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "leaves5")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new BurstParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "peach_blossom2")) {
            // Texture 0 goes to the single leader. The trail particles get indices 1 to length-1,
            // because copyOfRange excludes its end index. With only one texture the trail arrays
            // are empty.
            int[] leadIds = Arrays.copyOf(textureIds, 1);
            int[] leadWidths = Arrays.copyOf(widths, 1);
            int[] leadHeights = Arrays.copyOf(heights, 1);
            LeadPetalParticle leader = new LeadPetalParticle(leadIds, leadWidths, leadHeights);
            particles.add(leader);
            int[] trailIds = Arrays.copyOfRange(textureIds, 1, textureIds.length);
            int[] trailWidths = Arrays.copyOfRange(widths, 1, widths.length);
            int[] trailHeights = Arrays.copyOfRange(heights, 1, heights.length);
            // particleCount - 1 trails follow the single leader, so the total equals
            // particleCount; a count of 1 or less gives only the leader.
            for (int trailCount = 0; trailCount < particleCount - 1; trailCount++) {
                TrailPetalParticle trail = new TrailPetalParticle(trailIds, trailWidths, trailHeights);
                particles.add(trail);
            }
        } else if (TextUtils.equals(lightWallpaper, "peach_blossom1") || TextUtils.equals(lightWallpaper, "rose2")) {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new AccelerateParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        } else if (TextUtils.equals(lightWallpaper, "lotus_lamp")) {
            int[] leadIds = Arrays.copyOf(textureIds, 1);
            int[] leadWidths = Arrays.copyOf(widths, 1);
            int[] leadHeights = Arrays.copyOf(heights, 1);
            ScalingPattern leader = new ScalingPattern(leadIds, leadWidths, leadHeights);
            particles.add(leader);
            // This is the same split as peach_blossom2: texture 0 for the leader and indices 1 to
            // length-1 for the rest.
            int[] trailIds = Arrays.copyOfRange(textureIds, 1, textureIds.length);
            int[] trailWidths = Arrays.copyOfRange(widths, 1, widths.length);
            int[] trailHeights = Arrays.copyOfRange(heights, 1, heights.length);
            for (int trailCount = 0; trailCount < particleCount - 1; trailCount++) {
                AcceleratedPattern trail = new AcceleratedPattern(trailIds, trailWidths, trailHeights);
                particles.add(trail);
            }
        } else if (TextUtils.equals(lightWallpaper, "dandelion2")) {
            for (int i = 0; i < particleCount; i++) {
                SpinParticle particle = new SpinParticle(textureIds, widths, heights);
                particles.add(particle);
            }
        }
        // Only this factory path registers the accelerometer during setup; the batch replaces the
        // list and count and also takes the spec's own width and height arrays.
        if (factory != null) {
            ParticleBatch batch = new ParticleBatch(factory, textureIds, widths, heights, spec.getWidths(), spec.getHeights());
            particles = batch.getParticles();
            particleCount = batch.getCount();
            registerSensor();
        }
        ready = true;
    }

    /**
     * Registers at most once, and only when the first particle uses random frames, that one
     * particle standing for the whole list; called from setupParticles and when visibility becomes
     * 1.
     */
    private void registerSensor() {
        synchronized (lock) {
            if (particles != null && particles.size() > 0) {
                Particle particle = (Particle) particles.get(0);
                if (particle.usesRandomFrame()) {
                    // register sensor
                    if (accelerometer != null && !sensorRegistered) {
                        sensorManager.registerListener(this, accelerometer,
                                SensorManager.SENSOR_DELAY_UI);
                        sensorRegistered = true;
                    }
                }
            }
        }
    }

    /**
     * Must follow particle.update because it reads the fresh scale, width and height. Half-extents
     * are width/viewWidth times aspect and height/viewHeight; e.g. a 216x384 particle in a
     * 1080x1920 view with aspect 0.5625 gives 0.1125 by 0.2 before scaling.
     */
    private void updateVertices(Particle particle){
        float scale = particle.getScale();
        widthScale = (float)particle.getWidth() / (float)viewWidth * aspect;
        heightScale = (float)particle.getHeight() / (float)viewHeight;
        quadVertices[0] = -scale * widthScale;
        quadVertices[1] = scale * heightScale;
        quadVertices[3] = -scale * widthScale;
        quadVertices[4] = -scale * heightScale;
        quadVertices[6] = scale * widthScale;
        quadVertices[7] = scale * heightScale;
        quadVertices[9] = scale * widthScale;
        quadVertices[10] = -scale * heightScale;
        ((Buffer) vertexBuffer).position(0);
        vertexBuffer.put(quadVertices);
        ((Buffer) vertexBuffer).position(0);
        // usesTextureSwap swaps U across the corners, mirroring the image left to right, and
        // usesColorTint swaps V, mirroring it top to bottom; with both false the array returns to
        // its defaults.
        uvCoords[0] = particle.usesTextureSwap() ? 1.0F : 0.0F;
        uvCoords[1] = particle.usesColorTint() ? 1.0F : 0.0F;
        uvCoords[2] = particle.usesTextureSwap() ? 1.0F : 0.0F;
        uvCoords[3] = particle.usesColorTint() ? 0.0F : 1.0F;
        uvCoords[4] = particle.usesTextureSwap() ? 0.0F : 1.0F;
        uvCoords[5] = particle.usesColorTint() ? 1.0F : 0.0F;
        uvCoords[6] = particle.usesTextureSwap() ? 0.0F : 1.0F;
        uvCoords[7] = particle.usesColorTint() == false ? 1.0F : 0.0F;	
        ((Buffer) texCoordBuffer).position(0);
        texCoordBuffer.put(uvCoords);
        ((Buffer) texCoordBuffer).position(0);
    }

    /**
     * Orders by ascending depth. Depth is the z translation toward the camera at z=2, so farther
     * particles are drawn first and nearer ones blend over them.
     */
    private Comparator depthComparator = new Comparator<Particle>() {
        @Override
        public int compare(Particle lhs, Particle rhs) {
            if (lhs.getDepth() > rhs.getDepth()) {
                return 1;
            } else if (lhs.getDepth() < rhs.getDepth()) {
                return -1;
            }
            return 0;
        }
    };

    @Override
    public void release() {
        releaseTextures();
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(shaders[0]);
        GLES20.glDeleteShader(shaders[1]);
        GLES20.glDeleteProgram(program);
        this.destroy();
    }

    @Override
    public void draw() {
        // Texture loading makes GL calls, so setup happens here on the first draw, using the
        // config stored by setConfig.
        if (needsInit) {
            setupParticles();
            needsInit = false;
        }
        if (!ready) return;
        GLES20.glUseProgram(program);
        // Enables GL_BLEND with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, a premultiplied-alpha blend,
        // and selects texture unit 0.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        GLES20.glActiveTexture(33984);
        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texLocation);
        synchronized (lock) {
            // Only the sort is locked; the loop below reads the list outside the lock.
            Collections.sort(particles, depthComparator);
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle)particles.get(i);
            if (advanceRequested) {
                particle.advanceTime(startTime);
            }
            if (fadeInRequested) {
                particle.fadeIn();
            }
            if (fadeOutRequested) {
                particle.fadeOut();
            }
            if (particle.usesRandomFrame()) {
                // Set before update, so update sees the latest sensor reading.
                particle.setTint(gravity);
            }
            // updateVertices and computeMatrix both read the state this call produces, so it must
            // come first.
            particle.update(viewWidth,viewHeight,2.0F);
            updateVertices(particle);
            computeMatrix(particle);
            GLES20.glBindTexture(3553, particle.getTexture());
            GLES20.glUniformMatrix4fv(uMvpLocation, 1, false, mvpMatrix, 0);
            GLES20.glVertexAttrib1f(alphaLocation, particle.getAlpha());
            // 5126 is GL_FLOAT and mode 5 is GL_TRIANGLE_STRIP; the shared client-side buffers are
            // read at this draw call, so they can be rewritten for the next particle.
            // quadVertices.length / 3 gives 4 vertices.
            GLES20.glVertexAttribPointer(posLocation, 3, 5126, false, 0, vertexBuffer);
            GLES20.glVertexAttribPointer(texLocation, 2, 5126, false, 0, texCoordBuffer);
            GLES20.glDrawArrays(5, 0, this.quadVertices.length / 3);
        }
        // Cleared only after the whole list is drawn, so every particle receives each request
        // exactly once.
        advanceRequested = false;
        fadeOutRequested = false;
        fadeInRequested = false;
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texLocation);
        GLES20.glDisable(3042);
    }

    @Override
    public void resetTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void requestAdvance() {
        advanceRequested = true;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only 0 and 1 are handled; any other value leaves the sensor as it is.
        if (visibility == 0) {
            unregisterSensor();
        } else if (visibility == 1) {
            registerSensor();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Equal sizes return early; computeMatrix and updateVertices read these fields every
        // frame, so nothing else needs rebuilding. aspect uses float division, so a zero height
        // gives an infinite or NaN aspect rather than an exception.
        if (viewHeight == height && viewWidth == width) return;
        viewWidth = width;
        viewHeight = height;
        aspect = width / (float) height;
    }

    @Override
    public void onCreate() {
        loadProgram();
    }

    @Override
    public void destroy() {
        // Runs before sensorManager is nulled, since unregisterSensor calls through that manager.
        unregisterSensor();
        this.context = null;
        this.sensorManager = null;
        this.accelerometer = null;
        this.vertexBuffer = null;
        this.texCoordBuffer = null;
        this.config = null;
        this.labels = null;
    }

    @Override
    public void setConfig(FlowerConfig config) {
        // Only stored; setupParticles reads it on the first draw.
        this.config = config;
    }

    public void releaseTextures() {
        // A null or empty array is left as is; after deletion the field is nulled, so a second
        // call does nothing.
        if (textureIds == null) return;
        if (textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copies the three axes into gravity, overwriting the previous reading.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity[0] = event.values[0];
            gravity[1] = event.values[1];
            gravity[2] = event.values[2];
        }
    }

    public void unregisterSensor() {
        // Guarded by sensorRegistered, so repeated calls do nothing.
        if (accelerometer != null && sensorRegistered) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorRegistered = false;
        }
    }
}
