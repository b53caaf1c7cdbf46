/*
 * Shows an expanded folder on the home screen as a RecyclerView grid of its shortcuts, drawn over
 * an optional background picture, a stack of layer pictures, or a clip mask. The images are kept
 * as PNG files under externalFilesPath/folder_expand, named by folder id. setupLayout must run
 * first: it binds the FolderIcon and FolderInfo, reads the layout mode and shape, calls
 * rebuildLayout to pick columns, rows and a GridLayoutManager, and then loads saved images through
 * getFolderBg. onMeasure sets the view size and the shared cellWidth/cellHeight fields, which
 * FolderAdapter reads when it binds cells. The setters store their changes on a background thread
 * and then invalidate.
 */
package com.velmero.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.FileUtils2;
import app.flush.LauncherDataMigrator;
import app.iconshape.AdaptiveIconShape;
import app.iconshape.IconShapeHelper;

import com.velmero.launcher.AdBean;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.Folder;
import com.velmero.launcher.FolderIcon;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.FolderHelper;
import com.velmero.launcher.FolderInfo;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherApplication;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherHost;
import com.velmero.launcher.R;
import com.velmero.launcher.ShortcutInfo2;
import com.midelor.BubbleTextView;
import com.midelor.IconCache;
import com.midelor.blur.util.BlurConstraintLayout;
import com.midelor.blur.util.BlurDrawable;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.Utilities;

import palette.ColorAdapter;

import result.ColorPair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folder扩展布局，支持三种模式：
 * - Grid模式：可变列数网格
 * - List模式：单行横向列表
 * - 模式2：显示标题，单元格按文件夹行列计算
 */
public class FolderExpandLayout extends BlurConstraintLayout {
    public int layoutMode = 0; // 布局模式：0=Grid, 1=List, 2
    /**
     * rebuildLayout sets columns and rows in modes 0 and 1. Mode 2 leaves them as they were and
     * uses folderInfo.spanX for its columns.
     */
    private int columns = 3; // 列数
    private int rows = 3; // 行数
    private RecyclerView recyclerView; // 列表视图
    private FolderIcon folderIcon; // 文件夹图标
    private FolderInfo folderInfo; // 文件夹数据
    private TextView titleView; // 标题视图（模式2）
    private LauncherHost launcher; // 启动器
    private DeviceProfile2 iconSource; // 设备配置
    private IconCache iconCache; // 图标缓存
    private int titleColor = -1; // 标题颜色
    private Bitmap bgBitmap; // 背景图片
    private AdaptiveIconShape bgShape; // 背景形状
    private ArrayList bgLayers; // 背景图层列表
    public Bitmap clipBitmap; // 裁剪位图
    /**
     * cellWidth and cellHeight are written by onMeasure and read by bindItem and by the 2x2 item
     * decoration.
     */
    private int cellWidth; // 单元格宽度
    private int cellHeight; // 单元格高度
    /**
     * Its DST_OUT xfermode is set again on every dispatchDraw that applies the mask.
     */
    Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 裁剪画笔
    /**
     * Reset and reused by each updateOutline call, so no matrix is allocated per outline.
     */
    Matrix shapeMatrix = new Matrix(); // 形状缩放矩阵

