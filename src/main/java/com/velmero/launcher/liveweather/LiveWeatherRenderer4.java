/*
 * Draws an animated rain scene on an OpenGL surface. The scene has rain streaks, short-lived
 * splash sprites, droplets placed on or knocked off icons, drops that slide down from icon
 * rectangles and then fall, and a large bubble overlay that cycles on a timer. onSurfaceCreated
 * loads the textures and sets the slide-drop size from display density. onSurfaceChanged sizes the
 * pools, lays out the streaks and bubbles, and sets a camera where one world unit equals one pixel
 * at z = 0. Each onDrawFrame draws every layer, adds at most one new sliding drop, advances each
 * animation by one frame period, and then waits out the rest of a 45 ms frame budget. Scratch
 * vectors such as tmpOffset, tmpVel, tmpDelta and tmpRange are reused by many methods, so a value
 * read from one is only good until the next call that writes it.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLU;
import android.os.SystemClock;

import com.velmero.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import math.MathUtils;
import math.Vector3;
import render.RenderFlags;
import app.weather.sprite.FlutterSprite;
import app.weather.sprite.LimitedSprite;
import app.weather.sprite.LoopingSprite;
import app.weather.sprite.StaticSprite;

/**
 * 下雨动画
 */
public class LiveWeatherRenderer4 extends BaseRenderer {
    /**
     * Holds SystemClock.uptimeMillis() from the last time a bubble cycle started or ended;
     * updateDropCycle waits until 3000 ms have passed since then before it may start another
     * bubble on its own.
     */
    private float                 lastChangeTime;                                     // 状态转换时间
    /**
     * Always dropPool[4], the full-screen, unshifted slot; updateDropCycle shows it faintly only
     * during the first fifth of the active bubble's cycle.
     */
    private LimitedSprite         idleDrop;                                           // 背景气泡
    /**
     * Null between cycles; updateDropCycle advances it while it is non-null, but onDrawFrame only
     * draws it when dropActive is also set.
     */
    private LimitedSprite         activeDrop;                                         // 正在激活的水滴
    private float                 lastTilt         = 0;
    /**
     * Maps an icon-rect index to the x coordinates of the sliding drops currently spawned from
     * that rect, so onDrawFrame can reject a new drop closer than iconWidth to one already there;
     * updateFallingDrops removes an entry when its drop retires.
     */
    private HashMap<Integer, ArrayList<Integer>> usedPositions = new HashMap<Integer, ArrayList<Integer>>();
    /**
     * Set in onSurfaceCreated as 40 and 56 times density/3, for example 40 x 56 at density 3;
     * sliding drops start at half this size and grow toward full size.
     */
    private float                 iconWidth        = 0.0f;
    private float                 iconHeight       = 0.0f;
    /**
     * Pixel height of the icon rect picked most recently in onDrawFrame; createFallingDrop divides
     * by it to size each drop's slide length in steps.
     */
    private int                   lastRectHeight   = 0;
    private Random                random           = new Random();

    /**
     * Passed to each sliding drop as its start-position vector, and used as a per-step
     * acceleration in the fall phase: after k steps the drop has dropped 10*k*k/2 pixels, so 500
     * after 10 steps.
     */
    private Vector3               gravity          = new Vector3(0.0f, -10.0f, 0.0f);

    /* 下面部分为弹落雨滴实现 */
    private ArrayList<WeatherFlake> fallingDrops   = new ArrayList<WeatherFlake>();   // 掉落的雨滴

    /**
     * Resized by syncIconCount to targetIconCount(); each entry is configured by spawnIcon before
     * it is drawn.
     */
    private ArrayList<LoopingSprite> iconSprites    = new ArrayList<LoopingSprite>();

    /**
     * The four texture arrays below are filled by loadTextures in the same order as the matching
     * resource-id arrays, and must be loaded before any sprite setup reads a width, height or
     * textureId from them.
     */
    private TextureFrame[]           rainTextures  = new TextureFrame[2];              // 雨条纹贴图
    private TextureFrame[]           sparkTextures = new TextureFrame[3];              // 碎片小雨贴图
    private TextureFrame[]           dropTexture   = new TextureFrame[1];              // 本身的雨滴贴图
    private TextureFrame[]           iconTexture   = new TextureFrame[1];              // 图标弹起的雨滴贴图
    /**
     * Set when sliding drops are pushed sideways; cleared, together with windSpeed and
     * usedPositions, once the last falling drop is gone.
     */
    private boolean               windActive        = false;                         // 是否平移
    /**
     * Either 0 or plus/minus 15 pixels per step, with the sign taken from the tilt value at the
     * moment wind begins.
     */
    private float                 windSpeed         = 0.0f;                          // 下雨动画中的风速
    /**
     * currentPos points at the drop currently being updated, and the others are per-step scratch
     * vectors for updateFallingDrops.
     */
    Vector3                       currentPos        = null;
    Vector3                       tmpVel            = new Vector3();
    Vector3                       tmpDelta          = new Vector3();
    Vector3                       tmpRot            = new Vector3();
    Vector3                       tmpRange          = new Vector3();
    /**
     * Resource ids are parallel to the texture arrays: entry i here is loaded into entry i there.
     */
    private int[]                 rainTextureIds       = new int[] { R.drawable.s5, R.drawable.t5 };
    private int[]                 sparkTextureIds      = new int[] { R.drawable.X6, R.drawable.Y6, R.drawable.Z6 };
    private int[]                 iconTextureIds       = new int[] { R.drawable.W5 };
    private int[]                 dropTextureIds       = new int[] { R.drawable.P2 };
    private int[]                 bubbleTextureIds     = new int[] { R.drawable.T2, R.drawable.U2, R.drawable.W2,
            R.drawable.X2, R.drawable.V2 };

    /**
     * Texture i dresses dropPool[i], so there must be exactly as many entries as bubble slots.
     */
    private TextureFrame[]           bubbleTextures = new TextureFrame[5]; // 气泡效果

    /**
     * Scratch position used by setupDrop and updateDropTransform before it is handed to a bubble's
     * setPosition.
     */
    Vector3                       tmpOffset      = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * Which bubble slot is next or currently running; it is redrawn at random after each cycle,
     * and updateDropCycle folds values of 4 or more back to 0 before using it.
     */
    private int                   dropIndex      = 0;
    /**
     * Together with a non-null activeDrop, this decides whether onDrawFrame draws the bubble pair.
     */
    private boolean               dropActive    = false;
    /**
     * Set by requestDrop to start a bubble on the next idle update without the 3-second wait; it
     * is also cleared when a running cycle ends, so a request made during a cycle is discarded.
     */
    private boolean               dropRequested   = false;
    /**
     * Each entry is used as a fade box, not as a colour: computeFade reads x < y < z as fractions
     * of the cycle where the alpha peaks or dips. For example, (0.3, 0.5, 0.8) fades in over the
     * first 30%, out by 50%, in again by 80%, and out at the end.
     */
    private Vector3[]             tints          = null;
    Vector3                       tmpBox        = new Vector3();

