/*
 * Renders a set of bitmaps from PathDataBitmapCreator using a palette picked for this context,
 * writes them as numbered PNG files under the app's external files directory, and shows seven of
 * them in ImageViews through Glide. loadBitmaps must run before the view loop in onCreate, because
 * that loop reads sourceBitmaps and drawables by index.
 */
package com.example.ramdomwallpapertest.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.palette.PaletteMatcher;
import app.palette.ViewIds;
import app.palette.LayoutIds;

import app.wallpaper.effects.PathDataBitmapCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TestActivity extends AppCompatActivity {
    SensorManager sensorManager = null;
    Sensor sensor = null;
    private ImageView[] gifViews = new ImageView[9];
    /**
     * Seven view ids, matching the seven passes of the loop in onCreate; gifViews has room for
     * nine.
     */
    private List gifViewIds = Arrays.asList(new Integer[]{ViewIds.iv_gif1,ViewIds.iv_gif2,ViewIds.iv_gif3,ViewIds.iv_gif4,ViewIds.iv_gif5
    ,ViewIds.iv_gif6,ViewIds.iv_gif7});
    private OutputStream outputStream;
    private String savePath;
    private File saveDir;
    private BitmapDrawable[] drawables;
    private int savedCount = 0;
    private Bitmap[] sourceBitmaps;

    private void loadBitmaps() {
        PathDataBitmapCreator testCreator = new PathDataBitmapCreator(this, null);
        sourceBitmaps = testCreator.renderPathBitmaps(extractColors());
        drawables = new BitmapDrawable[sourceBitmaps.length];
        // Stops before the last bitmap, so only indices 0 to length-2 are saved and wrapped, and
        // the final drawables slot stays null; onCreate's seven views therefore need at least
        // eight rendered bitmaps.
        for (int i = 0; i < sourceBitmaps.length - 1; i++) {
            saveBitmap(sourceBitmaps[i]);
            drawables[i] = new BitmapDrawable(sourceBitmaps[i]);
        }

    }

    private int[] extractColors() {
        PaletteMatcher paletteMatcher = new PaletteMatcher();
        // The colours come from the static pickPalette call on this context.
        return PaletteMatcher.pickPalette(this).getColors();
    }

    private void saveBitmap(Bitmap bm) {
        // The counter is bumped before naming, so the first file is 1.png, the second 2.png, and
        // later calls on this instance continue the sequence.
        savedCount++;
        String num = String.valueOf(savedCount);
        File file1;
        try {
            // Rebuilt on each call; getExternalFilesDir(null) is the app-specific external
            // directory, which needs no storage permission.
            savePath = this.getApplicationContext().getExternalFilesDir(null) + "/savedImg";
            new StringBuilder().append("path==").append(savePath);
            saveDir = new File(savePath);
            //如果路径不存在
            if (!saveDir.exists()) {
                //创建路径
                saveDir.mkdir();
            }
            if (saveDir.exists() && saveDir.canWrite()) {
                // Files are numbered by save count
                file1 = new File(saveDir.getAbsolutePath(), num + ".png");
                file1.createNewFile();
                new StringBuilder().append("file1==").append(file1);
                outputStream = new FileOutputStream(file1);
                // PNG is lossless, so the quality value 90 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            }
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // Failures are only printed, and loadBitmaps goes on with the next bitmap.
            e.printStackTrace();
        }
        //保存成功提示
        if (saveDir.exists()) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_test);
        loadBitmaps();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        RequestOptions myOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (int i = 0; i < 7 ; i++){
            gifViews[i] = findViewById((Integer) gifViewIds.get(i));
            ViewGroup.LayoutParams params = gifViews[i].getLayoutParams();
            // Sizes each view to its bitmap's pixel dimensions so the image displays at one-to-one
            // scale.
            params.width = sourceBitmaps[i].getWidth();
            params.height = sourceBitmaps[i].getHeight();
            gifViews[i].setLayoutParams(params);
            ((RequestBuilder) Glide.with(this)
                    .load(drawables[i])
                    .dontAnimate())
                    .into(gifViews[i]);
        }
        new StringBuilder().append("onCreate: imageWidth =") .append(imageWidth);

    }

}
