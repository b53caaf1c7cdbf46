/*
 * Shows used and free space of the external storage directory with a progress bar, and opens the
 * system internal-storage settings when tapped. The constructor inflates and lays out the views,
 * then sets initialized. updateStorageInfo then reads StatFs through readStats into totalBytes and
 * usedBytes and formats them into the two texts. The figures are read again on each onResume, and
 * a tap on the progress bar is forwarded to the root so both share one click action.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midelor.util.MobclickAgentEvent;
import com.midelor.util.Utilities;

import sidebar.DimenRes;
import sidebar.IdRes;
import sidebar.LayoutRes;
import sidebar.StringRes;

/***
 * 侧边栏存储空间
 */
public class StorageManageView extends BaseContainer {
    private long totalBytes, usedBytes;
    private TextView usedText, freeText;
    /**
     * False during construction, so the constructor's own updateStorageInfo call returns at once;
     * it is set true only after initViews.
     */
    private boolean initialized;
    private ProgressBar progressBar;

    public StorageManageView(Context context) {
        this(context, null);
    }

    /**
     * Uses decimal units: 64,000,000,000 bytes gives 64.0.
     */
    private float bytesToGb(long bytes) {
        return bytes / 1000f / 1000f / 1000f;
    }

    /**
     * Used space is total blocks minus the blocks StatFs reports as available. Example: 1000
     * blocks of 4096 bytes with 250 available gives a total of 4,096,000 and used of 3,072,000
     * bytes.
     */
    private void readStats(String path) {
        StatFs stats = new StatFs(path);
        long blockSize, blockCount, availableBlocks;
        availableBlocks = stats.getAvailableBlocks();
        // The long getters are used when this flag is set; otherwise the int getters are widened
        // to long.
        if (Utilities.sdkAtLeastJbMr2) {
            blockCount = stats.getBlockCountLong();
            blockSize = stats.getBlockSizeLong();
        } else {
            blockCount = stats.getBlockCount();
            blockSize = stats.getBlockSize();
        }
        totalBytes = (blockCount * blockSize);
        usedBytes = (blockCount - availableBlocks) * blockSize;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception while inflating or wiring the views is caught and dropped, so construction
        // still completes.
        try {
            inflater.inflate(LayoutRes.sidebarStorage, this);
            View root = findViewById(IdRes.storageRoot);
            usedText = (TextView) findViewById(IdRes.storageUsed);
            freeText = (TextView) findViewById(IdRes.storageFree);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            if (wm != null) {
                display = wm.getDefaultDisplay();
            }

            if (display != null) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                Resources res = getResources();
                DisplayMetrics resMetrics = res.getDisplayMetrics();
                LinearLayout llBottom = (LinearLayout) findViewById(IdRes.storageBottom);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
                int dp = res.getDimensionPixelSize(DimenRes.iconSize);
                float padding = Utilities.dpToPx(21f, resMetrics);
                // The space left after five icons and a 21dp padding is split into tenths and
                // added to both side margins. Example: width 1080, icon size 144 and 21dp at
                // density 3 (63) give 1080 - 783 = 297, so each margin grows by 29.
                float firstleft = (outMetrics.widthPixels - (dp * 5 + padding));
                int margin = (int) (firstleft / 10.0f);
                layoutParams.setMargins(layoutParams.leftMargin + margin,
                        layoutParams.topMargin,
                        layoutParams.rightMargin + margin,
                        layoutParams.bottomMargin);
                llBottom.setLayoutParams(layoutParams);
            }

            progressBar = (ProgressBar) findViewById(IdRes.storageProgress);
            // Forwards taps to the root, so the progress bar triggers the same settings launch and
            // event.
            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    root.performClick();
                }
            });

            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    Utilities.startActivitySafely(getContext(), intent);
                    MobclickAgentEvent.onEvent(getContext(), "Sidebar", "clickCleaner");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStorageInfo();
    }

    public void updateStorageInfo() {
        if (!initialized) {
            return;
        }

        String path = Environment.getExternalStorageDirectory().getPath();
        try {
            readStats(path);
            // Used and total are rounded to whole gigabytes and free to one decimal: 3,072,000,000
            // used bytes gives "3 GB".
            String usedStr = String.format("%.0f GB", bytesToGb(usedBytes));
            String totalStr = String.format("%.0f GB", bytesToGb(totalBytes));
            String freeStr = String.format("%.1f GB", bytesToGb(totalBytes - usedBytes));
            usedText.setText(getResources().getString(StringRes.storageUsedText, usedStr));
            freeText.setText(getResources().getString(StringRes.storageFreeText, freeStr));
            // Used as a share of total, truncated: 3,072,000,000 of 4,096,000,000 is 0.75, which
            // gives 75.
            int percent = (int) (usedBytes / (float) totalBytes * 100);
            progressBar.setProgress(percent);
        } catch (Exception e) {
            // If StatFs or formatting fails, both texts are blanked rather than left showing old
            // figures.
            freeText.setText("");
            usedText.setText("");
        }
    }

    public StorageManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Returns immediately because initialized is still false; the first figures appear on the
        // next onResume.
        updateStorageInfo();
        initialized = true;
    }
}