    /**
     * One of these is picked at random after each bubble cycle and multiplies that bubble's
     * computed alpha during the next cycle.
     */
    private float[]               speedScales  = { 1.0f, 0.85f, 0.70f };                // 透明度系数
    private float                 speedScale   = 1.0f;

    /* 雨打图标时图标的动画信息 */
    class IconLayout {
        /**
         * Initial per-frame offset; spawnIcon sets y to -54, so the first move is 54 pixels down.
         */
        Vector3        origin;          // 初始速度
        Vector3        position;        // 图标位置
        /**
         * Bounds of the landing band that updateIcons uses to choose between fading, shrinking and
         * fading out.
         */
        Vector3        startPos, endPos;       // 图标起始和终止的位置

        Vector3 rotation; // 图标旋转角度
        IconLayout() {
            origin = new Vector3();
            position = new Vector3();
            startPos = new Vector3();
            endPos = new Vector3();
            rotation = new Vector3();
        }
    }

    ;
    private IconLayout iconLayout = new IconLayout();

    /* 碎片小雨的动画参数 */
    class SparkleParams {
        Vector3 origin;
        Vector3 position;
        /**
         * Lifetime of a splash in ms of accumulated frame time, drawn between 3072 and 3456.
         */
        float   fadeEnd;
        Vector3 rotation;
        Vector3 color;

        SparkleParams() {
            origin = new Vector3();
            position = new Vector3();
            rotation = new Vector3();
            // Starting value only; updateSplashes overwrites each splash's colour every frame with
            // the scale pair from computeScaleRange.
            color = new Vector3(0.5f, 0.5f, 1.0f);
        }
    }

    ;
    private SparkleParams sparkleParams  = new SparkleParams();
    /**
     * 35 streaks, split by setupStreaks into 10 of mode 0, 10 of mode 2 and 15 of mode 1.
     */
    private FlutterSprite[] streaks        = new FlutterSprite[35];
    private int          maxIcons        = targetIconCount();
    /**
     * Four splash slots, each re-rolled by spawnSplash when its lifetime runs out; dropPool holds
     * five bubble slots, the last of which is the full-screen idle overlay.
     */
    private StaticSprite[]  splashes        = new StaticSprite[4];
    private LimitedSprite[] dropPool        = new LimitedSprite[5];

    /**
     * Only allocates the sprite objects and fade boxes; sizes, positions and textures need the
     * surface size and loaded textures, so they are set later in onSurfaceChanged.
     */
    LiveWeatherRenderer4( Context context, LiveWeatherGLView glView ) {
        super( context, glView );
        for ( int i = 0; i < 35; i++ ) {
            streaks[i] = new FlutterSprite();
        }

        for ( int i = 0; i < 4; i++ ) {
            splashes[i] = new StaticSprite();
        }

        for ( int i = 0; i < 5; i++ ) {
            dropPool[i] = new LimitedSprite();
        }

        // Every box satisfies 0 <= x < y < z < 1, which isValidBox requires; otherwise computeFade
        // returns 0.
        tints    = new Vector3[3];
        tints[0] = new Vector3( 0.3f, 0.5f, 0.8f );
        tints[1] = new Vector3( 0.2f, 0.4f, 0.6f );
        tints[2] = new Vector3( 0.1f, 0.4f, 0.5f );
    }

    /* 计算淡入淡出效果 */
    private float computeFade( float offset, float limit, LimitedSprite drop ) {
        // Returns a bubble alpha in [0, 1] at offset ms into a cycle of length limit: a rise to 1
        // at x*limit, a fall to 0 at y*limit, a rise to 1 at z*limit and a fall to 0 at limit.
        // With limit 500 and box (0.3, 0.5, 0.8): offset 100 gives 100/150 = 0.67, offset 200
        // gives 1-(50/100) = 0.5, offset 325 gives 75/150 = 0.5, and offset 450 gives 1-(50/100) =
        // 0.5. A missing or invalid box, or an offset past limit, gives 0.
        float percent = 0.0f;
        if ( null == drop ) {
            return 0.0f;
        }
        // Takes the sprite's own target vector into the tmpBox field instead of copying the three
        // numbers.
        this.tmpBox = drop.getTarget();
        if ( !isValidBox( tmpBox ) ) {
            return 0.0f;
        }

        if ( offset <= ( tmpBox.x * limit ) ) {
            percent = offset / ( limit * tmpBox.x );
        } else {
            if ( ( offset > ( tmpBox.x * limit ) ) && ( offset <= ( tmpBox.y * limit ) ) ) {
                percent = ( offset - tmpBox.x * limit ) / ( ( tmpBox.y - tmpBox.x ) * limit );
                percent = 1.0f - percent;
                return percent;
            }

            if ( ( offset > ( tmpBox.y * limit ) ) && ( offset <= ( tmpBox.z * limit ) ) ) {
                percent = ( offset - tmpBox.y * limit ) / ( ( tmpBox.z - tmpBox.y ) * limit );
                return percent;
            }
            if ( ( offset > tmpBox.z * limit ) && ( offset <= limit ) ) {
                percent = ( offset - tmpBox.z * limit ) / ( ( 1.0f - tmpBox.z ) * limit );
                percent = 1.0f - percent;
            }
        }
        return percent;
    }

    /* 计算水滴动画缩放 */
    private Vector3 computeScaleRange( float offset, float limit ) {
        // Returns x/y scale factors for a splash over its life: uniform growth from 0.5 to 1 in
        // the first 3%, then x narrows to 0.85 and y stretches to 1.5 by 65%, then both hold. With
        // limit 3200, offset 48 gives 0.75/0.75; halfway through the second stage, at 0.34*limit,
        // it gives 0.925/1.25. The shared tmpRange is returned, so the caller must use it before
        // the next call.
        tmpRange.z = 1.0f;
        if ( offset <= ( 0.03f * limit ) ) {
            tmpRange.x = 0.5f + 0.5f * offset / ( 0.03f * limit );
            tmpRange.y = tmpRange.x;
        } else if ( ( offset > ( 0.03f * limit ) ) && ( offset <= 0.65f * limit ) ) {
            tmpRange.x = 1.0f - 0.15f * ( offset - 0.03f * limit ) / ( 0.62f * limit );
            tmpRange.y = 1.0f + 0.5f * ( offset - 0.03f * limit ) / ( 0.62f * limit );
        } else {
            tmpRange.x = 0.85f;
            tmpRange.y = 1.5f;
        }
        return tmpRange;
    }

