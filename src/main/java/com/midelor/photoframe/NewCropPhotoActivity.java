/*
 * Lets the user position a photo inside a frame mask, cuts the photo to the mask's shape, and
 * returns and stores the framed image. onCreate reads the intent to choose one of three sources
 * for the mask and background: decoded files, resource ids, or a frame type resolved through
 * getFrameIconIds or resolveFrameResIds. It then hands the mask size and the source URI to the
 * surface view. On confirm, clickListener takes the surface's current bitmap, center-crops it to
 * the mask, erases it with applyMaskCutout, and composites or normalizes it. It then writes cache
 * files through cacheSourceAndCrop, updates the widget record and broadcasts an update. The photo
 * picker must be registered in onCreate before any call to launchPicker.
 */
package com.midelor.photoframe;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.gallery.imageselector.view.MaskView;
import com.midelor.photoframe.util.FileUtil;
import com.midelor.freestyle.util.IconNormalizer;
import com.midelor.photoframe.util.MySurfaceView;
import com.midelor.photoframe.util.PhotoWidgetFactory;
import com.midelor.photoframe.util.PhotoWidgetInfo;
import com.midelor.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.mime.ToastUtils;

public class NewCropPhotoActivity extends AppCompatActivity {
    private int widgetId;
    private String f2PhotoPath;
    /**
     * Background drawn over the cut photo when set; when null, the confirm click takes the
     * icon-normalized branch instead.
     */
    private Bitmap backBitmap;
    /**
     * Mask whose size fixes the crop size and whose opaque pixels are erased from the photo;
     * onCreate finishes the activity when it cannot be decoded.
     */
    private Bitmap maskBitmap;
    private MaskView maskView;
    private MySurfaceView surfaceView;
    /**
     * Photo shown in the surface; it is replaced only when a non-empty URI list arrives, and on
     * confirm its bytes are copied to the cache as the source file.
     */
    private Uri sourceUri;
    /**
     * Reused for several stages: the surface snapshot, then the masked cut, then possibly its
     * scaled copy.
     */
    private Bitmap cropSourceBitmap;
    private String backFilePath = "";
    private String maskFilePath = "";
    /**
     * 0 means the extra was not given; a non-zero mask id selects the resource mode in onCreate.
     */
    private int backResId = 0;
    private int maskResId = 0;
    private ActivityResultLauncher photoPicker;
    String frameType;
    private ArrayList pickedFiles;
    private ArrayList parcelableUris;
    private int whichPhoto;
    private View.OnClickListener clickListener;
    /**
     * Number parsed from a type_frame extra of the form FrameN; it stays 0 in the other modes, and
     * only the value 16 skips scaling to the icon size.
     */
    private int typeFrameIndex;
    private Bitmap cropBitmap;
    private ArrayList photoUriStrings;
    private IconNormalizer iconNormalizer;
    private int iconResId;
    private int frameResId;
    /**
     * Final image written to the cache and saved; null until the confirm click builds it.
     */
    private Bitmap resultBitmap;
    private PhotoWidgetFactory widgetFactory;
    /**
     * Looked up only in the resource-id and frame-type modes, so it stays null in file mode and
     * the widget update on confirm is skipped.
     */
    private PhotoWidgetInfo widgetInfo;

