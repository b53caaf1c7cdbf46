package app.wallpaper.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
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
import app.options.CreatorOptions;
import app.options.ZigzagDefaults;
import app.options.ZigzagStyle;
import app.thumbnail.ColorPickerAdapter;
import com.example.ramdomwallpapertest.utils.BitmapCreator;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws a static zigzag wallpaper. createOptions builds closed paths, each bounded by a zigzag
 * running right across the screen and one running back left. The random steps are kept in
 * ZigzagStyle lists keyed by screen size. createBitmapImpl fills and strokes those paths in
 * translucent colours over a solid background, then adds stickers; no parallax frames are made. px
 * here halves the usual dp-to-pixel scale.
 */
public class ZigzagBitmapCreator extends BitmapCreator {
	public ZigzagBitmapCreator(Context context, String sticker) {
		super(context, sticker);
		isParallax = false;
	}

	@Override
	public Bitmap createBitmap(Rect r, int[] colors, Map config, Context context) {
		return null;
	}

	/**
	 * This returns false, so no shadow is set, fills are drawn at alpha 80, and createOptions
	 * fixes the stroke width at 1.
	 */
	public boolean isShadowEnabled() {
		return false;
	}

	@Override
	public Bitmap createBitmapImpl(Rect bounds, int[] colors, Map config, Context context) {
		this.context = context;
		ZigzagDefaults options = (ZigzagDefaults) getOptions();
		int width = bounds.width();
		int height = bounds.height();
		ArrayList<Integer> occupied = new ArrayList<>();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The background uses the middle colour, e.g. index 2 of four; paths take colours by i %
		// length and can repeat it.
		int bgColor = colors[colors.length / 2];
		occupied.add(bgColor);
		int[] rgb = ColorMatcher.toRgb(bgColor);
		canvas.drawRGB(rgb[0], rgb[1], rgb[2]);
		Paint fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		if(isShadowEnabled()) {
			fillPaint.setShadowLayer(px(10), px(5), px(5), android.graphics.Color.argb(192, 0, 0, 0));
		}

		Paint strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		int strokeWidth = options.strokeWidth;
		strokePaint.setStrokeWidth(px(strokeWidth));
		// Semi-transparent white is used as the stroke colour while strokeWidth is 1 or less;
		// wider strokes take the path colour below.
		strokePaint.setColor(0x88ffffff);
		for (int i = 0; i < options.paths.size(); i++) {
			// The corner radii come from this new style, not from the styles stored in
			// options.layers by createOptions.
			ZigzagStyle style = new ZigzagStyle();
			Path p = (Path) options.paths.get(i);
			int color = colors[i % colors.length];
			if (!occupied.contains(color)) {
				occupied.add(color);
			}
			if (strokeWidth > 1) {
				strokePaint.setColor(color);
				// The alpha is set after setColor because setColor replaces the alpha as well.
				strokePaint.setAlpha(80);
			}
			fillPaint.setColor(color);
			if (!isShadowEnabled()) {
				fillPaint.setAlpha(80);
			}
			if (style.radius == 0) {
				style.radius = BitmapCreatorUtils.randomInt(100, 800);
			}
			if (style.strokeRadius == 0) {
				//只有在空白背景上绘制，会随机圆角
				if(!isShadowEnabled() && options.crazyStrokes) {
					style.strokeRadius = BitmapCreatorUtils.randomInt(100, 800);
				} else {
					style.strokeRadius = style.radius;
				}
			}
			// CornerPathEffect rounds every corner of the zigzag by the chosen radius, from
			// randomInt(100, 800) px.
			fillPaint.setPathEffect(new CornerPathEffect(style.radius));
			strokePaint.setPathEffect(new CornerPathEffect(style.strokeRadius));
			canvas.drawPath(p, fillPaint);
			canvas.drawPath(p, strokePaint);
		}


		if (showSticker && PrefsStore.hasSticker(context) ) {
			// The fill paint is reset so no colour, alpha or corner effect from the paths carries
			// into the sticker drawing.
			fillPaint.reset();
			fillPaint.setAntiAlias(true);
			String stickers = PrefsStore.getStickerIndex(context);
			String[] splitStickers = stickers.split("/");
			for (String s : splitStickers) {
				int i = Integer.parseInt(s);
				if (i != 0) {
					Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(),
							ColorPickerAdapter.colorResIds[i]);
					int orgLeft = PrefsStore.getStickerX(context, i);
					int orgTop = PrefsStore.getStickerY(context, i);
					int orgSize = PrefsStore.getStickerWidthAndHeight(context, i);
					// Only the top is scaled from display height to bitmap height, e.g. 960 of
					// 1920 becomes 500 of 1000.
					int view2TopMargin = orgTop * height / context.getResources().getDisplayMetrics().heightPixels;
					Rect stickerRect = new Rect(orgLeft, view2TopMargin, orgLeft + orgSize, view2TopMargin + orgSize);

					canvas.setBitmap(bitmap);
					float rotate = PrefsStore.getStickerRotate(context, i);
					canvas.rotate(rotate, orgLeft + (orgSize / 2.0f), view2TopMargin + (orgSize / 2.0f));
					canvas.drawBitmap(stickerBitmap, null, stickerRect, fillPaint);
				}
			}
		}
		return bitmap;
	}

	@Override
	public Class getOptionsClass() {
		return ZigzagDefaults.class;
	}

	@Override
	public CreatorOptions createOptions() {
		ZigzagDefaults options = new ZigzagDefaults();
		// Static options: two to four colours and a random count, with one path built for every
		// second value of i.
		options.colorCount = BitmapCreatorUtils.randomInt(2,4);
		options.isStatic = true;

		options.count = ZigzagDefaults.randomCount();
		options.crazyStrokes = ZigzagDefaults.randomCrazyStrokes();
		options.strokeWidth = isShadowEnabled() ? ZigzagDefaults.randomStrokeWidth() : 1;

		options.paths = new ArrayList<Path>();
		int width = DisplayUtils.getScreenWidth(context);
		int height = DisplayUtils.getScreenHeight(context);
		// The screen size, such as "1080x1920", keys the stored style lists; a missing key gets a
		// new empty list.
		String tag = width + "x" + height;

		ArrayList<ZigzagStyle> styles;
		if (options.layers.containsKey(tag)) {
			styles = options.layers.get(tag);
		} else {
			styles = new ArrayList<ZigzagStyle>();
			options.layers.put(tag, styles);
		}

		// x steps use minOffset..maxOffset directly, while y steps use the px values. Example:
		// height 2000 at density 3 gives 250..500 for x steps, 375..750 for y steps, and a
		// threshold of 562.
		int minOffset = height / (8);
		int maxOffset = height / (4);

		int pxMinOffset = px(minOffset);
		int pxMaxOffset = px(maxOffset);
		int pxMidThreshold = (pxMinOffset + pxMaxOffset) / 2;
		// Because i grows by 2, styles are read and written at even positions only.
		for (int i = 0; i < options.count; i += 2) {
			ZigzagStyle style;

			if (styles.size() > i) {
				style = styles.get(i);
			} else {
				style = new ZigzagStyle();
				styles.add(style);
			}

			Path p = new Path();
			if (style.radius == 0) {
				style.radius = BitmapCreatorUtils.randomInt(100, 800);
			}
			if (style.strokeRadius == 0) {
				if(!isShadowEnabled() && options.crazyStrokes) {
					style.strokeRadius = BitmapCreatorUtils.randomInt(100, 800);
				} else {
					style.strokeRadius = style.radius;
				}
			}
			int yOffset;
			if (style.offsets.size() > 0) {
				yOffset = style.offsets.get(0);
			} else {
				// The start sits up to half the height above or below the middle, and offsets[0]
				// keeps that choice for reuse.
				yOffset = BitmapCreatorUtils.randomInt(0, height / 2) * BitmapCreatorUtils.randomSign();
				style.offsets.add(yOffset);
			}
			int yPoint = height / 2 + yOffset;
			p.moveTo(0, yPoint);
			int offsetX = 0;
			int target = 1;
			// even steps move along x, odd steps move along y
			int step = 0;
			while (offsetX <= width) {
				int offsetY = 0;
				if (style.offsets.size() > target) {
					offsetY = style.offsets.get(target);
				}
				if (step % 2 == 0) {
					if (offsetY == 0) {
						// A random rightward step is taken, and the pass ends once x passes the
						// width.
						offsetY = BitmapCreatorUtils.randomInt(minOffset, maxOffset);
					}
					style.offsets.add(offsetY);
					offsetX += offsetY;
					new StringBuilder().append("createBitmapImpl:offsetX").append(offsetY);
				} else {
					if (offsetY == 0) {
						int yOffsets = BitmapCreatorUtils.randomSign();
						// Near the top the step is forced downward and near the bottom upward.
						// With height 2000 and threshold 562, y 300 goes down and y 1700 goes up.
						if(yPoint < pxMidThreshold){
							yOffsets = 1;
						} else if(Math.abs(height - yPoint) < pxMidThreshold) {
							yOffsets = -1;
						}
						offsetY = yOffsets * BitmapCreatorUtils.randomInt(pxMinOffset, pxMaxOffset);
					}
					style.offsets.add(width);
					yPoint += offsetY;
				}
				p.lineTo(offsetX, yPoint);
				step++;
				target++;
			}

			//限制y的上下位置，防止超出屏幕
			while (offsetX >= 0) {
				int offsetY = 0;
				if (style.offsets.size() > target) {
					offsetY = style.offsets.get(target);
				}
				// Counting step down keeps the same even/odd alternation, so the return pass again
				// alternates x and y moves.
				if (step % 2 == 0) {
					if (offsetY == 0) {
						// Return-pass x steps use the px range and move left until x drops below
						// 0.
						offsetY = BitmapCreatorUtils.randomInt(pxMinOffset, pxMaxOffset) * -1;
					}
					style.offsets.add(offsetY);
					offsetX += offsetY;
				} else {
					if (offsetY == 0) {
						int yOffsets = BitmapCreatorUtils.randomSign();
						if(yPoint < pxMidThreshold){
							yOffsets = 1;
						} else if(Math.abs(height - yPoint) < pxMidThreshold) {
							yOffsets = -1;
						}
						offsetY = yOffsets * BitmapCreatorUtils.randomInt(pxMinOffset, pxMaxOffset);
					}
					style.offsets.add(offsetY);
					yPoint += offsetY;
				}
				p.lineTo(offsetX, yPoint);
				step--;
				target++;
			}
			// Closing joins the left end of the return pass to the start, making one band between
			// the two zigzags.
			p.close();
			options.paths.add(p);
		}

		return options;
	}


	@Override
	public int px(int dp) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		// Scales dp by density, rounds up, halves, and truncates. Example: 250 dp at density 2.75
		// gives ceil(687.5) = 688, halved to 344.
		return (int) (Math.ceil(dp * displayMetrics.density)/2.0);
	}

	@Override
	public int px(double dp) {
		// The fraction is dropped before conversion, so 7.9 is treated as 7.
		return px((int)dp);
	}
}
