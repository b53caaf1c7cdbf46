/*
 * Draws a wallpaper of blurred stroked rings over a bitmap made by another creator picked in the
 * options, and can write each ring as its own oversized layer for a parallax gif and stamp saved
 * stickers. createOptions fills a BubbleOptions with per-ring offsets and stroke widths and picks
 * the base creator. createBitmapImpl reads these through getOptions and fills radii, color indices
 * and alphas only while colorIndices is null, so a later call with the same options object reuses
 * them. The large layers are 1.5 times wider and 1.3 times taller than the requested bounds.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.effect.BitmapCreatorUtils;
import app.effect.BitmapCreatorManager;
import app.effect.BitmapEffects;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;
import app.options.BubbleOptions;
import app.options.CreatorOptions;
import app.options.ColorPalette;

import java.util.ArrayList;
import java.util.Map;

public class BubbleBitmapCreator extends BitmapCreator {

	private int[] colors;
	private Map extras;
	private Rect bounds;

	/**
	 * Always returns null; the drawing is done by createBitmapImpl.
	 */
	public Bitmap createBitmap(Rect bounds, int[] colors, Map extras, Context context) {
		return null;
	}
	/**
	 * Constructor
	 */
	public BubbleBitmapCreator(Context c, String creationType) {
		super(c, creationType);

		// Makes createBitmapImpl pass the per-ring layers to saveBitmapToGif at the end.
		hasParallax = true;
	}

	/**
	 * Draws blurred rings over the bitmap of the base creator. With parallax on,
	 * the single layers are saved as a gif.
	 */
	public Bitmap createBitmapImpl(Rect b, int[] colors, Map extras, Context c) {

		ArrayList bmlist = new ArrayList();
		context = c;
		bounds = b;
		this.colors = colors;
		this.extras = extras;

		BubbleOptions ringOptions = (BubbleOptions) getOptions();
		int w = bounds.width();
		int h = bounds.height();

		// Size of the oversized parallax frame, e.g. bounds of 1080x1920 give 1620x2496.
		int w_large = (int) (w * 1.5);
		int h_large = (int) (h * 1.3);


		// The base creator renders once at the requested size and once at the large size; each
		// result becomes the background of the matching canvas.
		Bitmap bitmapbase = ringOptions.baseBitmapCreator.createBitmapImpl(bounds,colors,extras,c);
		new StringBuilder().append("ringOptions.baseBitmapCreator=").append(ringOptions.baseBitmapCreator.getClass().getSimpleName());

		Matrix matrix = new Matrix();
		matrix.postScale(1.5f, 1.3f);
		Bitmap bitmapbase_large = ringOptions.baseBitmapCreator.createBitmapImpl(new Rect(0,0,w_large,h_large),colors,extras,c);


		ArrayList colorList = new ArrayList();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap bitmap_large = Bitmap.createBitmap(w_large, h_large, Bitmap.Config.ARGB_8888);

		// Half the extra height of the large frame (0.3h/2), with xTranslate as half the extra
		// width (0.5w/2); they shift sticker rectangles so a spot on the small bitmap lands on the
		// same spot of the centered large layer, e.g. h=1920 gives 288.
		int yTranslate = (int) (h * .15f);
		// create a canvas to draw to
		Canvas TempCanvas;
		TempCanvas = new Canvas(bitmap_large);


		int xTranslate = (int) (w * .25f);

		Canvas c1 = new Canvas(bitmap);

		// Black fill under the base drawn at alpha 220 darkens the base slightly.
		c1.drawARGB(255, 0, 0, 0);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(220);
		c1.drawBitmap(bitmapbase, 0, 0, mPaint);
		TempCanvas.drawBitmap(bitmapbase_large, 0, 0, mPaint);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);

		// The ring count comes from the stroke widths, which createOptions makes 8 to 12 long.
		int ringAmount = ringOptions.strokeWidths.length;
		if(ringOptions.colorIndices==null) {
			ringOptions.radii = new int[ringAmount];
			ringOptions.colorIndices = new int[ringAmount];
			ringOptions.alphas = new int[ringAmount];
			int min = BubbleOptions.getMinRadius(c);
			int max = BubbleOptions.getMaxRadius(c);
			int max_big = BubbleOptions.getMaxBigRadius(c);
			for (int i = 0; i < ringAmount; i++){

				// The first half of the rings is capped by the normal maximum radius and the rest
				// by the big one; with 10 rings, rings 0 to 4 use max and 5 to 9 use max_big.
				ringOptions.radii[i] = BitmapCreatorUtils.randomInt(min, i < ringAmount/2 ? max : max_big);
				ringOptions.colorIndices[i] = BitmapCreatorUtils.randomInt(0, colors.length-1);
				ringOptions.alphas[i] = BitmapCreatorUtils.randomInt(10, 200);
			}
		}

		for (int i = 0; i < ringAmount; i++) {
			// The modulo keeps each index inside arrays that may be shorter than ringAmount.
			int radius = ringOptions.radii[i % ringOptions.radii.length];
			int currentXTranslate = px(ringOptions.xOffsets[i % ringOptions.xOffsets.length]);
			int currentYTranslate = px(ringOptions.yOffsets[i % ringOptions.yOffsets.length]);
			int strokeWidth = px(ringOptions.strokeWidths[i % ringOptions.strokeWidths.length]);
			// The second modulo keeps stored color indices valid if a later call passes fewer
			// colors than the first.
			int currentColor = colors[ringOptions.colorIndices[i % ringOptions.colorIndices.length] % colors.length];
			int currentAlpha = ringOptions.alphas[i % ringOptions.alphas.length];

			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setColor(currentColor);
			mPaint.setAlpha(currentAlpha);

			if(!colorList.contains(currentColor)){
				colorList.add(currentColor);
			}
			// Rings are centered on the bitmap center plus a dp offset; the large canvas uses the
			// same offset around its own center.
			float cx = (w/2)+currentXTranslate;
			float cy = (h/2)+currentYTranslate;
			float r = radius;
			c1.drawCircle(cx,cy,r, mPaint);
			TempCanvas.drawCircle(w_large/2+currentXTranslate, h_large/2+currentYTranslate, radius, mPaint);
		}

		// Blurring happens before the second loop, so the rings drawn there onto bitmap stay sharp
		// over their blurred copies.
		bitmap = BitmapEffects.blur(c, bitmap, 16);

		// From here TempCanvas draws onto the blurred small bitmap, not the large one.
		TempCanvas = new Canvas(bitmap);
		bitmap_large = BitmapEffects.blur(c, bitmap_large, 16);
		// The blurred large composite is the first gif frame.
		bmlist.add(bitmap_large);
		// one parallax layer per ring
		for (int i = 0; i < ringAmount; i++) {
			Bitmap bmbase = Bitmap.createBitmap(w_large, h_large, Bitmap.Config.ARGB_8888);
			Canvas bitmapcanvas = new Canvas(bmbase);
			// No modulo here, so radii, offsets, widths, color indices and alphas must have at
			// least ringAmount entries; createOptions makes the offset and width arrays equal in
			// length.
			int radius = ringOptions.radii[i];
			int currentXTranslate = px(ringOptions.xOffsets[i]);
			int currentYTranslate = px(ringOptions.yOffsets[i]);
			int strokeWidth = px(ringOptions.strokeWidths[i]);
			int currentColor = colors[ringOptions.colorIndices[i] % colors.length];
			int currentAlpha = ringOptions.alphas[i];

			mPaint.setStrokeWidth(strokeWidth);
			mPaint.setColor(currentColor);
			mPaint.setAlpha(currentAlpha);

			if(!colorList.contains(currentColor)){
				colorList.add(currentColor);
			}
			float cx = (w_large/2)+currentXTranslate;
			float cy = (h_large/2)+currentYTranslate;
			float r = radius;
			bitmapcanvas.drawCircle(cx,cy,r, mPaint);
			// Each layer is a transparent large bitmap holding only this ring.
			bmlist.add(bmbase);
			TempCanvas.drawCircle(w/2+currentXTranslate, h/2+currentYTranslate, radius, mPaint);
		}
		if (hasParallax) {
			saveBitmapToGif(bmlist, c);
		}

		if(showSticker){
			if(PrefsStore.hasSticker(c)){
				ArrayList<Bitmap> bgbms = new ArrayList<Bitmap>();
				mPaint.reset();
				mPaint.setAntiAlias(true);
				String sticker = PrefsStore.getStickerIndex(c);
				// The sticker index is a slash-separated list of ids; 0 is skipped and every other
				// id picks a drawable from colorResIds.
				String[] sarr = sticker.split("/");
				Bitmap sbm;
				for (String num:sarr){
					int n = Integer.parseInt(num);
					if(n==0) continue;
					sbm = BitmapFactory.decodeResource(c.getResources(), ColorPickerAdapter.colorResIds[n]);
					int x = PrefsStore.getStickerX(c, n);
					int y = PrefsStore.getStickerY(c, n);
					int widthh = PrefsStore.getStickerWidthAndHeight(c, n);
					int resolutionH = c.getResources().getDisplayMetrics().heightPixels;
					int resolutionW = c.getResources().getDisplayMetrics().widthPixels;
					// Stored x and y are relative to the display size and are rescaled to the bitmap
					// size. For example, y 960 on a 1920 display becomes 540 for h=1080.
					x = x*w/resolutionW;
					y = y*h/resolutionH;
					Rect r = new Rect(x,y,x+widthh,y+widthh);

					Canvas bmcanvas = new Canvas(bitmap);
					float degrees=PrefsStore.getStickerRotate(c,n);
					float px = r.left+widthh/2f;
					float py = r.top+widthh/2f;
					bmcanvas.rotate(degrees,px,py);
					bmcanvas.drawBitmap(sbm, null, r, mPaint);

					// The sticker is also drawn alone on a large layer, shifted by the margin so
					// it matches the centered image.
					Bitmap stickerbm = Bitmap.createBitmap(w_large, h_large, Bitmap.Config.ARGB_8888);
					bmcanvas = new Canvas(stickerbm);
					degrees=PrefsStore.getStickerRotate(c,n);
					bmcanvas.rotate(degrees,px+xTranslate,py+yTranslate);
					r.set(r.left+xTranslate, r.top+yTranslate, r.right+xTranslate, r.bottom+yTranslate);
					bmcanvas.drawBitmap(sbm, null, r, mPaint);
					bgbms.add(stickerbm);
				}
				if(CollectionUtils.isNotEmpty(bgbms)){
					saveSticker(bgbms, c);
				}
			}
		}
		// Returns the small bitmap: base, blurred rings, sharp rings and any stickers.
		return bitmap;
	}

	/**
	 * Create a CreatorOptions.
	 */
	public CreatorOptions createOptions() {
		BubbleOptions options = new BubbleOptions();
		options.count = BitmapCreatorUtils.randomInt(5, 10);
		options.enabled = true;

		// A randomly picked creator supplies the background drawn under the rings.
		options.baseBitmapCreator = BitmapCreatorManager.getInstance(context).pickCreator(null);

		options.palette = new ColorPalette().generate();

		// This length sets the ring count, since createBitmapImpl takes ringAmount from
		// strokeWidths.
		int length = BitmapCreatorUtils.randomInt(8,12);

		options.xOffsets = new int[length];
		options.yOffsets = new int[length];
		options.strokeWidths = new int[length];
		for (int i = 0; i < length;i++){
			options.xOffsets[i] = BubbleOptions.randomOffset();
			options.yOffsets[i] = BubbleOptions.randomOffset();
			// The first half of the rings gets thick strokes of 1 to 100 dp; each later one has an
			// even chance of a 1 dp hairline or 1 to 20 dp.
			if (i<(length/2)) {
				options.strokeWidths[i] = BitmapCreatorUtils.randomInt(1, 100);
			} else {
				boolean pick = BitmapCreatorUtils.chance(.5f);
				if (pick) {
					options.strokeWidths[i] = 1;
				} else {
					options.strokeWidths[i] = BitmapCreatorUtils.randomInt(1, 20);
				}
			}
		}

		return options;
	}

	/**
	 * Must return the options class for this BitmapCreater.
	 */
	public Class getOptionsClass(){
		return BubbleOptions.class;
	}
}
