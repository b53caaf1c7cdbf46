/*
 * An analog clock widget view that inflates its layout into the inherited container, restyles the
 * AnalogClock's dial and hands from a theme name, and opens a clock app when tapped. setThemeName
 * maps each known theme key either to four drawable resources or to bitmaps that
 * composeLayeredBitmap builds by stacking tinted layers. Every part is applied through setters
 * that use the Icon-based AnalogClock methods on Android S and later. On earlier releases the
 * setters write the clock's private fields by reflection. The tap path uses the intent resolved at
 * construction and falls back to the system alarms screen.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AnalogClock;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;
import com.weather.widget.LiuDigtalClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Registers itself as its own click listener, so a tap anywhere on the widget reaches onClick.
 */
public class FlowerClockView extends OSBasicWidget implements View.OnClickListener {
    /**
     * Target of every dial and hand setter below; it is looked up once, from the layout inflated
     * in the constructor.
     */
    private final AnalogClock analogClock;
    /**
     * May be null; launchClockApp checks it and falls back to a generic alarms intent.
     */
    private final Intent clockIntent;

    public FlowerClockView(Context context, AttributeSet attrs) throws IOException {
        super(context);

        // Inflation must come before findViewById. Otherwise the clock view does not exist yet and
        // analogClock would be null.
        LayoutInflater.from(context).inflate(R.layout.z, container);
        analogClock = (AnalogClock) findViewById(R.id.o);
        // Both colors have alpha 0, so the container paints no visible background behind the clock
        // face.
        container.setStartColor(0x00FFFFFF);
        container.setEndColor(0x00FFFFFF);
        // Resolved once here, not on every tap, so a clock app installed later is not picked up
        // until the view is recreated.
        clockIntent = LiuDigtalClock.getClockIntent(context);
        iconAboveLabel = false;
        setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        // No title text is offered for this widget.
        return null;
    }

