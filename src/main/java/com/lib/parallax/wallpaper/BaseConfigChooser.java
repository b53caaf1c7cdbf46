/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView. chooseConfig calls eglChooseConfig
 * twice with configAttribs, first to count the matches and then to fetch them, and hands the array
 * to the subclass's selectConfig. Each failure, and a null choice, becomes an
 * IllegalArgumentException. The constructor adds an OpenGL ES 2 renderable-type requirement when
 * the client version is 2. ComponentSizeChooser applies depth and stencil as hard minimums and
 * picks the config whose colour sizes are closest to its targets.
 */
package com.lib.parallax.wallpaper;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL key/value list ending in EGL_NONE, passed unchanged to both eglChooseConfig calls.
     */
    protected int[] configAttribs;
    private int clientVersion;

    public static class ComponentSizeChooser extends BaseConfigChooser {
        protected int alphaSize;
        protected int blueSize;
        protected int depthSize;
        protected int greenSize;
        protected int redSize;
        protected int stencilSize;
        /**
         * One-slot out-parameter reused by every getConfigAttrib call, so each read must happen
         * before the next query.
         */
        private int[] valueBuffer = new int[1];

        public ComponentSizeChooser(int red, int green, int blue, int alpha, int depth, int stencil, int version) {
            // EGL treats these sizes as minimums. EGL_NONE must stay the last entry, because
            // appendGles2Attribs overwrites the final slot.
            super(new int[]{EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
                    EGL10.EGL_NONE}, version);
            redSize = red;
            greenSize = green;
            blueSize = blue;
            alphaSize = alpha;
            depthSize = depth;
            stencilSize = stencil;
        }

        /**
         * Returns 0 when the query fails, so a failed depth or stencil read only passes a minimum
         * of 0.
         */
        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer)) {
                return valueBuffer[0];
            }
            return 0;
        }

        public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            EGLConfig bestConfig = null;
            // Scores of 1000 or more are never chosen. With targets 8/8/8/8, a config of 8/8/8/0
            // scores 8 and one of 5/6/5/0 scores 3+2+3+8=16, so the first wins. Because the test
            // is a strict <, a tie keeps the earlier config.
            int bestScore = 1000;
            for (EGLConfig config : configs) {
                int depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                // Depth and stencil only filter; only the colour and alpha sizes are scored.
                if (depth >= depthSize && stencil >= stencilSize) {
                    int red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int score = Math.abs(red - redSize)
                            + Math.abs(green - greenSize)
                            + Math.abs(blue - blueSize)
                            + Math.abs(getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) - alphaSize);
                    if (score < bestScore) {
                        bestConfig = config;
                        bestScore = score;
                    }
                }
            }
            return bestConfig;
        }
    }

    public static class Rgb565ConfigChooser extends ComponentSizeChooser {

        public Rgb565ConfigChooser(boolean withDepth, int version) {
            // Matching asks for at least 4 bits per colour, then scoring targets 5/6/5, so the
            // closest RGB565 config wins. withDepth adds a 16-bit depth minimum.
            super(4, 4, 4, 0, withDepth ? 16 : 0, 0, version);
            // Replaces the 4-bit targets stored by super, while the 4s stay in configAttribs as
            // EGL minimums. The alpha target stays 0, so a config with alpha bits is penalised by
            // its alpha size.
            redSize = 5;
            greenSize = 6;
            blueSize = 5;
        }
    }

    public BaseConfigChooser(int[] configSpec, int version) {
        clientVersion = version;
        configAttribs = appendGles2Attribs(configSpec);
    }

    /**
     * With a 13-entry spec, entries 0–11 are copied, slot 12 gets EGL_RENDERABLE_TYPE, 13 gets the
     * ES2 bit, and 14 gets EGL_NONE, giving 15 entries. For any other version the spec is returned
     * as is.
     */
    private int[] appendGles2Attribs(int[] configSpec) {
        if (clientVersion != 2) {
            return configSpec;
        }
        int length = configSpec.length;
        int[] newSpec = new int[length + 2];
        int terminatorIndex = length - 1;
        System.arraycopy(configSpec, 0, newSpec, 0, terminatorIndex);
        newSpec[terminatorIndex] = EGL14.EGL_RENDERABLE_TYPE;
        newSpec[length] = EGL14.EGL_OPENGL_ES2_BIT;
        newSpec[length + 1] = EGL10.EGL_NONE;
        return newSpec;
    }

    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

    /**
     * Two passes: first count the matching configs, then fill an array of exactly that size.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfigs = new int[1];
        // A null array with size 0 makes EGL report only the number of matches in numConfigs.
        if (egl.eglChooseConfig(display, configAttribs, null, 0, numConfigs)) {
            int configCount = numConfigs[0];
            if (configCount <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[configCount];
            if (egl.eglChooseConfig(display, configAttribs, configs, configCount, numConfigs)) {
                // selectConfig returns null when no config passes its filter; that case becomes
                // the "No config chosen" exception.
                EGLConfig config = selectConfig(egl, display, configs);
                if (config != null) {
                    return config;
                }
                throw new IllegalArgumentException("No config chosen");
            } else {
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }
        } else {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
    }
}