    /* 计算雨滴颤动效果 */
    private float computeWobble( float offset, float limit ) {
        // Per-frame vertical nudge: one full sine period over limit, shifted so it is never
        // positive, scaled to the surface with 1920 as the reference height. For height 1920 it is
        // -1.5 at offset 0 and -3 at a quarter of limit; it stops at 75%. updateSplashes adds it
        // to the position every frame, so a splash only drifts downward.
        float offsetY = 0.0f;
        if ( offset < ( 0.75f * limit ) ) {
            offsetY = (float) ( ( ( Math.sin( ( 2.0 * Math.PI / limit ) * offset ) + 1 ) * -1.5 * this.height ) / 1920.0 );
        }
        return offsetY;
    }

    /**
     * Per-frame downward step applied to an icon droplet in its slow-landing branch of
     * updateIcons.
     */
    private float groundY() {
        return -1.2f;
    }

    /**
     * Sets how many icon droplets to keep; it falls back to 1 when there is no callback or the
     * callback reports zero, so the pool is never empty.
     */
    private int targetIconCount() {
        int n = callback != null ? callback.getIconCount() : 1;
        if ( 0 == n ) {
            return 1;
        }
        return n;
    }

    /**
     * Rebuilds all five bubble slots for the new surface, picks a random running slot and restarts
     * the 3-second idle clock; dropActive is left unchanged, so whether this bubble is drawn still
     * depends on it.
     */
    private void layoutDrops( int width, int height ){
        for ( int i = 0; i < 5; i++ ) {
           setupDrop( i, width, height );
        }

        dropIndex      = MathUtils.randomInt( 0, 4 );
        activeDrop     = dropPool[dropIndex];
        lastChangeTime = SystemClock.uptimeMillis();
        idleDrop       = dropPool[4];
    }

    /**
     * Sizes each bubble from its texture relative to a 1920-pixel reference height, for example a
     * 100-pixel texture on a 1080-high surface gives 56.25 before the slot multiplier. Slots 0 and
     * 4 cover the whole surface, and slots 1 to 3 are enlarged and placed in fixed screen regions,
     * with offsets measured in pixels from the centre.
     */
    private void setupDrop( int index, int width, int height ) {
        TextureFrame texture = bubbleTextures[index];
        float dW = texture.width / 1920.0f * height;
        float dH = texture.height / 1920.0f * height;
        // The drawn value indexes the three-entry tints array and picks this slot's fade box.
        int color = MathUtils.randomInt( 0, 3 );
        if ( 0 == index ) {
            tmpOffset.x = MathUtils.randomFloat( -0.2f * width, 0.2f * width );
            tmpOffset.y = MathUtils.randomFloat( 0.0f, 0.1f * height );
            dW = width;
            dH = height;
        } else if ( 1 == index ) {
            tmpOffset.x = MathUtils.randomFloat( -0.35f * width, -0.25f * width );
            tmpOffset.y = MathUtils.randomFloat( 0.0f, 0.25f * height );
            dW = dW * 3.0f;
            dH = dH * 3.0f;
        } else if ( 2 == index ) {
            tmpOffset.x = MathUtils.randomFloat( 0.2f * width, 0.3f * width );
            tmpOffset.y = MathUtils.randomFloat( 0.1f * height, 0.3f * height );
            dW = dW * 4.0f;
            dH = dH * 4.0f;
        } else if ( 3 == index ) {
            tmpOffset.x = MathUtils.randomFloat( -0.2f * width, 0.0f );
            tmpOffset.y = MathUtils.randomFloat( 0.35f * height, 0.4f * height );
            dW = dW * 2.0f;
            dH = dH * 3.0f;
        } else if ( 4 == index ) {
            tmpOffset.x = 0.0f;
            tmpOffset.y = 0.0f;
            dW = width;
            dH = height;
        }

        dropPool[index].setPosition( tmpOffset );
        dropPool[index].setWidth( dW );
        dropPool[index].setHeight( dH );
        // Every slot runs a 500 ms cycle, starting fully transparent at offset 0.
        dropPool[index].setLimit( 500.0f );
        dropPool[index].setOffset( 0.0f );
        dropPool[index].setAlpha( 0.0f );
        dropPool[index].setTarget( tints[color] );
        dropPool[index].initBuffers();
        dropPool[index].setTextureId( bubbleTextures[index].textureId );
    }

    /**
     * Sizes every streak as 1.5% of width by 13.3% of height, and uses the streak's height as the
     * pivot height.
     */
    private void setupStreaks( int width, int height ) {
        for ( int i = 0; i < 35; i++ ) {
            streaks[i].create( width, height );
            if ( i < 10 ) {
                streaks[i].setMode( 0 );
            } else if ( i < 20 ) {
                streaks[i].setMode( 2 );
            } else {
                streaks[i].setMode( 1 );
            }

            float h = height * 0.133f;
            // randomSign() picks one of the two rain textures here, so its result must be a valid
            // index into rainTextures.
            int index = streaks[i].randomSign();
            streaks[i].setWidth( width * 0.015f );
            streaks[i].setHeight( h );
            streaks[i].setPivotHeight( h );
            streaks[i].initBuffers();
            streaks[i].setTextureId( rainTextures[index].textureId );
        }

        // Also seeds all four splashes with the new surface size.
        for ( int i = 0; i < 4; i++ ) {
            spawnSplash( i, width, height );
        }
    }

