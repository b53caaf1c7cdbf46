/*
 * Draws one bitmap as an OpenGL ES 2.0 texture. By default it is a flat quad; after setMaskBitmap
 * it becomes a 7 by 7 vertex mesh whose z values come from the mask's brightness. initPrograms
 * compiles two static programs that all instances share, and it must run with a current GL context
 * before any draw; the constructor and setMaskBitmap upload textures, so they need that context
 * too. Each frame, update advances a 3-second timer that flips direction at each end, currentScale
 * reads the eased scale from it, and draw renders with the matrix it is given. release frees the
 * textures.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.render.GlUtils;
import res.ResourceLoader;

/**
 * 将Bitmap作为2D纹理绘制，并提供动画效果
 */
public class TextureRenderer {

    private String cacheKey;

    /**
     * Single GL texture name for the mask; set only by setMaskBitmap and bound by draw to texture
     * unit 1.
     */
    private int[] maskTextureIds;
    /**
     * Single GL texture name for the main bitmap, created in the constructor and cleared by
     * release.
     */
    private int[] textureIds;

    private FloatBuffer quadVertexBuffer;
    private FloatBuffer quadTexCoordBuffer;

    /**
     * xyz of the four corners in triangle-strip order: top-left, bottom-left, top-right,
     * bottom-right.
     */
    private final float[] quadVertices = new float[12];
    /**
     * UV for each corner in the same order as quadVertices; v = 0 is the top row, matching
     * toClipY.
     */
    private static final float[] TEXTURE_QUAD = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    /**
     * Shared by every instance and set by initPrograms; draw picks one of the two by masked.
     */
    private static int plainProgram;
    private static int maskProgram;

    private float[] meshVertices; // 3D网格顶点
    /**
     * Six indices, two triangles, per grid cell: 216 for the 6 by 6 grid.
     */
    private short[] meshIndices;
    private FloatBuffer meshTexCoordBuffer;
    private FloatBuffer meshVertexBuffer;
    private ShortBuffer meshIndexBuffer;
    private float[] meshTexCoords; // 纹理坐标

    private boolean ready = false; // 图片是否加载完毕

    // 图片的宽高
    private int width = 0;
    private int height = 0;

    /**
     * Enlarges the drawn size, since the half-height is 1 + depthFactor: 0.3 gives 1.3, and the
     * 0.2 set by setMaskBitmap gives 1.2.
     */
    private float depthFactor = 0.3f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float pivotX = 0.5f;
    private float pivotY = 0.2f;

    /**
     * Used as set when not masked; setMaskBitmap sets both to 0.
     */
    private float translateX = -20f;
    private float translateY = 15f;

    private float[] offset = new float[2]; // 3D效果的2D坐标修正值

    /**
     * Press animations run between these two scales, 1.0 and 1.1.
     */
    private static float baseScale = 1.0f;
    private static float enlargedScale = 1.1f;

    // 循环动画时长
    private int duration = 3000;

    // 缩放动画
    private float scaleFrom = 1.0f;
    /**
     * Both start at 1.0, so currentScale returns 1.0 and skips easing until setPressed changes
     * them.
     */
    private float scaleTo = 1.0f;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * 0 means no cycle is running; the next update starts one from the current time.
     */
    private long startTime;
    private float progress; // 循环动画的进度
    private boolean reversing; // 循环动画是否在倒放中

    private float aspectRatio; // 图片宽高比

    private boolean masked; // 是否使用多边形渲染(3D效果)

    private String label;

    public TextureRenderer(Bitmap bitmap, String key) {
        // A null bitmap leaves ready false and no texture, so draw returns at once.
        if (bitmap == null) return;

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // Example: 1080 by 1920 gives 0.5625, so with depthFactor 0.3 the quad's half-width is
        // 0.73125 and its half-height 1.3.
        this.aspectRatio = this.width / (float) this.height;
        this.cacheKey = key;
        this.ready = true;

        quadTexCoordBuffer = GlUtils.createFloatBuffer(TEXTURE_QUAD);
        initQuad();

        textureIds = new int[1];
        textureIds[0] = GlUtils.loadTexture(bitmap);
        // The bitmap is recycled right after upload, so callers must not use it after passing it
        // in.
        bitmap.recycle(); // 生成纹理后，bitmap可以释放
    }

    /**
     * Maps u from 0..1 to -w..w, where w is getScaledWidth; u = 0.5 gives 0, the center.
     */
    private float toClipX(float u) {
        return (u * 2.0f - 1.0f) * getScaledWidth();
    }

    /**
     * Maps v = 0 to +h and v = 1 to -h, so image rows run top to bottom while GL's y runs upward.
     */
    private float toClipY(float v) {
        return (1.0f - v * 2.0f) * getScaledHeight();
    }

