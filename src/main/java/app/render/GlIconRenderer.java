/*
 * Draws one bitmap as a textured OpenGL ES 2.0 surface. It starts as a flat four-vertex quad, or
 * becomes a 7×7-vertex grid whose depth follows a mask's brightness once setMaskBitmap is called.
 * The constructor uploads the image texture and sizes the quad from the image aspect ratio and the
 * zoom field. The two shader programs live in static fields filled by initPrograms, so that call
 * must run with a GL context current before any instance draws. Each draw can move one point light
 * along a path, either the default arc or one parsed by setMotionPath. Separately, updateProgress
 * and getBlend supply a press-scale factor that eases back and forth over pathDuration.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.midelor.util.CollectionUtils;
import com.midelor.util.PathUtils;
import com.midelor.util.ScreenUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Random;

public class GlIconRenderer {
    /**
     * Pairs index-for-index with quadVertices, so the first pair goes with the top-left corner
     * (-hw, hh) and the last with the bottom-right corner.
     */
    private static final float[] QUAD_TEX_COORDS = new float[]{
            0.0f, 0.0f,  // 左下
            0.0f, 1.0f,  // 左上
            1.0f, 0.0f,  // 右下
            1.0f, 1.0f   // 右上
    };
    /**
     * Reset to identity at the start of each draw before being sent as u_MVMatrix, so values
     * written here from outside do not reach the shader.
     */
    public float[] modelMatrix = new float[16];
    /**
     * Program ids are static and shared by every instance; they stay 0 until initPrograms runs.
     */
    private static int plainProgram;
    private static int maskProgram;
    private static float baseScale = 1.0f;          // 初始缩放比例
    private static float targetScale = 1.1f;        // 目标缩放比例
    /**
     * Set once the light reaches the end of the path in draw; after that the light uniforms are no
     * longer updated, though light mode stays on.
     */
    public boolean pathDone = false;
    /** Set by the renderer when its frame updates (re)start. */
    public boolean paused;
    /**
     * Frame counter for the path light; draw advances it by one per call and maps it to a fraction
     * of the path length.
     */
    int pathStep = 0;
    Path arcPath = null;
    PathMeasure pathMeasure = null;
    boolean motionEnabled = false;
    private final float[] colorLight = {0.9f, 0.9f, 0.9f, 1f};
    private final float[] colorMid = {0.5f, 0.5f, 0.5f, 1f};
    private final float[] colorWhite = {1f, 1f, 1f, 1f};
    private final float[] colorDark = {0f, 0f, 0f};

    private short[] meshIndices;
    private float[] meshVertices;
    private float[] meshTexCoords;
    private FloatBuffer meshVertexBuffer;
    private FloatBuffer meshTexCoordBuffer;
    private ShortBuffer meshIndexBuffer;
    private float[] normals = {
            0, 0, 1,
            0, 0, 1,
            0, 0, 1,
            0, 0, 1
    };
    /**
     * Holds four normals, all facing +z, one per quad vertex; draw binds it whenever the shader
     * has an a_Normal attribute.
     */
    private FloatBuffer normalBuffer = GlUtils.createFloatBuffer(normals);

    private String imageKey;

    private final float[] quadVertices = new float[12];     // 四顶点坐标
    private FloatBuffer quadVertexBuffer;              // 顶点 Buffer
    private FloatBuffer quadTexCoordBuffer;            // 纹理坐标 Buffer
    private int[] imageTextures;

    private boolean ready = false;

    private int imageWidth = 0;
    private int imageHeight = 0;
    private float aspect;


    /**
     * Feeds getHalfWidth and getHalfHeight: with 0.3 the quad reaches 1.3 units above and below
     * the center. setMaskBitmap lowers it to 0.2 before building the mesh.
     */
    private float zoom = 0.3f;
    private float jitterX = 1f;
    private float jitterY = 1f;
    private float highlightAlpha = 0.5f;
    private float shadowAlpha = 0.2f;
    private float posX = -20, posY = 15;

    /**
     * Passed to the mask shader as uOffset on each masked draw.
     */
    private float[] offset = new float[2];

    private int[] maskTextures;
    private boolean useMask;

    private String label;
    /**
     * Length in milliseconds of one leg of the scale animation driven by updateProgress.
     */
    private int pathDuration = 3000;
    private float scaleFrom = 1.0f;
    private float scaleTo = 1f;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean reversed;
    private float progress;
    private long startTime;
    /**
     * Light positions for draw, which keeps this at one entry by overwriting index 0 each frame.
     */
    private ArrayList pathPoints = new ArrayList<float[]>();

    /**
     * A null bitmap leaves ready false, so draw returns at once. The bitmap is recycled after its
     * texture upload, so the caller must not use it afterwards, and a GL context must be current
     * for the upload.
     */
    public GlIconRenderer(Bitmap bitmap, String imageKey) {

        if (bitmap == null) {
            return;
        }


        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // Width over height; a 200×100 bitmap gives 2, which makes the quad twice as wide as it is
        // tall.
        aspect = (float) imageWidth / imageHeight;
        this.imageKey = imageKey;


        ready = true;
        // 初始化顶点和纹理数据
        quadTexCoordBuffer = GlUtils.createFloatBuffer(QUAD_TEX_COORDS);

        // Must follow the aspect assignment, since the quad corners come from getHalfWidth.
        initQuadBuffer();
        imageTextures = new int[1];
        imageTextures[0] = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
        // Gives pathMeasure a default path, so enabling motion without a path string still moves
        // the light.
        buildArcPath();
    }

    /**
     * Maps a texture u of 0..1 to -halfWidth..+halfWidth; u 0.5 gives 0.
     */
    private float toScreenX(float normalizedX) {
        return (normalizedX * 2f - 1f) * getHalfWidth();
    }

    /**
     * Flips the axis: v 0 gives +halfHeight (top) and v 1 gives -halfHeight, matching the quad's
     * corner order.
     */
    private float toScreenY(float normalizedY) {
        return (1f - normalizedY * 2f) * getHalfHeight();
    }

    /**
     * Builds two arcs in screen pixels. Each sits in a square whose side equals the screen width,
     * one square just above the vertical center and one just below. With forceMoveTo false, the
     * path joins them with a line, and pathMeasure is rebuilt on the result.
     */
    private void buildArcPath() {
        ScreenUtils su = ScreenUtils.INSTANCE;
        float W = su.percentWidthToPxFloat(100);
        float H = su.percentHeightToPxFloat(100);
        float R = W;

        Path p = new Path();
        float cy = H / 2f;
        RectF top = new RectF(0, cy - R, R, cy);
        p.arcTo(top, 0, 180, false);
        RectF bottom = new RectF(0, cy, R, cy + R);
        p.arcTo(bottom, 180, 180, false);
        arcPath = p;
        pathMeasure = new PathMeasure(p, false);
    }

    /**
     * Scales a path drawn around the origin and moves that origin to the screen center. On a
     * 1080×2340 screen the scale is min(10.8, 23.4) × 1.3 = 14.04, so source point (10, 0) lands
     * at (680.4, 1170).
     */
    private Path fitPathToScreen(Path src) {
        ScreenUtils su = ScreenUtils.INSTANCE;
        float screenW = su.percentWidthToPxFloat(100);
        float screenH = su.percentHeightToPxFloat(100);

        Matrix m = new Matrix();

        float scale = Math.min(screenW / 100f, screenH / 100f) * 1.3f;
        m.setScale(scale, scale);
        // 平移到屏幕中心
        m.postTranslate(screenW / 2f, screenH / 2f);

        Path finalPath = new Path();
        src.transform(m, finalPath);

        return finalPath;
    }

    /**
     * Returns 1 or -1, one for each of the two values randomInt(0, 1) can give.
     */
    public static int randomSign() {
        return randomInt(0, 1) == 1 ? 1 : -1;
    }

    /**
     * A new Random is made on every call. For min ≥ 0 and max ≥ min the result lies in min..max
     * inclusive, so randomInt(0, 12) gives 0 to 12. When max < min the range collapses to the
     * single value |min|.
     */
    public static int randomInt(int min, int max) {
        Random rd = new Random();
        int n = min;
        int m = max;
        if (max < min) {
            m = min;
        }
        int scope = m - n;
        return rd.nextInt(scope + 1) + Math.abs(n);
    }

    /**
     * Compiles both shader pairs from assets and stores the program ids in the statics that every
     * instance's draw uses. Call it once with a GL context current, before the first draw.
     */
    public static void initPrograms(Context context) {
        String plainVs = AssetTextReader.read(context, ShaderPaths.PLAIN_VERTEX);
        String plainFs = AssetTextReader.read(context, ShaderPaths.PLAIN_FRAGMENT);
        int plainVS = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, plainVs);
        int plainFS = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, plainFs);
        plainProgram = GlUtils.createProgram(plainVS, plainFS, null);

        String maskVs = AssetTextReader.read(context, ShaderPaths.MASK_VERTEX);
        String maskFs = AssetTextReader.read(context, ShaderPaths.MASK_FRAGMENT);
        int maskVS = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, maskVs);
        int maskFS = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, maskFs);
        maskProgram = GlUtils.createProgram(maskVS, maskFS, null);
    }

    /**
     * Builds a 6×6-cell grid: 49 vertices, with x and y from toScreenX/toScreenY and z from mask
     * brightness, plus 216 indices forming two triangles per cell. It reads getHalfWidth, so zoom
     * must already hold its final value.
     */
    private void buildMesh(Bitmap mask) {
        int gridSize = 6;
        meshTexCoords = new float[(gridSize + 1) * (gridSize + 1) * 2];
        meshVertices = new float[(gridSize + 1) * (gridSize + 1) * 3];
        meshIndices = new short[gridSize * gridSize * 6];
        // Integer cell size in image pixels, used to pick each vertex's mask sample. A
        // 100-pixel-wide image gives 16, so the last column samples x = 96, clamped below to the
        // mask's own size.
        int cellWidth = imageWidth / gridSize;
        int cellHeight = imageHeight / gridSize;

        int t = 0;
        int v = 0;
        for (int x = 0; x <= gridSize; x++) {

            // y runs in the inner loop, so vertex (x, y) is number x * 7 + y, which the index loop
            // below relies on.
            for (int y = 0; y <= gridSize; y++) {

                float u = (float) x / gridSize;
                float vv = (float) y / gridSize;
                meshTexCoords[t++] = u;
                meshTexCoords[t++] = vv;
                float xPos = toScreenX(u);
                float yPos = toScreenY(vv);
                meshVertices[v++] = xPos;
                meshVertices[v++] = yPos;

                int px = Math.min(x * cellWidth, mask.getWidth() - 1);
                int py = Math.min(y * cellHeight, mask.getHeight() - 1);

                // getPixel returns packed ARGB; the shifts pull out red, green and blue and ignore
                // alpha.
                int c = mask.getPixel(px, py);
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = (c >> 0) & 0xFF;

                // depth from the mask brightness
                float z = (r + g + b) / 255f;
                // Average channel brightness in 0..1: white gives 1, black 0, and a gray of 128
                // per channel gives 384 / 255 / 3 ≈ 0.502.
                z = z / 3f;

                meshVertices[v++] = z;
            }
        }

        int idx = 0;
        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                // For cell (x, y), i0 and i1 are neighbours along y in column x, and i2 and i3
                // hold the same rows in column x + 1. For cell (0, 0) the triangles are (0, 1, 7)
                // and (7, 1, 8).
                int i0 = x * (gridSize + 1) + y;
                int i1 = i0 + 1;
                int i2 = i0 + (gridSize + 1);
                int i3 = i2 + 1;

                meshIndices[idx++] = (short) i0;
                meshIndices[idx++] = (short) i1;
                meshIndices[idx++] = (short) i2;
                meshIndices[idx++] = (short) i2;
                meshIndices[idx++] = (short) i1;
                meshIndices[idx++] = (short) i3;
            }
        }

        meshVertexBuffer = GlUtils.createFloatBuffer(meshVertices);
        meshTexCoordBuffer = GlUtils.createFloatBuffer(meshTexCoords);
        meshIndexBuffer = GlUtils.createShortBuffer(meshIndices);
    }

    /**
     * Fills four corners at z 0 in triangle-strip order: top-left, bottom-left, top-right,
     * bottom-right. For zoom 0.3 and aspect 2 they are (±2.6, ±1.3).
     */
    private void initQuadBuffer() {
        quadVertexBuffer = GlUtils.allocateFloatBuffer(quadVertices.length);
        float hw = getHalfWidth();
        float hh = getHalfHeight();
        quadVertices[0] = -hw;
        quadVertices[1] = hh;
        quadVertices[2] = 0.0f;
        quadVertices[3] = -hw;
        quadVertices[4] = -hh;
        quadVertices[5] = 0.0f;
        quadVertices[6] = hw;
        quadVertices[7] = hh;
        quadVertices[8] = 0.0f;
        quadVertices[9] = hw;
        quadVertices[10] = -hh;
        quadVertices[11] = 0.0f;
        quadVertexBuffer.put(quadVertices);
        // Rewinds after put so GL reads from the first float.
        quadVertexBuffer.position(0);
    }

    /**
     * Linear blend: alpha 0 gives start and 1 gives end, so lerp(1, 1.1, 0.5) is 1.05.
     */
    public static float lerp(float start, float end, float alpha) {
        return start * (1f - alpha) + end * alpha;
    }


    /**
     * Switches to the mask program and mesh drawing. zoom is set before buildMesh, so the mesh
     * uses half height 1.2 while the quad buffer built earlier keeps its size. The mask is
     * recycled only after both the texture upload and the pixel reads, and a GL context must be
     * current.
     */
    public void setMaskBitmap(Bitmap mask) {
        posX = 0;
        posY = 0;
        zoom = 0.2f;
        useMask = true;
        maskTextures = new int[1];
        maskTextures[0] = GlUtils.loadTexture(mask);
        buildMesh(mask);
        mask.recycle();
    }

    public void setX(float x) {
        this.posX = x;
    }

    public void setY(float y) {
        this.posY = y;
    }

    public void setHighlightAlpha(float alpha) {
        this.highlightAlpha = alpha;
    }

    public void setShadowAlpha(float a) {
        shadowAlpha = a;
    }

    /**
     * The stored value is a random multiple of 0.1 between -1.2 and 1.2 from randomInt and
     * randomSign; the argument's value does not remain.
     */
    public void setJitterX(float jx) {
        jitterX = jx;
        jitterX = randomInt(0, 12) * 0.1f;
        jitterX *= randomSign();
    }

    /**
     * Same random draw as setJitterX, for the y axis.
     */
    public void setJitterY(float jy) {
        jitterY = jy;
        jitterY = randomInt(0, 12) * 0.1f;
        jitterY *= randomSign();
    }

    public void setOffset(float x, float y) {
        offset[0] = x;
        offset[1] = y;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * With enable false only the flag changes, and pathMeasure keeps its path. With enable true
     * and a null or empty string, motion follows the current path, which is the default arc unless
     * replaced. A string that PathUtils cannot turn into a path switches motion off.
     */
    public void setMotionPath(boolean enable, String path) {
        motionEnabled = enable;
        if (enable && !TextUtils.isEmpty(path)) {
            Path result = PathUtils.createPath(path);
            if (result != null) {
                Path finalPath = fitPathToScreen(result);
                pathMeasure = new PathMeasure(finalPath, false);
                motionEnabled = true;
            } else {
                motionEnabled = false;
            }
        }
    }

    /**
     * startTime 0 marks a fresh leg, so the first call sets it. progress is elapsed time over
     * pathDuration, so 1500 ms of 3000 gives 0.5. Once it passes 1 it drops to 0, the clock
     * restarts on the next call, and reversed flips so getBlend runs the scale back.
     */
    public void updateProgress() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long passedTime = System.currentTimeMillis() - startTime;
        progress = (float) passedTime / pathDuration;
        if (progress > 1) {
            progress = 0f;
            startTime = 0;
            reversed = !reversed;
        }
    }

    /**
     * Deletes the GL textures and drops the ids, so a second call does nothing; it must run with
     * the same GL context current.
     */
    public void release() {
        if (imageTextures != null) {
            GLES20.glDeleteTextures(imageTextures.length, imageTextures, 0);
            imageTextures = null;
        }
        if (maskTextures != null) {
            GLES20.glDeleteTextures(maskTextures.length, maskTextures, 0);
            maskTextures = null;
        }
    }

    /**
     * Sets the program, matrices, light, attributes and textures in that order. It then draws the
     * mesh with indices or the quad as a four-vertex strip, looking up uniform and attribute
     * locations on every call.
     */
    public void draw(float[] mvp) {
        if (!ready) {
            return;
        }

        int program = useMask ? maskProgram : plainProgram;

        GLES20.glUseProgram(program);

        int uMVP = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        int uMV = GLES20.glGetUniformLocation(program, "u_MVMatrix");

        int uTex = GLES20.glGetUniformLocation(program, "u_Texture");
        int aPos = GLES20.glGetAttribLocation(program, "a_Position");
        int aNormal = GLES20.glGetAttribLocation(program, "a_Normal");
        int aUV = GLES20.glGetAttribLocation(program, "a_TexCoordinate");

        int uLightPos = GLES20.glGetUniformLocation(program, "u_LightPos");
        int uLightColor = GLES20.glGetUniformLocation(program, "u_LightColor");
        int uLightIntensity = GLES20.glGetUniformLocation(program, "u_LightIntensity");
        int uNumLights = GLES20.glGetUniformLocation(program, "u_NumLights");
        int uMode = GLES20.glGetUniformLocation(program, "u_light_mode");

        GLES20.glUniformMatrix4fv(uMVP, 1, false, mvp, 0);

        if (uMV >= 0) {
            android.opengl.Matrix.setIdentityM(modelMatrix, 0);
            GLES20.glUniformMatrix4fv(uMV, 1, false, modelMatrix, 0);
        }
        if (motionEnabled && pathMeasure != null) {
            if (!pathDone) {
                float[] point = new float[2];
                ScreenUtils su = ScreenUtils.INSTANCE;
                float W = su.percentWidthToPxFloat(100);
                float H = su.percentHeightToPxFloat(100);

                // t steps by 0.002 per frame and wraps after 500 frames. Once t is within 2/500 of
                // 1, around frame 499 where t is 0.998, the path is marked done and the counter
                // resets.
                int MAX_N = 500;
                pathStep++;
                float t = 0.002f * (pathStep % MAX_N);
                if (Math.abs(t - 1f) < 2f / MAX_N) {
                    pathDone = true;
                    pathStep = 0;
                }
                float len = pathMeasure.getLength() * t;

                pathMeasure.getPosTan(len, point, null);
                // Converts pixels to shader space: x is centered and divided by the full width,
                // giving -0.5..0.5, and y is flipped and divided by half the height, giving -1..1.
                // On a 1080×2340 screen, pixel (810, 585) becomes (0.25, 0.5).
                point[0] = (point[0] - (W / 2f)) / W;
                point[1] = ((H / 2f) - point[1]) / (H / 2f);
                if (pathPoints.isEmpty()) {
                    pathPoints.add(new float[]{point[0], point[1], 0.0f});
                } else {
                    pathPoints.set(0, new float[]{point[0], point[1], 0.0f});
                }
                int n = 0;
                if (CollectionUtils.isNotEmpty(pathPoints)) {
                    n = pathPoints.size();
                    // Packs each light as x, y, z with white color and intensity 0.5; with one
                    // entry in pathPoints, n is 1.
                    float[] lights = new float[n * 3];
                    float[] lightsColor = new float[n * 3];
                    float[] lightsIntensity = new float[n];
                    for (int i = 0; i < n; i++) {
                        lights[i * 3] = ((float[]) pathPoints.get(i))[0];
                        lights[i * 3 + 1] = ((float[]) pathPoints.get(i))[1];
                        lights[i * 3 + 2] = ((float[]) pathPoints.get(i))[2];

                        lightsColor[i * 3] = 1f;
                        lightsColor[i * 3 + 1] = 1f;
                        lightsColor[i * 3 + 2] = 1f;

                        lightsIntensity[i] = 0.5f;
                    }
                    GLES20.glUniform3fv(uLightPos, n, lights, 0);
                    GLES20.glUniform3fv(uLightColor, n, lightsColor, 0);
                    GLES20.glUniform1fv(uLightIntensity, n, lightsIntensity, 0);
                }
                if (uNumLights >= 0) {
                    GLES20.glUniform1i(uNumLights, n);
                }
            }
            // Light mode 1 stays on after the path is done, using the last light values uploaded
            // to this program.
            GLES20.glUniform1i(uMode, 1);

        } else {
            GLES20.glUniform1i(uMode, 0);
        }

        if (aNormal >= 0) {
            GLES20.glEnableVertexAttribArray(aNormal);
            GLES20.glVertexAttribPointer(aNormal, 3, GLES20.GL_FLOAT, false, 0, normalBuffer);
        }

        aPos = GLES20.glGetAttribLocation(program, "a_Position");

        GLES20.glEnableVertexAttribArray(aPos);
        if (useMask) {
            GLES20.glVertexAttribPointer(aPos, 3, GLES20.GL_FLOAT, false, 0, meshVertexBuffer);
        } else {
            GLES20.glVertexAttribPointer(aPos, 3, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
        }
        GLES20.glEnableVertexAttribArray(aUV);
        if (useMask) {
            GLES20.glVertexAttribPointer(aUV, 2, GLES20.GL_FLOAT, false, 0, meshTexCoordBuffer);
        } else {
            GLES20.glVertexAttribPointer(aUV, 2, GLES20.GL_FLOAT, false, 0, quadTexCoordBuffer);
        }

        // The image uses texture unit 0 and, in mask mode, the mask uses unit 1, matching the
        // values given to u_Texture and uMask.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextures[0]);
        GLES20.glUniform1i(uTex, 0);

        if (useMask) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);

            int uMask = GLES20.glGetUniformLocation(program, "uMask");
            GLES20.glUniform1i(uMask, 1);

            int uOffset = GLES20.glGetUniformLocation(program, "uOffset");
            GLES20.glUniform2f(uOffset, offset[0], offset[1]);

            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES,
                    meshIndices.length,
                    GLES20.GL_UNSIGNED_SHORT,
                    meshIndexBuffer
            );
        } else {
            GLES20.glDrawArrays(
                    GLES20.GL_TRIANGLE_STRIP,
                    0,
                    quadVertices.length / 3
            );
        }
        GLES20.glDisableVertexAttribArray(aPos);
        GLES20.glDisableVertexAttribArray(aUV);
    }


    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public float getHighlightAlpha() {
        return highlightAlpha;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /**
     * The quad spans twice this value across; with zoom 0.3 and aspect 2 it returns 2.6.
     */
    public float getHalfWidth() {
        return (1f + zoom) * aspect;
    }

    public float getHalfHeight() {
        return (1f + zoom);
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * How far the half width exceeds the given value, never below 0: 2.6 against 2.0 gives 0.6,
     * and against 3.0 gives 0.
     */
    public float getEdgeGap(float halfWithShadow) {
        float hw = getHalfWidth();
        return Math.max(0f, hw - halfWithShadow);
    }

    public float getJitterX() {
        return jitterX;
    }

    public float getJitterY() {
        return jitterY;
    }

    /**
     * Returns a constant when both scale ends match; otherwise it eases between them by progress,
     * run backwards while reversed. After setPressed(true) with progress 0.5 the interpolation
     * gives 0.5, so the result is 1.05.
     */
    public float getBlend() {

        if (scaleFrom == scaleTo) {
            return scaleFrom;
        } else {
            float percent = reversed ? 1f - progress : progress;
            percent = interpolator.getInterpolation(percent);
            return lerp(scaleFrom, scaleTo, percent);
        }
    }

    public String getLabel() {
        return label;
    }

    public void onTouch(MotionEvent event, int[] ints, int i, int w) {

    }

    /**
     * Makes both ends 1, so getBlend returns 1 whatever the progress.
     */
    public void reset() {
        scaleFrom = 1f;
        scaleTo = 1f;
    }

    /**
     * Pressing grows the blend from 1 to 1.1 and releasing shrinks it back, with getBlend stepping
     * between the two as progress runs.
     */
    public void setPressed(boolean press) {
        if (press) {
            scaleFrom = 1f;
            scaleTo = 1.1f;
        } else {
            scaleFrom = 1.1f;
            scaleTo = 1f;
        }
    }

    public boolean isUsingMask() {
        return useMask;
    }
}
