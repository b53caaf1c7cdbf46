/*
 * Builds a layered wallpaper from four paths prepared in PathOptions, sized to the screen read in
 * the constructor rather than to the requested bounds. A background in the last color comes first,
 * then paths filled in colors[2], colors[0], colors[3] and colors[3], each composited onto the
 * screen bitmap and also stretched onto its own oversized layer for the parallax gif.
 * createOptions builds the paths and createBitmapImpl reads them back through getOptions, so
 * colors needs at least four entries. Stickers can be stamped on the result and on separate
 * layers.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.effect.PrefsStore;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.CollectionUtils;
import app.options.CreatorOptions;
import app.options.OptionsDefaults;
import app.options.PathOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PathBitmapCreator extends BitmapCreator {

	private List items = new ArrayList();
	/**
	 * Screen size is read once at construction and used in place of the bounds passed to
	 * createBitmapImpl.
	 */
	private int screenWidth, screenHeight;


	/**
	 * Constructor
	 */

	public PathBitmapCreator(Context c, String creationType) {
		super(c, creationType);

		hasParallax = true;

		screenWidth = DisplayUtils.getScreenWidth(c);
		screenHeight = DisplayUtils.getScreenHeight(c);
	}

	/**
	 * Returns null; the drawing is done in createBitmapImpl.
	 */

	public Bitmap createBitmap(Rect b, int[] colors, Map extras, Context c) {
		return null;
	}
	public Bitmap createBitmapImpl(Rect b, int[] colors, Map extras, Context c) {

		Paint paint;

		// Oversized layer frame, 1.5 times wider and 1.3 times taller: 1080x1920 gives 1620x2496.
		int w = (int)(screenWidth*1.5f);
		int h = (int)(screenHeight*1.3f);
		int w_small = screenWidth;
		int h_small = screenHeight;

		Bitmap bitmap = Bitmap.createBitmap(w_small, h_small, Bitmap.Config.ARGB_8888);
		Bitmap bitmap_scale = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Canvas scaleCanvas = new Canvas(bitmap_scale);

		PathOptions options = (PathOptions)getOptions();

		ArrayList bmlist = new ArrayList();
		context = c;

		ArrayList colorList = new ArrayList();


		// background in the last color
		colorList.add(colors[colors.length-1]);
		// The last color becomes the background of both the screen bitmap and the first large
		// frame.
		int[] rgb = ColorMatcher.toRgb(colors[colors.length-1]);
		canvas.drawRGB(rgb[0], rgb[1], rgb[2]);
		scaleCanvas.drawRGB(rgb[0], rgb[1], rgb[2]);


		// The first gif frame holds only the background.
		bmlist.add(bitmap_scale);
		Path[] paths_heart = options.paths;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(50);
		paint.setColor(colors[2]);
		// The soft dark shadow, offset 5 px right and down, stays on the paint for every later
		// path and layer.
		paint.setShadowLayer(30, 5, 5,Color.argb(120, 0, 0, 0));
		canvas.drawPath(paths_heart[0], paint);

		Bitmap bmbase = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas layerCanvas = new Canvas(bmbase);
		// The first layer stretches the whole screen bitmap, background and first path, to the
		// large frame rather than centering it.
		layerCanvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);

		bmlist.add(bmbase);

		paint.setColor(colors[0]);

		// Each later path is drawn alone on a transparent screen-size bitmap, so its large layer
		// holds only that path.
		Bitmap bitmap2 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap2);
		canvas.drawPath(paths_heart[1], paint);


		bmbase = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		layerCanvas = new Canvas(bmbase);
		// Re-pointing the canvas at the main bitmap composites the isolated path onto it.
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(bitmap2, 0, 0, paint);
		layerCanvas.drawBitmap(bitmap2, null, new Rect(0, 0, w, h), paint);

		bmlist.add(bmbase);

		paint.setColor(colors[3]);

		Bitmap bitmap3 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap3);
		canvas.drawPath(paths_heart[2], paint);


		bmbase = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		layerCanvas = new Canvas(bmbase);
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(bitmap3, 0, 0, paint);
		layerCanvas.drawBitmap(bitmap3, null, new Rect(0, 0, w, h), paint);

		bmlist.add(bmbase);

		// The paint color is unchanged, so the fourth path is also filled with colors[3].
		Bitmap bitmap4 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap4);
		canvas.drawPath(paths_heart[3], paint);


		bmbase = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		layerCanvas = new Canvas(bmbase);
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(bitmap4, 0, 0, paint);
		layerCanvas.drawBitmap(bitmap4, null, new Rect(0, 0, w, h), paint);

		bmlist.add(bmbase);

		if (hasParallax) {
			saveBitmapToGif(bmlist, c);
		}
		if(showSticker){
			if(PrefsStore.hasSticker(c)){
				ArrayList<Bitmap> bgbms = new ArrayList<Bitmap>();
				paint = new Paint();
				paint.setAntiAlias(true);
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
					// Only y is rescaled from display height to screen height; x is used as
					// stored.
					y = y*screenHeight/resolutionH;
					Rect r = new Rect(x,y,x+widthh,y+widthh);

					Canvas bmcanvas = new Canvas(bitmap);
					float degrees=PrefsStore.getStickerRotate(c,n);
					float px = r.left+widthh/2f;
					float py = r.top+widthh/2f;
					bmcanvas.rotate(degrees,px,py);
					bmcanvas.drawBitmap(sbm, null, r, paint);

					Bitmap stickerbm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					bmcanvas = new Canvas(stickerbm);
					degrees=PrefsStore.getStickerRotate(c,n);
					// Quarter of the width and 0.15 of the height are half the extra margins of
					// the large frame, so the sticker lands where the screen image would sit if
					// centered.
					int widthexp = (int)(screenWidth*0.25f);
					int heightexp = (int)(screenHeight*0.15f);
					bmcanvas.rotate(degrees,px+widthexp,py+heightexp);
					r.set(r.left+widthexp, r.top+heightexp, r.right+widthexp, r.bottom+heightexp);
					bmcanvas.drawBitmap(sbm, null, r, paint);
					bgbms.add(stickerbm);
				}
				if(CollectionUtils.isNotEmpty(bgbms)){
					saveSticker(bgbms, c);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Create a CreatorOptions.
	 */
	public CreatorOptions createOptions() {
		PathOptions options = new PathOptions(context);
		// The random flag is set before createPaths is called.
		options.randomFlag = BitmapCreatorUtils.randomBoolean();
		options.paths = options.createPaths();
		return options;
	}

	/**
	 * Must return the options class for this BitmapCreater.
	 */
	public Class getOptionsClass(){
		return OptionsDefaults.class;
	}

	@Override
	public int px(double d) {
		// Truncates toward zero before converting, so 2.7 dp is treated as 2.
		return px((int)d);
	}

	@Override
	public int px(int dp) {
		DisplayMetrics mMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = wm.getDefaultDisplay();
		mDisplay.getMetrics(mMetrics);
		float scale=mMetrics.density;
		// Same halved scale as the lines creator: 10 dp at density 3 gives 15 px.
		return (int)(Math.ceil(dp*scale)/2);
	}

}