    private void spawnSplash( int index, int width, int height ) {
        // Without a callback, or while the callback reports idle, the splash keeps its previous
        // settings, and updateSplashes tries again at the end of its next lifetime.
        if ( null == callback ) {
            return;
        }
        if ( !callback.isIdle() ) {
            SparkleParams params = sparkleParams;
            params.origin.x      = 0.0f;
            params.origin.y      = -1.5f;
            params.origin.z      = 0.0f;
            // Places the splash within plus or minus 45% of the width and between -15% and +45% of
            // the height, in front at z = 2.
            params.position.x    = MathUtils.randomFloat( -0.45f * width, 0.45f * width );
            params.position.y    = MathUtils.randomFloat( -0.15f * height, 0.45f * height );
            params.position.z    = 2.0f;
            params.fadeEnd       = MathUtils.randomFloat( 3072.0f, 3456.0f );
            params.rotation.x    = 0.0f;
            params.rotation.y    = 0.0f;
            // origin.x is always 0 here, so the z rotation is 0.
            params.rotation.z    = -params.origin.x * 0.5f;

            int sign = MathUtils.randomBool() ? MathUtils.randomInt( 0, 3 ) : MathUtils.randomInt( 0, 3 );
            splashes[index].setAlpha( 1.0f );
            splashes[index].setColor( params.color );
            splashes[index].setOrigin( params.origin );
            splashes[index].setPosition( params.position );
            splashes[index].setFadeEnd( params.fadeEnd );
            splashes[index].setFadeStart( 0.0f );
            splashes[index].setRotation( params.rotation );
            splashes[index].setAngle( sparkTextures[sign].height );
            splashes[index].setWidth( sparkTextures[sign].width / 1920.0f * height );
            splashes[index].setHeight( sparkTextures[sign].height / 1920.0f * height );
            splashes[index].initBuffers();
            splashes[index].setTextureId( sparkTextures[sign].textureId );
        }
    }

    /**
     * Picks a random point on the surface in centred world pixels and converts it to top-left
     * screen pixels for queryIcon: x = px + w/2 and y = h/2 - py. With w = 1080 and h = 1920, the
     * point (-540, 960) maps to (0, 0).
     */
    private void spawnIcon( int index, int width, int height ) {
        IconLayout layout   = iconLayout;
        layout.origin.x     = 0.0f;
        layout.origin.y     = -54.0f;
        layout.origin.z     = 0.0f;
        layout.position.x   = MathUtils.randomFloat( width * -0.5f, width * 0.5f );
        layout.position.y   = MathUtils.randomFloat( -0.5f * height, 0.5f * height );
        layout.position.z   = 0.0f;
        int x = (int)( layout.position.x + ( width * 0.5f ) );
        int y = -(int)( layout.position.y - ( height * 0.5f ) );
        new StringBuilder().append("testuser --------- initSmallIconDrop mIconCallBack = ").append(callback);
        if ( callback == null ) {
            return;
        }
        boolean enabled      = true;
        int[] iconBounds     = callback.queryIcon( x, y );

        // Only bounds with all four values non-zero set up a landing band: startPos lies
        // iconBounds[3] below the point, raised by 4 plus the texture height, and endPos lies
        // halfway between. If the bounds are missing or any value is zero, the sprite stays
        // enabled, which makes updateIcons respawn it on its next pass.
        if ( iconBounds != null && iconBounds[0] != 0 && iconBounds[1] != 0 && iconBounds[2] != 0 && iconBounds[3] != 0 ) {
            layout.startPos.x  = layout.position.x;
            layout.startPos.y  = layout.position.y - iconBounds[3] + 4.0f + iconTexture[0].height;
            layout.startPos.z  = layout.position.z;
            layout.endPos.x    = layout.position.x;
            layout.endPos.y    = (layout.startPos.y + layout.position.y) / 2.0f;
            layout.endPos.z    = layout.position.z;
            // When the first bound is at least 12, the droplet is shifted 12 pixels: left if the
            // third bound is under 12, otherwise right.
            if (iconBounds[0] >= 12) {
                if (iconBounds[2] < 12) {
                    layout.position.x -= 12.0f;
                } else {
                    layout.position.x += 12.0f;
                }
            }
            // Enabled means "not placed": updateIcons respawns enabled sprites, and onDrawFrame
            // only draws disabled ones. So a droplet is kept only when its startPos ends up above
            // its position.
            if (layout.startPos.y <= layout.position.y) {
                enabled = false;
            } else {
                enabled = true;
            }
        } else {
            enabled = true;
        }

        layout.rotation.x = 0.0f;
        layout.rotation.y = 0.0f;
        layout.rotation.z = -layout.origin.x * 0.5f;

        LoopingSprite sprite = iconSprites.get(index);
        sprite.setAlpha(0.0f);
        sprite.setOrigin(layout.origin);
        sprite.setLooping(false);
        sprite.setEnabled(enabled);
        sprite.setPosition(layout.position);
        sprite.setStartPos(layout.startPos);
        sprite.setEndPos(layout.endPos);
        sprite.setScale( 0.8f );
        sprite.setRotation(layout.rotation);
        // Size is 0.8 times the texture size relative to a 1920-pixel reference height;
        // updateIcons later resizes from iconWidth and iconHeight instead.
        sprite.setWidth( iconTexture[0].width * 0.8f / 1920.0f * height);
        sprite.setHeight( iconTexture[0].height * 0.8f / 1920.0f * height);
        sprite.initBuffers();
        sprite.setTextureId(iconTexture[0].textureId);
    }

    /**
     * Grows the list by appending blank sprites, or shrinks it by removing from the end, so
     * existing sprites keep their indices; new sprites are only configured once spawnIcon reaches
     * them.
     */
    private void syncIconCount() {
        int length = iconSprites.size();
        int n = targetIconCount();
        if (length != n) {
            int j;
            if (length < n) {
                for (j = 0; j < n - length; j++) {
                    iconSprites.add(new LoopingSprite());
                }
            } else {
                j = length;
                while (j > n) {
                    iconSprites.remove( j - 1 );
                    j--;
                }
            }
        }
    }

    /**
     * Needs a live GL context, so it is called from onSurfaceCreated, before onSurfaceChanged
     * reads the texture sizes.
     */
    private void loadTextures( GL10 gl ) {
        for ( int i = 0; i < 2; i++ ) {
            rainTextures[i] = loadTexture( gl, rainTextureIds[i] );
        }

        for ( int i = 0; i < 3; i++ ) {
            sparkTextures[i] = loadTexture( gl, sparkTextureIds[i] );
        }

        dropTexture[0] = loadTexture( gl, dropTextureIds[0] );
        iconTexture[0] = loadTexture( gl, iconTextureIds[0] );

        for ( int i = 0; i < 5; i++ ) {
            bubbleTextures[i] = loadTexture( gl, bubbleTextureIds[i] );
        }
    }

    /**
     * Returns false only when there is no callback. As a side effect, it asks the callback for a
     * redraw whenever icons are loaded and the callback is not idle, so each call site that tests
     * it also triggers that redraw.
     */
    private boolean ensureReady() {
        if ( callback == null ) {
            return false;
        }

        /* 后台图标载入完成, 不空闲的情况触发刷新 */
        if ( callback.isLoaded() && !callback.isIdle() ) {
            callback.requestRedraw();
        }
        return true;
    }

