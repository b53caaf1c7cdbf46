/*
 * Renders a folder on the home screen as a title label, a square preview background image and a
 * preview painted by a pluggable FolderPreview style, and backs that view with a Folder and its
 * FolderInfo. During a drag it shows hover feedback, either a FolderBackgroundRing circle bound to
 * the CellLayout or a FolderRingAnimator ring registered with it. A delayed trigger opens the
 * folder if the drag lingers. Drops turn apps into shortcuts or merge whole folders into this
 * folder's contents. The icon can also expand to a multi-cell FolderExpandLayout on the workspace
 * and collapse back. Instances must be built through fromXml, which wires the Folder, the listener
 * and the ring animator; the static fields are shared by every icon and rewritten by each fromXml
 * call.
 */
package com.velmero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.launcher.folder.DragShadowImageView;
import com.velmero.launcher.folder.FolderExpandLayout;
import com.velmero.launcher.folder.FolderPreview;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppInfo;
import com.midelor.BubbleTextView;
import com.midelor.CheckLongPressHelper;
import com.midelor.IconCache;
import com.midelor.ItemInfo;
import com.midelor.StylusEventHelper;
import com.midelor.theme.ThemeUtil;

import java.util.ArrayList;

/**
 * Registers itself as a FolderInfo listener in fromXml, so adds, removes and title changes on the
 * model come back as invalidations, relayouts and label updates here.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {

	/**
	 * When true, dispatchDraw paints the preview even while the folder holds no items.
	 */
	boolean forceDraw = false;

	/**
	 * Set by updatePreviewSize to 18% of scaledWidth.
	 */
	private float shadowRadius;
	private int scaledWidth;

	/**
	 * Shared by all icons; setPadding adds it to the preview image's top margin, or to its left
	 * margin in the landscape home-grid case.
	 */
	public static int sPreviewTopPadding;

	/**
	 * getPreviewDrawable skips the user color filter when the configured color equals this value.
	 */
	public static final int DEFAULT_PREVIEW_COLOR = Color.parseColor("#34ffffff");

	/**
	 * The constructor's context, exposed to the inner ring through getIconContext.
	 */
	private Context context;
	public Launcher launcher;
	public Folder folder;
	public FolderInfo folderInfo;
	/**
	 * Created in fromXml; onDragEnter and cancelPreviewAnimation use it without a null check.
	 */
	FolderRingAnimator ringAnimator = null;

	/**
	 * Loaded once, together with the ring drawables, by the first FolderRingAnimator created while
	 * sLoadDrawables is true.
	 */
	public static Drawable sFolderBackground = null;

	// These variables are all associated with the drawing of the preview.
	private float previewScale;

	/**
	 * innerSize and centerOffset are both derived in updatePreviewSize.
	 */
	private int innerSize;
	/**
	 * The -1 start value differs from any real measured width, so the first updatePreviewSize call
	 * always recomputes.
	 */
	private int iconHeight = -1;
	private int centerOffset;

	/**
	 * Rewritten by every fromXml call from the folder style preference; it decides whether the
	 * drop trigger opens the folder at its center and how previewTopMargin is derived.
	 */
	private static boolean sIosStyle = true;
	/**
	 * Taken from the device profile in fromXml and used both for the preview's square size and by
	 * getScaleForContainer.
	 */
	private static float sIconScale = 1.0f;

	private StylusEventHelper stylusHelper;

	/**
	 * True means the next FolderRingAnimator reloads the shared ring drawables; the constructor
	 * clears it and onSaveInstanceState sets it again.
	 */
	static boolean sLoadDrawables = true;

	public ImageView previewImage;

	public BubbleTextView titleView;

	private Rect dragRect = new Rect();

	public FolderBackgroundRing folderRing;
	private float touchSlop;

	private IconState startState = new IconState(0, 0, 0, 0);
	IconState endState = new IconState(0, 0, 0, 0);
	/**
	 * Items dropped into the folder that are still flying into the preview; each stays hidden in
	 * the open folder and listed here for 400 ms.
	 */
	public ArrayList<ShortcutInfo2> animatingViews = new ArrayList<ShortcutInfo2>();

	public int previewStyleIndex = 0;
	/**
	 * Together with iconHeight, acts as the cache key that decides whether updatePreviewSize
	 * recomputes.
	 */
	private int lastIconWidth;
	/**
	 * Built lazily and rebuilt by getPreviewStyle whenever the preview-style setting changes.
	 */
	public FolderPreview previewStyle;
	private Rect screenRect = new Rect();
	private int previewTopMargin;
	private CheckLongPressHelper longPressHelper;
	private int animationDuration;
	/**
	 * Inflated once and reused; the icon counts as expanded only while this view's parent is the
	 * icon itself.
	 */
	private FolderExpandLayout expandLayout;

	/**
	 * Plain holder for a preview item's position, scale and alpha.
	 */
	class IconState {
		float scale, posX, posY;
		int alpha;

		IconState(float x, float y, float s, int a) {
			posX = x;
			posY = y;
			scale = s;
			alpha = a;
		}
	}

	/**
	 * Drag-hover ring handed to the CellLayout for the non-circle preview styles. The icon size,
	 * stroke and drawables are static, so every ring shares the values loaded by whichever
	 * instance ran while sLoadDrawables was set.
	 */
	public static class FolderRingAnimator {
		public static int iconSize = -1;
		public static int ringStroke = -1;
		public static Drawable ringDrawable = null;
		public static Drawable ringDrawableAlt = null;
		public int cellX;
		public int cellY;
		public FolderIcon icon = null;
		public float ringScaleX;
		public float ringScaleY;
		CellLayout layout;
		private ValueAnimator showAnimator;
		private ValueAnimator hideAnimator;

		/**
		 * Loads the shared drawables only while sLoadDrawables is true; later instances just
		 * record their icon.
		 */
		public FolderRingAnimator(Launcher launcher, FolderIcon icon) {
			this.icon = icon;
			Resources res = launcher.getResources();
			if (sLoadDrawables) {
				// The one-time load must happen on the main thread; any other thread gets a
				// RuntimeException here.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					throw new RuntimeException("FolderRingAnimator loading drawables on non-UI thread "
							+ Thread.currentThread());
				}
				DeviceProfile2 grid = launcher.getDeviceProfile();
				iconSize = grid.iconSize;
				ringStroke = res.getDimensionPixelSize(R.dimen.folder_ring_stroke);
				ringDrawable = res.getDrawable(R.drawable.folder_ring);
				ringDrawableAlt = null;
				sFolderBackground = res.getDrawable(R.drawable.folder_background);
				// Clearing the flag makes every later ring reuse the statics loaded above.
				sLoadDrawables = false;
			}
		}

		/**
		 * Cancels any running hide, then animates 0 to 1 over 100 ms. ringScaleX grows from size
		 * to 1.1 × size (an icon size of 96 goes from 96 to 105.6), while ringScaleY stays at size
		 * because its factor is 0. The preview image is hidden at the start, so the ring is drawn
		 * in its place.
		 */
		public void show() {
			if (hideAnimator != null) {
				hideAnimator.cancel();
			}
			showAnimator = AnimatorUtils.createValueAnimator(layout, 0, 1);
			showAnimator.setDuration(100);
			final int size = iconSize;
			showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float scale = (Float) animation.getAnimatedValue();
					ringScaleX = (1 + scale * 0.1f) * size;
					ringScaleY = (1 + scale * 0.0f) * size;
					if (layout != null) {
						layout.invalidate();
					}
				}
			});
			showAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					if (icon != null) {
						icon.previewImage.setVisibility(View.INVISIBLE);
					}
				}
			});
			showAnimator.start();
		}

		public float getRingScaleY() {
			return ringScaleY;
		}

		public float getRingScaleX() {
			return ringScaleX;
		}

		/**
		 * Runs show in reverse: ringScaleX shrinks from 1.1 × size back to size over 100 ms. At
		 * the end it calls hideFolderAccept, the counterpart of showFolderAccept in onDragEnter,
		 * and makes the preview image visible again.
		 */
		public void hide() {
			if (showAnimator != null) {
				showAnimator.cancel();
			}
			hideAnimator = AnimatorUtils.createValueAnimator(layout, 0, 1);
			hideAnimator.setDuration(100);
			final int size = iconSize;
			hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float scale = (Float) animation.getAnimatedValue();
					ringScaleX = (1 + (1 - scale) * 0.1f) * size;
					ringScaleY = (1 + (1 - scale) * 0.0f) * size;
					if (layout != null) {
						layout.invalidate();
					}
				}
			});
			hideAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (layout != null) {
						layout.hideFolderAccept(FolderRingAnimator.this);
					}
					if (icon != null) {
						icon.previewImage.setVisibility(View.VISIBLE);
					}
				}
			});
			hideAnimator.start();

		}

		/**
		 * onDragEnter sets the cell and the layout before calling show, so the update listener has
		 * a layout to invalidate.
		 */
		public void setCell(int x, int y) {
			cellX = x;
			cellY = y;
		}

		public void setLayout(CellLayout layout) {
			this.layout = layout;
		}
	}

	/**
	 * Circle drawn behind the preview for the circle preview style. It grows and brightens while a
	 * drag hovers and is bound to the hovered CellLayout only during that time; every position
	 * derives from circleX and circleY as computed in setup.
	 */
	public class FolderBackgroundRing {
		public int cellX;
		public int cellY;
		public boolean drawEnabled = true;
		/**
		 * Set in setup; half of it is the unscaled radius.
		 */
		public int diameter;
		private View view;
		private CellLayout layout;
		/**
		 * Both alpha and scale rest at 1; animateIn drives scale to 1.25 and alpha to 1.5, and
		 * animateOut returns both to 1.
		 */
		private float alpha = 1.0f;
		private float scale = 1.0f;

		ValueAnimator animator;
		private int circleX;
		private int circleY;
		/**
		 * One dp in pixels, set in setup; it serves as the border width and as the shadow's radius
		 * and vertical offset.
		 */
		private int strokeWidth;
		/**
		 * Circle of the scaled radius centered at (radius, radius) in local coordinates; callers
		 * translate by the offsets before using it.
		 */
		private Path clipPath = new Path();

		/**
		 * Paint used to draw the background colored bubble
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		/**
		 * DST_IN keeps existing pixels only where the shader is opaque, so drawing the gradient
		 * erases everything outside the circle.
		 */
		final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		/**
		 * Unit-radius gradient at the origin, opaque black up to 0.999 and transparent at 1, which
		 * gives a hard-edged disc once the matrix in drawMask scales it to the radius.
		 */
		final RadialGradient gradient = new RadialGradient(0, 0, 1, new int[] { Color.BLACK, Color.BLACK, Color.TRANSPARENT },
				new float[] { 0, 0.999f, 1 }, Shader.TileMode.CLAMP);
		final Matrix matrix = new Matrix();

		/**
		 * Neither static setter redraws; the caller must follow with updatePath, as animateTo
		 * does.
		 */
		static void setAlpha2(FolderBackgroundRing ring, float alpha) {
			ring.alpha = alpha;
		}

		static void setScale(FolderBackgroundRing ring, float scale) {
			ring.scale = scale;
		}

		static void bindTo(FolderBackgroundRing ring, CellLayout cellLayout, int x, int y) {
			ring.setTarget(cellLayout, x, y);
		}

		/**
		 * Captures the current scale and alpha, cancels any running animation and interpolates
		 * linearly over 100 ms. For example, going from scale 1.0 to 1.25, a fraction of 0.5 gives
		 * 1.125. Each frame calls updatePath to rebuild the clip and invalidate. Canceling an
		 * Animator also delivers onAnimationEnd, so a canceled animateOut still runs its unbind
		 * before the next animateIn rebinds.
		 */
		private void animateTo(float scale, float alpha, final Runnable onStart, final Runnable onEnd) {
			final float fromScale = this.scale;
			final float fromAlpha = this.alpha;
			if (animator != null) {
				animator.cancel();
			}
			animator = AnimatorUtils.createValueAnimator(null, 0, 1);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float frac = animation.getAnimatedFraction();
					setScale(FolderBackgroundRing.this, scale * frac + fromScale * (1 - frac));
					setAlpha2(FolderBackgroundRing.this, alpha * frac + fromAlpha * (1 - frac));
					updatePath();
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(final Animator animation) {
					super.onAnimationStart(animation);
					if (onStart != null) {
						onStart.run();
					}
				}

				@Override
				public void onAnimationEnd(final Animator animation) {
					super.onAnimationEnd(animation);
					if (onEnd != null) {
						onEnd.run();
					}
				}
			});
			animator.setDuration(100);
			animator.start();
		}

		/**
		 * Binding to a null layout keeps the cell numbers but makes hasLayout false.
		 */
		private void setTarget(CellLayout target, int x, int y) {
			layout = target;
			cellX = x;
			cellY = y;
			updatePath();
		}

		/**
		 * The cell is bound in onAnimationStart, so the layout is known before the first frame
		 * calls updatePath on it.
		 */
		public void animateIn(final CellLayout cellLayout, final int x, final int y) {
			animateTo(1.25f, 1.5f, new Runnable() {
				@Override
				public void run() {
					bindTo(FolderBackgroundRing.this, cellLayout, x, y);
				}
			}, null);
		}

		/** Back to scale and alpha 1; the cell is unbound when the animation ends. */
		public void animateOut() {
			animateTo(1.0f, 1.0f, null, new Runnable() {
				@Override
				public void run() {
					// Keeps the current cell coordinates and drops only the layout.
					bindTo(FolderBackgroundRing.this, null, cellX, cellY);
				}
			});
		}

		/**
		 * Translates to the circle's offset, clips and translates back. The clip stays in effect,
		 * so later drawing in the original coordinates is limited to the circle. No clip is
		 * applied below JB MR2 or on a hardware layer.
		 */
		public void clipToCircle(Canvas canvas) {
			canvas.translate(getOffsetX(), getOffsetY());
			if (FeatureFlags.ATLEAST_JB_MR2 && FolderIcon.this.getLayerType() != View.LAYER_TYPE_HARDWARE)
				canvas.clipPath(clipPath);
			canvas.translate(-getOffsetX(), -getOffsetY());
		}

		/**
		 * Maps the unit gradient to the scaled radius and shifts it so its center lands at
		 * (getRadius, getRadius) in canvas coordinates. With diameter 80 and scale 1.25, the mask
		 * is a circle of radius 50 centered at (40, 40). Xfermode and shader are cleared
		 * afterwards, because the paint is reused.
		 */
		public void drawMask(Canvas c) {
			paint.setColor(Color.BLACK);
			paint.setXfermode(clearMode);
			float radius = getScaledRadius();
			matrix.setScale(radius, radius);
			matrix.postTranslate(getOffsetX() + radius - getCircleX(), radius + getOffsetY() - getCircleY());
			gradient.setLocalMatrix(matrix);
			paint.setShader(gradient);
			c.drawPaint(paint);
			paint.setXfermode(null);
			paint.setShader(null);
		}

		/**
		 * Fill alpha is min(0xe1, alpha × 0xa0): 160 at rest, while alpha 1.5 gives 240, which is
		 * capped at 225. The second pass strokes a transparent circle whose shadow is offset down
		 * by strokeWidth; where clipping is supported, the DIFFERENCE clip limits that shadow to
		 * outside the circle. save and restore undo both the translate and the clip.
		 */
		public void drawBackground(Canvas canvas, Paint paint) {
			canvas.save();
			canvas.translate(getOffsetX(), getOffsetY());
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setXfermode(null);
			paint.setAntiAlias(true);
			paint.setColor(Color.argb((int) Math.min(0xe1, alpha * 0xa0), 0xf5, 0xf5, 0xf5));
			float radius = getScaledRadius();
			canvas.drawCircle(radius, radius, radius, paint);
			if (FeatureFlags.ATLEAST_JB_MR2 && FolderIcon.this.getLayerType() != View.LAYER_TYPE_HARDWARE)
				canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.TRANSPARENT);
			paint.setShadowLayer(strokeWidth, 0.0f, strokeWidth, Color.argb(0x50, 0, 0, 0));
			canvas.drawCircle(radius, radius, radius, paint);
			canvas.restore();
		}

		/**
		 * Opaque stroke at radius minus 1 pixel, so the outer edge of the stroke stays inside the
		 * circle's bounds.
		 */
		public void drawBorder(Canvas canvas, Paint paint) {
			canvas.save();
			canvas.translate(getOffsetX(), getOffsetY());
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(0xFF, 0xf5, 0xf5, 0xf5));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			float radius = getScaledRadius();
			canvas.drawCircle(radius, radius, radius - 1, paint);
			canvas.restore();
		}

		public boolean hasLayout() {
			return layout != null;
		}

		public int getCircleX() {
			return circleX;
		}

		public int getCircleY() {
			return circleY;
		}

		/**
		 * Moves the circle's top-left corner back by the growth, so scaling keeps the same center.
		 * With circleX 8, radius 40 and scaled radius 50, the offset is -2.
		 */
		public int getOffsetX() {
			return circleX - (getScaledRadius() - getRadius());
		}

		public int getOffsetY() {
			return circleY - (getScaledRadius() - getRadius());
		}

		public int getRadius() {
			return diameter / 2;
		}

		/**
		 * scale × radius, further multiplied by 0.8 when a theme folder background exists, then
		 * truncated. For radius 40 at scale 1.25 that gives 50, or 40 with the theme.
		 */
		public int getScaledRadius() {
			float scaledRadius = scale * getRadius();
			// A themed folder background shrinks the circle
			if ((BitmapDrawable) LauncherAppState.getInstance(getIconContext(FolderIcon.this)).getIconCache()
					.getThemeUtil().getFolderBackground(null) != null) {
				scaledRadius = scale * getRadius() * 0.8f;
			}
			return (int) scaledRadius;
		}

		/**
		 * Rebuilds the clip at the current scale and invalidates both the owner view from setup
		 * and the bound layout, if any.
		 */
		public void updatePath() {
			int radius = getScaledRadius();
			clipPath.reset();
			clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
			if (view != null) {
				view.invalidate();
			}
			if (layout != null) {
				layout.invalidate();
			}
		}

		/**
		 * Diameter is iconSize × container scale − 10; for example 96 × 1 gives 86. In landscape,
		 * for containers other than -102L, the circle is centered over the preview image and
		 * vertically in this view. Otherwise it is centered across w (w 120 gives circleX 17) and
		 * placed 5 px below h. A failed orientation lookup is printed and treated as portrait.
		 */
		public void setup(DisplayMetrics metrics, DeviceProfile2 profile, View v, int w, int h) {
			boolean isLandscape = false;
			try {
				isLandscape = LauncherAppState.getInstance(getIconContext(FolderIcon.this)).getInvariantDeviceProfile()
						.getDeviceProfile().isLandscape;
			} catch (Exception e) {
				e.printStackTrace();
			}

			float scale = getScaleFor(getContext(), getFolderInfo());
			diameter = (int) (profile.iconSize * scale) - 10;
			int bgSize = diameter;

			if (isLandscape && ((FolderIcon) v).folderInfo.container != -102L) {
				circleX = (int) (previewImage.getX() + (previewImage.getMeasuredWidth() - bgSize) / 2);
				circleY = (getMeasuredHeight() - bgSize) / 2;
			} else {
				circleX = (w - bgSize) / 2;
				circleY = h + 5;

			}
			view = v;
			strokeWidth = FeatureFlags.pxFromDp(1.0f, metrics);
			updatePath();
		}
	}

	/**
	 * Runs when delayedTrigger fires, 800 ms after onDragEnter, and reads the pendingInfo recorded
	 * there. Apps become 1×1 shortcuts and dragged folders are ignored. The item then starts an
	 * external drag in the folder and the folder opens. In iOS style the ring is taken off its
	 * layout first, and the folder's on-screen center is passed along; for example, location (100,
	 * 300) with size 400×600 gives (300, 600).
	 */
	TriggerCallback dropCallback = new TriggerCallback() {
		@Override
		public void onTrigger(TriggerHandlerThread trigger) {
			ItemInfo dragInfo = pendingInfo;

			// Convert an AppInfo into a shortcut; dropped folders are ignored.
			ShortcutInfo2 si;
			if (dragInfo instanceof AppInfo) {

				AppInfo item2 = (AppInfo) dragInfo;
				si = new ShortcutInfo2(item2);
				si.spanX = 1;
				si.spanY = 1;
			} else if (dragInfo instanceof FolderInfo) {
				return;
			} else {
				si = (ShortcutInfo2) dragInfo;
			}

			folder.beginExternalDrag(si);

			if (isIosStyle()) {
				FolderRingAnimator fra = ringAnimator;

				// With the circle preview style the ring animator's layout is never set during
				// hover, so it may be null here.
				if (fra.layout != null) {
					fra.layout.hideFolderAccept(fra);
				}

				int[] loc = new int[2];
				int[] center = new int[2];
				folder.getLocationOnScreen(loc);
				center[0] = loc[0] + folder.getWidth() / 2;
				center[1] = loc[1] + folder.getHeight() / 2;

				launcher.openFolder(FolderIcon.this, center);
			} else {
				launcher.openFolder(FolderIcon.this, null);
			}
		}
	};

	/**
	 * Last item accepted by onDragEnter; dropCallback consumes it.
	 */
	ItemInfo pendingInfo;

	/**
	 * Sets up only the helpers; launcher, folder, folderInfo, titleView and previewImage stay
	 * unset until fromXml.
	 */
	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * The folder animation duration comes from an integer resource.
	 */
	private void initViews() {
		folderRing = new FolderBackgroundRing();
		longPressHelper = new CheckLongPressHelper(this);
		stylusHelper = new StylusEventHelper(this);
		setAccessibilityDelegate(LauncherAppState.getInstance(getContext()).getAccessibilityDelegate());
		animationDuration = context.getResources().getInteger(R.integer.config_folderAnimDuration);

	}

	/**
	 * Runs after the workspace has switched to the folder's screen. It detaches the icon from the
	 * old layout, re-adds it with container -100L at the chosen cell and span, attaches the expand
	 * layout, plays the appear animation and writes the new position to the database.
	 */
	private void completeMove(CellLayout target, Workspace workspace, FolderInfo folderInfo, int[] cell) {
		target.removeViewInLayout(this);
		workspace.addInScreen(this, -100L, folderInfo.screenId, cell[0], cell[1], folderInfo.spanX,
				folderInfo.spanY);
		attachExpandLayout();
		requestLayout();
		animateIn();
		LauncherModel.updateItemInDatabase(getContext(), folderInfo);
	}

	/**
	 * Defers completeMove until moveToScreenAndRun has brought folderInfo.screenId into view.
	 */
	private void scheduleMove(Workspace workspace, FolderInfo folderInfo, CellLayout target, int[] cell) {
		workspace.moveToScreenAndRun(folderInfo.screenId, () -> completeMove(target, workspace, folderInfo, cell));
	}

	/**
	 * Animates the dragged item into this folder's preview and adds it to the folder.
	 */
	private void animateItemIntoFolder(ShortcutInfo2 item, DragView dragView, Rect to, float scaleRelativeToDragLayer,
			int index, Runnable r, DropTarget.DragObject d) {
		item.cellX = -1;
		item.cellY = -1;

		// Without a drag view the item is simply added, with no animation.
		if (dragView != null) {
			DragLayer layer = launcher.getDragLayer();
			Rect from = new Rect(); // The rect from the current drag animation
			layer.getViewRectRelativeToSelf(dragView, from);
			// With no target rect given, the icon's rect in the drag layer is measured with the
			// workspace at its final transition transform and the icon's scale forced to 1, so a
			// temporary hover scale doesn't skew the target. Both are restored afterwards.
			if (to == null) {
				to = new Rect();
				Workspace workspace = launcher.getWorkspace();
				workspace.setFinalTransitionTransform((CellLayout) getParent().getParent());
				float scale = getScaleX();
				float scaleY = getScaleY();

				setScaleX(1.0f);
				setScaleY(1.0f);
				scaleRelativeToDragLayer = layer.getDescendantRectRelativeToSelf(this, to);

				setScaleX(scale);
				setScaleY(scaleY);
				workspace.resetTransitionTransform((CellLayout) getParent().getParent());
			}
			getPreviewStyle().animateIntoLayer(layer, dragView, from, to, scaleRelativeToDragLayer, index, r);

			addItemToFolder(item);

			// The item is already in the model but stays hidden in the open folder until the
			// fly-in has had 400 ms; it is then shown and the preview redrawn.
			animatingViews.add(item);
			folder.hideItem(item);
			postDelayed(new Runnable() {
				@Override
				public void run() {

					animatingViews.remove(item);
					folder.showItem(item);
					invalidate();
				}
			}, 400);
		} else {
			addItemToFolder(item);
		}
	}

	// Uses a software layer for the bubble style
	private void setSoftwareLayer(boolean isBubbleStyle) {
		// On Oreo and later the layer type is left as it is.
		if (!FeatureFlags.ATLEAST_OREO) {
			if (isBubbleStyle) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} else {
				setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
	}

	/**
	 * Refuses drops when either folder is special, the folder is full, the item is this folder
	 * itself, the folder is locked, or the dragged folder is pending. Only item types 0, 1 and 2
	 * pass. Dragging this icon onto itself fails on d != folderInfo.
	 */
	private boolean canAcceptDrop(ItemInfo d) {
		if (folderInfo.isSpecialFolder()) {
			return false;
		}

		final int dragItemType = d.itemType;

		boolean targetIsPendingFolder = false;
		if (d instanceof FolderInfo) {
			FolderInfo cInfo = (FolderInfo) d;
			if (cInfo.isSpecialFolder()) {
				return false;
			}

			targetIsPendingFolder = cInfo.pending;
		}

		return (dragItemType == 0 || dragItemType == 1 || dragItemType == 2) && !folder.isFull()
				&& d != folderInfo && !folderInfo.locked && !targetIsPendingFolder;
	}

	/**
	 * Static accessor that lets the inner ring reach the constructor context.
	 */
	static Context getIconContext(FolderIcon icon) {
		return icon.context;
	}

	static boolean isIosStyle() {
		return sIosStyle;
	}

	/**
	 * A value of 0 or below makes getPreviewDrawable return null.
	 */
	private int getPreviewBackground() {
		return getPreviewStyle().getBackgroundResId();
	}

	/**
	 * Inflates the expand layout on first use only. addView requires that it has no parent yet,
	 * which is why collapseFolder removes it. The preview image is hidden. Layout mode 2 hides the
	 * title and zeroes the top margin; any other mode copies the preview's top margin and shows
	 * the title.
	 */
	private void attachExpandLayout() {
		if (expandLayout == null) {
			expandLayout = (FolderExpandLayout) LayoutInflater.from(getContext()).inflate(R.layout.folder_expand_layout,
					this, false);
		}
		expandLayout.setupLayout(this);
		addView(expandLayout);
		previewImage.setVisibility(View.INVISIBLE);
		ViewGroup.MarginLayoutParams folderMl = (MarginLayoutParams) expandLayout.getLayoutParams();
		if (expandLayout.layoutMode != 2) {
			MarginLayoutParams previewMl = (MarginLayoutParams) previewImage.getLayoutParams();
			folderMl.topMargin = previewMl.topMargin;
			setTextVisible(true);
		} else {
			setTextVisible(false);
			folderMl.topMargin = 0;
		}

		requestLayout();
	}

	/**
	 * Starts fully transparent at scale 0, so the launcher's appear animator grows the icon in
	 * from nothing.
	 */
	private void animateIn() {
		setAlpha(0.0f);
		setScaleX(0.0f);
		setScaleY(0.0f);
		Launcher.createAppearAnimator(this, 0).start();
	}

	/**
	 * Recomputes only when the icon width or available height changes. Example: preview height 96
	 * and ringStroke 2 give previewSize 92, paddingForRing int(46 × 1.8) = 82; icon width 96 gives
	 * int(113.28) = 113, previewScale 82/113 ≈ 0.726, scaledWidth 69 and shadowRadius about 12.4.
	 */
	private void updatePreviewSize(int intrinsicIconSize, int availableSize) {
		if (lastIconWidth != intrinsicIconSize || iconHeight != availableSize) {
			// Calculate all of the fields necessary to layout the preview.
			DeviceProfile2 grid = launcher.getDeviceProfile();

			lastIconWidth = intrinsicIconSize;
			this.iconHeight = availableSize;

			int previewSize = previewImage.getLayoutParams().height - FolderRingAnimator.ringStroke * 2;
			innerSize = previewSize;

			int paddingForRing = (int) ((previewSize / 2) * 1.8f);

			// 缩放后的icon大小计算
			float previewScaleSize = (int) (lastIconWidth * 1.1800001f);
			// previewScale is the ratio that fits an icon enlarged by 1.18 into the ring padding.
			float previewScaleBackground = paddingForRing * 1.0f;
			previewScale = previewScaleBackground / previewScaleSize;
			scaledWidth = (int) (lastIconWidth * previewScale);
			shadowRadius = scaledWidth * 0.18f;
			centerOffset = (iconHeight - previewSize) / 2;
			// iOS style leaves out the ring stroke from the top margin.
			if (sIosStyle) {
				previewTopMargin = grid.negativeGap;
			} else {
				previewTopMargin = (FolderRingAnimator.ringStroke + grid.negativeGap);

			}
		}
	}

	/**
	 * Snapshots this icon into the drag shadow, pivots it on the folder's icon-animation point and
	 * raises the folder above its siblings.
	 */
	private void prepareForPreview(DragShadowImageView v) {
		v.attachSnapshot(this);
		Folder f = folder;
		if (f != null) {
			v.setPivotX(f.getPivotXForIconAnimation());
			v.setPivotY(f.getPivotYForIconAnimation());
			f.bringToFront();
		}
	}

	private void drawPreview(Canvas canvas) {
		getPreviewStyle().drawPreview(canvas);
	}

	/**
	 * Reads the style setting on every call and rebuilds the preview when none exists or its type
	 * differs, recording the new index. The layer type is also switched, since the circle style
	 * needs a software layer before Oreo. A null result from createPreview throws.
	 */
	private FolderPreview getPreviewStyle() {

		int previewStyleIndex = LauncherSettings.getFolderPreviewStyleValue(launcher);
		if (previewStyle == null || previewStyle.getPreviewType() != previewStyleIndex) {
			previewStyle = FolderPreview.createPreview(previewStyleIndex, this, true);
			this.previewStyleIndex = previewStyleIndex;
			setSoftwareLayer(previewStyle instanceof FolderPreview.CircleFolderPreview);
		}
		if (previewStyle == null) {
			throw new RuntimeException("FolderPreviewStyleProvider is null");
		}

		return previewStyle;
	}

	/**
	 * Inflates the icon and applies the label preferences for size, color, shadow, font and line
	 * count. It updates the static style and scale flags and sizes the preview image as a square
	 * of iconSize × sIconScale (96 × 1.1 gives 105). It then creates and binds this icon's own
	 * Folder, ring animator and listener. Special folders are converted by FolderIconHelper, and
	 * expanded folders get their expand layout before the icon is returned.
	 */
	static FolderIcon fromXml(int resId, final Launcher launcher, ViewGroup group, final FolderInfo folderInfo,
			IconCache iconCache) {
		DeviceProfile2 profile = launcher.getDeviceProfile();
		// Static, so it changes the scale used by every existing icon's later getScaleForContainer
		// calls.
		sIconScale = profile.getIconScale(launcher);
		boolean supportTwoLines = LauncherPrefs.getBoolean(launcher, "ui_desktop_text_two_lines", false);
		FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
		BubbleTextView bubbleTextView = icon.titleView;
		bubbleTextView.setText(folderInfo.title);

		bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profile.textSize * LauncherPrefs.getFloat(launcher, "ui_desktop_text_size", 1.0f));
		bubbleTextView.setTextColor(LauncherPrefs.getInt(launcher, "ui_desktop_text_color_dark", Color.WHITE));
		bubbleTextView.setTextShadow(1, 0);
		bubbleTextView.setShadowsEnabled(LauncherPrefs.getBoolean(launcher, "ui_desktop_text_shadow", false));

		DeviceProfile2 fontProfile = Launcher.sFontProfile;
		if (fontProfile != null) {
			bubbleTextView.setTypeface(fontProfile.labelTypeface, fontProfile.fontStyle);
		}
		// The global font-shadow setting can only switch shadows on, overriding the preference set
		// above.
		if (LauncherSettings.isFontShadowEnabled(launcher)) {
			bubbleTextView.setShadowsEnabled(true);
		}
		if (supportTwoLines) {
			icon.titleView.setMaxLines(2);
		} else {
			icon.titleView.setMaxLines(1);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.titleView.getLayoutParams();
		if (icon.previewImage != null) {
			icon.previewImage.setVisibility(ImageView.GONE);
		}
		icon.previewImage = (ImageView) icon.findViewById(R.id.preview_background);

		// Any value other than "ios_style", including the default, selects the Android style.
		sIosStyle = TextUtils.equals("ios_style",
				LauncherPrefs.getString(launcher, "ui_desktop_folder_style", "android_style"));
		String packageName = ThemeUtil.getThemePackageName(launcher);
		// An empty package name means no theme; otherwise a found theme drawable replaces the
		// preview image.
		if (!packageName.equals("")) {
			Drawable themeBackground = IconCache.loadThemeDrawable("folder_background_drawable", packageName);
			if (themeBackground != null) {
				icon.previewImage.setImageDrawable(themeBackground);
			}
		}
		icon.previewImage = (ImageView) icon.findViewById(R.id.preview_background);
		icon.previewImage.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams previewLp = (FrameLayout.LayoutParams) icon.previewImage.getLayoutParams();
		previewLp.topMargin = profile.negativeGap;
		previewLp.width = (int) (profile.iconSize * sIconScale);
		previewLp.height = (int) (profile.iconSize * sIconScale);
		icon.previewImage.setLayoutParams(previewLp);

		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		icon.folderInfo = folderInfo;
		icon.launcher = launcher;
		icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
		// The Folder is attached to the drag layer with customPosition, so it is positioned by the
		// launcher rather than by the default rules.
		Folder folder = Folder.fromXml(launcher, launcher.getDragLayer());
		((DragLayer.LayoutParams) folder.getLayoutParams()).customPosition = true;
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(icon);
		folder.bind(folderInfo);
		icon.folder = folder;

		icon.setPreviewBackground(folderInfo);
		icon.ringAnimator = new FolderRingAnimator(launcher, icon);
		// From here on, model changes arrive in onAdd, onRemove, onItemsChanged and
		// onTitleChanged.
		folderInfo.addListener(icon);
		icon.setOnFocusChangeListener(launcher.focusHandler);
		icon.setDrawingCacheEnabled(true);
		// toFolderIcon may return a different view, and that returned view is the one expanded and
		// returned.
		if (folderInfo.isSpecialFolder()) {
			icon = FolderIconHelper.toFolderIcon(icon);
		}
		if (folderInfo.expanded) {
			icon.attachExpandLayout();
		}
		return icon;
	}

	/**
	 * Background styles 1 to 4 get no padding; styles 5 and 6 get 4.5% of the preview width, so
	 * width 105 gives 4. Any other style gets 5 px.
	 */
	private int getPreviewPadding(Context launcher) {
		int width = ((MarginLayoutParams) previewImage.getLayoutParams()).width;
		int previewStyleIndex = LauncherSettings.getFolderPreviewBackground(launcher);
		int padding = 5;
		switch (previewStyleIndex) {
		case 1:
		case 2:
		case 3:
		case 4:
			padding = 0;
			break;
		case 5:
		case 6:
			padding = (int) (width * 0.089999974f / 2);
			break;
		}
		return padding;
	}

	/**
	 * Takes the top compound drawable and unwraps a PreloadIconDrawable to its inner icon.
	 */
	private Drawable getIconDrawable(TextView textView) {
		Drawable d = textView.getCompoundDrawables()[1];
		if (d instanceof PreloadIconDrawable) {
			d = ((PreloadIconDrawable) d).icon;
		}

		return d;
	}

	/**
	 * Ignores the drag when the folder is destroyed or the item isn't acceptable. The circle style
	 * animates the background ring; other styles show the ring animator and register it with the
	 * cell layout. The open-folder trigger is armed for apps and shortcuts only, but pendingInfo
	 * is recorded for every accepted item.
	 */
	public void onDragEnter(Object dragInfo) {

		if (folder.isDestroyed())
			return;

		ItemInfo item = (ItemInfo) dragInfo;
		if (!canAcceptDrop(item)) {
			return;
		}
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();

		// The casts require the icon to sit inside a container whose parent is a CellLayout.
		CellLayout cl = (CellLayout) getParent().getParent();
		if (previewStyle instanceof FolderPreview.CircleFolderPreview) {
			folderRing.animateIn(cl, lp.cellX, lp.cellY);
		} else {
			ringAnimator.setCell(lp.cellX, lp.cellY);
			ringAnimator.setLayout(cl);
			ringAnimator.show();
			cl.showFolderAccept(ringAnimator);
		}

		delayedTrigger.setCallback(dropCallback);
		if (dragInfo instanceof AppInfo || dragInfo instanceof ShortcutInfo2) {
			delayedTrigger.schedule(800L);
		}
		pendingInfo = item;
	}

	public void cancelPreviewAnimation() {
		// The circle goes back to rest; once there it leaves the cell, so the icon draws its own
		// background and border again.
		if (previewStyle instanceof FolderPreview.CircleFolderPreview) {
			// The ring animator is hidden for every style, and the pending trigger is canceled so
			// a finished drag doesn't open the folder later.
			folderRing.animateOut();
		}
		ringAnimator.hide();
		delayedTrigger.cancel();
	}

	public void onDragEnd(Object dragInfo) {
		cancelPreviewAnimation();
	}

	/**
	 * An app becomes a new shortcut and a shortcut is used as it is; both are appended at the
	 * current contents size. A dropped folder has each of its items animated in, and the folder is
	 * then removed from the launcher and deleted with its contents from the database.
	 */
	public void acceptDrop(DropTarget.DragObject d) {
		final Object dragInfo = d.dragInfo;
		final DragView dragView = d.dragView;
		final Runnable onSuccess = d.postAnimationRunnable;

		ShortcutInfo2 si;
		if (dragInfo instanceof AppInfo) {
			AppInfo item = (AppInfo) dragInfo;
			si = new ShortcutInfo2(item);
		} else if (dragInfo instanceof FolderInfo) {
			FolderInfo folderInfo = (FolderInfo) dragInfo;
			folder.notifyDrop();
			for (ShortcutInfo2 si2 : (ArrayList<ShortcutInfo2>) folderInfo.contents) {
				animateItemIntoFolder(si2, dragView, null, 1.0f, this.folderInfo.contents.size(), onSuccess, d);
			}
			launcher.removeFolder(folderInfo);
			// Remove the folder from the workspace and delete it
			// from the database
			LauncherModel.deleteFolderAndContentsFromDatabase(launcher, folderInfo);
			return;
		} else {
			si = (ShortcutInfo2) dragInfo;
		}
		folder.notifyDrop();
		animateItemIntoFolder(si, dragView, null, 1.0f, this.folderInfo.contents.size(), onSuccess, d);
	}

	/**
	 * Sizes the preview from the other icon's drawable and animates that drawable into the preview
	 * over 350 ms. originalItem is added directly, then animateItem flies from the drag view into
	 * finalRect at index 1.
	 */
	public void animateFromView(ShortcutInfo2 originalItem, View anotherIcon, ShortcutInfo2 animateItem,
			DragView dragView, Rect finalRect, float scaleRelativeToDragLayer, Runnable onAnimationEngRunnable) {

		TextView v = (TextView) anotherIcon;
		Drawable d = getIconDrawable(v);
		int w = d.getIntrinsicWidth();
		int h = anotherIcon.getMeasuredWidth();
		updatePreviewSize(w, h);
		getPreviewStyle().animateIcon(d, 350, new AnimatorListenerAdapter() {

		});

		addItemToFolder(originalItem);

		animateItemIntoFolder(animateItem, dragView, finalRect, scaleRelativeToDragLayer, 1,
				onAnimationEngRunnable, null);
	}

	/**
	 * Same sizing and 350 ms animation as animateFromView, but it runs the given runnable when the
	 * animation ends.
	 */
	public void animateAndRun(View shortcut, final Runnable runnable) {
		TextView v = (TextView) shortcut;
		Drawable d = getIconDrawable(v);
		int w = d.getIntrinsicWidth();
		int h = shortcut.getMeasuredWidth();
		updatePreviewSize(w, h);
		getPreviewStyle().animateIcon(d, 350, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (runnable != null) {
					runnable.run();
				}
			}
		});
	}

	/**
	 * Folders marked noBackground get no image and 10 px padding. Otherwise the style's drawable
	 * and padding apply. A theme folder background, when present, replaces the drawable and
	 * removes all padding.
	 */
	public void updatePreview(FolderInfo info, boolean animate) {
		Drawable drawable = null;
		int paddingPx = 10;
		if (!info.noBackground) {
			drawable = getPreviewDrawable(launcher);
			paddingPx = getPreviewPadding(launcher);
		}

		try {
			previewImage.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
			previewImage.setImageDrawable(drawable);

			Drawable d = LauncherAppState.getInstance(context).getIconCache().getThemeUtil()
					.getFolderBackground(null);
			BitmapDrawable bd = (BitmapDrawable) d;

			if (bd != null) {
				previewImage.setImageDrawable(bd);
				previewImage.setPadding(0, 0, 0, 0);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		longPressHelper.cancelLongPress();
	}

	@Override
	public void onTitleChanged(CharSequence title) {
		titleView.setText(title);
		setContentDescription(String.format(getContext().getString(R.string.folder_name_format), title));
	}

	/**
	 * Children draw first. While expanded, the preview isn't painted; instead the style is resized
	 * from the first item's icon. Otherwise the preview is painted only when the folder has items,
	 * forceDraw is set, or the folder is special.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (expandLayout != null && expandLayout.getParent() == this) {
			if (previewStyle != null) {
				if (!getFolderInfo().contents.isEmpty()) {
					BitmapDrawable b = new BitmapDrawable(((ShortcutInfo2) getFolderInfo().contents.get(0)).getIcon(null));
					previewStyle.updateSize(b);
				}
			}
			return;
		}

		if (folder == null) {
			return;
		}
		if (folder.getItemCount() != 0 || forceDraw || folderInfo.isSpecialFolder()) {
			drawPreview(canvas);
		}
	}

	/**
	 * Besides redrawing, the expand layout's list is refreshed so an expanded folder shows the new
	 * items.
	 */
	@Override
	public void onItemsChanged(boolean title) {
		invalidate();
		requestLayout();
		if (expandLayout != null) {
			expandLayout.refreshAdapter();
		}
	}

	@Override
	public void onRemove(ShortcutInfo2 item) {
		invalidate();
		requestLayout();
	}

	public Folder getFolder() {
		return folder;
	}

	public FolderExpandLayout getFolderExpandLayout() {
		return expandLayout;
	}

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	/**
	 * The snapshot is taken with the title hidden. Restoring visibility maps "not visible" to
	 * INVISIBLE, so a title that was GONE comes back as INVISIBLE.
	 */
	public DragShadowImageView getPreviewImage() {
		DragShadowImageView icon = DragShadowImageView.obtain(getContext());
		boolean visible = getTextVisible();
		setTextVisible(false);
		prepareForPreview(icon);
		setTextVisible(visible);
		return icon;
	}

	public boolean getTextVisible() {
		return titleView.getVisibility() == View.VISIBLE;
	}

	/**
	 * A pending or destroyed folder refuses every drag before the content rules in canAcceptDrop
	 * are checked.
	 */
	public boolean acceptsDrag(Object dragInfo) {
		ItemInfo item = (ItemInfo) dragInfo;
		if (folderInfo.pending) {
			return false;
		}

		if (folder.isDestroyed()) {
			return false;
		}
		if (!canAcceptDrop(item)) {
			return false;
		}

		return true;
	}

	@Override
	public void onAdd(ShortcutInfo2 item, int index) {
		invalidate();
		requestLayout();
	}

	/**
	 * Always asks FolderInfo.add to create new info for the item.
	 */
	public void addItemToFolder(ShortcutInfo2 item) {
		addItem(item, true);
	}

	public void addItem(ShortcutInfo2 item, boolean createNewInfo) {
		folderInfo.add(item, createNewInfo);
	}

	/**
	 * Containers -100L and -101L lock the icon to the grid; for -101L the parent CellLayout is
	 * also refreshed when the icon is attached.
	 */
	public void updateLayoutParams() {
		if (folderInfo.container == -101L || folderInfo.container == -100L) {
			((CellLayout.LayoutParams) getLayoutParams()).isLockedToGrid = true;
			if (folderInfo.container == -101L) {
				if (getParent() != null && getParent().getParent() != null) {
					final CellLayout layout = (CellLayout) getParent().getParent();
					layout.refreshLayout();
				}
			}
		}

	}

	/**
	 * Resets the model and layout params to 1×1 and shows the preview again. If the icon was
	 * expanded, the expand layout is removed and the icon moved back to its cell in the current
	 * drop layout; it then plays the appear animation and saves the new state.
	 */
	public void collapseFolder() {
		FolderInfo info = getFolderInfo();
		info.expanded = false;

		// Standard folder
		info.spanY = 1;
		info.spanX = 1;

		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
		lp.cellHSpan = info.spanX;
		lp.cellVSpan = info.spanY;
		previewImage.setVisibility(View.VISIBLE);
		if (expandLayout != null) {
			removeView(expandLayout);
			Workspace workspace = launcher.getWorkspace();
			if (workspace != null) {
				workspace.getCurrentDropLayout().moveViewToCell(this, info.cellX, info.cellY, 1, 1);
			}
		}
		animateIn();
		LauncherModel.updateItemInDatabase(getContext(), info);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Read on attach; until then it is 0, so any move would count as beyond slop.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * The title always gets an exact height: the full measured height, or, while expanded, the
	 * height divided by spanY and anchored to the bottom center. A 400 px tall 2-row icon gives a
	 * 200 px title.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (titleView != null) {

			MarginLayoutParams ml = (MarginLayoutParams) titleView.getLayoutParams();
			int h = MeasureSpec.getSize(heightMeasureSpec);
			int w = MeasureSpec.getSize(widthMeasureSpec);

			if (expandLayout != null && expandLayout.getParent() == this) {
				h = h / getFolderInfo().spanY;
				ml.height = h;
				titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ml;
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			} else {
				ml.height = h;
				titleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
		}

	}

	/**
	 * Forces the next FolderRingAnimator to reload the shared ring drawables.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		FolderIcon.sLoadDrawables = true;
		return super.onSaveInstanceState();
	}

	/**
	 * A stylus gesture consumes the event and cancels the long press. Otherwise a down event posts
	 * the long-press check, a move outside the view plus touchSlop cancels it, and up or cancel
	 * end it. The superclass result is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final boolean result = super.onTouchEvent(ev);
		if (stylusHelper.handleTouchEvent(ev)) {
			longPressHelper.cancelLongPress();
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longPressHelper.postLongPressCheck();
			break;
		case MotionEvent.ACTION_MOVE:
			boolean isMovedBeyondSlop = !FeatureFlags.pointInView(this, ev.getX(), ev.getY(),
					touchSlop);
			if (isMovedBeyondSlop) {
				longPressHelper.cancelLongPress();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			longPressHelper.cancelLongPress();
			break;
		}
		return result;
	}

	/**
	 * Moves the requested top padding onto the title and the preview's top margin, keeping the
	 * icon's own top padding at 0. The landscape home-grid case, on a landscape configuration with
	 * container -100L, is the exception: the icon keeps its top padding and the preview moves left
	 * instead. When top ≤ 0 or the grid is landscape but the configuration isn't, only the final
	 * call runs.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		DeviceProfile2 grid = LauncherAppState.getInstance(this.context).getInvariantDeviceProfile()
				.getDeviceProfile();
		if (titleView == null || previewImage == null) {

		} else if (top <= 0 || grid.isLandscape) {
			Configuration configuration = getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				MarginLayoutParams previewImageLayoutParams = (MarginLayoutParams) previewImage.getLayoutParams();
				if (grid.isLandscape && getFolderInfo().container == -100L) {
					titleView.setPadding(left, top, right, bottom);
					previewImageLayoutParams.topMargin = 0;
					previewImageLayoutParams.leftMargin = left + sPreviewTopPadding;
					super.setPadding(0, top, right, bottom);
					return;
				} else {
					titleView.setPadding(left, top, right, bottom);
					previewImageLayoutParams.topMargin = top + sPreviewTopPadding;
				}
			}
		} else {
			MarginLayoutParams previewImageLayoutParams = (MarginLayoutParams) previewImage.getLayoutParams();
			titleView.setPadding(left, top, right, bottom);
			previewImageLayoutParams.topMargin = sPreviewTopPadding + top;

			if (expandLayout != null && expandLayout.layoutMode != 2) {
				ViewGroup.MarginLayoutParams folderMl = (MarginLayoutParams) expandLayout.getLayoutParams();
				folderMl.topMargin = top + sPreviewTopPadding;
			}
		}

		super.setPadding(left, 0, right, bottom);
	}

	public void setPreviewBackground(FolderInfo info) {
		updatePreview(info, false);
	}

	/**
	 * Hiding uses INVISIBLE, so the label keeps its space in the layout.
	 */
	public void setTextVisible(boolean visible) {
		if (visible) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One trigger per icon; onDragEnter installs dropCallback on it.
	 */
	private TriggerHandlerThread delayedTrigger = new TriggerHandlerThread();

	/**
	 * Marks the folder expanded with span 2×2 for type 0, 3×1 for type 1, 4×2 for type 2, and 2×2
	 * for any other type. It looks for the nearest free area around the icon in the current drop
	 * layout, then for the first fit from the current page onward, and finally on a new screen
	 * numbered max id + 1.
	 */
	public void placeOnWorkspace(int spanType) {

		Workspace workspace = launcher.getWorkspace();
		if (workspace == null) {
			return;
		}

		FolderInfo info = getFolderInfo();

		info.expanded = true;
		info.expandType = spanType;

		int spanX = 2;
		int spanY = 2;
		switch (spanType) {
		case 0:
			spanX = 2;
			spanY = 2;
			break;
		case 1:
			spanX = 3;
			spanY = 1;
			break;
		case 2:
			spanX = 4;
			spanY = 2;
			break;
		}

		// Find an available placement
		final CellLayout dropLayout = workspace.getCurrentDropLayout();
		// findNearestArea leaves both cell values at -1 when nothing fits.
		CellLayout target = dropLayout;
		int screenIndex = -1;
		int[] cell = new int[] { -1, -1 };

		int[] touchXY = new int[2];
		FeatureFlags.getDescendantCoordRelativeToParent(this, launcher.getDragLayer(), touchXY, false);
		dropLayout.findNearestArea(touchXY[0], touchXY[1], spanX, spanY, this, false, cell);

		long newScreen = info.screenId;
		// The scan starts at the current page, so it rechecks that page with first-fit placement
		// before moving on.
		if (cell[0] < 0 && cell[1] < 0) {
			// Look for room on the following pages
			for (int i = workspace.getCurrentPage(); i < workspace.getPageCount(); i++) {
				CellLayout page = (CellLayout) workspace.getChildAt(i);
				if (page.findCellForSpan(cell, spanX, spanY)) {
					target = page;
					newScreen = workspace.getIdForScreen(page);
					screenIndex = workspace.getPageIndexForScreenId(newScreen);
					break;
				}
			}
			if (cell[0] < 0 && cell[1] < 0) {
				// No room left, add a new screen
				newScreen = LauncherAppState.getLauncherProvider().getMaxScreenId() + 1L;
				workspace.insertNewWorkspaceScreen(newScreen);
				LauncherModel.addScreenToDatabase(newScreen);
				LauncherAppState.getLauncherProvider().updateMaxScreenId(newScreen);
				target = workspace.getScreenWithId(newScreen);
				screenIndex = workspace.getPageIndexForScreenId(newScreen);
				target.findCellForSpan(cell, spanX, spanY);
				workspace.requestLayout();
			}
		}

		// Stops before any span or cell is written when even a new screen had no room.
		if (!(cell[0] >= 0 && cell[1] >= 0)) {
			return;
		}
		info.spanX = spanX;
		info.spanY = spanY;
		info.cellX = cell[0];
		info.cellY = cell[1];

		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
		lp.cellHSpan = info.spanX;
		lp.cellVSpan = info.spanY;
		lp.cellX = info.cellX;
		lp.cellY = info.cellY;

		final CellLayout layout = target;
		final Workspace workspace2 = workspace;
		final FolderInfo folderInfo = info;
		final int[] cellFinal = cell;
		// screenIndex is set only when the cell came from the page scan or a new screen. In that
		// case the move is posted and goes through scheduleMove, which removes the icon from
		// dropLayout. Otherwise the icon moves within its current layout immediately.
		if (screenIndex >= 0) {
			info.screenId = newScreen;
			workspace2.postDelayed(() -> scheduleMove(workspace2, folderInfo, dropLayout, cellFinal), 0);
		} else {
			layout.moveViewToCell(this, info.cellX, info.cellY, spanX, spanY);
			attachExpandLayout();
			requestLayout();
			animateIn();
			LauncherModel.updateItemInDatabase(getContext(), info);
		}

	}

	/**
	 * Containers -101 and -100 use the static sIconScale; every other container uses 1.
	 */
	public float getScaleForContainer(Context context, int container) {
		float scale = 1.0f;
		switch (container) {
		case -101:
			scale = FolderIcon.sIconScale;
			break;
		case -100:
			LauncherSettings.getDesktopIconScale(context);
			scale = FolderIcon.sIconScale;
			break;
		}
		return scale;
	}

	public float getScaleFor(Context context, FolderInfo folderInfo) {
		return getScaleForContainer(context, (int) folderInfo.container);
	}

	/**
	 * Returns null when the style has no background resource. Styles 1 to 4 use a background
	 * tinted by multiplying with the user color unless it is the default, at alpha 127. Styles 5
	 * and 6 pick the adaptive variant on Oreo and paint it white via SRC_IN at alpha 76; a custom
	 * color replaces that filter, since a drawable holds one color filter. Other styles return
	 * null.
	 */
	public Drawable getPreviewDrawable(Context paramContext) {
		int folderStyle = LauncherSettings.getFolderPreviewBackground(paramContext);
		int previewBlackground = getPreviewBackground();
		int previewColor = LauncherSettings.getFolderBackgroundColor(paramContext);

		Drawable drawable = null;

		if (previewBlackground <= 0) {
			return null;
		}
		new StringBuilder().append("previewSelect ").append(folderStyle);
		int alpha = 76;
		switch (folderStyle) {
		case 1:
			drawable = getResources().getDrawable(getPreviewBackground());
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			alpha = 127;
			break;
		case 2:
			drawable = getResources().getDrawable(R.drawable.folder_bg_style2);
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			alpha = 127;
			break;
		case 3:
			drawable = getResources().getDrawable(R.drawable.folder_bg_style3);
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			alpha = 127;
			break;
		case 4:
			drawable = getResources().getDrawable(R.drawable.folder_bg_style4);
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			alpha = 127;
			break;
		case 5:
			if (FeatureFlags.ATLEAST_OREO) {
				drawable = getResources().getDrawable(R.drawable.folder_bg_style5_adaptive);
			} else {
				drawable = getResources().getDrawable(R.drawable.folder_bg_style5);
			}
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			break;
		case 6:
			if (FeatureFlags.ATLEAST_OREO) {
				drawable = getResources().getDrawable(R.drawable.folder_bg_style6_adaptive);
			} else {
				drawable = getResources().getDrawable(R.drawable.folder_bg_style6);
			}
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			if (previewColor != DEFAULT_PREVIEW_COLOR) {
				drawable.setColorFilter(previewColor, PorterDuff.Mode.MULTIPLY);
			}
			break;
		default:
			alpha = 127;
			break;
		}

		if (drawable != null) {
			drawable.setAlpha(alpha);
		}

		return drawable;
	}

	/**
	 * Animates one preview item between its layouts for two background sizes; the animator exists
	 * only when the icon's style is CircleFolderPreview.
	 */
	public static class PreviewPositionAnimator {
		float targetAlpha;
		float targetX;
		float targetY;
		ValueAnimator animator;

		public void start2() {
			animator.start();
		}

		/**
		 * Computes the item's state for the new size first and copies it into the target fields,
		 * then computes the start state for the old size from the same mainItem. Each frame
		 * interpolates translation and scale linearly: for example, scale 0.5 to 0.7 at fraction
		 * 0.5 gives 0.6. The preview's animating flag and the end callback are wired only when an
		 * adapter is given.
		 */
		public PreviewPositionAnimator(final FolderIcon icon, final FolderPreview.PreviewItem item, int bgWidth, int bgHeight,
				int newBgWidth, int newBgHeight, int duration, final AnimatorListenerAdapter adapter) {
			FolderPreview style = icon.previewStyle;
			if (style instanceof FolderPreview.CircleFolderPreview) {
				final FolderPreview.CircleFolderPreview preview = (FolderPreview.CircleFolderPreview) style;
				preview.mainItem.drawable = item.drawable;
				final FolderPreview.PreviewItem endItem = preview.updateItemState(newBgWidth, newBgHeight, preview.mainItem);
				// targetAlpha holds the item's scale, not an alpha.
				targetAlpha = endItem.scale;
				targetX = endItem.translateX;
				targetY = endItem.translateY;

				FolderPreview.PreviewItem startItem = preview.updateItemState(bgWidth, bgHeight, preview.mainItem);

				final float startAlpha = startItem.scale;
				final float startX = startItem.translateX;
				final float startY = startItem.translateY;
				animator = AnimatorUtils.createValueAnimator(icon, 0, 1);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(final ValueAnimator animation) {
						float frac = animation.getAnimatedFraction();
						item.translateX = startX + (targetX - startX) * frac;
						item.translateY = startY + (targetY - startY) * frac;
						item.scale = startAlpha + frac * (targetAlpha - startAlpha);
						icon.invalidate();
					}
				});
				animator.setDuration(duration);
				if (adapter != null) {
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationCancel(final Animator animation) {
							super.onAnimationCancel(animation);
						}

						@Override
						public void onAnimationStart(final Animator animation) {
							super.onAnimationStart(animation);
							preview.animating = true;
						}

						@Override
						public void onAnimationEnd(final Animator animation) {
							super.onAnimationEnd(animation);
							adapter.onAnimationEnd(animation);
							preview.animating = false;
						}
					});
				}
			}
		}
	}

}