    public NewCropPhotoActivity() {
        this.resultBitmap = null;
        this.frameType = "";
        // Dispatches on the clicked view's id: for R.id.c the picker is relaunched; for R.id.a the
        // result is built and stored; for any other id, such as R.id.b, the activity only
        // finishes, with no result set.
        this.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (view.getId() == R.id.c) {
                    pickNewPhoto();
                    return;
                } else if (view.getId() == R.id.a) {
                    // Snapshot of what the surface currently shows, including the user's
                    // positioning; a null snapshot or mask ends the activity with a toast instead
                    // of a result.
                    cropSourceBitmap = surfaceView.getSurfaceViewBitmap();
                    if (cropSourceBitmap == null || maskBitmap == null) {
                        ToastUtils.makeSafeToast(NewCropPhotoActivity.this, "Something error happen", 0).show();
                        finish();
                        return;
                    }
                    // Take the centered region that matches the mask size
                    cropBitmap = Bitmap.createBitmap(cropSourceBitmap, (cropSourceBitmap.getWidth() - maskBitmap.getWidth()) / 2, (cropSourceBitmap.getHeight() - maskBitmap.getHeight()) / 2, maskBitmap.getWidth(), maskBitmap.getHeight());
                    new StringBuilder().append("onClick: bitmap").append(maskBitmap.getWidth()).append(" ").append(maskBitmap.getHeight());
                    // cropBitmap is recycled inside applyMaskCutout, so only the returned bitmap
                    // may be used from here on. The centered crop above needs a snapshot at least
                    // as large as the mask: a 1080x1920 snapshot with a 600x800 mask starts at
                    // (240, 560), while a smaller snapshot gives a negative offset and
                    // createBitmap throws IllegalArgumentException.
                    cropSourceBitmap = applyMaskCutout(cropBitmap, maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()));
                    if (backBitmap != null) {
                        // The result takes the background's size, and the photo is drawn unscaled
                        // at the origin before the background, so wherever the background is
                        // opaque it hides the photo; swapping the two draws would put the photo on
                        // top.
                        resultBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(resultBitmap);
                        canvas.drawBitmap(cropSourceBitmap, new Matrix(), null);
                        canvas.drawBitmap(backBitmap, new Matrix(), null);
                    }
                    else {
                        // Unless the frame type is 16, the cut photo is first fitted inside the
                        // square icon size.
                        if (typeFrameIndex != 16) {
                            cropSourceBitmap = scaleBitmapToFit(cropSourceBitmap, iconNormalizer.getIconSize(), iconNormalizer.getIconSize());
                        }
                        // Only the first rect returned by getNormalizedBounds shapes the output
                        // below.
                        final Rect[] explicitRectF = iconNormalizer.getNormalizedBounds(cropSourceBitmap);
                        final Rect rect = explicitRectF[0];
                        // max is the ratio of the icon size to the bitmap's longer side, and each
                        // edge is divided by it: with icon size 192 and a 96x80 bitmap, max is 2
                        // and an edge at 180 becomes 90. The int casts truncate fractions.
                        final float max = iconNormalizer.getIconSize() / (float) Math.max(cropSourceBitmap.getWidth(), cropSourceBitmap.getHeight());
                        rect.top = (int) (rect.top / max);
                        rect.right = (int) (rect.right / max);
                        rect.left = (int) (rect.left / max);
                        rect.bottom = (int) (rect.bottom / max);
                        final Rect rect2 = explicitRectF[1];
                        final Rect rect3 = explicitRectF[1];
                        new StringBuilder().append("onClick:rect ").append(rect3.width()).append(" ").append(rect3.height());
                        new StringBuilder().append("onClick:inRect ").append(rect2.width()).append(" ").append(rect2.height());
                        // The whole cut photo is stretched into a bitmap with the bounds' width
                        // and height drawn from the origin; the bounds' position is dropped and
                        // only their size is used.
                        resultBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas2 = new Canvas(resultBitmap);
                        final Rect rect4 = new Rect(0, 0, rect.width(), rect.height());
                        new Rect(rect.left, rect.top, rect.right, rect.bottom);
                        canvas2.drawBitmap(cropSourceBitmap, null, rect4, null);
                    }
                    // Both cache files are written before the result intent is filled; index 0 is
                    // the copied source and index 1 the PNG of the result.
                    final Uri[] cacheSourceAndCrop = cacheSourceAndCrop(NewCropPhotoActivity.this, resultBitmap, sourceUri);
                    final Intent intent = new Intent();
                    intent.putExtra("selected_photo_file_path", cacheSourceAndCrop[0]);
                    intent.putExtra("selected_crop_photo_path", cacheSourceAndCrop[1]);
                    // -1 is Activity.RESULT_OK, so the caller receives both URIs.
                    NewCropPhotoActivity.this.setResult(-1, intent);
                    // A separate saved copy serves the widget: its path replaces the first stored
                    // photo path, after the old path is passed to FileUtil.deleteFile, or it is
                    // appended when the list is empty.
                    final String savedPath = FileUtil.saveBitmap(NewCropPhotoActivity.this, resultBitmap);
                    if (widgetInfo != null) {
                        final List photoPaths = widgetInfo.getPhotoPaths();
                        if (photoPaths.size() > 0) {
                            FileUtil.deleteFile(NewCropPhotoActivity.this, (String) photoPaths.get(0));
                            photoPaths.set(0, savedPath);
                        }
                        else {
                            photoPaths.add(savedPath);
                        }
                        widgetInfo.setSourceUri(cacheSourceAndCrop[0]);
                        widgetInfo.setPhotoPaths(photoPaths);
                        widgetFactory.updateWidgetInfo(widgetInfo);
                    }
                    // setPackage limits the update broadcast to receivers in this app; it is sent
                    // even when there is no widget record.
                    final Intent intent2 = new Intent(FrameRahmenWidget.actionRahmenUpdate);
                    intent2.setPackage(NewCropPhotoActivity.this.getPackageName());
                    NewCropPhotoActivity.this.sendBroadcast(intent2);
                }
                // Every click except on R.id.c ends here; the error path above finishes on its
                // own.
                NewCropPhotoActivity.this.finish();
            }
        };
    }

    /**
     * Maps a frame type to a pair of background and mask ids, using frame number minus one to pick
     * a row in two tables. The number comes from the text after "Frame"; a type that doesn't parse
     * keeps 15, and "X_Panel4" is forced to 18. frameType must not be null, because replace would
     * throw NullPointerException outside the catch.
     */
    public static int[] getFrameIconIds(final String frameType, final int theme, final int whichPhoto) {
        new StringBuilder().append("type: ").append(frameType);
        new StringBuilder().append("mWhichPhoto: ").append(whichPhoto);
        new StringBuilder().append("theme: ").append(theme);
        int frameNumber = 15;
        try {
            frameNumber = Integer.parseInt(frameType.replace("Frame", ""));
        }
        catch (NumberFormatException ex) {
            // keeps the default frame number
        }
        if (frameType.equals("X_Panel4")) {
            frameNumber = 18;
        }
        new StringBuilder().append("getFrameIcon: ").append(frameNumber);
        final int[] iconIds = new int[2];
        final int[] array2 = { R.drawable.k, R.drawable.l, R.drawable.L, R.drawable.S0, R.drawable.n, R.drawable.m, R.drawable.p, R.drawable.o, R.drawable.s, R.drawable.r, R.drawable.q, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y };
        final int[] array3 = { R.drawable.n, R.drawable.m, R.drawable.p, R.drawable.o };
        final int[] array4 = { R.drawable.s, R.drawable.r, R.drawable.q };
        final int[] array5 = { R.drawable.t, R.drawable.u };
        final int[] array6 = { R.drawable.v, R.drawable.w, R.drawable.x };
        final int[] array7 = { R.drawable.z, R.drawable.A, R.drawable.B, R.drawable.C, R.drawable.E, R.drawable.F, R.drawable.G, R.drawable.H, R.drawable.I, R.drawable.J, R.drawable.K, R.drawable.a, R.drawable.b, R.drawable.c };
        final int[] array8 = { R.drawable.B, R.drawable.C, R.drawable.D };
        final int[] array9 = { R.drawable.E, R.drawable.F, R.drawable.G, R.drawable.H };
        final int[] array10 = { R.drawable.I, R.drawable.J, R.drawable.K };
        final int[] array11 = { R.drawable.a, R.drawable.b, R.drawable.c };
        final int[] array12 = { R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i };
        final int[] array13 = { 0, R.drawable.j, 0 };
        final int[] array14 = { R.drawable.j, R.drawable.j };
        final int[] array15 = { R.drawable.d0 };
        final int[] array16 = { R.drawable.d0 };
        final int[] array17 = { 0, 0 };
        final int[] array18 = { 0, 0, 0, 0 };
        final int[] array19 = { 0 };
        // Background icons, indexed by frame number and theme
        final int[][] backgroundIcons = { array2, array3, array4, array5, array6, array7, array8, array9, array10, array11, array12, array13, array14, array17, array16, array19, array18, { 0 } };
        final int[] array21 = { R.drawable.k0, R.drawable.l0, R.drawable.M, R.drawable.T0, R.drawable.u0, R.drawable.t0, R.drawable.w0, R.drawable.v0, R.drawable.z0, R.drawable.y0, R.drawable.x0, R.drawable.A0, R.drawable.B0, R.drawable.C0, R.drawable.D0, R.drawable.E0, R.drawable.F0, R.drawable.G0, R.drawable.H0 };
        final int[] array22 = { R.drawable.u0, R.drawable.t0, R.drawable.w0, R.drawable.v0 };
        final int[] array23 = { R.drawable.z0, R.drawable.y0, R.drawable.x0 };
        final int[] array24 = { R.drawable.A0, R.drawable.B0 };
        final int[] array25 = { R.drawable.C0, R.drawable.D0, R.drawable.E0 };
        final int[] array26 = { R.drawable.G0, R.drawable.H0, R.drawable.I0, R.drawable.J0, R.drawable.L0, R.drawable.M0, R.drawable.N0, R.drawable.O0, R.drawable.P0, R.drawable.Q0, R.drawable.R0, R.drawable.N, R.drawable.O, R.drawable.P };
        final int[] array27 = { R.drawable.L0, R.drawable.M0, R.drawable.N0, R.drawable.O0 };
        final int[] array28 = { R.drawable.P0, R.drawable.Q0, R.drawable.R0 };
        final int[] array29 = { R.drawable.N, R.drawable.O, R.drawable.P };
        final int[] array30 = { R.drawable.Q, R.drawable.R, R.drawable.S, R.drawable.T, R.drawable.U, R.drawable.V };
        final int[] array31 = { R.drawable.W, R.drawable.X, R.drawable.Y, R.drawable.Z, R.drawable.a0, R.drawable.b0, R.drawable.c0 };
        final int[] array32 = { R.drawable.a0, R.drawable.a0 };
        final int[] array33 = { R.drawable.b0, R.drawable.c0 };
        final int[] array34 = { R.drawable.I0, R.drawable.J0, R.drawable.K0 };
        final int[] array35 = { R.drawable.e0 };
        final int[] array36 = { R.drawable.f0, R.drawable.f0, R.drawable.f0, R.drawable.g0, R.drawable.h0, R.drawable.i0, R.drawable.j0, R.drawable.m0, R.drawable.m0, R.drawable.m0 };
        final int[] array37 = { R.drawable.U0 };
        // Mask icons, indexed by frame number and photo slot
        final int[][] maskIcons = { array21, array22, array23, array24, array25, array26, array34, array27, array28, array29, array30, array31, array32, array33, array15, array35, array36, array37 };
        // Rows 11 to 13 all read row 11 and take the mask by whichPhoto. Row 14 ignores both
        // indexes and takes element 0, and row 16 takes the mask by whichPhoto. Every other row
        // indexes both tables by theme. Example: "Frame6" with theme 2 gives index 5, so both ids
        // come from column 2 of row 5; "Frame13" with whichPhoto 1 reads row 11 and mask column 1.
        // An index past its row, or a frame number below 1 or above 18, throws
        // ArrayIndexOutOfBoundsException.
        final int index = frameNumber - 1;
        if (index == 11) {
            iconIds[0] = backgroundIcons[index][theme];
            iconIds[1] = maskIcons[index][whichPhoto];
        }
        else if (index == 12) {
            iconIds[0] = backgroundIcons[11][theme];
            iconIds[1] = maskIcons[11][whichPhoto];
        }
        else if (index == 13) {
            iconIds[0] = backgroundIcons[11][theme];
            iconIds[1] = maskIcons[11][whichPhoto];
        }
        else if (index == 14) {
            iconIds[0] = backgroundIcons[index][0];
            iconIds[1] = maskIcons[index][0];
        }
        else if (index == 16) {
            iconIds[0] = backgroundIcons[16][theme];
            iconIds[1] = maskIcons[16][whichPhoto];
        }
        else {
            iconIds[0] = backgroundIcons[index][theme];
            iconIds[1] = maskIcons[index][theme];
        }
        return iconIds;
    }

    /**
     * A null URI, which the picker delivers when the user backs out, leaves the current photo
     * unchanged.
     */
    private void onPhotoPicked(final Uri uri) {
        if (uri != null) {
            loadPickedPhoto(uri);
        }
    }

    /**
     * Wraps the picked URI so applyPhotoSelection can treat it like the intent's list;
     * photoUriStrings is passed again, so the widget's photo path is set from the intent's first
     * string, not from the new photo. refresh runs after the new URI is set.
     */
    private void loadPickedPhoto(final Uri uri) {
        final ArrayList list = new ArrayList<>();
        list.add(uri);
        this.applyPhotoSelection(photoUriStrings, list);
        surfaceView.refresh();
    }

    /**
     * Takes the first URI when the list is non-empty and otherwise keeps the previous sourceUri,
     * which may still be null on the first call. The crop size passed to the surface matches the
     * mask size the confirm click crops to.
     */
    private void applyPhotoSelection(final ArrayList list, final ArrayList parcelableUris) {
        if (CollectionUtils.isNotEmpty(parcelableUris)) {
            sourceUri = (Uri)parcelableUris.get(0);
        }
        new StringBuilder().append("uri==").append(sourceUri);
        surfaceView.setCropSize(maskBitmap.getWidth(), maskBitmap.getHeight());
        surfaceView.setImageUri(sourceUri);
        // Only the in-memory record changes here; it is persisted through updateWidgetInfo on
        // confirm.
        if (widgetInfo != null) {
            if (CollectionUtils.isNotEmpty(list)) {
                widgetInfo.setPhotoPath((String)list.get(0));
            }
            widgetInfo.setSourceUri(sourceUri);
        }
    }

    private void pickNewPhoto() {
        launchPicker();
    }

    /**
     * Looks up a frame type by position in three parallel resource arrays: the first string entry
     * equal to value picks the same index in the two id arrays. The ids are copied out before each
     * TypedArray is recycled. With no match, including a null value, both ids stay 0; an id array
     * shorter than the matched index throws ArrayIndexOutOfBoundsException.
     */
    public static int[] resolveFrameResIds(final Context context, final String value) {
        final int[] array = new int[2];
        final TypedArray obtainTypedArray = context.getResources().obtainTypedArray(R.array.b);
        final int length = obtainTypedArray.length();
        final int[] array2 = new int[length];
        for (int i = 0; i < length; ++i) {
            array2[i] = obtainTypedArray.getResourceId(i, 0);
        }
        obtainTypedArray.recycle();
        final TypedArray obtainTypedArray2 = context.getResources().obtainTypedArray(R.array.d);
        final int length2 = obtainTypedArray2.length();
        final int[] array3 = new int[length2];
        for (int j = 0; j < length2; ++j) {
            array3[j] = obtainTypedArray2.getResourceId(j, 0);
        }
        obtainTypedArray2.recycle();
        final String[] stringArray = context.getResources().getStringArray(R.array.e);
        for (int k = 0; k < stringArray.length; ++k) {
            if (TextUtils.equals(value, stringArray[k])) {
                array[0] = array2[k];
                array[1] = array3[k];
                break;
            }
        }
        return array;
    }

    /**
     * Must run during onCreate, because registerForActivityResult is only allowed before the
     * activity is started; launchPicker uses the launcher stored here.
     */
    private void registerPhotoPicker() {
        this.photoPicker = this.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> this.onPhotoPicked(uri));
    }

    /**
     * Both callbacks are empty, so offset and image changes from the surface are ignored; the
     * confirm click reads the surface's bitmap directly.
     */
    private void setupSurfaceListener() {
        surfaceView.setModifyMySurfaceViewListener(new MySurfaceView.ModifyMySurfaceViewListener() {
            @Override
            public void onOffsetChanged(float x, float y) {
            }

            @Override
            public void onImageChanged(Bitmap bitmap, Matrix matrix) {
            }
        });
    }

    /**
     * The photo is drawn into rect on a transparent ARGB canvas of the photo's own size. The mask,
     * stretched over the whole canvas, is then drawn with DST_OUT, which keeps destination alpha
     * times one minus mask alpha: an opaque mask pixel clears the photo, a transparent one keeps
     * it, and half alpha halves it. The input bitmap is recycled, so the caller must not use it
     * afterwards. A null input, a null mask or a recycled mask returns the input untouched.
     */
    public static Bitmap applyMaskCutout(final Bitmap bitmap, final Bitmap bitmap2, final Rect rect) {
        if (bitmap == null || bitmap2 == null || bitmap2.isRecycled()) {
            return bitmap;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap bitmap3 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap3);
        final Paint paint = new Paint();
        final int width2 = bitmap2.getWidth();
        final int height2 = bitmap2.getHeight();
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), rect, paint);
        final Rect rect2 = new Rect(0, 0, width2, height2);
        bitmap3.setHasAlpha(true);
        // Erase the parts of the photo covered by the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap2, rect2, new Rect(0, 0, width, height), paint);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmap3;
    }

    /**
     * Writes the result and a byte copy of the source into the external cache under names sharing
     * one timestamp, so the pair belongs together, and returns file URIs as {source, crop}. Each
     * write catches and prints its own exception, so the URIs are returned even when a write
     * failed.
     */
    public Uri[] cacheSourceAndCrop(final Context context, final Bitmap bitmap, final Uri uri) {
        final long currentTimeMillis = System.currentTimeMillis();
        final File file = new File(context.getExternalCacheDir(), currentTimeMillis + "_crop.png");
        try {
            file.createNewFile();
            final OutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 is ignored and the transparency from the mask
            // cut is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final File file2 = new File(context.getExternalCacheDir(), currentTimeMillis + "_source.png");
        try {
            file2.createNewFile();
            final FileOutputStream fileOutputStream2 = new FileOutputStream(file2);
            new StringBuilder().append("getCacheSourceAndCropUri: ").append(uri);
            // The loop copies 8192-byte chunks until read returns -1 at end of stream; the bytes
            // are copied unchanged, so the file keeps the source's own format whatever its name
            // says.
            final InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            final byte[] array = new byte[8192];
            int read;
            while ((read = openInputStream.read(array)) > 0) {
                fileOutputStream2.write(array, 0, read);
            }
            fileOutputStream2.flush();
            fileOutputStream2.close();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return new Uri[] { Uri.fromFile(file2), Uri.fromFile(file) };
    }

    /**
     * Fits the bitmap inside n by n2, keeping its aspect ratio by using the smaller ratio, then
     * takes 10 pixels off each side length. Example: 400x300 into 192x192 gives ratio 0.48, so
     * 192x144 becomes 182x134. A scaled side of 10 or less gives a size of zero or below, and
     * createScaledBitmap throws IllegalArgumentException.
     */
    public Bitmap scaleBitmapToFit(final Bitmap bitmap, final int n, final int n2) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final float min = Math.min(n / (float)width, n2 / (float)height);
        return Bitmap.createScaledBitmap(bitmap, (int)(width * min) - 10, (int)(height * min) - 10, true);
    }

    /**
     * Limits the system photo picker to images; photoPicker is only set by registerPhotoPicker, so
     * calling this earlier throws NullPointerException.
     */
    public void launchPicker() {
        photoPicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /**
     * Only delegates to the superclass; picked photos arrive through the launcher callback set in
     * registerPhotoPicker.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        this.setContentView(R.layout.crop_photo_activity);
        iconNormalizer = IconNormalizer.getInstance(this);
        final Intent intent = this.getIntent();
        photoUriStrings = intent.getStringArrayListExtra(FrameRahmenWidget.extraSelectImages);
        parcelableUris = intent.getParcelableArrayListExtra(FrameRahmenWidget.extraSelectImagesUri);
        backFilePath = intent.getStringExtra("back_file");
        maskFilePath = intent.getStringExtra("mask_file");
        backResId = intent.getIntExtra("back_res_id", 0);
        maskResId = intent.getIntExtra("mask_res_id", 0);
        pickedFiles = new ArrayList();
        final ImageView imageView = (ImageView)this.findViewById(R.id.f);
        new StringBuilder().append("onCreate: uris==").append(parcelableUris);
        if (!TextUtils.isEmpty(maskFilePath)) {
            try {
                // decodeFile returns null for an unreadable file, so the null check below is what
                // ends the activity.
                maskBitmap = BitmapFactory.decodeFile(maskFilePath);
            }
            catch (Exception ex) {}
            if (maskBitmap == null) {
                this.finish();
                return;
            }
            if (!TextUtils.isEmpty(backFilePath)) {
                try {
                    // In file mode the background is optional; backBitmap stays null when no path
                    // is given or decoding fails, which sends the confirm click down the
                    // icon-normalized branch.
                    imageView.setImageBitmap(backBitmap = BitmapFactory.decodeFile(backFilePath));
                }
                catch (Exception ex2) {}
            }
        }
        else if (maskResId != 0) {
            maskBitmap = BitmapFactory.decodeResource(this.getResources(), maskResId);
            if (maskBitmap == null) {
                this.finish();
                return;
            }
            if (backResId != 0) {
                backBitmap = BitmapFactory.decodeResource(this.getResources(), backResId);
            }
            imageView.setImageBitmap(backBitmap);
            // Id 0 is the default when the extra is absent; the frame-type mode below treats it as
            // no bound widget.
            widgetId = intent.getIntExtra(FrameRahmenWidget.extraWidgetId, 0);
            widgetFactory = new PhotoWidgetFactory(this);
            widgetInfo = widgetFactory.getWidgetInfo(widgetId);
        }
        else {
            final String stringExtra = intent.getStringExtra("type_frame");
            if (!TextUtils.isEmpty(stringExtra) && stringExtra.startsWith("Frame")) {
                // "Frame7" yields 7; a non-numeric suffix throws NumberFormatException, which is
                // not caught here.
                typeFrameIndex = Integer.parseInt(stringExtra.replace("Frame", ""));
            }
            f2PhotoPath = intent.getStringExtra("f2_photo");
            whichPhoto = intent.getIntExtra("which_photo", 0);
            final int intExtra = intent.getIntExtra("theme_frame", -1);
            widgetId = intent.getIntExtra(FrameRahmenWidget.extraWidgetId, 0);
            widgetFactory = new PhotoWidgetFactory(this);
            widgetInfo = widgetFactory.getWidgetInfo(widgetId);
            // Without a stored record the frame type can only come from the intent, so an empty
            // type ends the activity.
            if (widgetInfo == null && TextUtils.isEmpty(stringExtra)) {
                this.finish();
                return;
            }
            String frameType;
            // Widget id 0 means no widget is bound yet, and a widget without stored info has no
            // type, so the frame type comes from the intent. Otherwise the stored widget's type is used.
            if (widgetId == 0 || widgetInfo == null) {
                frameType = stringExtra;
            }
            else {
                frameType = widgetInfo.getFrameType();
            }
            this.frameType = frameType;
            int[] frameIconIds;
            // The default theme of -1 means none was given, so the ids come from the resource
            // arrays by type name instead of the theme tables.
            if (intExtra > -1) {
                frameIconIds = getFrameIconIds(frameType, intExtra, whichPhoto);
            }
            else {
                frameIconIds = resolveFrameResIds(this, frameType);
            }
            // In both lookups, element 0 is the background and element 1 the mask.
            iconResId = frameIconIds[0];
            frameResId = frameIconIds[1];
            maskBitmap = BitmapFactory.decodeResource(this.getResources(), frameResId);
            if (maskBitmap == null) {
                this.finish();
                return;
            }
            imageView.setImageBitmap(backBitmap = BitmapFactory.decodeResource(this.getResources(), frameIconIds[0]));
        }
        maskView = (MaskView)this.findViewById(R.id.e);
        surfaceView = (MySurfaceView)this.findViewById(R.id.g);
        maskView.setMask(maskBitmap, imageView.getTop());
        maskView.requestLayout();
        maskView.invalidate();
        ((TextView)this.findViewById(R.id.a)).setOnClickListener(clickListener);
        ((TextView)this.findViewById(R.id.b)).setOnClickListener(clickListener);
        findViewById(R.id.c).setOnClickListener(clickListener);
        // Must follow mask decoding, since applyPhotoSelection reads the mask's size; it loads the
        // intent's first URI into the surface.
        applyPhotoSelection(photoUriStrings, parcelableUris);
        surfaceView.setDrawingCacheEnabled(true);
        setupSurfaceListener();
        // Registered before the optional immediate launch below, which would otherwise find
        // photoPicker null.
        registerPhotoPicker();
        // extra_change_photo opens the picker as soon as the screen is built, on top of the photo
        // loaded from the intent.
        if (intent.getBooleanExtra("extra_change_photo", false)) {
            pickNewPhoto();
        }
    }

    /**
     * Only delegates; no state is saved or released on pause or resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
