/*
 * Lets the user place a chosen photo in a surface view, cuts it to a frame shape, saves the result
 * and broadcasts it to the frame widget. onCreate picks the mask bitmap (backBitmap) either from
 * the "maskFile" path or from frame resources looked up by type and theme, then gives the first
 * selected image to the surface view through updateImageUri. The confirm branch of the click
 * listener reads the surface bitmap, crops its centre to the mask size, applies maskBitmap, then
 * either lays an overlay on top or trims to the bounds from iconNormalizer, saves twice and sends
 * the update broadcast. backBitmap must be set before updateImageUri and before confirm, since
 * both read its size. Image picking goes through ActivityImagePickObservable, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.midelor.photoframe;

import android.app.Activity;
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
import androidx.appcompat.app.AppCompatActivity;

import com.gallery.imageselector.view.MaskView;
import com.midelor.imageselect.ActivityImagePickObservable;
import com.midelor.imageselect.ActivityImagePickObserver;
import com.midelor.imageselect.AdBean;
import com.midelor.photoframe.util.FileUtil;
import com.midelor.freestyle.util.IconNormalizer;
import com.midelor.photoframe.util.MySurfaceView;
import com.midelor.photoframe.util.PhotoWidgetFactory;
import com.midelor.photoframe.util.PhotoWidgetInfo;
import com.midelor.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CropPhotoActivity extends AppCompatActivity implements ActivityImagePickObservable {
    /**
     * Request code matched in onActivityResult; results that carry any other code are ignored
     * here.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 230419;
    private IconNormalizer iconNormalizer;
    private ArrayList<String> selectedPaths;
    private ArrayList<Uri> selectedUris;
    private int backgroundRes;
    private int frameIconRes;
    /**
     * Mask bitmap: its width and height set the crop size on confirm and the surface view's mask
     * size in updateImageUri, so it must be non-null before either runs.
     */
    private Bitmap backBitmap;
    private Bitmap croppedBitmap;
    private Bitmap overlayBitmap;
    private Bitmap surfaceBitmap;
    private Uri imageUri;
    private Bitmap resultBitmap;
    private MaskView maskView;
    private MySurfaceView surfaceView;
    private PhotoWidgetFactory widgetFactory;
    private int widgetId;
    private PhotoWidgetInfo widgetInfo;
    /**
     * Sent as the "type_frame" extra of the update broadcast; stays empty on the "maskFile" path,
     * where no frame type is read.
     */
    String frameTypeName = "";
    /**
     * Parsed from a "FrameN" type in onCreate and left at 0 on the "maskFile" path; on confirm it
     * decides whether scaling is skipped (16) and which Uri list the broadcast carries.
     */
    private int frameNumber;
    /**
     * Passed as photoIndex to getThemedFrameResources to pick the background entry for one photo
     * slot.
     */
    private int whichPhoto;
    private String f2PhotoPath;
    /**
     * Image file drawn as the overlay on confirm when frameIconRes is 0; it is also shown as the
     * preview on the "maskFile" path.
     */
    private String backFilePath = "";
    /**
     * Collects the Uri from saveBitmapToFile on each confirm; frames 12, 14, 17 and 21 broadcast
     * this list instead of selectedUris.
     */
    private ArrayList<Uri> resultUris;
    private String maskFilePath = "";
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The change-photo view opens the picker and returns early, so unlike the other views
            // it does not reach finish.
            if (v.getId() == R.id.c) {
                showImagePicker();
                return;
            }
            // Only this view saves; any other clicked view skips straight to finish without
            // saving.
            if (v.getId() == R.id.a) {
                try {
                    int top = 0;
                    int left;
                    // A null surface bitmap returns before finish, so the activity stays open and
                    // the user can try again.
                    surfaceBitmap = surfaceView.getSurfaceViewBitmap();
                    if (surfaceBitmap == null) {
                        return;
                    }
                    // Cuts the centred region of mask size, e.g. a 1080x1500 surface and an
                    // 800x800 mask give x = 140, y = 350. A mask larger than the surface gives
                    // negative offsets, createBitmap throws, and the catch below leads to finish
                    // without a broadcast.
                    croppedBitmap = Bitmap.createBitmap(surfaceBitmap, (surfaceBitmap.getWidth() - backBitmap.getWidth()) / 2, (surfaceBitmap.getHeight() - backBitmap.getHeight()) / 2, backBitmap.getWidth(), backBitmap.getHeight());
                    // maskBitmap recycles croppedBitmap and returns a new bitmap of the same size,
                    // cleared wherever the mask is opaque; the Rect spans the full size, so no
                    // scaling happens.
                    surfaceBitmap = maskBitmap(croppedBitmap, backBitmap,
                            new Rect(0, top, backBitmap.getWidth(), backBitmap.getHeight()));

                    // A resource icon takes priority over the back file; when both are absent the
                    // normalized-bounds branch below is used.
                    if (frameIconRes > 0) {
                        //获取框架前景图
                        overlayBitmap = BitmapFactory.decodeResource(getResources(),
                                frameIconRes);
                    } else if (!TextUtils.isEmpty(backFilePath)){
                        overlayBitmap = BitmapFactory.decodeFile(backFilePath);
                    }
                    //有前景图时，借助画布去绘制合成图像
                    if (overlayBitmap != null) {
                        // The result takes the overlay's size and both bitmaps are drawn at the
                        // origin without scaling, so the overlay sits above the masked photo and
                        // any area past the photo stays transparent.
                        resultBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(),
                                overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBitmap);
                        canvas.drawBitmap(surfaceBitmap, new Matrix(), null);
                        canvas.drawBitmap(overlayBitmap, new Matrix(), null);
                    } else {
                        // Frame 16 keeps the full-size bitmap; every other frame is first fitted
                        // to the icon size, which scaleBitmapToFit shrinks by a further 10 px.
                        if (frameNumber != 16){
                            surfaceBitmap = scaleBitmapToFit(surfaceBitmap, iconNormalizer.getIconSize(), iconNormalizer.getIconSize());
                        }
                        // Only the first returned Rect sets the crop; the second one feeds text
                        // builders alone.
                        Rect[] rects = iconNormalizer.getNormalizedBounds(surfaceBitmap);
                        //背景iconbitmap的矩形
                        Rect rect = rects[0];
                        // Maps the bounds back to bitmap pixels when the bitmap is larger than the
                        // icon size, e.g. icon size 192 and a 384 px side give scale 0.5, so left
                        // 10 becomes 20; at scale 1 or more the Rect is kept as is.
                        float scale = (float) iconNormalizer.getIconSize() / Math.max(surfaceBitmap.getWidth(), surfaceBitmap.getHeight());
                        if (scale < 1) {
                            rect.top = (int) (rect.top / scale);
                            rect.right = (int) (rect.right / scale);
                            rect.left = (int) (rect.left / scale);
                            rect.bottom = (int) (rect.bottom / scale);
                        }

                        // Widens the bounds by one pixel on the right and bottom edges before they
                        // size the result.
                        rect.right += 1;
                        rect.bottom += 1;
                        left = rect.left;
                        top = rect.top;

                        Rect inRect = rects[1];
                        Rect rect2 = rects[1];
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("onClick:rect ").append(rect2.width()).append(" ").append(rect2.height());
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("onClick:inRect ").append(inRect.width()).append(" ").append(inRect.height());

                        // The result has the bounds' size and drawBitmap copies just the
                        // targetRect region of the surface into it, which trims the transparent
                        // margin.
                        resultBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBitmap);
                        Rect picRect = new Rect(0, 0, rect.width(), rect.height());
                        Rect targetRect = new Rect(left, top, rect.right, rect.bottom);
                        canvas.drawBitmap(surfaceBitmap, targetRect, picRect, null);
                    }

                    // Saved twice: the cache PNG Uri goes into resultUris for the broadcast list,
                    // while the FileUtil path is stored in the widget info and sent as
                    // "photo_file_path".
                    Uri uri = saveBitmapToFile(CropPhotoActivity.this, resultBitmap);
                    resultUris.add(uri);
                    String savePath = FileUtil.saveBitmap(CropPhotoActivity.this, resultBitmap);
                    // widgetInfo is only assigned on the frame-resource path of onCreate, so on
                    // the "maskFile" path no stored info is updated.
                    if (widgetInfo != null) {
                        List<String> list = widgetInfo.getPhotoPaths();
                        // Replaces the first stored photo and deletes its old file first; an empty
                        // list gets the new path appended instead.
                        if (list.size() > 0) {
                            String oldPath = list.get(0);
                            FileUtil.deleteFile(CropPhotoActivity.this, oldPath);
                            list.set(0, savePath);
                        } else {
                            list.add(savePath);
                        }
                        widgetInfo.setPhotoPaths(list);

                        widgetFactory.updateWidgetInfo(widgetInfo);
                    }
                    Intent intent = new Intent(FrameRahmenWidget.actionRahmenUpdate);
                    intent.putExtra("photo_file_path", savePath);
                    intent.putExtra("type_frame", frameTypeName);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("onClick: ").append(resultUris).append(selectedUris);

                    // Frames 12, 14, 17 and 21 send the saved result Uris under both keys; every
                    // other frame number, including 0, sends the original selectedUris under
                    // "selected_photo_file_path" only.
                    if (frameNumber == 12) {
                        if (resultUris.size() > 1) {
                            StringBuilder stringBuilder1 = new StringBuilder();
                            stringBuilder1.append("onClick: ").append(resultUris.get(0)).append(" ").append(resultUris.get(1));
                        }
                        intent.putParcelableArrayListExtra("selected_crop_photo_path", resultUris);
                        intent.putParcelableArrayListExtra("selected_photo_file_path", resultUris);
                    } else if (frameNumber == 14) {
                        intent.putParcelableArrayListExtra("selected_crop_photo_path", resultUris);
                        intent.putParcelableArrayListExtra("selected_photo_file_path", resultUris);
                    } else if (frameNumber == 17) {
                        intent.putParcelableArrayListExtra("selected_crop_photo_path", resultUris);
                        intent.putParcelableArrayListExtra("selected_photo_file_path", resultUris);
                    } else if (frameNumber == 21) {
                        intent.putParcelableArrayListExtra("selected_crop_photo_path", resultUris);
                        intent.putParcelableArrayListExtra("selected_photo_file_path", resultUris);
                    } else {
                        intent.putParcelableArrayListExtra("selected_photo_file_path", selectedUris);
                    }
                    // Limits delivery of the broadcast to receivers in this app's own package.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } catch (Exception e) {
                    // Any failure while cropping or saving is printed, then control falls through
                    // to finish, so the activity closes without a broadcast.
                    e.printStackTrace();
                }
            }
            // Reached after confirm, after a caught failure, and for every clicked view except the
            // change-photo view.
            finish();
        }
    };

    /**
     * Reads two resource-id arrays and one string array that are parallel: the index of the first
     * string equal to type selects the icon at [0] and the background at [1]. An unmatched or null
     * type leaves both as 0. The id arrays must be at least as long as the string array, or the
     * shared index overruns them.
     */
    public static int[] getFrameResourcesByType(Context context, String type) {
        int[] frameResources = new int[2];
        int[] frameIconRes;
        int[] frameBackgroundRes;
        String[] idList;

        TypedArray iconArray = context.getResources().obtainTypedArray(R.array.b);
        int iconCount = iconArray.length();
        frameIconRes = new int[iconCount];
        for (int i = 0; i < iconCount; i++) {
            frameIconRes[i] = iconArray.getResourceId(i, 0);
        }
        // TypedArray must be recycled after use; every id has already been copied into
        // frameIconRes.
        iconArray.recycle();

        TypedArray backgroundArray = context.getResources().obtainTypedArray(R.array.d);
        int backgroundCount = backgroundArray.length();
        frameBackgroundRes = new int[backgroundCount];
        for (int i = 0; i < backgroundCount; i++) {
            frameBackgroundRes[i] = backgroundArray.getResourceId(i, 0);
        }
        backgroundArray.recycle();

        idList = context.getResources().getStringArray(R.array.e);

        // Stops at the first matching id, so a later duplicate never wins.
        for (int j = 0; j < idList.length; j++) {
            if (TextUtils.equals(type, idList[j])) {
                frameResources[0] = frameIconRes[j];
                frameResources[1] = frameBackgroundRes[j];
                break;
            }
        }
        return frameResources;
    }

    /**
     * Turns "FrameN" into N, uses 15 when the rest is not a number, and uses 18 for "X_Panel4"; N
     * - 1 then picks a row in both tables. For example, "Frame7" with theme 1 and photoIndex 0
     * gives row 6 and returns the second entries of frameByTimeIcons and backgroundTheme12s.
     * Returns the icon at [0] and the background at [1].
     */
    public static int[] getThemedFrameResources(String type, int theme, int photoIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("type: ").append(type);
        stringBuilder = new StringBuilder();
        stringBuilder.append("mWhichPhoto: ").append(photoIndex);
        stringBuilder = new StringBuilder();
        stringBuilder.append("theme: ").append(theme);

        int frameIcon;
        try {
            // Removes every "Frame" occurrence, so "Frame12" gives 12 and "Panel" falls back to
            // 15, which is row 14: the single-entry icon and background rows.
            frameIcon = Integer.parseInt(type.replace("Frame", ""));
        } catch (NumberFormatException numberFormatException) {
            frameIcon = 15;
        }
        if (type.equals("X_Panel4")) {
            frameIcon = 18;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("getFrameIcon: ").append(frameIcon);

        int[] icons = new int[2];
        int[][] iconResources;

        // Rows are ordered by frame number minus one; a 0 entry means no icon resource, so on
        // confirm the save path falls back to the back file or to the normalized-bounds trim.
        int[] frameByNatureIcons = {R.drawable.k, R.drawable.l, R.drawable.L, R.drawable.S0, R.drawable.n, R.drawable.m, R.drawable.p, R.drawable.o, R.drawable.s, R.drawable.r, R.drawable.q, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y};
        int[] frameByMoodIcons = {R.drawable.n, R.drawable.m, R.drawable.p, R.drawable.o};
        int[] frameByWorkIcons = {R.drawable.s, R.drawable.r, R.drawable.q};
        int[] frameByStyleIcons = {R.drawable.t, R.drawable.u};
        int[] frameByDecadeIcons = {R.drawable.v, R.drawable.w, R.drawable.x};

        int[] frameByColor = {R.drawable.z, R.drawable.A, R.drawable.B, R.drawable.C, R.drawable.E, R.drawable.F, R.drawable.G, R.drawable.H, R.drawable.I, R.drawable.J, R.drawable.K, R.drawable.a, R.drawable.b, R.drawable.c};
        int[] frameByTimeIcons = {R.drawable.B, R.drawable.C, R.drawable.D};
        int[] frameByPlaceIcons = {R.drawable.E, R.drawable.F, R.drawable.G, R.drawable.H};
        int[] frameByMemoryIcons = {R.drawable.I, R.drawable.J, R.drawable.K};
        int[] frameByCelebrityIcons = {R.drawable.a, R.drawable.b, R.drawable.c};
        int[] frameByMarriageIcons = {R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i};
        int[] frameByCoupleIcons = {0, R.drawable.j, 0};
        int[] frameBySchoolIcons = {R.drawable.j, R.drawable.j};
        iconResources = new int[][]{frameByNatureIcons, frameByMoodIcons, frameByWorkIcons, frameByStyleIcons, frameByDecadeIcons, frameByColor, frameByTimeIcons, frameByPlaceIcons, frameByMemoryIcons, frameByCelebrityIcons, frameByMarriageIcons, frameByCoupleIcons, frameBySchoolIcons, new int[]{0, 0}, new int[]{R.drawable.d0}, new int[]{0},
                new int[]{0, 0, 0, 0}, new int[]{0}, new int[]{0}, new int[]{0}, new int[]{0, 0, 0, 0}, new int[]{0}, new int[]{0}, new int[]{0}};
        int[] backgroundTheme01s = {R.drawable.k0, R.drawable.l0, R.drawable.M, R.drawable.T0, R.drawable.u0, R.drawable.t0, R.drawable.w0, R.drawable.v0, R.drawable.z0, R.drawable.y0, R.drawable.x0, R.drawable.A0, R.drawable.B0, R.drawable.C0, R.drawable.D0, R.drawable.E0, R.drawable.F0, R.drawable.G0, R.drawable.H0};
        int[] backgroundTheme02s = {R.drawable.u0, R.drawable.t0, R.drawable.w0, R.drawable.v0};
        int[] backgroundTheme03s = {R.drawable.z0, R.drawable.y0, R.drawable.x0};
        int[] backgroundTheme06s = {R.drawable.A0, R.drawable.B0};
        int[] backgroundTheme09s = {R.drawable.C0, R.drawable.D0, R.drawable.E0};
        int[] backgroundTheme10s = {R.drawable.G0, R.drawable.H0, R.drawable.I0, R.drawable.J0, R.drawable.L0, R.drawable.M0, R.drawable.N0, R.drawable.O0, R.drawable.P0, R.drawable.Q0, R.drawable.R0, R.drawable.N, R.drawable.O, R.drawable.P};
        int[] backgroundTheme12s = {R.drawable.I0, R.drawable.J0, R.drawable.K0};
        int[] backgroundTheme14s = {R.drawable.L0, R.drawable.M0, R.drawable.N0, R.drawable.O0};
        int[] backgroundTheme16s = {R.drawable.P0, R.drawable.Q0, R.drawable.R0};
        int[] backgroundTheme18s = {R.drawable.N, R.drawable.O, R.drawable.P};
        int[] backgroundTheme21s = {R.drawable.Q, R.drawable.R, R.drawable.S, R.drawable.T, R.drawable.U, R.drawable.V};
        int[] backgroundTheme25s = {R.drawable.W, R.drawable.X, R.drawable.Y, R.drawable.Z, R.drawable.a0, R.drawable.b0, R.drawable.c0};
        int[] backgroundTheme26s = {R.drawable.a0, R.drawable.a0};
        int[] backgroundTheme27s = {R.drawable.b0, R.drawable.c0};
        int[] backgroundTheme29s = {R.drawable.d0};
        int[] backgroundTheme30s = {R.drawable.e0};
        int[] backgroundTheme32s = {R.drawable.f0, R.drawable.f0, R.drawable.f0, R.drawable.g0, R.drawable.h0, R.drawable.i0, R.drawable.j0, R.drawable.m0, R.drawable.m0, R.drawable.m0};
        int[] backgroundTheme49s = {R.drawable.n0, R.drawable.n0, R.drawable.o0, R.drawable.n0, R.drawable.n0, R.drawable.n0, R.drawable.n0, R.drawable.p0, R.drawable.n0, R.drawable.n0, R.drawable.n0, R.drawable.q0, R.drawable.n0, R.drawable.n0, R.drawable.n0, R.drawable.r0};
        int[] backgroundTheme50s = {R.drawable.s0};
        int[] backgroundTheme51s = {R.drawable.U0};

        int[][] backgroundResources = {backgroundTheme01s, backgroundTheme02s, backgroundTheme03s, backgroundTheme06s,
                backgroundTheme09s, backgroundTheme10s, backgroundTheme12s, backgroundTheme14s, backgroundTheme16s, backgroundTheme18s,
                backgroundTheme21s, backgroundTheme25s, backgroundTheme26s, backgroundTheme27s, backgroundTheme29s, backgroundTheme30s,
                backgroundTheme32s, new int[]{R.drawable.n0}, new int[]{R.drawable.n0}, new int[]{R.drawable.n0}, backgroundTheme49s,
                backgroundTheme50s, new int[]{R.drawable.d0}, backgroundTheme51s};
        //类型编号从1开始，按编号选取图标和背景资源
        int index = frameIcon - 1;
        // Rows 11 to 13 all read row 11, with theme for the icon and photoIndex for the
        // background; rows 14 and 21 always take entry 0. Row 20 finds its background at theme * 2
        // + photoIndex, e.g. theme 3, photo 1 gives 7 in backgroundTheme49s. An index outside a
        // row throws ArrayIndexOutOfBoundsException, which is not caught here or in onCreate.
        switch (index) {
            case 11:
                icons[0] = iconResources[11][theme];
                icons[1] = backgroundResources[11][photoIndex];
                break;
            case 12:
                icons[0] = iconResources[11][theme];
                icons[1] = backgroundResources[11][photoIndex];
                break;
            case 13:
                icons[0] = iconResources[11][theme];
                icons[1] = backgroundResources[11][photoIndex];
                break;
            case 14:
            case 21:
                icons[0] = iconResources[index][0];
                icons[1] = backgroundResources[index][0];
                break;
            case 16:
                icons[0] = iconResources[16][theme];
                icons[1] = backgroundResources[16][photoIndex];
                break;
            case 20:
                icons[0] = iconResources[20][theme];
                icons[1] = backgroundResources[20][theme * 2 + photoIndex];
                break;
            default:
                icons[0] = iconResources[index][theme];
                icons[1] = backgroundResources[index][theme];
                break;
        }
        return icons;
    }

    /**
     * Both callbacks are empty, so changes in the surface view update no state in this activity.
     */
    private void setupSurfaceListener() {
        surfaceView.setModifyMySurfaceViewListener(new MySurfaceView.ModifyMySurfaceViewListener() {
            @Override
            public void onBitmapChanged(Bitmap canvasBitmap, Matrix matrix) {
            }

            @Override
            public void onCanvasChanged(float height, float surfaceViewWidth) {
            }
        });
    }

    /**
     * Draws the source scaled into rect, then stretches the mask over the whole result with
     * DST_OUT, which keeps each source pixel at alpha times (1 - mask alpha): opaque mask areas
     * become transparent and transparent mask areas keep the photo. A null source, a null mask or
     * a recycled mask returns the source as is; otherwise the source is recycled, so callers must
     * use only the returned bitmap.
     */
    public static Bitmap maskBitmap(Bitmap sourceBitmap, Bitmap maskBitmap, Rect rect) {
        Bitmap resultBitmap;
        if (sourceBitmap == null || maskBitmap == null || maskBitmap.isRecycled()) {
            return sourceBitmap;
        } else {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            int maskWidth = maskBitmap.getWidth();
            int maskHeight = maskBitmap.getHeight();
            maskCanvas.drawBitmap(sourceBitmap, new Rect(0, 0, width, height), rect, paint);
            Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
            resultBitmap.setHasAlpha(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskCanvas.drawBitmap(maskBitmap, maskRect, new Rect(0, 0, width, height), paint);
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        }
        return resultBitmap;
    }

    /**
     * Uris take priority over paths because they are assigned second; when both lists are empty
     * imageUri keeps its earlier value. Reads backBitmap's size, so it must be called only after
     * onCreate has set backBitmap.
     */
    private void updateImageUri(ArrayList<String> paths, ArrayList<Uri> uris) {
        if (CollectionUtils.isNotEmpty(paths)) {
            imageUri = Uri.fromFile(new File(paths.get(0)));
        }
        if (CollectionUtils.isNotEmpty(uris)) {
            imageUri = uris.get(0);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uri==").append(imageUri);

        surfaceView.setMaskSize(backBitmap.getWidth(), backBitmap.getHeight());
        surfaceView.setImageUri(imageUri);
        if (widgetInfo != null) {
            if (CollectionUtils.isNotEmpty(paths)) {
                widgetInfo.setSourcePath(paths.get(0));
            }
            // The source Uri is stored every time widget info exists, but the source path only
            // when a path list was given.
            widgetInfo.setSourceUri(imageUri);
        }
    }

    /**
     * Starts the picker with an observer: one picked image becomes a Uri-only update, so
     * updateImageUri takes the Uri branch, and then the surface view resets its placement.
     */
    private void showImagePicker() {
        setImagePickObserver(new ActivityImagePickObserver() {
            @Override
            public void onImageSelected(Uri imageUri) {
                if (imageUri == null) {
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(imageUri);
                updateImageUri(paths, uris);
                surfaceView.resetImage();
            }

            @Override
            public void onImagesSelected(List images) {
                // Several picked images are handed on unchanged together with this observer.
                AdBean.dispatchImagesSelected(this, images);

            }
        });
    }

    /**
     * Writes a PNG to one fixed file name in the external cache, so each call overwrites the
     * previous result. PNG is lossless and ignores the quality value. An IOException is printed
     * and the Uri is still returned.
     */
    public Uri saveBitmapToFile(Context context, Bitmap bitmap) {
        OutputStream outputStream;
        File file = new File(context.getExternalCacheDir(), "four_bitmap.png");
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    public void initImagePicker(AppCompatActivity activity) {
        ActivityImagePickObservable.register(CropPhotoActivity.this, activity);
    }

    /**
     * Scales by the smaller of the two ratios to keep the aspect, then takes 10 px off each side,
     * e.g. 1000x800 into 192x192 gives scale 0.192 and 182x143. A scaled side of 10 px or less
     * gives a non-positive size, and createScaledBitmap throws.
     */
    public Bitmap scaleBitmapToFit(Bitmap src, int targetWidth, int targetHeight) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale = Math.min((float) targetWidth / srcWidth, (float) targetHeight / srcHeight);
        int newWidth = (int) (srcWidth * scale) - 10;
        int newHeight = (int) (srcHeight * scale) - 10;
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    public void releaseImagePicker() {
        ActivityImagePickObservable.unregister(CropPhotoActivity.this);
    }

    /**
     * These overrides pass this activity to the static helpers of ActivityImagePickObservable for
     * launching the picker and delivering picked images.
     */
    @Override
    public void setImagePickObserver(ActivityImagePickObserver observer) {
        ActivityImagePickObservable.launchImagePick(this, observer);
    }

    @Override
    public void onImagePicked(Uri uri) {
        ActivityImagePickObservable.deliverImage(this, uri);
    }

    @Override
    public void onImagesPicked(List images) {
        ActivityImagePickObservable.deliverImages(this, images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for REQUEST_CODE_SELECT_PHOTO replaces the image, using the
        // path list and the Uri list from the result.
        if (requestCode == REQUEST_CODE_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            updateImageUri(intent.getStringArrayListExtra("select_result"), intent.getParcelableArrayListExtra("select_result_uri"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The picker is registered before the layout is set; releaseImagePicker in onDestroy
        // undoes it.
        initImagePicker(this);
        setContentView(R.layout.crop_photo_activity);

        iconNormalizer = IconNormalizer.getInstance(this);
        Intent intent = getIntent();
        selectedPaths = intent.getStringArrayListExtra(FrameRahmenWidget.extraSelectImages);
        selectedUris = intent.getParcelableArrayListExtra(FrameRahmenWidget.extraSelectImagesUri);
        backFilePath = intent.getStringExtra("back_file");
        maskFilePath = intent.getStringExtra("maskFile");
        resultUris = new ArrayList<>();

        // Mask-file path: backBitmap comes from a file and the activity closes if it cannot be
        // decoded. Frame resources, widget info and maskView stay unset here, and frameNumber
        // stays 0.
        if (!TextUtils.isEmpty(maskFilePath)){
            backBitmap = BitmapFactory.decodeFile(maskFilePath);
            if (backBitmap == null) {
                finish();
                return;
            }
            // When a back file is also given, this view shows it as the foreground preview. The
            // back file is drawn again later, as the overlay on save.
            if (!TextUtils.isEmpty(backFilePath)){
                ((ImageView)findViewById(R.id.f)).setImageBitmap(BitmapFactory.decodeFile(backFilePath));
            }
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onCreate: uris==").append(selectedUris);

            // Only types starting with "Frame" set frameNumber; a non-numeric suffix throws
            // NumberFormatException here, unlike in getThemedFrameResources.
            String type = intent.getStringExtra("type_frame");
            if (!TextUtils.isEmpty(type) && type.startsWith("Frame")) {
                frameNumber = Integer.parseInt(type.replace("Frame", ""));
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("onCreate: ").append(frameNumber);

            f2PhotoPath = intent.getStringExtra("f2_photo");
            whichPhoto = intent.getIntExtra("which_photo", 0);
            int theme = intent.getIntExtra("theme_frame", -1);
            stringBuilder = new StringBuilder();
            stringBuilder.append("type== ").append(type);
            stringBuilder = new StringBuilder();
            stringBuilder.append("theme== ").append(theme);

            widgetId = intent.getIntExtra(FrameRahmenWidget.extraWidgetId, 0);
            stringBuilder = new StringBuilder();
            stringBuilder.append("widgetId== ").append(widgetId);

            widgetFactory = new PhotoWidgetFactory(this);
            widgetInfo = widgetFactory.getWidgetInfo(widgetId);
            stringBuilder = new StringBuilder();
            stringBuilder.append("wInfo== ").append(widgetInfo);

            // With neither stored widget info nor a type, there is no way to pick a frame, so the
            // activity closes.
            if (widgetInfo == null && TextUtils.isEmpty(type)) {
                finish();
                return;
            }
            // The stored frame type wins when the widget id is non-zero and its info exists;
            // otherwise the intent type is used.
            frameTypeName = widgetId != 0 && widgetInfo != null ? widgetInfo.getFrameType() : type;

            int[] frameResources;
            // A "theme_frame" extra of 0 or more selects the themed tables; the default -1 selects
            // the resource-array lookup by type.
            if (theme > -1) {
                frameResources = getThemedFrameResources(frameTypeName, theme, whichPhoto);
            } else {
                frameResources = getFrameResourcesByType(this, frameTypeName);
            }
            frameIconRes = frameResources[0];
            backgroundRes = frameResources[1];

            // The background resource becomes the mask used by maskView and by the crop on
            // confirm.
            backBitmap = BitmapFactory.decodeResource(getResources(), backgroundRes);
            final View topEdgeView = findViewById(R.id.f);
            ((ImageView) topEdgeView).setImageResource(frameIconRes);
            maskView = findViewById(R.id.e);
            // getTop is read during onCreate, before the first layout pass of the view.
            maskView.setMaskBitmap(backBitmap, topEdgeView.getTop());
            maskView.requestLayout();
            maskView.invalidate();
        }

        // Shared by both branches: the surface view and the click handlers are bound only after
        // backBitmap exists.
        surfaceView = findViewById(R.id.g);
        final TextView okButton = findViewById(R.id.a);
        okButton.setOnClickListener(clickListener);
        final TextView cancelButton = findViewById(R.id.b);
        cancelButton.setOnClickListener(clickListener);
        final View changeView = findViewById(R.id.c);
        changeView.setOnClickListener(clickListener);
        // Loads the first image from the intent extras; backBitmap has been set by either branch
        // above.
        updateImageUri(selectedPaths, selectedUris);
        surfaceView.setDrawingCacheEnabled(true);
        setupSurfaceListener();
        // The "extra_change_photo" flag opens the picker at once, on top of the image that was
        // just loaded.
        boolean isChangePhoto = intent.getBooleanExtra("extra_change_photo", false);
        if (isChangePhoto) {
            showImagePicker();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the picker registered in onCreate.
        releaseImagePicker();
    }
}
