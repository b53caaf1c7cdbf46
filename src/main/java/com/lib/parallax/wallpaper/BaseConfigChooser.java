package com.lib.parallax.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGLConfigChooser that asks EGL for every config matching configAttribs, then lets a subclass
 * pick one. Every failure ends in IllegalArgumentException, never in a null config.
 */
abstract class BaseConfigChooser implements GLSurfaceView.EGLConfigChooser {

    protected int[] configAttribs;
    private int clientVersion;

    public static class ComponentSizeChooser extends BaseConfigChooser {
        protected int alphaSize;
        protected int blueSize;
        protected int depthSize;
        protected int greenSize;
        protected int redSize;
        protected int stencilSize;
        private int[] valueBuffer = new int[1];

        public ComponentSizeChooser(int red, int green, int blue, int alpha, int depth, int stencil, int version) {
            // Key/value pairs with each size after its key and the terminating key last;
            // appendGles2Attribs depends on that last position. EGL treats these sizes as
            // minimums.
            super(new int[]{12324, red, 12323, green, 12322, blue, 12321, alpha,
                    12325, depth, 12326, stencil,
                    12344}, version);
            redSize = red;
            greenSize = green;
            blueSize = blue;
            alphaSize = alpha;
            depthSize = depth;
            stencilSize = stencil;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay eGLDisplay, EGLConfig eGLConfig, int i) {
            if (egl.eglGetConfigAttrib(eGLDisplay, eGLConfig, i, valueBuffer)) {
                return valueBuffer[0];
            }
            return 0;
        }

        public EGLConfig selectConfig(EGL10 egl, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr) {
            EGLConfig eGLConfig = null;
            // The starting score is above any real difference, so the first qualifying config is
            // always taken. On a tie the earlier config is kept.
            int i = 1000;
            for (EGLConfig eGLConfig2 : eGLConfigArr) {
                int configAttrib = getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12325);
                int configAttrib2 = getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12326);
                // Depth and stencil only need to reach the requested sizes. Colour and alpha are
                // scored by total distance from the requested bits: asking 8/8/8/8 and finding
                // 5/6/5/0 scores 3 + 2 + 3 + 8 = 16.
                if (configAttrib >= depthSize && configAttrib2 >= stencilSize) {
                    int configAttrib3 = getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12324);
                    int configAttrib4 = getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12323);
                    int configAttrib5 = getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12322);
                    int abs = Math.abs(configAttrib3 - redSize)
                            + Math.abs(configAttrib4 - greenSize)
                            + Math.abs(configAttrib5 - blueSize)
                            + Math.abs(getConfigAttrib(egl, eGLDisplay, eGLConfig2, 12321) - alphaSize);
                    if (abs < i) {
                        eGLConfig = eGLConfig2;
                        i = abs;
                    }
                }
            }
            // Null when no config has enough depth and stencil; chooseConfig turns that into an
            // exception.
            return eGLConfig;
        }
    }

    public static class Rgb565ConfigChooser extends ComponentSizeChooser {

        public Rgb565ConfigChooser(boolean z, int i) {
            // Matching asks for at least 4 bits per colour, then scoring targets 5/6/5, so the
            // closest RGB565 config wins. z adds a 16-bit depth minimum.
            super(4, 4, 4, 0, z ? 16 : 0, 0, i);
            redSize = 5;
            greenSize = 6;
            blueSize = 5;
        }
    }

    public BaseConfigChooser(int[] iArr, int i) {
        clientVersion = i;
        configAttribs = appendGles2Attribs(iArr);
    }

    private int[] appendGles2Attribs(int[] iArr) {
        if (clientVersion != 2) {
            return iArr;
        }
        // Copies everything but the terminator, puts one key/value pair where it stood and re-adds
        // the terminator after it, so 13 entries become 15.
        int length = iArr.length;
        int[] iArr2 = new int[length + 2];
        int i = length - 1;
        System.arraycopy(iArr, 0, iArr2, 0, i);
        iArr2[i] = 12352;
        iArr2[length] = 4;
        iArr2[length + 1] = 12344;
        return iArr2;
    }

    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr);

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay eGLDisplay) {
        int[] iArr = new int[1];
        // The first call, with a null array, only counts matches; the second fills an array of
        // that size.
        if (egl.eglChooseConfig(eGLDisplay, configAttribs, null, 0, iArr)) {
            int i = iArr[0];
            if (i <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] eGLConfigArr = new EGLConfig[i];
            if (egl.eglChooseConfig(eGLDisplay, configAttribs, eGLConfigArr, i, iArr)) {
                EGLConfig selectConfig = selectConfig(egl, eGLDisplay, eGLConfigArr);
                if (selectConfig != null) {
                    return selectConfig;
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
