/*
 * Lets the user crop an image and set it as the system wallpaper, taking the image either from the
 * intent's content URI or from a remote PhotoItem that Glide loads. onCreate decodes or requests
 * the image, shows it in the CropImageView and preselects a width option from the image's shape.
 * The radio listener turns that option into a crop aspect ratio from ScreenMetrics. The apply
 * button runs the crop on a worker thread: it scales the crop, sets the wallpaper, suggests
 * matching dimensions, saves copies of the source and finishes with a result. Failures post
 * message 1001 to CropTimeoutHandler, which reports them on the main thread.
 */
package com.welrovan.lib.theme;

import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.lib.theme.view.CropImageView;
import com.midelor.blur.util.BlurWallpaperProvider;
import com.midelor.util.MobclickAgentEvent;
import com.midelor.util.ScreenUtils;
import com.midelor.util.Themes;
import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import app.iconpack.PathConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.gallery2.AttrRes;
import app.gallery2.IdRes;
import app.gallery2.LayoutRes;
import app.gallery2.StringRes;

import model.PhotoItem;
import metrics.ScreenMetrics;

public class WallpaperCropperActivity extends AppCompatActivity {
    private RadioGroup radioGroup;
    private RadioButton radioStandard;
    private RadioButton radioWide;
    private RadioButton radioDouble;
    private CropImageView cropView;
    private WallpaperManager wallpaperManager;
    private Bitmap originalBitmap = null;
    private Bitmap previewBitmap = null;
    private Uri imageUri;
    private PhotoItem wallpaperData;
    private View progressView;
    private CropTimeoutHandler timeoutHandler;
    /**
     * Aspect ratios come from ScreenMetrics, which is initialised on demand; if it still has no
     * size, the change is ignored so the crop view never gets a zero ratio. Example for a
     * 1080x2400 screen: standard 1080:2400, wide (int)(1080*1.1)=1188:2400, double 2160:2400.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = (radioGroup, id) -> {
        if (ScreenMetrics.width <= 0 || ScreenMetrics.height <= 0) {
            ScreenMetrics.init(this);
            if (ScreenMetrics.width <= 0 || ScreenMetrics.height <= 0) {
                return;
            }
        }
        if (id == IdRes.radioStandard) {
            cropView.setAspectRatio(ScreenMetrics.width, ScreenMetrics.height);
        } else if (id == IdRes.radioWide) {
            cropView.setAspectRatio((int) (ScreenMetrics.width * 1.1f), ScreenMetrics.height);
        } else if (id == IdRes.radioDouble) {
            cropView.setAspectRatio(ScreenMetrics.width * 2, ScreenMetrics.height);
        }
    };

    /**
     * A visible progress view means a remote load or a previous crop is still running, so repeated
     * taps are ignored.
     */
    private View.OnClickListener cropClickListener = view -> {
        if (progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        findViewById(IdRes.progressView).setVisibility(View.VISIBLE);
        // The decode, wallpaper write and Glide submit().get() calls all block, so the whole apply
        // sequence runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap scaleToScreenHeight = scaleToScreenHeight(cropView.getCroppedImage());
                    BlurWallpaperProvider.getInstance(WallpaperCropperActivity.this).updateWallpaper(scaleToScreenHeight);
                    wallpaperManager.setBitmap(scaleToScreenHeight);
                    // The else branch covers both the double option and the case where no radio is
                    // checked (-1), so those get the 2x width suggestion.
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    if (checkedRadioButtonId == IdRes.radioStandard) {
                        wallpaperManager.suggestDesiredDimensions(ScreenMetrics.width, ScreenMetrics.height);
                    } else if (checkedRadioButtonId == IdRes.radioWide) {
                        wallpaperManager.suggestDesiredDimensions((int) (ScreenMetrics.width * 1.1f), ScreenMetrics.height);
                    } else {
                        wallpaperManager.suggestDesiredDimensions(ScreenMetrics.width * 2, ScreenMetrics.height);
                    }
                    // For a local source, the original file is also copied into the app's
                    // wallpaper storage as a single-width image.
                    if (imageUri != null) {
                        saveWallpaperImage(WallpaperCropperActivity.this, imageUri, false);
                    }
                    if (wallpaperData != null) {
                        // Thumb and full images are fetched again synchronously through Glide. Any
                        // exception from these calls lands in the catch below, so no result is
                        // set.
                        Bitmap bitmap = ((BitmapDrawable) Glide.with(WallpaperCropperActivity.this).load(
                                app.network.ServerAddress.map(wallpaperData.thumbUrl)).submit().get()).getBitmap();
                        Bitmap bitmap2 = ((BitmapDrawable) Glide.with(WallpaperCropperActivity.this).load(
                                app.network.ServerAddress.map(wallpaperData.fullUrl)).submit().get()).getBitmap();
                        // The full-size download goes to the wallpaper folder and the thumbnail to
                        // the thumb folder, not the cropped bitmap.
                        saveCroppedImages(bitmap2, bitmap, wallpaperData);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("order", "finish");
                    // -1 is RESULT_OK; the caller receives the extra order=finish.
                    setResult(-1, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Views and toasts must be touched on the main thread, so the failure is
                    // posted to the handler created in onCreate.
                    if (timeoutHandler != null) {
                        timeoutHandler.sendEmptyMessage(1001);
                    }
                }
                // The analytics event is sent after both success and failure.
                MobclickAgentEvent.onEvent(getApplicationContext(), "KKPlay", "cropWallpaper");
            }
        }).start();
    };

    /**
     * Scales so the height equals the screen height while keeping the aspect ratio. Example: a
     * 3000x2000 crop on a 2400-high screen gives heightScale 0.833, so the result is 3600x2400. A
     * null bitmap is returned as null.
     */
    public Bitmap scaleToScreenHeight(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float heightScale = bitmap.getHeight() * 1.0f / ScreenMetrics.height;
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / heightScale),
                (int) (bitmap.getHeight() / heightScale), false);
    }

    /**
     * Writes the full image to basePath/<name>.jpg and the thumbnail to basePath/thumb/<name>.png.
     * Both are compressed as JPEG at quality 100.
     */
    public void saveCroppedImages(Bitmap croppedImage, Bitmap bitmap, PhotoItem data) throws IOException {
        File thumbFolder = new File(PathConfig.basePath + "thumb" + "/");
        if (!thumbFolder.exists()) {
            thumbFolder.mkdir();
        }
        File wallpaperFolder = new File(PathConfig.basePath);
        if (!wallpaperFolder.exists()) {
            wallpaperFolder.mkdir();
        }
        // Only the last path component of the server-supplied name is kept, and its extension is
        // not removed. Example: "photos/sea.jpg" becomes "sea.jpg.jpg" and "sea.jpg.png". A null
        // name becomes "null" through string concatenation.
        String baseFileName = fileNameOnly(data.fileName);
        String wallpaperFileName = baseFileName + ".jpg";
        String thumbFileName = baseFileName + ".png";
        File destFile = new File(wallpaperFolder, wallpaperFileName);
        File thumbFile = new File(thumbFolder, thumbFileName);
        FileOutputStream outputStream = null;
        FileOutputStream outputStream2 = null;
        try {
            outputStream2 = new FileOutputStream(destFile);
            outputStream = new FileOutputStream(thumbFile);
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Each stream that was opened is flushed and closed even if the other failed to open.
            // Errors from flush or close propagate as the declared IOException.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (outputStream2 != null) {
                outputStream2.flush();
                outputStream2.close();
            }
        }
    }

    // Reports a failed crop back on the main thread
    class CropTimeoutHandler extends Handler {
        /**
         * The handler is constructed in onCreate, so it runs on the main thread's looper. It hides
         * the progress view and shows the failure toast only for what == 1001.
         */
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1001) {
                findViewById(IdRes.progressView).setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), StringRes.setWallpaperFailed, Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Edge-to-edge is enabled before super.onCreate, and the window helpers below then pad the
        // decor view for system insets.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(LayoutRes.activityWallpaperCropper);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        Utilities.setLayoutInDisplayCutoutMode(getWindow());
        Utilities.setFullscreenLayout(getWindow());
        Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        // The navigation icon and title are tinted with the theme's title colour so they stay
        // readable on the transparent toolbar.
        int themeColorPrimary = Themes.getThemeColor(this, AttrRes.titleColor);
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(themeColorPrimary, PorterDuff.Mode.SRC_IN);
        }
        toolbar.setTitleTextColor(themeColorPrimary);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setTitle("Edit wallpaper");
        radioStandard = findViewById(IdRes.radioStandard);
        // An empty StateListDrawable removes the radio circle, leaving only the button's text and
        // background.
        radioStandard.setButtonDrawable(new StateListDrawable());
        radioWide = findViewById(IdRes.radioWide);
        radioWide.setButtonDrawable(new StateListDrawable());
        radioDouble = findViewById(IdRes.radioDouble);
        radioDouble.setButtonDrawable(new StateListDrawable());
        wallpaperManager = WallpaperManager.getInstance(this);
        cropView = findViewById(IdRes.cropImageView);
        timeoutHandler = new CropTimeoutHandler();
        // Two sources can be present: the data URI for a local image and the serialized
        // "wallpaper_data" extra for a remote one. Both paths below may run.
        imageUri = getIntent().getData();
        wallpaperData = (PhotoItem) getIntent().getSerializableExtra("wallpaper_data");
        if (imageUri != null) {
            try {
                ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(imageUri, "r");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The image is downsampled only when pixelLimit is under 1,000,000; otherwise it
                // is decoded at full size. Example: a 4000x3000 image on a 1080x2400 screen gives
                // max(4000/1080=3, 3000/2400=1)=3, which the decoder rounds down to a power of
                // two, 2.
                if (ScreenMetrics.pixelLimit < 1000000L) {
                    // Downsample large images to roughly the screen size
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    options.inSampleSize = (outWidth <= ScreenMetrics.width && outHeight <= ScreenMetrics.height) ? 1 :
                            Math.max(outWidth / ScreenMetrics.width, outHeight / ScreenMetrics.height);
                    options.inJustDecodeBounds = false;
                }
                // The same descriptor is decoded a second time, now with the sample size applied.
                originalBitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                cropView.setImageBitmap(originalBitmap);
            } catch (Exception e) {
                finish();
            }
            // A null bitmap means the decode failed without throwing; the user is told, and the
            // crop view is given null.
            if (originalBitmap == null) {
                Toast.makeText(
                        getApplicationContext(),
                        StringRes.loadImageFailed,
                        Toast.LENGTH_SHORT).show();
            }
            cropView.setImageBitmap(originalBitmap);
        }
        radioGroup = (RadioGroup) findViewById(IdRes.radioGroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        progressView = findViewById(IdRes.progressView);
        if (wallpaperData != null) {
            CustomViewTarget<CropImageView, Drawable> target = new CustomViewTarget<CropImageView, Drawable>(cropView) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Any Glide failure, not only a timeout, shows this toast and closes the
                    // screen.
                    Toast.makeText(WallpaperCropperActivity.this, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    showDrawable(resource, transition);
                }

                public void showDrawable(Drawable resource, Transition<? super Drawable> transition) {
                    // Called with false, this always takes the enabling branch: the radios are
                    // re-enabled and the progress view is hidden once the image arrives.
                    setControlsEnabled(false);
                    if (resource instanceof BitmapDrawable) {
                        previewBitmap = ((BitmapDrawable) resource).getBitmap();
                        cropView.setImageBitmap(previewBitmap);
                        // Narrow (portrait) images default to the 1.1x width option
                        if (((float) previewBitmap.getWidth()) / previewBitmap.getHeight() < 0.667f) {
                            radioWide.setChecked(true);
                        } else {
                            radioDouble.setChecked(true);
                        }
                    }
                }
            };
            // Integer.MIN_VALUE is Glide's original-size marker, so the full image is loaded
            // without resizing to the view.
            RequestBuilder request = (RequestBuilder) Glide.with(this).load(app.network.ServerAddress.map(wallpaperData.fullUrl)).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            request.into(target);
            // This runs right after the load starts. If the image has not arrived, previewBitmap
            // is null, so the radios are disabled and progress is shown until showDrawable runs.
            // If Glide delivered it synchronously from cache, the controls stay enabled.
            setControlsEnabled(true);
        }
        cropView.setFixedAspectRatio(true);
        // The local image gets the same shape-based choice. The ratio is also set directly,
        // because the listener only fires when the checked radio actually changes.
        if (originalBitmap != null) {
            if (((float) originalBitmap.getWidth()) / originalBitmap.getHeight() < 0.667f) {
                radioWide.setChecked(true);
                cropView.setAspectRatio((int) (ScreenMetrics.width * 1.1), ScreenMetrics.height);
            } else {
                radioDouble.setChecked(true);
                cropView.setAspectRatio(ScreenMetrics.width * 2, ScreenMetrics.height);
            }
        }
        cropView.setGuidelines(0);
        TextView textView = findViewById(IdRes.applyButton);
        textView.setOnClickListener(cropClickListener);
    }

    /**
     * Controls are disabled only while loading with no preview yet; any other call enables them.
     * radioWide is never disabled here.
     */
    private void setControlsEnabled(boolean loading) {
        if (loading && previewBitmap == null) {
            radioGroup.setEnabled(false);
            radioStandard.setEnabled(false);
            radioDouble.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setEnabled(true);
            radioStandard.setEnabled(true);
            radioDouble.setEnabled(true);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the framework action bar is adjusted, and only when one exists; the toolbar set up
        // in onCreate is separate.
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resolves the source's display name, then saves a thumbnail and a copy through PathConfig. It
     * returns false for a null URI, a "." or ".." name, or a name the matching PathConfig validity
     * check accepts. Otherwise it returns true after the copy call.
     */
    public static boolean saveWallpaperImage(Context context, Uri sourceUri, boolean isDouble) {
        if (sourceUri == null) {
            return false;
        }
        String[] projection = {"_display_name"};
        Cursor cursor = context
                .getContentResolver()
                .query(sourceUri, projection, null, null, null);
        String fileName = "";
        if (cursor != null && cursor.moveToFirst()) {
            fileName = fileNameOnly(cursor.getString(0));
        }
        if (".".equals(fileName) || "..".equals(fileName)) {
            return false;
        }
        if (isDouble) {
            if (PathConfig.isValidDouble(fileName)) {
                return false;
            }
        } else {
            if (PathConfig.isValidSingle(fileName)) {
                return false;
            }
        }
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(sourceUri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // The sample size fits the image to roughly 180x150 dp. Example at 3x density: 540 and
            // 450 px, so a 3000x4000 image gives max(4000/450=8, 3000/540=5)=8.
            options.inSampleSize = Math.max(outHeight / ScreenUtils.INSTANCE.dpToPx(150),
                    outWidth / ScreenUtils.INSTANCE.dpToPx(180));
            options.inJustDecodeBounds = false;
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(),
                    null, options);
            // A name without a dot makes substring throw. The exception is swallowed, so the
            // thumbnail is skipped but the copy below still happens.
            PathConfig.saveThumb(decoded, fileName.substring(0,
                    fileName.lastIndexOf(".")) + ".png", isDouble);
        } catch (Exception e) {
            // ignore
        }
        PathConfig.copyImage(context, sourceUri, fileName, isDouble);
        return true;
    }

    /**
     * Returns the last path component, e.g. "/x/y/z.jpg" gives "z.jpg", which keeps files inside
     * the target folders. Null is passed through.
     */
    private static String fileNameOnly(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is treated as back; the item is still forwarded to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired across the lifecycle so the session
        // timing covers only foreground use.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