    /**
     * Gets the host, its device profile and the shared icon cache from the context, and rounds the
     * corners with the R.dimen.m0 size. The folder itself is supplied later by setupLayout.
     */
    public FolderExpandLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        launcher = AdBean.getHost(context);
        iconSource = launcher.getDeviceProfile();
        iconCache = LauncherAppState.getInstance(context).getIconCache();
        setRoundCorner(getResources().getDimensionPixelSize(R.dimen.m0));
    }

    /**
     * Loads the saved images for folderInfo.id: the main picture, up to two layer files in order,
     * and the mask. A decode exception is swallowed and leaves that field unchanged. folderInfo
     * must already be set.
     */
    private void getFolderBg() {
        String dir = LauncherApplication.externalFilesPath + "/folder_expand";
        File file = new File(dir, "folder_bg_" + this.folderInfo.id + ".png");
        if (file.exists()) {
            try {
                this.bgBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception unused) {
            }
        }
        ArrayList layers = new ArrayList();
        File layer1File = new File(dir, "folder_bg_layer_1_" + this.folderInfo.id + ".png");
        if (layer1File.exists()) {
            try {
                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(layer1File.getAbsolutePath());
                if (bitmapDecodeFile != null) {
                    layers.add(bitmapDecodeFile);
                }
            } catch (Exception unused2) {
            }
        }
        File layer2File = new File(dir, "folder_bg_layer_2_" + this.folderInfo.id + ".png");
        if (layer2File.exists()) {
            try {
                Bitmap bitmapDecodeFile2 = BitmapFactory.decodeFile(layer2File.getAbsolutePath());
                if (bitmapDecodeFile2 != null) {
                    layers.add(bitmapDecodeFile2);
                }
            } catch (Exception unused3) {
            }
        }
        // An empty list never replaces bgLayers, so an earlier value stays when no layer file
        // decodes.
        if (CollectionUtils.isNotEmpty(layers)) {
            this.bgLayers = layers;
        }
        File clipFile = new File(dir, "folder_bg_clip_" + this.folderInfo.id + ".png");
        if (clipFile.exists()) {
            try {
                this.clipBitmap = BitmapFactory.decodeFile(clipFile.getAbsolutePath());
                // A mask hides the blur backdrop (alpha 0). A mask file that decodes to null sets
                // the backdrop back to full alpha, 255.
                BlurDrawable blurDrawable = getBlurDrawable();
                if (blurDrawable != null) {
                    if (this.clipBitmap != null) {
                        blurDrawable.setAlpha(0);
                    } else {
                        blurDrawable.setAlpha(255);
                    }
                }
                // Tinting happens only when a mask and some background both exist. The color is
                // the icon theme's "primary" entry, with -1 passed as the fallback. A bgBitmap is
                // tinted whole; when there is none, only the first layer is tinted and replaced in
                // the list.
                if (this.clipBitmap != null && (this.bgBitmap != null || CollectionUtils.isNotEmpty(this.bgLayers))) {
                    ColorAdapter iconShape = this.iconCache.getIconShape();
                    if (iconShape != null) {
                        ColorPair colorPair = iconShape.buildColorPair(getContext(), new ArrayList<>(), new ArrayList<>());
                        if (colorPair != null && CollectionUtils.isNotEmpty(colorPair.getColors())) {
                            int color = ColorAdapter.helper.getColor(colorPair, "primary", -1);
                            StringBuilder sb = new StringBuilder();
                            sb.append("getFolderBg: 4 ");
                            sb.append(this.bgBitmap);
                            sb.append(" ");
                            sb.append(this.bgLayers);
                            Bitmap bitmap = this.bgBitmap;
                            if (bitmap != null) {
                                this.bgBitmap = Utilities.tintBitmap(bitmap, color);
                            } else if (CollectionUtils.isNotEmpty(this.bgLayers)) {
                                Bitmap bitmap2 = (Bitmap) this.bgLayers.get(0);
                                Bitmap tintedLayer = Utilities.tintBitmap(bitmap2, color);
                                this.bgLayers.set(0, tintedLayer);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stacks up to three icons into one bitmap the size of the first. The canvas is scaled to 0.8
     * about a pivot at half the width on both axes. Each draw then moves by 5% of the width: slot
     * 2 sits at -5%, slot 1 at 0 and slot 0 at +5%, so for a 100 px icon the offsets are -5, 0 and
     * +5 px before scaling. Slot 0 must be non-null, and the array needs three entries.
     */
    public static Drawable composeIcon(Bitmap[] bitmapArr) {
        Canvas canvas = new Canvas();
        // Flag value 3 adds Paint.ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG to every draw on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Bitmap bitmap = bitmapArr[0];
        Bitmap composed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(composed);
        int width = bitmap.getWidth();
        float pivot = width / 2;
        canvas.scale(0.8f, 0.8f, pivot, pivot);
        if (bitmapArr[2] != null) {
            float shift = (-width) * 0.05f;
            canvas.translate(shift, shift);
            canvas.drawBitmap(bitmapArr[2], 0.0f, 0.0f, null);
        } else {
            Paint paint = new Paint();
            // A missing back icon is replaced by the front icon as a white silhouette at half
            // alpha. Color -1 is opaque white, and SRC_IN keeps only the icon's alpha shape.
            paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
            paint.setAlpha(128);
            float shift = (-width) * 0.05f;
            canvas.translate(shift, shift);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        }
        // The translate here brings the net offset back to zero, because the earlier -5% shift is
        // still on the canvas.
        if (bitmapArr[1] != null) {
            float shift = width * 0.05f;
            canvas.translate(shift, shift);
            canvas.drawBitmap(bitmapArr[1], 0.0f, 0.0f, null);
        } else {
            Paint paint2 = new Paint();
            paint2.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
            float shift = width * 0.05f;
            canvas.translate(shift, shift);
            paint2.setAlpha(128);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint2);
        }
        // Adds the last +5%, so the front icon sits lower-right of the other two.
        float shift = width * 0.05f;
        canvas.translate(shift, shift);
        canvas.drawBitmap(bitmapArr[0], 0.0f, 0.0f, null);
        return new BitmapDrawable(composed);
    }

    /**
     * Writes the current background state to the paths that getFolderBg reads, with layer i saved
     * as layer_(i+1). A null bgLayers deletes layer files 1 and 2, and a null bgBitmap removes the
     * main picture file.
     */
    private void saveFolderBg() {
        String dir = LauncherApplication.externalFilesPath + "/folder_expand";
        File file = new File(dir, "folder_bg_" + this.folderInfo.id + ".png");
        if (this.bgLayers != null) {
            for (int i = 0; i < this.bgLayers.size(); i++) {
                Bitmap bitmap = (Bitmap) this.bgLayers.get(i);
                if (bitmap != null) {
                    File layerFile = new File(dir, "folder_bg_layer_" + (i + 1) + "_" + this.folderInfo.id + ".png");
                    FileUtils2.saveBitmap(layerFile.getAbsolutePath(), bitmap, Bitmap.CompressFormat.PNG);
                }
            }
        } else {
            LauncherDataMigrator.deleteFile(new File(dir, "folder_bg_layer_1_" + this.folderInfo.id + ".png").getAbsolutePath());
            LauncherDataMigrator.deleteFile(new File(dir, "folder_bg_layer_2_" + this.folderInfo.id + ".png").getAbsolutePath());
        }
        if (this.bgBitmap != null) {
            FileUtils2.saveBitmap(file.getAbsolutePath(), this.bgBitmap, Bitmap.CompressFormat.PNG);
        } else if (file.delete()) {
            LauncherDataMigrator.deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * Does the same write-or-delete for the mask file.
     */
    private void saveFolderBgClip() {
        File file = new File(LauncherApplication.externalFilesPath + "/folder_expand", "folder_bg_clip_" + this.folderInfo.id + ".png");
        Bitmap bitmap = this.clipBitmap;
        if (bitmap != null) {
            FileUtils2.saveBitmap(file.getAbsolutePath(), bitmap, Bitmap.CompressFormat.PNG);
        } else if (file.delete()) {
            LauncherDataMigrator.deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * Does nothing before setupLayout has set folderInfo. The lambda reads the fields when it
     * runs, not when it is queued, so it writes whatever values are current on the background
     * thread.
     */
    private void saveFolderBgAsync() {
        if (this.folderInfo == null) {
            return;
        }
        AsynHttpRequest.runInBackground(() -> {
            saveFolderBg();
        });
    }

    private void saveFolderBgClipAsync() {
        if (this.folderInfo == null) {
            return;
        }
        AsynHttpRequest.runInBackground(() -> {
            saveFolderBgClip();
        });
    }

    /**
     * Returns true for the eight listed shapes and false for null. In mode 0 these shapes pick the
     * 2x2 layout in rebuildLayout when there is no mask, and they make onMeasure split the size
     * into thirds.
     */
    private boolean isGridShape(AdaptiveIconShape adaptiveIconShape) {
        return adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_3 || adaptiveIconShape == AdaptiveIconShape.SQUARE || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_HEART || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_5 || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_8 || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_9 || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_10 || adaptiveIconShape == AdaptiveIconShape.ICON_SHAPE_12;
    }

    /** 适配器：显示文件夹内的应用 */
    class FolderAdapter extends RecyclerView.Adapter {
        /**
         * The sorted copy that adapter positions index into.
         */
        private ArrayList displayItems; // 显示项列表
        /**
         * The list passed in, which is folderInfo.contents when built by rebuildLayout.
         */
        private ArrayList items; // 数据项列表

        FolderAdapter(ArrayList items) {
            this.items = items;
            sortItems();
        }

        private void sortItems() {
            // Sorting works on a copy, so folderInfo.contents keeps its own order. refreshAdapter
            // sorts again after changes.
            this.displayItems = new ArrayList(this.items);
            Folder.FolderItemComparator folderItemComparator = new Folder.FolderItemComparator(3);
            Collections.sort(this.displayItems, folderItemComparator);
        }

        /**
         * Sizes each cell to cellWidth x cellHeight and then fills it. A long press on any cell is
         * forwarded to the launcher as a long press on the folder icon.
         */
        public void bindItem(FolderItemHolder folderItemHolder, int position) {
            BubbleTextView bubbleTextView = folderItemHolder.iconView;
            ViewGroup.LayoutParams layoutParams = bubbleTextView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = FolderExpandLayout.this.cellWidth;
            layoutParams.height = FolderExpandLayout.this.cellHeight;
            bubbleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (FolderExpandLayout.this.launcher instanceof Launcher) {
                        ((Launcher) FolderExpandLayout.this.launcher).onLongClick(FolderExpandLayout.this.folderIcon);
                    }
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
            // Filler cells appear whenever getItemCount is larger than the number of items. For
            // example, a 3x3 grid with 4 apps binds positions 4 to 8 as blank cells that open the
            // folder when tapped.
            if (position >= this.displayItems.size()) {
                bubbleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Launcher) FolderExpandLayout.this.launcher).onClick(FolderExpandLayout.this.folderIcon);
                    }
                });
                bubbleTextView.setCompoundDrawables(null, null, null, null);
                return;
            }
            ShortcutInfo2 shortcutInfo2 = (ShortcutInfo2) this.displayItems.get(position);
            // In modes 0 and 1 the last grid cell shows a composite of this item and the next two.
            // In a 3x3 grid, index 8 stacks items 8, 9 and 10. In modes 0 and 1 a click there opens
            // the folder instead of the app.
            if (FolderExpandLayout.this.layoutMode != 2 && position == (FolderExpandLayout.this.columns * FolderExpandLayout.this.rows) - 1) {
                Bitmap[] bitmapArr = new Bitmap[3];
                bitmapArr[0] = shortcutInfo2.getIconBitmap(FolderExpandLayout.this.iconCache);
                if (this.displayItems.size() > position + 1) {
                    bitmapArr[1] = ((ShortcutInfo2) this.displayItems.get(position + 1)).getIconBitmap(FolderExpandLayout.this.iconCache);
                }
                if (this.displayItems.size() > position + 2) {
                    bitmapArr[2] = ((ShortcutInfo2) this.displayItems.get(position + 2)).getIconBitmap(FolderExpandLayout.this.iconCache);
                }
                bubbleTextView.setIconDrawable(FolderExpandLayout.composeIcon(bitmapArr));
            } else {
                bubbleTextView.applyShortcutIcon(shortcutInfo2, FolderExpandLayout.this.iconCache, 2L);
            }
            // Measured once the icon is applied and before any scaling.
            int iconWidth = bubbleTextView.getIcon().getBounds().width();
            if (FolderExpandLayout.this.layoutMode == 2) {
                bubbleTextView.setTextVisibility(true);
                // Mode 2 shows labels and puts a quarter of the spare height above and below the
                // icon, which leaves room for the text. With cellHeight 200 and a 120 px icon,
                // each padding is 20.
                bubbleTextView.setPadding(0, (FolderExpandLayout.this.cellHeight - iconWidth) / 4, 0, (FolderExpandLayout.this.cellHeight - iconWidth) / 4);
                bubbleTextView.setTextColor(FolderExpandLayout.this.titleColor);
            } else {
                bubbleTextView.setTextVisibility(false);
                // The other modes hide labels, shrink the icon to 0.74 or 0.8, and centre it with
                // half of the spare height on each side, measured after scaling. With cellHeight
                // 180 and a scaled icon of 96, each padding is 42.
                bubbleTextView.setIconScale(FeatureFlags.smallExpandIcons ? 0.74f : 0.8f);
                int scaledIconWidth = bubbleTextView.getIcon().getBounds().width();
                bubbleTextView.setPadding(0, (FolderExpandLayout.this.cellHeight - scaledIconWidth) / 2, 0, (FolderExpandLayout.this.cellHeight - scaledIconWidth) / 2);
                bubbleTextView.setCompoundDrawablePadding(0);
            }
            bubbleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FolderExpandLayout.this.launcher instanceof Launcher) {
                        // The same last-cell test as the composite icon, using the position
                        // captured when the cell was bound.
                        if ((FolderExpandLayout.this.layoutMode == 0 || FolderExpandLayout.this.layoutMode == 1) && position == (FolderExpandLayout.this.columns * FolderExpandLayout.this.rows) - 1) {
                            ((Launcher) FolderExpandLayout.this.launcher).onClick(FolderExpandLayout.this.folderIcon);
                        } else {
                            ((Launcher) FolderExpandLayout.this.launcher).onClick(view);
                        }
                    }
                }
            });
        }

        /**
         * The root of the inflated layout must be a BubbleTextView, or the cast fails.
         */
        @Override
        public FolderItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderItemHolder((BubbleTextView) LayoutInflater.from(FolderExpandLayout.this.getContext()).inflate(R.layout.l, viewGroup, false));
        }

        /**
         * Modes 0 and 1 always show a full columns x rows grid, whatever the item count; items
         * past the last cell are reached only through the composite. Mode 2 shows every item but
         * at least spanX*spanY cells, so a 2x2 folder with 3 items gives 4. Any other mode gives
         * 9.
         */
        @Override
        public int getItemCount() {
            if (FolderExpandLayout.this.layoutMode == 0 || FolderExpandLayout.this.layoutMode == 1) {
                return FolderExpandLayout.this.columns * FolderExpandLayout.this.rows;
            }
            if (FolderExpandLayout.this.layoutMode != 2) {
                return 9;
            }
            return Math.max(this.displayItems.size(), FolderExpandLayout.this.folderInfo.spanX * FolderExpandLayout.this.folderInfo.spanY);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((FolderItemHolder) viewHolder, i);
        }
    }

    /** 应用项视图持有者 */
    class FolderItemHolder extends RecyclerView.ViewHolder {
        BubbleTextView iconView; // 图标视图

        FolderItemHolder(BubbleTextView bubbleTextView) {
            super(bubbleTextView);
            this.iconView = bubbleTextView;
        }
    }

    /**
     * Children are drawn into an offscreen layer, so DST_OUT erases them only where the mask is
     * opaque. The mask is stretched to the view size, and restoreToCount composites the result.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (this.clipBitmap != null && (this.bgBitmap != null || CollectionUtils.isNotEmpty(this.bgLayers))) {
            this.clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(this.clipBitmap, null, new Rect(0, 0, getWidth(), getHeight()), this.clipPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * With a mask set, the background is painted after super.draw, on top of the already-masked
     * children. The condition in onDraw excludes this case, so the background is drawn only once.
     * A bgBitmap takes priority; otherwise the layers are drawn in list order, each stretched to
     * the view.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.clipBitmap != null && (this.bgBitmap != null || CollectionUtils.isNotEmpty(this.bgLayers))) {
            Bitmap bitmap = this.bgBitmap;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            } else if (CollectionUtils.isNotEmpty(this.bgLayers)) {
                for (int i = 0; i < this.bgLayers.size(); i++) {
                    Bitmap bitmap2 = (Bitmap) this.bgLayers.get(i);
                    if (bitmap2 != null) {
                        canvas.drawBitmap(bitmap2, null, new Rect(0, 0, getWidth(), getHeight()), null);
                    }
                }
            }
        }
    }

    /**
     * Resets columns, rows and the layout manager for the current mode, then installs a new
     * adapter. recyclerView and folderInfo must be set. Mode 0 uses 2x2 for grid shapes without a
     * mask and 3x3 otherwise. Mode 1 is 4x1, and mode 2 uses spanX columns.
     */
    public void rebuildLayout() {
        int mode = this.layoutMode;
        if (mode == 0) {
            // Only the 2x2 branch adds a decoration. Removing index 0 first keeps decorations from
            // piling up across rebuilds.
            if (this.recyclerView.getItemDecorationCount() > 0) {
                this.recyclerView.removeItemDecorationAt(0);
            }
            if (isGridShape(this.bgShape) && this.clipBitmap == null) {
                this.columns = 2;
                this.rows = 2;
                this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
                // onMeasure makes grid-shape cells a third of the size, so a half-cell inset on
                // the first row and the first column centres the 2x2 block: 1/6 + 2/3 + 1/6 of the
                // width. With cellWidth 170, the left inset is 85.
                this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                        super.getItemOffsets(rect, view, recyclerView, state);
                        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                        int column = childAdapterPosition % 2;
                        if (childAdapterPosition < 2) {
                            rect.top = FolderExpandLayout.this.cellHeight / 2;
                        }
                        if (column < 1) {
                            rect.left = FolderExpandLayout.this.cellWidth / 2;
                        }
                    }
                });
            } else {
                this.columns = 3;
                this.rows = 3;
                this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            }
        } else if (mode == 1) {
            this.columns = 4;
            this.rows = 1;
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        } else if (mode == 2) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.folderInfo.spanX, RecyclerView.VERTICAL, false));
        }
        // Every rebuild installs a new adapter, which sorts the items again.
        this.recyclerView.setAdapter(new FolderAdapter(this.folderInfo.contents));
    }

    /**
     * Sorts the existing adapter's copy again from its items list and rebinds every cell. It does
     * nothing if there is no list view or no adapter. Changes made to folderInfo.contents show up
     * because items is that same list object.
     */
    public void refreshAdapter() {
        FolderAdapter folderAdapter;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null && (folderAdapter = (FolderAdapter) recyclerView2.getAdapter()) != null) {
            folderAdapter.sortItems();
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parent's outline is used when a mask is set, or when the shape is null or NONE.
     * Otherwise the view's path is rebuilt from the shape path scaled to the shorter side: a
     * 300x240 view gives a scale of 2.4. The path is anchored at the top-left.
     */
    @Override
    public void updateOutline() {
        if (this.clipBitmap != null) {
            super.updateOutline();
            return;
        }
        AdaptiveIconShape adaptiveIconShape = this.bgShape;
        if (adaptiveIconShape == null || adaptiveIconShape == AdaptiveIconShape.NONE) {
            super.updateOutline();
            return;
        }
        Path path = getPath();
        path.reset();
        this.shapeMatrix.reset();
        int minSide = Math.min(getWidth(), getHeight());
        getWidth();
        getHeight();
        // 形状路径以 100 为基准，按较短边缩放
        float scale = minSide / 100.0f;
        this.shapeMatrix.setScale(scale, scale);
        path.addPath(this.bgShape.getPath(), this.shapeMatrix);
    }

    /**
     * Without a mask, the background is drawn here, before super.onDraw and before the children,
     * so it lies under the icons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clipBitmap == null && (this.bgBitmap != null || CollectionUtils.isNotEmpty(this.bgLayers))) {
            Bitmap bitmap = this.bgBitmap;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            } else if (CollectionUtils.isNotEmpty(this.bgLayers)) {
                for (int i = 0; i < this.bgLayers.size(); i++) {
                    Bitmap bitmap2 = (Bitmap) this.bgLayers.get(i);
                    if (bitmap2 != null) {
                        canvas.drawBitmap(bitmap2, null, new Rect(0, 0, getWidth(), getHeight()), null);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The view found by R.id.p1 must be a RecyclerView. The title view is optional and checked for
     * null where it is used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.recyclerView = (RecyclerView) findViewById(R.id.p1);
        this.titleView = (TextView) findViewById(R.id.q1);
    }

    /**
     * In modes 0 to 2 the incoming specs are ignored, and the size comes from the folder icon's
     * grandparent, which must be a CellLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.folderIcon == null) {
            return;
        }
        int mode = this.layoutMode;
        if (mode == 0) {
            CellLayout cellLayout = (CellLayout) this.folderIcon.getParent().getParent();
            int parentCellWidth = cellLayout.getCellWidth();
            int parentCellHeight = cellLayout.getCellHeight();
            // The width spans folderInfo.spanX cells of the grandparent CellLayout minus the icon's
            // horizontal padding. A cell width of 270, 2 cols and 15 padding each side give 510.
            int width = (parentCellWidth * this.folderInfo.spanX) - this.folderIcon.getPaddingLeft() - this.folderIcon.getPaddingRight();
            // The mode 0 height is one parent cell plus FeatureFlags.expandGridExtraHeight,
            // whatever spanY is.
            int height = parentCellHeight + FeatureFlags.expandGridExtraHeight;
            // Grid shapes split into thirds even when rebuildLayout chose 2x2, and the 2x2
            // decoration's centring depends on this.
            if (isGridShape(this.bgShape)) {
                this.cellWidth = width / 3;
                this.cellHeight = height / 3;
            } else {
                this.cellWidth = width / this.columns;
                this.cellHeight = height / this.rows;
            }
            // Children get exactly the computed size.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
            return;
        }
        if (mode == 1) {
            CellLayout cellLayout = (CellLayout) this.folderIcon.getParent().getParent();
            int parentCellWidth = cellLayout.getCellWidth();
            int width = (parentCellWidth * this.folderInfo.spanX) - this.folderIcon.getPaddingLeft() - this.folderIcon.getPaddingRight();
            // Mode 1 uses the fixed expandRowHeight. With 4 columns, a 510 px width gives cells
            // 127 px wide.
            int height = FeatureFlags.expandRowHeight;
            this.cellWidth = width / this.columns;
            this.cellHeight = height / this.rows;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
            return;
        }
        if (mode == 2) {
            int titleHeight;
            View previewImage;
            ViewGroup.LayoutParams layoutParams;
            TextView textView = this.titleView;
            // When the title is visible and the preview image has margins, titleHeight is twice
            // the preview's top margin; a margin of 24 gives 48, which is also written into the
            // title's height. Otherwise it is 60.
            if (textView != null && textView.getVisibility() == View.VISIBLE && (previewImage = this.folderIcon.previewImage) != null
                    && (layoutParams = previewImage.getLayoutParams()) instanceof ViewGroup.MarginLayoutParams) {
                titleHeight = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin * 2;
                this.titleView.getLayoutParams().height = titleHeight;
            } else {
                titleHeight = 60;
            }
            CellLayout cellLayout = (CellLayout) this.folderIcon.getParent().getParent();
            int parentCellWidth = cellLayout.getCellWidth();
            int parentCellHeight = cellLayout.getCellHeight();
            int width = (parentCellWidth * this.folderInfo.spanX) - this.folderIcon.getPaddingLeft() - this.folderIcon.getPaddingRight();
            // The view spans spanY parent cells, but its children are measured with contentHeight,
            // which excludes the title. Two rows of 300 with a 48 title give 552, so each cell is
            // 276 high.
            int height = this.folderInfo.spanY * parentCellHeight;
            this.cellWidth = width / this.folderInfo.spanX;
            int contentHeight = height - titleHeight;
            this.cellHeight = contentHeight / this.folderInfo.spanY;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
            return;
        }
        // Any other mode measures in the normal way.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the mask, where null clears it, and sets the blur backdrop the same way getFolderBg
     * does. It then saves or deletes the mask file in the background and redraws.
     */
    public void setFolderBgClip(Bitmap bitmap) {
        this.clipBitmap = bitmap;
        BlurDrawable blurDrawable = getBlurDrawable();
        if (blurDrawable != null) {
            if (this.clipBitmap != null) {
                blurDrawable.setAlpha(0);
            } else {
                blurDrawable.setAlpha(255);
            }
        }
        saveFolderBgClipAsync();
        invalidate();
    }

    /**
     * rebuildLayout runs only when the shape moves between grid and non-grid, because only that
     * changes the 2x2/3x3 choice in mode 0. The mask is always cleared, which also deletes its
     * file, and the shape is stored for the folder through FolderHelper.
     */
    public void setFolderBgShape(AdaptiveIconShape adaptiveIconShape) {
        boolean newIsGrid = isGridShape(adaptiveIconShape);
        boolean oldIsGrid = isGridShape(this.bgShape);
        this.bgShape = adaptiveIconShape;
        if (newIsGrid != oldIsGrid) {
            rebuildLayout();
        }
        setFolderBgClip(null);
        FolderHelper.setFolderShape(getContext(), this.folderInfo, adaptiveIconShape);
        invalidate();
    }

    /**
     * Replaces the picture and the layers (either may be null), downscales large images, saves in
     * the background and redraws.
     */
    public void setFolderBackground(Bitmap bitmap, ArrayList layers) {
        this.bgBitmap = bitmap;
        this.bgLayers = layers;
        if (layers != null) {
            for (int i = 0; i < this.bgLayers.size(); i++) {
                Bitmap bitmap2 = (Bitmap) this.bgLayers.get(i);
                // Bitmaps over 1080 on either side are downscaled by min(w/450, h/450) in integer
                // division, at least 1. 2000x1500 gives factor 3 and a 666x500 result. Layers are replaced
                // inside the caller's list.
                if (bitmap2 != null && (bitmap2.getWidth() > 1080 || bitmap2.getHeight() > 1080)) {
                    float factor = Math.max(1, Math.min(bitmap2.getWidth() / 450, bitmap2.getHeight() / 450));
                    Bitmap scaledLayer = Bitmap.createScaledBitmap(bitmap2, (int) (bitmap2.getWidth() / factor), (int) (bitmap2.getHeight() / factor), false);
                    this.bgLayers.set(i, scaledLayer);
                }
            }
        }
        // The main picture follows the same rule: 1200x1200 gives a factor of 2 and a 600x600
        // result.
        if (bitmap != null && (bitmap.getWidth() > 1080 || bitmap.getHeight() > 1080)) {
            float factor = Math.max(1, Math.min(bitmap.getWidth() / 450, bitmap.getHeight() / 450));
            this.bgBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / factor), (int) (bitmap.getHeight() / factor), false);
        }
        saveFolderBgAsync();
        // rows is 2 only if the 2x2 branch of rebuildLayout has run, and only then is the layout
        // rebuilt here.
        if (this.rows == 2) {
            rebuildLayout();
        }
        invalidate();
        // Sets the pivot at the list's centre so the scale below shrinks it in place. Measured
        // sizes are 0 until the first measure.
        this.recyclerView.setPivotX(this.recyclerView.getMeasuredWidth() / 2);
        this.recyclerView.setPivotY(this.recyclerView.getMeasuredHeight() / 2);
        String folderBgName = FolderHelper.getFolderBgName(getContext(), this.folderInfo);
        if (TextUtils.equals(folderBgName, "big_folder_expand_bg_1") || TextUtils.equals(folderBgName, "big_folder_expand_bg_4")) {
            this.recyclerView.setScaleX(0.8f);
            this.recyclerView.setScaleY(0.8f);
        } else {
            this.recyclerView.setScaleX(1.0f);
            this.recyclerView.setScaleY(1.0f);
        }
    }

    /**
     * The entry point, called after inflation. folderInfo and bgShape must be set before
     * rebuildLayout reads them, and the saved images are loaded last by getFolderBg.
     */
    public void setupLayout(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        FolderInfo folderInfo = folderIcon.getFolderInfo();
        this.folderInfo = folderInfo;
        this.layoutMode = folderInfo.expandType;
        this.bgShape = IconShapeHelper.shapeFromName(FolderHelper.getFolderShapeName(getContext(), this.folderInfo));
        rebuildLayout();
        TextView textView = this.titleView;
        if (textView != null) {
            // The title is shown only in mode 2.
            textView.setVisibility(this.layoutMode == 2 ? View.VISIBLE : View.GONE);
            // Copies the text size of the folder icon's own title, in pixels.
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, folderIcon.titleView.getTextSize());
            this.titleView.setText(this.folderInfo.title);
            this.titleView.setTextColor(Color.WHITE);
            // Read after setTextColor(Color.WHITE), so titleColor ends up as that white.
            this.titleColor = this.titleView.getTextColors().getDefaultColor();
        }
        // A long press on the list's empty area is forwarded as a long press on the folder icon
        // and is not reported as consumed.
        this.recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (FolderExpandLayout.this.launcher instanceof Launcher) {
                    ((Launcher) FolderExpandLayout.this.launcher).onLongClick(folderIcon);
                    return false;
                }
                return false;
            }
        });
        getFolderBg();
    }
}