    /**
     * Must run with a current GL context before any draw. The plain shaders are inline, while the
     * mask shaders are loaded from string resources. draw looks up the same uniform and attribute
     * names in either program.
     */
    public static void initPrograms(Context context) {
        String vs = "uniform mat4 uMVPMatrix;" +
                "attribute vec4 aPosition;" +
                "attribute vec2 aTexCoords;" +
                "varying vec2 vTexCoords;" +
                "void main(){" +
                "  vTexCoords = aTexCoords;" +
                "  gl_Position = uMVPMatrix * aPosition;" +
                "}";
        String fs = "precision mediump float;" +
                "uniform sampler2D uTexture;" +
                "varying vec2 vTexCoords;" +
                "void main(){" +
                "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                "}";
        int vertex = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vs);
        int fragment = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fs);
        plainProgram = GlUtils.createProgram(vertex, fragment, null);

        String vertexShader = ResourceLoader.loadString(context, StringResIds.vertexShaderRes);
        String fragmentShader = ResourceLoader.loadString(context, StringResIds.fragmentShaderRes);
        int maskVs = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int maskFs = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        maskProgram = GlUtils.createProgram(maskVs, maskFs, null);
    }

    private void buildMesh(Bitmap bitmap) {
        // Six cells per side give 7 by 7 = 49 vertices, 36 cells and 216 indices, well within
        // short range.
        int gridSize = 6;
        meshTexCoords = new float[(gridSize + 1) * (gridSize + 1) * 2];
        meshVertices = new float[(gridSize + 1) * (gridSize + 1) * 3];
        meshIndices = new short[gridSize * gridSize * 6];

        // Spacing in pixels of the main image: width 1080 gives 180, so column 6 samples x = 1080,
        // which the min below clamps to the mask's last column.
        int intervalX = width / gridSize;
        int intervalY = height / gridSize;
        int vi = 0;
        int ti = 0;
        // 顶点按列排列：外层为x，内层为y
        for (int i = 0; i <= gridSize; i++) {
            for (int j = 0; j <= gridSize; j++) {
                float texX = i / (float) gridSize;
                float texY = j / (float) gridSize;
                meshTexCoords[ti++] = texX;
                meshTexCoords[ti++] = texY;
                meshVertices[vi++] = toClipX(texX);
                meshVertices[vi++] = toClipY(texY);
                // Samples the mask pixel nearest each grid point, clamped so it never reads past
                // the mask's edge, even if the mask is smaller than the main image.
                int color = bitmap.getPixel(Math.min(i * intervalX, bitmap.getWidth() - 1), Math.min(j * intervalY, bitmap.getHeight() - 1));
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int gray = (r + g + b);
                // z is the mean of r, g and b divided by 255, so a black sample gives 0.0 and a
                // white one 1.0.
                meshVertices[vi++] = (gray / 255.0f / 3.0f);
            }
        }

        int ii = 0;
        for (int j = 0; j < gridSize; j++) {
            for (int i = 0; i < gridSize; i++) {
                // Vertices are stored column by column, so start + 1 is the next row in the same
                // column and start + 7 is the same row in the next column; the two triangles cover
                // one cell, and i < 6 keeps start + 1 inside the column.
                int start = j * (gridSize + 1) + i;
                meshIndices[ii++] = (short) (start);
                meshIndices[ii++] = (short) (start + 1);
                meshIndices[ii++] = (short) (start + (gridSize + 1));
                meshIndices[ii++] = (short) (start + (gridSize + 1));
                meshIndices[ii++] = (short) (start + 1);
                meshIndices[ii++] = (short) (start + (gridSize + 1) + 1);
            }
        }
        meshVertexBuffer = GlUtils.createFloatBuffer(meshVertices);
        meshTexCoordBuffer = GlUtils.createFloatBuffer(meshTexCoords);
        meshIndexBuffer = GlUtils.createShortBuffer(meshIndices);
    }

    private void initQuad() {
        // Uses the scaled size at the time of the call; the constructor calls it once, with
        // depthFactor 0.3.
        quadVertexBuffer = GlUtils.allocateFloatBuffer(quadVertices.length);
        float w = getScaledWidth();
        float h = getScaledHeight();
        // 设置图片的顶点坐标，以中心点为原点
        // 左上角
        quadVertices[0] = -w;
        quadVertices[1] = h;
        quadVertices[2] = 0.0f;

        // 左下角
        quadVertices[3] = -w;
        quadVertices[4] = -h;
        quadVertices[5] = 0.0f;

        // 右上角
        quadVertices[6] = w;
        quadVertices[7] = h;
        quadVertices[8] = 0.0f;

        // 右下角
        quadVertices[9] = w;
        quadVertices[10] = -h;
        quadVertices[11] = 0.0f;

        quadVertexBuffer.put(quadVertices);
        // Rewinds after put, so GL reads from the first float.
        quadVertexBuffer.position(0);
    }

    /**
     * Example: lerp(1.0, 1.1, 0.5) = 1.05; amount 0 gives start and 1 gives stop.
     */
    public static float lerp(float start, float stop, float amount) {
        return start * (1.0f - amount) + stop * amount;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setOffset(float dx, float dy) {
        offset[0] = dx;
        offset[1] = dy;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Call once per frame before currentScale. Example: 4500 ms after start, progress is 1.5,
     * which resets to 0 and flips direction instead of carrying over the extra 0.5.
     */
    public void update() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        progress = (System.currentTimeMillis() - startTime) / (float) duration;
        if (progress > 1.0f) {
            progress = 0;
            startTime = 0;
            reversing = !reversing;
        }
    }

    /**
     * Needs the GL context that created the textures; nulling the arrays makes a second call do
     * nothing.
     */
    public void release() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (maskTextureIds != null) {
            GLES20.glDeleteTextures(maskTextureIds.length, maskTextureIds, 0);
            maskTextureIds = null;
        }
    }

    public void draw(float[] matrix) {
        if (!ready) return;

        // The program, buffers and draw call all follow masked, and setMaskBitmap sets masked
        // together with building the mask texture and the mesh.
        int program = masked ? maskProgram : plainProgram;
        GLES20.glUseProgram(program);

        // 设置MVP矩阵
        int mvpUniform = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, matrix, 0);

        int aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(aPosition);

        if (masked) {
            // 3D效果
            // 传递顶点数组
            GLES20.glVertexAttribPointer(aPosition, 3, GLES20.GL_FLOAT, false, 0, meshVertexBuffer);
        } else {
            GLES20.glVertexAttribPointer(aPosition, 3, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
        }

        int aTexCoords = GLES20.glGetAttribLocation(program, "aTexCoords");
        GLES20.glEnableVertexAttribArray(aTexCoords);
        if (masked) {
            GLES20.glVertexAttribPointer(aTexCoords, 2, GLES20.GL_FLOAT, false, 0, meshTexCoordBuffer);
        } else {
            GLES20.glVertexAttribPointer(aTexCoords, 2, GLES20.GL_FLOAT, false, 0, quadTexCoordBuffer);
        }

        // 纹理单元0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 holds the image in both modes, and uTexture is pointed at unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);

        if (masked) {
            // 3D模式下纹理单元1放mask纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 绑定mask纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[0]);
            // uMask samples unit 1, and uOffset receives the values from setOffset.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uMask"), 1);
            // 设置偏移量
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), offset[0], offset[1]);

            // Indexed draw of all 216 mesh indices.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, meshIndices.length, GLES20.GL_UNSIGNED_SHORT, meshIndexBuffer);
        } else {
            // 12 floats divided by 3 gives 4 vertices, which the strip turns into two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quadVertices.length / 3);
        }
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTexCoords);
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    /**
     * Half-width of the drawn image in model units: (1 + depthFactor) times the aspect ratio.
     */
    public float getScaledWidth() {
        return (1.0f + depthFactor) * aspectRatio;
    }

    public float getScaledHeight() {
        return (1.0f + depthFactor);
    }

    public float getDepth() {
        return depthFactor;
    }

    /**
     * Half-width minus offset, never below 0; for example, 0.73 minus 1.0 gives 0.
     */
    public float clampWidth(float offset) {
        return Math.max(0, this.getScaledWidth() - offset);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * With pressed set and progress 0.5, the interpolator returns 0.5 and the scale is 1.05. While
     * reversing, 1 - progress is eased instead, so the scale runs back toward scaleFrom.
     */
    public float currentScale() {
        if (scaleFrom == scaleTo) return scaleFrom;
        if (reversing) {
            float t = interpolator.getInterpolation(1.0f - progress);
            return lerp(scaleFrom, scaleTo, t);
        } else {
            float t = interpolator.getInterpolation(progress);
            return lerp(scaleFrom, scaleTo, t);
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Ends any press animation at once at 1.0, because equal endpoints make currentScale skip
     * easing.
     */
    public void reset() {
        scaleFrom = baseScale;
        scaleTo = baseScale;
    }

    /**
     * Pressing animates 1.0 to 1.1 and releasing 1.1 to 1.0. progress and reversing are left as
     * they are, so the easing picks up from the point the running cycle has reached.
     */
    public void setPressed(boolean pressed) {
        if (pressed) {
            scaleFrom = baseScale;
            scaleTo = enlargedScale;
        } else {
            scaleFrom = enlargedScale;
            scaleTo = baseScale;
        }
    }

    public boolean isMasked() {
        return masked;
    }

    /**
     * buildMesh spaces its samples by the width and height the constructor set. depthFactor
     * changes before buildMesh, so the mesh uses 1.2, while the quad keeps the size it got in the
     * constructor. The mask bitmap is recycled afterwards.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        translateX = translateY = 0.0f;
        depthFactor = 0.2f;
        this.masked = true;
        maskTextureIds = new int[1];
        maskTextureIds[0] = GlUtils.loadTexture(maskBitmap);

        buildMesh(maskBitmap);
        maskBitmap.recycle();
    }

    public void setTranslateX(float value) {
        this.translateX = value;
    }

    public void setTranslateY(float value) {
        this.translateY = value;
    }

    public void setPivotX(float value) {
        this.pivotX = value;
    }

    public void setPivotY(float value) {
        this.pivotY = value;
    }
}