    // ======================== below are animation functions ======================== //
    private void updateDropTransform() {
        // Moves the bubble that just finished to a fresh random spot inside its slot's region (the
        // same regions as setupDrop) and gives it a new random fade box. Slot 4 keeps its
        // position. It runs before dropIndex is redrawn, so it uses the slot that just ended.
        if (activeDrop != null) {
            int index    = MathUtils.randomInt(0, 3);
            if (dropIndex == 0) {
                tmpOffset.x = MathUtils.randomFloat(-0.2f * width, 0.2f * width);
                tmpOffset.y = MathUtils.randomFloat(0.0f, 0.1f * height);
            } else if (dropIndex == 1) {
                tmpOffset.x = MathUtils.randomFloat(-0.35f * width, -0.25f * width);
                tmpOffset.y = MathUtils.randomFloat(0.0f, 0.25f * height);
            } else if (dropIndex == 2) {
                tmpOffset.x = MathUtils.randomFloat(0.2f * width, 0.3f * width);
                tmpOffset.y = MathUtils.randomFloat(0.1f * height, 0.3f * height);
            } else if (dropIndex == 3) {
                tmpOffset.x = MathUtils.randomFloat(-0.2f * width, 0.0f);
                tmpOffset.y = MathUtils.randomFloat(0.35f * height, 0.4f * height);
            }

            activeDrop.setPosition(tmpOffset);
            activeDrop.setTarget(tints[index]);
        }
    }

    /**
     * elapsed is added to the bubble's offset. Past the 500 ms limit, the bubble is reset, hidden
     * and released, and the next slot, the idle clock and the alpha scale are chosen. Otherwise
     * its alpha follows computeFade, scaled by speedScale.
     */
    private void updateDropCycle( long elapsed, float windX ) {
        if (activeDrop != null) {
            float limit    = activeDrop.getLimit();
            float position = activeDrop.getOffset() + ( elapsed );

            activeDrop.setOffset(position);
            if ( position > limit ) {
                updateDropTransform();

                activeDrop.setAlpha(0.0f);
                activeDrop.setOffset(0.0f);
                dropRequested = false;
                activeDrop  = null;
                dropActive = false;

                dropIndex      = MathUtils.randomInt( 0, 4 );
                lastChangeTime = SystemClock.uptimeMillis();
                int index = MathUtils.randomInt( 0, 3 );
                // Guarded so that a drawn index outside speedScales keeps the previous scale.
                if ( index < speedScales.length ) {
                    speedScale = speedScales[index];
                }
            } else {
                activeDrop.setAlpha(speedScale * computeFade(position, limit, activeDrop));
            }

            /* 在动画开始阶段显示背景气泡 */
            if ((position > 0.2f * limit)) {
                idleDrop.setAlpha(0.0f);
                return;
            }

            // The idle overlay shows at 0.4 when slot 0 is running and at 0.2 for any other slot.
            if ( dropIndex != 0 ) {
                idleDrop.setAlpha( 0.2f );
            } else {
                idleDrop.setAlpha( 0.4f );
            }
        } else {
            // With no bubble running, a new one starts on any frame where a coin flip succeeds
            // after 3 s of idleness, or at once if requestDrop was called.
            int state = SystemClock.uptimeMillis() - lastChangeTime > 3000.0f ? 1 : 0;
            if (( MathUtils.randomBool() && ( state != 0 ) ) || dropRequested ) {
                dropRequested = false;
                if ( dropIndex >= 4 ) {
                    dropIndex = 0;
                }
                activeDrop = dropPool[dropIndex];
                dropActive = true;
            }
        }
    }

    /**
     * Each sliding drop moves through three phases: a slide down by spin pixels over lifeSteps
     * steps, then a pause where it grows in place, then a fall under gravity. drop.kind counts the
     * steps within the current phase. Dragging clears every drop at once.
     */
    private void updateFallingDrops( long elapsed, float windX ) {
        for (int i = 0; i < fallingDrops.size(); i++) {
            if ( callback.isDragging() ) {
                fallingDrops.clear();
                break;
            }

            // Wind is switched on only when ensureReady() is false and no speed is set yet: the
            // speed becomes plus or minus 15 when |windX| is above 30, and 0 otherwise.
            if ( !ensureReady() && ( windSpeed == 0.0f) ) {
                windActive = true;
                if ( Math.abs( windX ) > 30.0f ) {
                    windSpeed = ( windX / Math.abs( windX ) ) * 15.0f;
                } else {
                    windSpeed = 0.0f;
                }
            }

            WeatherFlake drop = fallingDrops.get(i);
            currentPos        = drop.getPosition();
            tmpVel.set(   drop.getOrigin() );
            tmpRot = drop.getVelocity();
            float difference = absDiff(currentPos.y, drop.getPosition2().y);
            // hidden forces the switch out of the slide at step lifeSteps, even if rounding leaves
            // the measured distance just under spin.
            if ((difference >= drop.spin) || drop.hidden) {
                // Growth phase: the current spot is recorded as the fall anchor, alpha and size
                // rise by 0.01 per frame, and the step count resets. Going from size 1 to 2 takes
                // 100 frames, and the growth is skipped entirely while wind is active.
                if (drop.size < 2.0f && !windActive) {
                    drop.setAcceleration( currentPos );
                    drop.alpha += 0.01f;
                    drop.size += 0.01f;
                    drop.setWidth( ( iconWidth / 2.0f) * drop.size);
                    drop.setHeight( ( iconHeight / 2.0f) * drop.size);
                    drop.initBuffers();
                    drop.kind = 0;
                } else {
                    if ( drop.hidden ) {
                        drop.hidden = false;
                    }

                    Vector3 start = drop.getAcceleration();
                    drop.kind++;
                    tmpDelta.set(
                        drop.getStartPosition()
                    );
                    if (windActive) {
                        tmpVel.set( currentPos.x - start.x, 0.0f, 0.0f);
                    } else {
                        tmpVel.set(0.0f, 0.0f, 0.0f);
                    }

                    // Fall phase: position = anchor + gravity*k*k/2; with wind, the x coordinate
                    // also moves by windSpeed each step, and the drop is tilted by atan(windSpeed
                    // / (gravity.y*k)).
                    tmpDelta.scale( ( drop.kind * drop.kind ) / 2.0f );
                    tmpVel.add( tmpDelta );
                    tmpVel.add( start );
                    currentPos.set( tmpVel );

                    if ( windActive ) {
                        currentPos.x += windSpeed;
                        drop.getRotation().z = (float) Math.atan( windSpeed / ( tmpDelta.y * drop.kind ) );
                    }
                }
            } else {
                drop.kind++;
                // Slide phase: the step is scaled to time t so that, with start velocity v =
                // origin.y and acceleration a = v*v/(2*spin), the total time lifeSteps*t =
                // 2*spin/-v. At that time the drop is exactly spin below position2 and its speed
                // is zero, for example 100 pixels lower when spin is 100.
                float t = ( ( drop.spin * 2.0f ) / ( -drop.getOrigin().y * drop.lifeSteps ) );
                tmpVel.scale( drop.kind * t );
                tmpDelta.set( 0.0f, ( drop.getOrigin().y * drop.getOrigin().y ) / ( drop.spin * 2.0f ), 0.0f );
                tmpDelta.scale( ( ( drop.kind * t ) * drop.kind * t ) / 2.0f );
                tmpVel.add( tmpDelta );
                tmpVel.add( drop.getPosition2() );
                currentPos.set(
                    tmpVel
                );
                if (drop.kind == drop.lifeSteps) {
                    drop.hidden = true;
                }
            }

            // A drop survives while it is above the bottom edge and either a callback exists or
            // its alpha is non-zero; otherwise it is removed and its x entry in usedPositions is
            // released.
            if (currentPos.y >= ( -height / 2.0f )) {
                if (ensureReady() || (drop.alpha != 0.0f)) {
                    continue;
                }
            }

            fallingDrops.remove(i);
            ArrayList<Integer> positions = usedPositions.get( drop.textureIndex );

            if (positions != null) {
                for (int j = 0; j < positions.size(); j++) {
                    if (positions.get(j).equals( (int) drop.getPosition2().x ) ) {
                        positions.remove(j);
                        break;
                    }
                }
            }

            // Steps back because remove(i) shifted the next drop into slot i.
            --i;
        }

        // Once the last drop is gone while wind is active, the wind state and all reserved x
        // positions are reset together.
        if ((fallingDrops.size() == 0) && windActive) {
            usedPositions.clear();
            windActive = false;
            windSpeed  = 0.0f;
        }
    }

