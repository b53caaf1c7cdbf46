/*
 * Base activity that locks each screen built on it to portrait and paints the toolbar tint white,
 * whatever color a caller passes in.
 */
package com.example.ramdomwallpapertest.utils;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import com.midelor.ToolbarActivity;

public class BaseActivity extends ToolbarActivity {

    @Override
    public void setToolbarTint(int tintColor) {
        super.setToolbarTint(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