    /**
     * 加载并解析背景中的图片资源和色彩
     */
    private Bitmap composeLayeredBitmap(ArrayList resourceIds,ArrayList colorRoles) {
        // Holds the decoded source layers. Because a resource that fails to decode is skipped,
        // list positions here can differ from positions in resourceIds, and colour roles pair with
        // this list.
        ArrayList<Bitmap> layers = new ArrayList<Bitmap>();
        try {
            // 1. 加载图层
            int maxWidth = 0, maxHeight = 0;
            // The output is as wide as the widest layer and as tall as the tallest. Example:
            // layers of 200x300 and 250x100 give a 250x300 canvas.
            for (int i = 0; i < resourceIds.size(); i++) {
                // The raw list element is cast and unboxed. A non-Integer element throws
                // ClassCastException, which the catch below turns into a null result.
                Bitmap layerBitmap = BitmapFactory.decodeResource(getResources(),(int)resourceIds.get(i));
                if (layerBitmap != null) {
                    layers.add(layerBitmap);
                    maxWidth = Math.max(maxWidth, layerBitmap.getWidth());
                    maxHeight = Math.max(maxHeight, layerBitmap.getHeight());
                }
            }
            // An empty id list, or one where nothing decodes, yields null. Every caller then
            // leaves that clock part as it was.
            if (maxWidth == 0 || maxHeight == 0) return null;

            // 2. 创建底图
            Bitmap composedBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // 3. 依序绘制每一层
            for (int i = 0; i < layers.size(); i++) {
                Bitmap bmp = layers.get(i);
                if (bmp == null) continue;

                // drawBitmap scales by the ratio of bitmap density to canvas density. Matching the
                // canvas to each layer's density draws the layer at its own pixel size, so layers
                // and canvas share one pixel grid.
                canvas.setDensity(bmp.getDensity()); // 避免缩放问题

                // Role i tints layer i. Roles beyond the layer count are ignored, and layers
                // beyond the role count draw untinted. Example: flower_13 passes three roles for
                // two layers, so "secondary_1" is never used.
                if (i < colorRoles.size()) {
                    int colorM3 = getColorByRole((String) colorRoles.get(i));
                    // A role lookup of 0 means no tint. As a result, a role that resolves to fully
                    // transparent black cannot be applied.
                    if (colorM3 != 0) {
                        // SRC_ATOP keeps each pixel's alpha but replaces its colour, so the
                        // layer's shape is filled solid with the role colour.
                        paint.setColorFilter(new PorterDuffColorFilter(colorM3, PorterDuff.Mode.SRC_ATOP));
                    } else {
                        // The filter must be cleared explicitly, because the same Paint is reused
                        // for every layer. Otherwise the previous layer's tint would carry over.
                        paint.setColorFilter(null);
                    }
                } else {
                    paint.setColorFilter(null);
                }
                // Every layer is anchored at the top-left corner, so a smaller layer is not
                // centred on a larger one.
                canvas.drawBitmap(bmp, 0, 0, paint);
            }
            return composedBitmap;
        } catch (Exception e) {
            // Any failure, including out-of-memory during decode surfacing as an Exception
            // subclass or a bad cast, is logged and reported as null.
            Log.e("FlowerClockView", "loadAndComposeLayeredBackground error: " + e.getMessage());
            return null;
        } finally {
            // 4. 回收资源
            for (Bitmap bmp : layers) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    private void setDialDrawable(AnalogClock analogClock, Drawable newDrawable) {
        // On S and later, a null drawable installs the W6 resource. A drawable that is not a
        // BitmapDrawable is ignored, so the dial stays unchanged.
        if (FeatureFlags.ATLEAST_S) {
            if (newDrawable == null) {
                analogClock.setDial(Icon.createWithResource(getContext(),R.drawable.W6));
            } else if (newDrawable instanceof BitmapDrawable){
                analogClock.setDial(Icon.createWithBitmap(((BitmapDrawable)newDrawable).getBitmap()));
            }
        } else {
            try {
                // Before S there is no public setter, so the private mDial field is replaced
                // directly. If the field cannot be found or set, the stack trace is printed and
                // the clock is left unchanged.
                Field field = AnalogClock.class.getDeclaredField("mDial");
                field.setAccessible(true);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setHourHandDrawable(AnalogClock analogClock, Drawable newDrawable) {
        // Same scheme as setDialDrawable, applied to the hour hand and its private mHourHand
        // field.
        if (FeatureFlags.ATLEAST_S) {
            if (newDrawable == null) {
                analogClock.setHourHand(Icon.createWithResource(getContext(),R.drawable.W6));
            } else if (newDrawable instanceof BitmapDrawable){
                analogClock.setHourHand(Icon.createWithBitmap(((BitmapDrawable)newDrawable).getBitmap()));
            }
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mHourHand");
                field.setAccessible(true);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setMinuteHandDrawable(AnalogClock analogClock, Drawable newDrawable) {
        // Same scheme as setDialDrawable, applied to the minute hand and its private mMinuteHand
        // field.
        if (FeatureFlags.ATLEAST_S) {
            if (newDrawable == null) {
                analogClock.setMinuteHand(Icon.createWithResource(getContext(),R.drawable.W6));
            } else if (newDrawable instanceof BitmapDrawable){
                analogClock.setMinuteHand(Icon.createWithBitmap(((BitmapDrawable)newDrawable).getBitmap()));
            }
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mMinuteHand");
                field.setAccessible(true);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setSecondHandDrawable(AnalogClock analogClock, Drawable newDrawable) {
        // Same scheme as setDialDrawable, applied to the second hand and its private mSecondHand
        // field. Here null still installs W6 rather than hiding the hand.
        if (FeatureFlags.ATLEAST_S) {
            if (newDrawable == null) {
                analogClock.setSecondHand(Icon.createWithResource(getContext(),R.drawable.W6));
            } else if (newDrawable instanceof BitmapDrawable){
                analogClock.setSecondHand(Icon.createWithBitmap(((BitmapDrawable)newDrawable).getBitmap()));
            }
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mSecondHand");
                field.setAccessible(true);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setAnalogClockDail(int resDrawableRes) {
        // Takes a resource id instead of a drawable. On S and later the id is wrapped in an Icon;
        // before S it is loaded through the Resources drawable lookup and stored in mDial.
        if (FeatureFlags.ATLEAST_S) {
            analogClock.setDial(Icon.createWithResource(getContext(),resDrawableRes));
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mDial");
                field.setAccessible(true);
                Drawable newDrawable = getResources().getDrawable(resDrawableRes);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setAnalogClockHour(int resDrawableRes) {
        // Resource-id counterpart for the hour hand, with the same S split as setAnalogClockDail.
        if (FeatureFlags.ATLEAST_S) {
            analogClock.setHourHand(Icon.createWithResource(getContext(),resDrawableRes));
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mHourHand");
                field.setAccessible(true);
                Drawable newDrawable = getResources().getDrawable(resDrawableRes);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setAnalogClockMinute(int resDrawableRes) {
        // Resource-id counterpart for the minute hand, with the same S split as
        // setAnalogClockDail.
        if (FeatureFlags.ATLEAST_S) {
            analogClock.setMinuteHand(Icon.createWithResource(getContext(),resDrawableRes));
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mMinuteHand");
                field.setAccessible(true);
                Drawable newDrawable = getResources().getDrawable(resDrawableRes);
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void setAnalogClockSecond(int resDrawableRes) {
        if (FeatureFlags.ATLEAST_S) {
            // An id of 0 means the theme has no second hand, so on S and later null is passed
            // instead of an icon.
            if (resDrawableRes == 0) {
                analogClock.setSecondHand(null);
            } else {
                analogClock.setSecondHand(Icon.createWithResource(getContext(),resDrawableRes));
            }
        } else {
            try {
                Field field = AnalogClock.class.getDeclaredField("mSecondHand");
                field.setAccessible(true);
                Drawable newDrawable = null;
                try {
                    // Looking up id 0 or an unknown id throws NotFoundException. This path then
                    // stores null, the pre-S way of clearing the second hand.
                    newDrawable = getResources().getDrawable(resDrawableRes);
                } catch (Resources.NotFoundException e) {
                    newDrawable = null;
                }
                field.set(analogClock, newDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void setThemeName(String themeName) {
        // A null or empty name returns early and leaves the current faces in place.
        if (TextUtils.isEmpty(themeName)) {
            return;
        }
        // Applied before any matching, so an unrecognized theme name ends up with this set. It is
        // the same set that "clock_theme_flower_lining" assigns. Any composed part that returns
        // null also keeps the matching part of this set.
        setAnalogClockDail(R.drawable.O1);
        setAnalogClockHour(R.drawable.P1);
        setAnalogClockMinute(R.drawable.Q1);
        setAnalogClockSecond(R.drawable.S1);
        // Branches are tested top to bottom and only the first match runs. Each branch sets all
        // four parts, so no part of an earlier theme survives.
        if (TextUtils.equals(
                themeName,
                "clock_theme_flower_lining")) {
            setAnalogClockDail(R.drawable.O1);
            setAnalogClockHour(R.drawable.P1);
            setAnalogClockMinute(R.drawable.Q1);
            setAnalogClockSecond(R.drawable.S1);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_embroider_lining")) {
            setAnalogClockDail(R.drawable.u0);
            setAnalogClockHour(R.drawable.v0);
            setAnalogClockMinute(R.drawable.w0);
            setAnalogClockSecond(R.drawable.y0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_yellow_black")) {
            setAnalogClockDail(R.drawable.b2);
            setAnalogClockHour(R.drawable.c2);
            setAnalogClockMinute(R.drawable.d2);
            setAnalogClockSecond(R.drawable.f2);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_blue_black")) {
            setAnalogClockDail(R.drawable.q0);
            setAnalogClockHour(R.drawable.r0);
            setAnalogClockMinute(R.drawable.s0);
            // Themes that pass 0 here show no second hand; see setAnalogClockSecond for how 0 is
            // handled on each platform level.
            setAnalogClockSecond(0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_pink_ink")) {
            setAnalogClockDail(R.drawable.T1);
            setAnalogClockHour(R.drawable.U1);
            setAnalogClockMinute(R.drawable.V1);
            setAnalogClockSecond(0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_purple_ink")) {
            setAnalogClockDail(R.drawable.X1);
            setAnalogClockHour(R.drawable.Y1);
            setAnalogClockMinute(R.drawable.Z1);
            setAnalogClockSecond(0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_7")) {
            setAnalogClockDail(R.drawable.z1);
            setAnalogClockHour(R.drawable.A1);
            setAnalogClockMinute(R.drawable.B1);
            setAnalogClockSecond(R.drawable.D1);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_8")) {
            setAnalogClockDail(R.drawable.E1);
            setAnalogClockHour(R.drawable.F1);
            setAnalogClockMinute(R.drawable.G1);
            setAnalogClockSecond(R.drawable.I1);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_9")) {
            setAnalogClockDail(R.drawable.J1);
            setAnalogClockHour(R.drawable.K1);
            setAnalogClockMinute(R.drawable.L1);
            setAnalogClockSecond(R.drawable.N1);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_10")) {
            setAnalogClockDail(R.drawable.z0);
            setAnalogClockHour(R.drawable.A0);
            setAnalogClockMinute(R.drawable.B0);
            setAnalogClockSecond(R.drawable.D0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_11")) {
            setAnalogClockDail(R.drawable.E0);
            setAnalogClockHour(R.drawable.F0);
            setAnalogClockMinute(R.drawable.G0);
            setAnalogClockSecond(0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_12")) {
            setAnalogClockDail(R.drawable.I0);
            setAnalogClockHour(R.drawable.J0);
            setAnalogClockMinute(R.drawable.K0);
            setAnalogClockSecond(R.drawable.M0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_12")) {
            setAnalogClockDail(R.drawable.I0);
            setAnalogClockHour(R.drawable.J0);
            setAnalogClockMinute(R.drawable.K0);
            setAnalogClockSecond(R.drawable.M0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_17")) {
            setAnalogClockDail(R.drawable.q1);
            setAnalogClockHour(R.drawable.r1);
            setAnalogClockMinute(R.drawable.s1);
            setAnalogClockSecond(0);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_18")) {
            setAnalogClockDail(R.drawable.u1);
            setAnalogClockHour(R.drawable.v1);
            setAnalogClockMinute(R.drawable.w1);
            setAnalogClockSecond(R.drawable.y1);
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_13")) {
            // From here on, parts are composed at runtime rather than taken as single resources.
            // The dial stacks N0 tinted "surface" under O0 tinted "secondary".
            ArrayList<Integer> strResourceIds_1 = new ArrayList<>();
            strResourceIds_1.add(R.drawable.N0);
            strResourceIds_1.add(R.drawable.O0);
            ArrayList<String> colorRole_1 = new ArrayList<>();
            colorRole_1.add("surface");
            colorRole_1.add("secondary");
            colorRole_1.add("secondary_1");
            // A null result keeps the default dial set at the top of this method.
            Bitmap bitmap = composeLayeredBitmap(strResourceIds_1,colorRole_1);
            if (bitmap != null) {
                // Wrapped as a BitmapDrawable because the S-and-later setters only accept that
                // type and read the bitmap back out of it.
                setDialDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_2 = new ArrayList<>();
            strResourceIds_2.add(R.drawable.P0);
            ArrayList<String> colorRole_2 = new ArrayList<>();
            // Hour and minute hands are single layers tinted "primary", and the second hand is
            // tinted "surface".
            colorRole_2.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_2,colorRole_2);
            if (bitmap != null) {
                setHourHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }


            ArrayList<Integer> strResourceIds_3 = new ArrayList<>();
            strResourceIds_3.add(R.drawable.Q0);
            ArrayList<String> colorRole_3 = new ArrayList<>();
            colorRole_3.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_3,colorRole_3);
            if (bitmap != null) {
                setMinuteHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_4 = new ArrayList<>();
            strResourceIds_4.add(R.drawable.S0);
            ArrayList<String> colorRole_4 = new ArrayList<>();
            colorRole_4.add("surface");
            bitmap = composeLayeredBitmap(strResourceIds_4,colorRole_4);
            if (bitmap != null) {
                setSecondHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_14")) {
            // The dial here has four layers and four roles, so every layer gets its own tint.
            ArrayList<Integer> strResourceIds_1 = new ArrayList<>();
            strResourceIds_1.add(R.drawable.T0);
            strResourceIds_1.add(R.drawable.U0);
            strResourceIds_1.add(R.drawable.V0);
            strResourceIds_1.add(R.drawable.W0);
            ArrayList<String> colorRole_1 = new ArrayList<>();
            colorRole_1.add("surface");
            colorRole_1.add("secondary");
            colorRole_1.add("secondary_1");
            colorRole_1.add("secondary_2");
            Bitmap bitmap = composeLayeredBitmap(strResourceIds_1,colorRole_1);
            if (bitmap != null) {
                setDialDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_2 = new ArrayList<>();
            strResourceIds_2.add(R.drawable.X0);
            ArrayList<String> colorRole_2 = new ArrayList<>();
            colorRole_2.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_2,colorRole_2);
            if (bitmap != null) {
                setHourHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }


            ArrayList<Integer> strResourceIds_3 = new ArrayList<>();
            strResourceIds_3.add(R.drawable.Y0);
            ArrayList<String> colorRole_3 = new ArrayList<>();
            colorRole_3.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_3,colorRole_3);
            if (bitmap != null) {
                setMinuteHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_4 = new ArrayList<>();
            strResourceIds_4.add(R.drawable.a1);
            ArrayList<String> colorRole_4 = new ArrayList<>();
            colorRole_4.add("surface");
            bitmap = composeLayeredBitmap(strResourceIds_4,colorRole_4);
            if (bitmap != null) {
                setSecondHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }
        }else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_15")) {
            // Three dial layers against four roles, so "secondary_2" is not used.
            ArrayList<Integer> strResourceIds_1 = new ArrayList<>();
            strResourceIds_1.add(R.drawable.b1);
            strResourceIds_1.add(R.drawable.c1);
            strResourceIds_1.add(R.drawable.d1);
            ArrayList<String> colorRole_1 = new ArrayList<>();
            colorRole_1.add("surface");
            colorRole_1.add("secondary");
            colorRole_1.add("secondary_1");
            colorRole_1.add("secondary_2");
            Bitmap bitmap = composeLayeredBitmap(strResourceIds_1,colorRole_1);
            if (bitmap != null) {
                setDialDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_2 = new ArrayList<>();
            strResourceIds_2.add(R.drawable.e1);
            ArrayList<String> colorRole_2 = new ArrayList<>();
            colorRole_2.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_2,colorRole_2);
            if (bitmap != null) {
                setHourHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }


            ArrayList<Integer> strResourceIds_3 = new ArrayList<>();
            strResourceIds_3.add(R.drawable.f1);
            ArrayList<String> colorRole_3 = new ArrayList<>();
            colorRole_3.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_3,colorRole_3);
            if (bitmap != null) {
                setMinuteHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_4 = new ArrayList<>();
            strResourceIds_4.add(R.drawable.h1);
            ArrayList<String> colorRole_4 = new ArrayList<>();
            colorRole_4.add("surface");
            bitmap = composeLayeredBitmap(strResourceIds_4,colorRole_4);
            if (bitmap != null) {
                setSecondHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }
        } else if (TextUtils.equals(
                themeName,
                "clock_theme_key_flower_16")) {
            // Four dial layers against five roles, so "secondary_3" is not used.
            ArrayList<Integer> strResourceIds_1 = new ArrayList<>();
            strResourceIds_1.add(R.drawable.i1);
            strResourceIds_1.add(R.drawable.j1);
            strResourceIds_1.add(R.drawable.k1);
            strResourceIds_1.add(R.drawable.l1);
            ArrayList<String> colorRole_1 = new ArrayList<>();
            colorRole_1.add("surface");
            colorRole_1.add("secondary");
            colorRole_1.add("secondary_1");
            colorRole_1.add("secondary_2");
            colorRole_1.add("secondary_3");
            Bitmap bitmap = composeLayeredBitmap(strResourceIds_1,colorRole_1);
            if (bitmap != null) {
                setDialDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_2 = new ArrayList<>();
            strResourceIds_2.add(R.drawable.m1);
            ArrayList<String> colorRole_2 = new ArrayList<>();
            colorRole_2.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_2,colorRole_2);
            if (bitmap != null) {
                setHourHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }


            ArrayList<Integer> strResourceIds_3 = new ArrayList<>();
            strResourceIds_3.add(R.drawable.n1);
            ArrayList<String> colorRole_3 = new ArrayList<>();
            colorRole_3.add("primary");
            bitmap = composeLayeredBitmap(strResourceIds_3,colorRole_3);
            if (bitmap != null) {
                setMinuteHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }

            ArrayList<Integer> strResourceIds_4 = new ArrayList<>();
            strResourceIds_4.add(R.drawable.p1);
            ArrayList<String> colorRole_4 = new ArrayList<>();
            colorRole_4.add("surface");
            bitmap = composeLayeredBitmap(strResourceIds_4,colorRole_4);
            if (bitmap != null) {
                setSecondHandDrawable(analogClock,new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    protected void launchClockApp() {
        // If the stored clock intent fails to start, the exception is swallowed with no fallback.
        // The alarms intent is only tried when no clock intent was resolved.
        if (clockIntent != null) {
            try {
                getContext().startActivity(clockIntent);
            } catch (Exception e) {

            }
        } else {
            // ACTION_SHOW_ALARMS asks any app that handles alarms to show its list. If none does,
            // startActivity throws ActivityNotFoundException, which is ignored here.
            Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            try {
                getContext().startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The view argument is not checked, because this listener is only registered on the widget
        // itself.
        launchClockApp();
    }
}