    /**
     * fadeStart serves as the splash's running age in ms. Once the age passes fadeEnd, the splash
     * has about a 2-in-10 chance per frame of being re-rolled; until then, alpha, scale and a
     * downward drift are updated from its age.
     */
    private void updateSplashes( long elapsed ) {
        for (int i = 0; i < 4; i++) {
            float offsetX       = 0.0f;
            float offsetY       = 0.0f;
            StaticSprite sprite = splashes[i];
            Vector3 position    = sprite.getPosition();

            float limit    = sprite.getFadeEnd();
            float offset = sprite.getFadeStart() + elapsed;
            sprite.setFadeStart(offset);
            // The returned value is not used.
            sprite.getAlpha();

            if ( offset > ( 1.0f * limit ) ) {
                if ( MathUtils.randomInt( 0, 10 ) > 7 ) {
                    spawnSplash( i, width, height );
                }
            } else {
                /* 实现光线的减褪效果 */
                float alpha = computeAlphaRamp( offset, limit );
                // computeAlphaRamp keeps alpha at 1 up to 40% of life, fades it linearly to 0 by
                // 65% and keeps it at 0 after that.
                sprite.setAlpha(alpha);

                Vector3 range = computeScaleRange( offset, limit );
                sprite.setColor(range);
                offsetY = computeWobble( offset, limit );
                // The sprite's origin vector is reused as this frame's offset and added to its
                // position.
                Vector3 offsets = sprite.getOrigin();
                offsets.x = offsetX;
                offsets.y = offsetY;
                offsets.z = 0.0f;
                position.add( offsets );
                offsets.set( offsets );
            }
        }
    }

    /**
     * Keeps the icon-droplet pool in size, then updates each droplet. Dragging hides it and marks
     * it looping. An enabled droplet is respawned. A placed droplet either starts moving, keeps
     * moving, or runs its slow landing.
     */
    private void updateIcons( long elapsed, float windX ) {
        if ( ensureReady() ) {
            syncIconCount();
        }
        for (int i = 0; i < iconSprites.size(); i++) {
            LoopingSprite sprite = iconSprites.get(i);

            if (callback.isDragging()) {
                sprite.setAlpha(0.0f);
                sprite.setLooping(true);
            } else if (sprite.isEnabled() && ensureReady()) {
                spawnIcon( i, this.width, this.height );
            } else {
                Vector3 position = sprite.getPosition();
                Vector3 start    = sprite.getStartPos();
                Vector3 end      = sprite.getEndPos();
                float alpha      = sprite.getAlpha();

                boolean looping = sprite.isLooping();
                Vector3 offset  = sprite.getOrigin();
                boolean moving;
                // A placed droplet is knocked loose when tilt passes plus or minus 2.1, or when
                // there is no callback. It becomes fully visible with a sideways drift of
                // 0.3*windX, capped at 13 pixels per frame once |windX| exceeds 40; for example,
                // windX 20 gives 6.
                if ( ( !looping && ( ( windX > 2.1f ) || ( windX < -2.1f ) ) ) ||
                    ( !ensureReady() && !looping )
                    ) {
                    sprite.setLooping(true);
                    sprite.setAlpha(1.0f);
                    if (Math.abs(windX) <= 40.0f) {
                        offset.x = 0.3f * windX;
                    } else {
                        offset.x = (windX / (Math.abs(windX))) * 13.0f;
                    }

                    offset.y = 0.0f;
                    moving   = true;
                } else {
                    moving = looping;
                }

                if (!moving) {
                    offset.x = 0.0f;
                }

                // While moving, the downward offset grows by 54 each frame, and alpha drops by
                // 0.017 per frame. The droplet respawns once alpha falls below -1, about 118
                // frames after it was knocked loose at alpha 1.
                if (moving) {
                    offset.y += -54.0f;
                    offset.z = 0.0f;
                    position.add( offset );
                    offset.set( offset );
                    sprite.setOrigin( offset );
                    sprite.setAlpha( alpha - 0.017f);
                    if ((alpha < -1.0f) && ensureReady()) {
                        spawnIcon( i, width, height );
                    }
                } else {
                    // Above endPos with a downward offset, alpha is set to 1 - (y - end)/(end -
                    // start), and the droplet then steps down by groundY() below.
                    if ( ( offset.y < 0.0f ) && ( position.y > end.y ) ) {
                        sprite.setAlpha( 1.0f - ( ( position.y - end.y ) / ( end.y - start.y ) ) );
                    } else if ( ( offset.y < 0.0f ) && ( position.y < end.y ) && ( position.y > start.y ) ) {
                        sprite.setAlpha( 1.0f );
                        // Between startPos and endPos, the scale runs from 0.8 at endPos to 1.0 at
                        // startPos, since 0.8 + 0.2*(end - y)/(end - start). The downward offset
                        // decays by 0.05 per frame toward 0.
                        float shrink = (end.y - position.y) * 0.2f / (end.y - start.y);
                        sprite.setScale( shrink + 0.8f );
                        sprite.setWidth( iconWidth * sprite.getScale() );
                        sprite.setHeight( iconHeight * sprite.getScale() );
                        sprite.initBuffers();
                        offset.y += 0.05f;
                        if ( offset.y > 0.0f ) {
                            offset.y = 0.0f;
                        }

                        offset.z = 0.0f;
                        position.add( offset );
                        offset.set( offset );
                        sprite.setOrigin(offset);
                        continue;
                    } else if ( ( offset.y == 0.0f ) || ( position.y < start.y ) ) {
                        // Once the offset has reached 0, or the droplet is below startPos, it
                        // fades by 0.02 per frame and respawns when its alpha goes negative.
                        sprite.setAlpha( alpha - 0.02f );
                        if ( (alpha < 0.0f) && ensureReady() ) {
                            spawnIcon(i, width, height);
                        }
                        continue;
                    }

                    offset.y = groundY();
                    offset.z = 0.0f;
                    position.add(offset);
                    offset.set( offset );
                    sprite.setOrigin( offset );
                }
            }
        }
    }

