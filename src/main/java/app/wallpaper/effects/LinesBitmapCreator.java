/*
 * Draws parallel lines cycling through the given colors, rotated by an angle subclasses supply, on
 * a square canvas whose side is the diagonal of the requested bounds, so any angle covers it, then
 * crops the center to the bounds and may stamp stickers. createOptions decides how many stroke
 * widths exist and whether they differ; createBitmapImpl reads them back through getOptions. px
 * here returns half the usual dp-to-pixel scale.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.effect.BitmapCreatorUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import app.options.CreatorOptions;
import app.options.LinesOptions;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base for creators that draw rotated parallel lines.
 * Subclasses supply the rotation through getRotation.
 */
public abstract class LinesBitmapCreator extends BitmapCreator {

	public LinesBitmapCreator(Context c, String creationType) {
		super(c, creationType);
		isParallax = false;
	}

	/**
	 * Rotation of the lines in degrees, read in createOptions.
	 */
	public abstract int getRotation();

	/**
	 * optionally return a random stroke width.
	 */
	public int getRandomStrokeWidth() {
		return LinesOptions.randomStrokeWidth();
	}


	/**
	 * Creates the LinesOptions: line count, rotation and stroke widths.
	 */
	public CreatorOptions createOptions() {
		LinesOptions options = new LinesOptions();

		// Between 2 and 10 stroke widths; lines cycle through them by color index.
		int newCount = BitmapCreatorUtils.randomInt(2,10);
		options.count = newCount;
		options.rotation = getRotation();
		options.strokeWidths = new int[newCount];
		// With 30% chance every width is drawn separately; otherwise one random width is shared by
		// all.
		boolean reuse = BitmapCreatorUtils.chance(0.3f);
		if (reuse) {
			for (int i = 0; i < options.count; i++) {
				options.strokeWidths[i] = getRandomStrokeWidth();
			}
		} else {
			int strokeWidth = getRandomStrokeWidth();

			for (int i = 0; i < options.count; i++) {
				options.strokeWidths[i] = strokeWidth;
			}
		}
		return options;
	}

	/**
	 * Must return the options class for this BitmapCreater.
	 */
	public Class getOptionsClass(){
		return LinesOptions.class;
	}


	/**
	 * Returns null; the drawing is done in createBitmapImpl.
	 */
	public Bitmap createBitmap(Rect b, int[] colors, Map extras, Context c){
		return null;
	}

	/**
	 * Draws the lines on a square canvas large enough for any rotation
	 * and crops it to the requested size.
	 */

	public Bitmap createBitmapImpl(Rect b, int[] colors, Map extras, Context c){

		context = c;
		//ArrayList of bitmaps for parralax creation
		ArrayList bmlist = new ArrayList();
		//get options
		LinesOptions options = (LinesOptions) getOptions();
		int pw = b.width();
		int ph = b.height();
		int multiplier = 1;

		// w is 1.5 times the width, h its square and hlen the diagonal of a w-by-w square; for
		// pw=1080, w=1620 and hlen=2292.
		int w = (int) (pw*1.5*multiplier);
		int h = (int) (w*w);
		int hlen = (int) Math.ceil(Math.sqrt(h+h));
		// Diagonal of the bounds, e.g. 1080x1920 gives ceil(2202.9)=2203, so a rotated square of
		// this side still covers the bounds.
		int wlen = (int) Math.ceil((Math.sqrt(pw*pw+ph*ph)));
		int i;


		ArrayList colorList = new ArrayList();
		Bitmap bitp = Bitmap.createBitmap(wlen, wlen, Bitmap.Config.ARGB_8888);
		Bitmap bitp_scrll = Bitmap.createBitmap(wlen, wlen, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitp);
		Canvas canvas_scrll = new Canvas(bitp_scrll);
		// Rotating about the center keeps the rotated lines over the whole square.
		canvas.rotate(options.rotation,wlen/2,wlen/2);
		canvas_scrll.rotate(options.rotation,hlen/2,hlen/2);
		bmlist.add(bitp_scrll);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);

		i = 0;
		// Each color in turn draws one line, then i advances by its stroke width less 3, so
		// neighboring lines overlap by 3 pixels.
		while (i <= wlen) {
			new StringBuilder().append("i5==").append(0);
			for (int count = 0; count < colors.length ; count++) {

				int currentColor = colors[count];
				mPaint.setColor(currentColor);
				if(!colorList.contains(currentColor)){
					colorList.add(currentColor);
				}
				int strokeWidth = px(options.strokeWidths[count%options.strokeWidths.length]);
				mPaint.setStrokeWidth(strokeWidth);
				float ii = i;
				// Integer half stroke, so a line's left edge starts at i; a 21 px stroke gives 10.
				float sw = strokeWidth/2;
				// Each line is also drawn on its own hlen-sized layer, rotated the same way, and
				// added to bmlist.
				Bitmap bitps = Bitmap.createBitmap(hlen, hlen, Bitmap.Config.ARGB_8888);
				Canvas canvass = new Canvas(bitps);
				canvass.rotate(options.rotation,hlen/2,hlen/2);
				canvass.drawLine(ii+sw,0,ii+sw,wlen, mPaint);
				bmlist.add(bitps);
				bitps.recycle();
				canvas.drawLine(ii+sw, 0, ii+sw, wlen, mPaint);
				i += strokeWidth-3;

				// Leaves the color loop as soon as the lines pass the far edge.
				if(i>wlen) break;
			}
		}
		// Crops the center of the square to the bounds; 2203 square to 1080x1920 starts at (561,
		// 141).
		if (bitp.getWidth()>pw || bitp.getHeight()>ph){
			bitp = Bitmap.createBitmap(bitp,(wlen-pw)/2,(wlen-ph)/2,pw,ph);
		}
		if(showSticker){
			if(PrefsStore.hasSticker(c)){
				mPaint.reset();
				mPaint.setAntiAlias(true);
				String sticker = PrefsStore.getStickerIndex(c);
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
					// Only y is rescaled from display height to bitmap height; x is used as
					// stored.
					y = y*ph/resolutionH;
					Rect r = new Rect(x,y,x+widthh,y+widthh);

					Canvas bmcanvas = new Canvas(bitp);
					float degrees=PrefsStore.getStickerRotate(c,n);
					float px = r.left+widthh/2f;
					float py = r.top+widthh/2f;
					bmcanvas.rotate(degrees,px,py);
					bmcanvas.drawBitmap(sbm, null, r, mPaint);
				}
			}
		}
		return bitp;
	}

	@Override
	public int px(int dp) {

		DisplayMetrics mMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		mDisplay.getMetrics(mMetrics);
		float scale=mMetrics.density;
		// Density-scaled pixels, rounded up, then halved: 10 dp at density 3 gives 30/2 = 15.
		return (int)(Math.ceil(dp*scale)/2);
	}

}
