/*
 * One entry in a widget picker list, showing a preview image, a title and a size subtitle. The
 * entry can be an app widget, a shortcut or a resolved activity. A bind method stores the item and
 * the preview loader. requestPreview, called directly or from onLayoutChange after the next
 * layout, then asks the loader for a square preview sized from the device profile and passes this
 * cell along. clearPreview resets the views and cancels any outstanding request so the cell can be
 * bound again.
 */
package com.velmero.launcher.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.GridSizeInfo;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherAppWidgetProviderInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.WidgetPreviewLoader;
import com.velmero.launcher.slidingmenu.BaseActivity;
import com.midelor.ItemInfo;
import com.midelor.StylusEventHelper;
import labels.AppLabelResolver;
import v4.ShortcutInfo2;

public class WidgetCell extends LinearLayout implements View.OnLayoutChangeListener
{
	protected BaseActivity baseActivity;
	protected com.velmero.launcher.slidingmenu.BaseActivity launcherBaseActivity;
	private String sizeFormat;
	private WidgetImageView widgetView;
	private TextView titleView;
	private TextView subtitleView;

	private Object widgetInfo;
	public ShortcutInfo2 shortcutInfo;
	private WidgetPreviewLoader previewLoader;
	public WidgetPreviewLoader.PreviewRequest previewRequest;
	public int previewWidth;
	int previewHeight;
	private StylusEventHelper stylusHelper;

	public WidgetCell(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WidgetCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Resources r = context.getResources();
		// The context is tested before unwrapping and again after, so an activity is found whether
		// passed directly or inside a ContextThemeWrapper.
		if (context instanceof BaseActivity) {
			baseActivity = (BaseActivity) context;
		}
		if (context instanceof ContextThemeWrapper) {
			context = ((ContextThemeWrapper) context).getBaseContext();
		}
		if (context instanceof com.velmero.launcher.slidingmenu.BaseActivity) {
			launcherBaseActivity = (com.velmero.launcher.slidingmenu.BaseActivity) context;
		}

		stylusHelper = new StylusEventHelper(this);
		sizeFormat = r.getString(R.string.s4);
		// Must run after the activity fields are set, since it reads them to find a device
		// profile.
		updatePreviewSize();
		setWillNotDraw(false);
		setClipToPadding(false);
		setAccessibilityDelegate(LauncherAppState.getInstance(context).getAccessibilityDelegate());
	}

	private void updatePreviewSize() {
		// Prefers the launcher of the unwrapped activity, then the directly passed one, and falls
		// back to the app-wide device profile.
		DeviceProfile2 cls=null;
		if(baseActivity!=null)
			cls = baseActivity.getLauncher();
		if(launcherBaseActivity!=null)
			cls = launcherBaseActivity.getLauncher();
		if(cls==null)
			cls = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile();
		// Example: cellInnerSize 100 gives previewHeight 260 and previewWidth 208.
		previewWidth = (int) ((previewHeight = (int) (cls.cellInnerSize * 2.6f)) * 0.8f);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		widgetView = (WidgetImageView) findViewById(R.id.g6);
		titleView = (TextView) findViewById(R.id.f6);
		subtitleView = (TextView) findViewById(R.id.e6);
	}

	private String getTagToString() {
		if ((getTag() instanceof ShortcutTag) || getTag() instanceof AppWidgetTag) {
			return getTag().toString();
		}
		return "";
	}

	public void bindAppWidget( LauncherAppWidgetProviderInfo item, WidgetPreviewLoader cacheDb) {
		GridSizeInfo k = LauncherAppState.getInstance(getContext()).getGridSizeInfo();
		widgetInfo = item;

		titleView.setText(AppLabelResolver.getInstance(getContext()).getLabel(item));
		// Spans are clamped to the grid, so a widget wider than the workspace shows the grid size;
		// spanX 6 on 5 columns shows 5.
		int spanX = Math.min(item.spanX, k.numColumns);
		int spanY = Math.min(item.spanY, k.numRows);
		subtitleView.setText(String.format(sizeFormat, spanX, spanY));

		previewLoader = cacheDb;
	}

	public void bindShortcut(ShortcutInfo2 shortcut, WidgetPreviewLoader previewLoader) {
		this.shortcutInfo = shortcut;
		// Clearing widgetInfo makes requestPreview use the shortcut target instead.
		widgetInfo = null;

		titleView.setText(shortcut.label);
		subtitleView.setText(getContext().getString(R.string.s4, shortcut.spanX, shortcut.spanY));

		this.previewLoader = previewLoader;

		setTag(new ShortcutTag(shortcut.target));
	}

	public void bindResolveInfo(PackageManager pm, ResolveInfo info, WidgetPreviewLoader cacheDb) {
		widgetInfo = info;

		CharSequence label = info.loadLabel(pm);
		titleView.setText(label);
		// Resolved activities always show a 1 by 1 size.
		subtitleView.setText(String.format(sizeFormat, 1, 1));

		previewLoader = cacheDb;
	}

	public void applyPreview(Bitmap bitmap) {
		if (bitmap == null) return;
		widgetView.setBitmap(bitmap);
		// Starts fully transparent and fades in over 90 ms.
		widgetView.setAlpha(0);
		widgetView.animate().alpha(1).setDuration(90);
	}

	public void clearPreview() {
		// Cancels any running fade before the bitmap and texts are reset.
		widgetView.animate().cancel();
		widgetView.setBitmap(null);
		titleView.setText(null);
		subtitleView.setText(null);
		if (previewRequest != null) {
			previewRequest.cancel();
			previewRequest = null;
		}
	}

	public void requestPreview() {
		// Only one request is kept at a time; clearPreview nulls it so a new one can be made.
		if (previewRequest != null) return;

		int[] size = getPreviewSize();
		// A non-null widgetInfo means an app widget or resolve info was bound; otherwise
		// bindShortcut must have run, since shortcutInfo.target is read.
		if(widgetInfo!=null)
			previewRequest = previewLoader.getPreview(widgetInfo, size[0], size[1], this);
		else
			previewRequest = previewLoader.getPreview(shortcutInfo.target, size[0], size[1], this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The listener removes itself, so a preview is requested only on the first layout after it
		// is added.
		removeOnLayoutChangeListener(this);
		requestPreview();
	}

	public int getActualItemWidth() {
		ItemInfo l = (ItemInfo) getTag();
		int previewSize[] = getPreviewSize();
		DeviceProfile2 cls=null;
		if(baseActivity!=null)
			cls = baseActivity.getLauncher();
		if(launcherBaseActivity!=null)
			cls = launcherBaseActivity.getLauncher();
		if(cls==null)
			cls = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile();
		int cellSize = cls.cellInnerSize;
		// Example: preview size 208 and cell size 100 give 100 for spanX 1 and 208 for spanX 3.
		return Math.min(previewSize[0], l.spanX * cellSize);
	}

	public int[] getPreviewSize() {
		int size[] = new int[2];
		// Both entries use previewWidth, so the requested preview is square and previewHeight
		// plays no part here.
		size[1] = size[0] = previewWidth;
		return size;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// The superclass still handles the event first; a true result from the stylus helper then
		// overrides its return value.
		if (stylusHelper.handleTouchEvent(event)) {
			return true;
		}
		return result;
	}

	public WidgetImageView getWidgetView() {
		return widgetView;
	}

}