    /**
     * Requires 0 <= x < y < z < 1, which keeps every divisor in computeFade positive.
     */
    private boolean isValidBox(Vector3 v) {
        if (v == null) return false;
        if (v.x < 0.0f || v.y <= v.x || v.z <= v.y) return false;
        if (v.z >= 1.0f) return false;
        return true;
    }

    private float absDiff(float a, float b) {
        return Math.abs(b - a);
    }

    /**
     * Builds a sliding drop at (left, gap) with a random downward start speed of 0.001 to 0.002
     * times the width per step (1.08 to 2.16 when the width is 1080). It slides radius pixels
     * before pausing. It starts transparent at half the icon size, and textureIndex records its
     * source rect for usedPositions.
     */
    private WeatherFlake createFallingDrop( int index, int width, int height, float left, float gap, float radius ) {
        WeatherFlake weatherFlake = new WeatherFlake();
        Vector3 tmpOrigin         = new Vector3();
        Vector3 tmpVector         = new Vector3();
        Vector3 rotation          = new Vector3();
        tmpOrigin.x       = 0.0f;
        tmpOrigin.y       = MathUtils.randomFloat( 0.001f * -width, 0.002f * -width );
        tmpOrigin.z       = 0.0f;
        tmpVector.x       = left;
        tmpVector.y       = gap;
        tmpVector.z       = 0.0f;
        rotation.x        = 0.0f;
        rotation.y        = 0.0f;
        rotation.z        = 0.0f;

        weatherFlake.spin  = radius;
        weatherFlake.setAlpha( 0.0f );
        weatherFlake.size  = 1.0f;
        weatherFlake.setOrigin( tmpOrigin );
        weatherFlake.setPosition( tmpVector );
        weatherFlake.setVelocity( tmpOrigin );
        weatherFlake.setRotation( rotation );
        weatherFlake.setPosition2( tmpVector );
        weatherFlake.kind  = 0;
        weatherFlake.setStartPosition(
            gravity
        );
        weatherFlake.setWidth( iconWidth / 2.0f );
        weatherFlake.setHeight( iconHeight / 2.0f );
        weatherFlake.hidden     = false;
        // lifeSteps = radius / rectHeight / 2 * 60 in float arithmetic, so radius 100 on a
        // 200-pixel rect gives 15 steps. Any result under 10 becomes 30. A zero rect height gives
        // infinity, which Java's int cast turns into Integer.MAX_VALUE.
        weatherFlake.lifeSteps  = (int) ( radius / lastRectHeight / 2.0f * 60.0f );
        if ( weatherFlake.lifeSteps < 10 ) {
            weatherFlake.lifeSteps = 30;
        }
        weatherFlake.initBuffers();
        weatherFlake.setTextureId( dropTexture[0].textureId );
        weatherFlake.textureIndex = index;
        return weatherFlake;
    }

    // sub methods
    private float computeAlphaRamp( float offset, float limit ) {
        // Full alpha up to 40% of limit, a linear fade to 0 at 65%, and 0 after that. With limit
        // 3200, offset 1680 gives 1 - 400/800 = 0.5.
        float alpha = 1.0f;
        if ( offset > ( 0.4f * limit ) ) {
            if ( ( offset > ( 0.4f * limit ) ) && ( offset <= ( 0.65f * limit ) ) ) {
                float value = ( offset - 0.4f * limit ) / ( 0.25f * limit );
                return 1.0f - value;
            } else {
                return 0.0f;
            }
        }

        return alpha;
    }

    /**
     * Marks tiltConsumed under tiltLock, then returns the base class's tilt.
     */
    public float consumeTilt() {
        synchronized ( tiltLock ) {
            tiltConsumed = true;
        }
        return tilt;
    }

    // ======================== below are outer functions ======================== //
    public void clearIcons() {
        // Removes from the end toward the front so each index is still valid when it is removed;
        // the list ends up empty until syncIconCount refills it.
        ArrayList<LoopingSprite> sprites = iconSprites;
        if ( sprites != null ) {
            int size = sprites.size();
            for ( int i = 0; i < size; i++ ) {
                this.iconSprites.remove( size - i - 1 );
            }
        }
    }

    /**
     * Calls reset() on every streak.
     */
    public void resetStreaks() {
        for ( int i = 0; i < 35; i++ ) {
            streaks[i].reset();
        }
    }

