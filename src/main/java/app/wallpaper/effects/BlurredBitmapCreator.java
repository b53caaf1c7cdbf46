/*
 * Builds a wallpaper from the bitmap that LinesBitmapCreator renders, then adds a list of layers
 * and the user's stickers. createBitmapImpl first lets the parent draw. It then collects an empty
 * background of the same size, an unchanged copy of that render and a flipped layer. The list goes
 * to saveBitmapToGif only when hasParallax is set. Finally each stored sticker is drawn onto the
 * bitmap that is returned. getRotation supplies a random angle from the range 35 to 55.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.effect.BitmapEffects;
import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;

import java.util.ArrayList;
import java.util.Map;

public class BlurredBitmapCreator extends LinesBitmapCreator {

    public BlurredBitmapCreator(Context context, String shuffledData) {
        super(context, shuffledData);
        // Only isParallax is turned off here; hasParallax, which decides whether the gif step
        // below runs, keeps whatever value the parent gives it.
        isParallax = false;
    }


    @Override
    public Bitmap createBitmapImpl(Rect r, int[] overrideColors, Map thumbnailColorsMap, Context mContext) {
        ArrayList<Bitmap> gifBmp = new ArrayList<>();
        Bitmap bm = super.createBitmapImpl(r, overrideColors, thumbnailColorsMap, mContext);
        //背景
        int edgeW2 = bm.getWidth();
        int edgeH2 = bm.getHeight();
        Bitmap bitmapBackground = Bitmap.createBitmap(edgeW2, edgeH2, Bitmap.Config.ARGB_8888);
        gifBmp.add(bitmapBackground);
        // The copy is taken before the flipped image is drawn into bm, so the layer list keeps the
        // parent's render as it was.
        Bitmap bmOld = Bitmap.createBitmap(bm);
        gifBmp.add(bmOld);
        Bitmap bmFlip = BitmapEffects.flipVertical(bm);
        BitmapEffects.drawWithAlpha(bm, bmFlip, 70);
        Bitmap bmFlipNew = Bitmap.createBitmap(bmFlip.getWidth(), bmFlip.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapEffects.drawWithAlpha(bmFlipNew, bmFlip, 70);
        gifBmp.add(bmFlipNew);


        if (hasParallax) {
            saveBitmapToGif(gifBmp, mContext);
        }
        if (showSticker && PrefsStore.hasSticker(mContext)) {
            Paint s1Paint = new Paint();
            s1Paint.setAntiAlias(true);
            String stickerIndex = PrefsStore.getStickerIndex(mContext);
            // Sticker ids are stored as one "/"-separated string. Each part must parse as an int
            // or parseInt throws, and parts equal to 0 are skipped, so "3/0/7" draws stickers 3
            // and 7.
            String[] split = stickerIndex.split("/");
            for (String value : split) {
                int index = Integer.parseInt(value);
                if (index != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ColorPickerAdapter.colorResIds[index]);
                    int curX = PrefsStore.getStickerX(mContext, index);
                    int curY = PrefsStore.getStickerY(mContext, index);
                    int widthAndHeight = PrefsStore.getStickerWidthAndHeight(mContext, index);
                    int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                    // Stored positions and sizes are in screen pixels and are scaled to bitmap
                    // size. With a 1080-px-wide screen and a 1620-px-wide bm, x 100 becomes 150
                    // and size 200 becomes 300. The sticker stays square because both of its sides
                    // use the width ratio.
                    curX = curX * bm.getWidth() / DisplayUtils.getScreenWidth(mContext);
                    curY = curY * bm.getHeight() / heightPixels;
                    widthAndHeight = widthAndHeight * bm.getWidth() / DisplayUtils.getScreenWidth(mContext);
                    Rect s1 = new Rect(curX, curY, curX + widthAndHeight, curY + widthAndHeight);
                    // A new Canvas is made for each sticker, so the rotation about one sticker's
                    // center does not carry over to the next sticker.
                    Canvas canvas = new Canvas(bm);
                    float stickerRotate = PrefsStore.getStickerRotate(mContext, index);
                    float center_x = (curX + widthAndHeight / 2.0f);
                    float center_y = (curY + widthAndHeight / 2.0f);
                    //旋转画布canvas——原图
                    canvas.rotate(stickerRotate, center_x, center_y);
                    //在原图上绘制默认素材
                    canvas.drawBitmap(bitmap, null, s1, s1Paint);

                }
            }
        }


        return bm;
    }

    @Override
    public int getRotation() {
        // Each call draws a fresh value from randomInt with bounds 35 and 55, so repeated calls
        // can return different angles.
        return BitmapCreatorUtils.randomInt(35, 55);
    }


}
