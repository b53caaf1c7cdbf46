package com.example.ramdomwallpapertest.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.ramdomwallpapertest.utils.BaseActivity;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.velmero.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;
import app.effect.WallpaperUtils2;

/**
 * The generator's wallpaper screen: shows the picture one creator draws with the chosen colours.
 * Refresh draws it again with new random options; set saves it (files/savedImg, listed by
 * CheckSaveActivity) and makes it the system wallpaper; saved opens the saved pictures.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_CREATOR_ID = "BITMAP_CREATOR_ID";

    /** Handed over by startWithCreator; cleared when the screen closes. */
    private static BitmapCreator pendingCreator;
    private static int[] pendingColors;
    private static HashMap pendingParams;

    private BitmapCreator creator;
    private int[] colors;
    private HashMap params;
    private Bitmap bitmap;
    private ImageView imageView;

    /** Opens the screen for this creator, drawn with colors and the creator's shadow params. */
    public static void startWithCreator(Context context, BitmapCreator creator, int[] colors, HashMap params) {
        pendingCreator = creator;
        pendingColors = colors;
        pendingParams = params;
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the screen for the creator with this id, drawn with a palette that suits it. */
    public static void startWithCreatorId(Context context, int creatorId) {
        pendingCreator = null;
        Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_CREATOR_ID, creatorId);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Saves the picture under files/savedImg ("<n>_<time>.png", n counting the saved pictures)
     * and sets it as the system wallpaper. Returns whether the wallpaper was set.
     */
    public static boolean saveWallpaper(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        File dir = new File(context.getApplicationContext().getFilesDir(), "savedImg");
        dir.mkdirs();
        String[] existing = dir.list();
        int number = (existing == null ? 0 : existing.length) + 1;
        File file = new File(dir, number + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PointF size = new PointF(bitmap.getWidth(), bitmap.getHeight());
        boolean set = WallpaperUtils2.setWallpaper(context, bitmap, size);
        if (set) {
            WallpaperUtils2.saveSuggestedDimension(context, file.getName(), size);
            WallpaperUtils2.sendSaveBroadcast(context);
            Toast.makeText(context, R.string.generator_wallpaper_set, Toast.LENGTH_SHORT).show();
        }
        return set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generator_main);
        imageView = findViewById(R.id.generator_main_image);
        if (pendingCreator != null) {
            creator = pendingCreator;
            colors = pendingColors;
            params = pendingParams;
        } else {
            int id = getIntent().getIntExtra(EXTRA_CREATOR_ID, 0);
            creator = BitmapCreatorUtils.getCreatorById(id, this);
            colors = BitmapCreatorUtils.getPaletteColors(this);
            params = BitmapCreatorUtils.getShadowParams(creator.getBitmapCreatorId());
        }
        if (colors == null || colors.length == 0) {
            colors = BitmapCreatorUtils.getPaletteColors(this);
        }
        draw();
        findViewById(R.id.generator_main_refresh).setOnClickListener(v -> {
            creator.refreshOptions();
            draw();
        });
        findViewById(R.id.generator_main_set).setOnClickListener(v -> saveWallpaper(this, bitmap));
        findViewById(R.id.generator_main_saved).setOnClickListener(v ->
                startActivity(new Intent(this, CheckSaveActivity.class)));
    }

    private void draw() {
        Rect bounds = new Rect(0, 0, DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
        bitmap = creator.createBitmapImpl(bounds, colors.clone(), params, this);
        imageView.setImageBitmap(bitmap);
    }

    public BitmapCreator getCreator() {
        return creator;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingCreator = null;
    }
}