    @Override
    public void onDrawFrame( GL10 gl ) {
        // Runs the base-class frame work before clearing; the clear is to fully transparent black,
        // so nothing from the last frame stays behind.
        super.onDrawFrame( gl );

        long begin          = SystemClock.uptimeMillis();
        gl.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
        // This tilt value is both passed to every drawn streak as its wind and used by the update
        // step below.
        float tilt     = consumeTilt();

        /* 绘制图标 */
        float halfWidth  = this.width / 2;
        // Only disabled icon droplets are drawn, because enabled ones are waiting to be respawned.
        float halfHeight = this.height / 2;
        for ( int i = 0; i < iconSprites.size(); i++ ) {
            if ( !iconSprites.get( i ).isEnabled() ) {
                iconSprites.get( i ).renderSprite( gl, this.frameAlpha );
            }
        }

        for ( int i = 0; i < 35; i++ ) {
            FlutterSprite streak = streaks[i];
            if ( isOnScreen( streak, halfWidth, halfHeight ) ) {
                streak.setWind( tilt );
                streak.draw( gl, this.frameAlpha );
            }
        }

        for ( int i = 0; i < 4; i++ ) {
            StaticSprite splash = splashes[i];
            if ( isOnScreen( splash, halfWidth, halfHeight ) ) {
                splash.draw( gl, this.frameAlpha );
            }
        }

        int drops = fallingDrops.size();
        // At most one sliding drop is added per frame, and only with fewer than 8 drops, at least
        // one icon rect, a callback and no active wind. A random rect and a random point inside it
        // are chosen, and findEdges supplies the drop's start x and y.
        ArrayList<Rect> rects = callback != null ? callback.getIconRects() : null;
        if ( rects != null ) {
            int rectCount = rects.size();
            if ( ( drops < 8 ) && rectCount != 0 && ensureReady() && windActive == false ) {
                    int index = MathUtils.randomInt( 0, rectCount );
                    Rect rect = rects.get( index );
                    lastRectHeight = rect.bottom - rect.top;
                    int left       = MathUtils.randomInt( rect.left, rect.right );
                    int gap        = MathUtils.randomInt( rect.top, rect.bottom );
                    int[] edges    = findEdges( left, gap );
                    int[] iconEdges = callback.queryIcon( left, gap );

                    if ( iconEdges != null ) {
                        // Spawns when the draw is 0 out of a range of int(3000/(rects*45) + 1): 20
                        // rects give a range of 4 and 5 rects give 14, so the chance per frame
                        // grows with the number of rects.
                        int rand = MathUtils.randomInt( 0, (int) ( ( 3000.0f / ( rectCount * 45 ) ) + 1.0f ) );
                        if ( rand < 1 ) {
                            ArrayList<Integer> used  = usedPositions.get( index );
                            boolean fits;
                            // The drop is only added when queryIcon's four values are each at
                            // least half the icon width or height.
                            if ( ( (float) iconEdges[0] >= ( iconWidth / 2.0f ) ) &&
                                ( (float) iconEdges[1] >= ( iconHeight / 2.0f ) ) &&
                                ( (float) iconEdges[2] >= ( iconWidth / 2.0f ) ) &&
                                ( (float) iconEdges[3] >= ( iconHeight / 2.0f ) ) ) {
                                fits = true;
                            } else {
                                fits = false;
                            }

                            if ( used != null && fits ) {
                                for ( int i = 0; i < used.size(); i++ ) {
                                    // Rejects a start x within iconWidth of a drop already
                                    // reserved on the same rect; with iconWidth 40 and an existing
                                    // x of 300, anything from 261 to 339 is refused.
                                    if ( ( (float) edges[0] > ( used.get( i ).intValue() - iconWidth ) ) && ( (float) edges[0] < ( used.get( i ).intValue() + iconWidth ) ) ) {
                                        fits = false;
                                        break;
                                    }
                                }
                            }

                            if ( fits ) {
                                fallingDrops.add(
                                    createFallingDrop(
                                        index, this.width, this.height, edges[0], edges[1], (float) iconEdges[3]
                                    )
                                );
                                if ( used == null ) {
                                    used = new ArrayList<Integer>();
                                    used.add( edges[0] );
                                    usedPositions.put( index, used );
                                } else {
                                    used.add( edges[0] );
                                }
                                // Counts the new drop so the draw loop below includes it in this
                                // frame.
                                drops++;
                            }
                        }
                    }
                }
        }

        for ( int j = 0; j < drops; j++ ) {
            fallingDrops.get( j ).drawSprite( gl, this.frameAlpha );
        }

        if ( dropActive && ( activeDrop != null ) ) {
            // RenderFlags.overlayActive is set to true while the bubble pair is drawn, and false
            // otherwise.
            RenderFlags.overlayActive = true;
            idleDrop.renderSprite( gl, this.frameAlpha );
            activeDrop.renderSprite( gl, this.frameAlpha );
        } else {
            RenderFlags.overlayActive = false;
        }

        /* 下面更新动画数据 */
        long framePeriod = frameDelta( 45L );
        updateIcons( framePeriod, tilt );
        updateSplashes( framePeriod );
        updateFallingDrops( framePeriod, tilt );
        updateDropCycle( framePeriod, tilt );
        tilt = consumeTilt();
        lastTilt = tilt;
        // Remaining time in the 45 ms budget, clamped at 0: a frame that took 12 ms waits 33 ms,
        // and one that took 60 ms waits 0.
        int delta = ((int) Math.max(0L, 45L - (SystemClock.uptimeMillis() - begin)));
        waitNextFrame(delta);
    }

    @Override
    public void onSurfaceChanged( GL10 gl, int w, int h ) {
        // The pool is resized before any respawn so that every index that spawnIcon reaches
        // exists.
        syncIconCount();

        // Layout is rebuilt only when the size actually changes, using the new w and h passed in,
        // because the width and height fields are updated only afterwards.
        if ( ( this.width != w ) || ( this.height != h ) ) {
            if ( ensureReady() ) {
                for ( int i = 0; i < iconSprites.size(); i++ ) {
                    spawnIcon( i, w, h );
                }
            }

            setupStreaks( w, h );
            layoutDrops( w, h );
        }

        this.width  = w;
        this.height = h;

        gl.glViewport( 0, 0, w, h );

        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();

        GLU.gluPerspective( gl, 45.0f, (float) w * 1.0f / h, 1.0f, 5000.0f );

        // With a 45-degree vertical field of view, a camera at h/(2*tan 22.5°) = 1.207107*h sees
        // exactly h units of height at z = 0, so one world unit equals one pixel at that depth; a
        // 1920-high surface puts the eye at about 2317.6.
        float z      = h * 1.207107f;
        gl.glMatrixMode( GL10.GL_MODELVIEW );
        gl.glLoadIdentity();

        GLU.gluLookAt( gl, 0.0f, 0.0f, z, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f );
    }

    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig egl ) {
        // MODULATE multiplies each texel by the current colour, which lets sprite alpha and colour
        // tint the textures.
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnable( GL10.GL_TEXTURE_2D );
        gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );

        loadTextures(gl);
        // The icon drop size is tied to density over 3, so density 2 gives 26.7 x 37.3 pixels.
        float density   = context.getResources().getDisplayMetrics().density / 3.0f;
        iconWidth       = 40.0f * density;
        iconHeight      = 56.0f * density;
    }

    @Override
    public void requestDrop() {
        // Only takes effect the next time updateDropCycle runs with no bubble active; a cycle that
        // ends clears the flag.
        dropRequested = true;
    }
}
