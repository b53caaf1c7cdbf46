/*
 * Shows a memory gauge and, when the layout includes them, a battery gauge with its level text.
 * Each gauge is a SidebarCircleView with its own icon and color stops. onResume starts a
 * background memory load unless one is still on its way to the view, and loadMemory posts
 * updateUsage back to the view's thread. On each resume the battery level comes from the sticky
 * battery broadcast, and tapping the battery area opens the system power usage screen.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device.MemoryHelper;

import com.welrovan.sidebar.data.SidebarCircleView;
import com.midelor.util.AsynHttpRequest;

import java.text.DecimalFormat;
import java.util.HashMap;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class MemoryStorageCardView extends BaseContainer {

    private SidebarCircleView memoryCircle;

    private float usagePercent =0f;

    private long usedBytes = 0;
    private long shownBytes = 0;

    private TextView titleText;
    private TextView usageText;

    private TextView batteryText;
    private SidebarCircleView batteryCircle;

    public MemoryStorageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.sidebar_memory_storage_card, this, true);
        memoryCircle = findViewById(IdRes.memory_circle);

        titleText = findViewById(IdRes.memory_title);
        usageText = findViewById(IdRes.memory_usage);

        batteryText = findViewById(IdRes.battery_level_text);

        View container = findViewById(IdRes.memory_container);

        memoryCircle.setCenterIcon(((BitmapDrawable) getContext().getResources().getDrawable(DrawableRes.ic_memory)).getBitmap());
        batteryCircle = findViewById(IdRes.battery_circle);

        // The battery views are optional, so each use of batteryCircle is guarded for null.
        if (batteryCircle!=null)
            batteryCircle.setCenterIcon(((BitmapDrawable) getContext().getResources().getDrawable(DrawableRes.ic_battery)).getBitmap());

        // Battery colors: red at or below 5%, yellow up to 20%, otherwise green. A level of 15
        // matches 0.20 and shows yellow.
        float[] stops = new float[]{
                0.05f, // critical
                0.20f, // warning
                1f  // normal
        };

        HashMap<Float, Integer> colors = new HashMap<>();
        colors.put(stops[0], 0xffff3333);
        colors.put(stops[1], 0xffffc633);
        colors.put(stops[2], 0xff62c261);

        if (batteryCircle!= null) {
            batteryCircle.setColorStops(stops, colors);
        }

        // Memory colors by usage: blue up to 60%, yellow up to 80%, red up to 90%. A usage of 70%
        // matches 0.8 and shows yellow.
        stops = new float[]{
                0.6f,
                0.8f,
                0.9f

        };

        colors = new HashMap<>();
        colors.put(stops[0], 0xFF33A0FF);
        colors.put(stops[1], 0xffffc633);
        colors.put(stops[2], 0xffff3333);

        memoryCircle.setColorStops(stops, colors);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View view = findViewById(IdRes.battery_container);
        if (view!=null){
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPowerUsage(getContext());
                }
            });
        }

    }


    private void updateUsage(long usedBytes, long totalBytes) {
        // convert to KB before dividing
        long total = totalBytes/1024;
        long used = usedBytes/1024;

        // Clamped to 0..1 before it reaches the gauge: 3 GiB used of 4 GiB gives 0.75.
        usagePercent = Math.max(0,((float) used)/ total);

        usagePercent = Math.min(1, usagePercent);
        memoryCircle.setPercent(usagePercent);

        DecimalFormat dformat = new DecimalFormat("###0.0");
        // Shows used memory in GB with one decimal over the total rounded up to whole GB: 2.6 GB
        // used of 3.8 GB reads 2.6/4.
        String text = dformat.format(usedBytes / 1024d / 1024d / 1024d) + "/" +  (int) Math.ceil(totalBytes / 1024d / 1024d / 1024d);

        usageText.setText(text);
    }

    /**
     * Static pass-through called from the background runnable in onResume.
     */
    static void refreshMemory(MemoryStorageCardView statisticsMiniView) {
        statisticsMiniView.loadMemory();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; if no activity handles
     * the action, the exception is ignored.
     */
    public static void openPowerUsage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }


    private void loadMemory() {
        long totalMem = MemoryHelper.getTotalMemory();
        // Total minus available, which is the memory in use despite the variable name.
        long freeMem = totalMem-MemoryHelper.getAvailableMemory(getContext());
        usedBytes = freeMem;
        // While this is nonzero the value is on its way to the view, and onResume starts no
        // second load; once shown it is cleared, so the next resume reloads memory.
        shownBytes = usedBytes;
        post(new Runnable() {
            @Override
            public void run() {
                updateUsage(freeMem, totalMem);
                shownBytes = 0;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shownBytes==0){
            AsynHttpRequest.runInBackground(new Runnable() {
                @Override
                public void run() {
                    refreshMemory(MemoryStorageCardView.this);
                }
            });
        }

        if (batteryCircle!=null){
            Intent intent = ContextCompat.registerReceiver(getContext(), null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED);


            if (intent!=null) {
                // The scale extra is not read, so the level is taken as a percentage; a missing
                // extra counts as 100.
                int level = intent.getIntExtra("level", 100);

                batteryCircle.setPercent(level * 0.01f);
                batteryText.setText(""+level);
            }
        }
    }



}
