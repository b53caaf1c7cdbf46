package com.midelor.freestyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.midelor.freestyle.bean.FreeStyleItemBean;
import com.midelor.freestyle.util.CustomShapeTemplate;
import com.midelor.freestyle.util.FreeStyleSettingData;

/**
 * Shows a downloaded free-style shape with the widget's apps on it; Apply keeps the shape for the
 * widget and tells the widget.
 */
public class FreeStyleSettingActivity extends AppCompatActivity {
    private int widgetId;
    private FreeStyleItemBean bean;

    /** widgetId is the widget being edited (the style list's selection). */
    public static void start(Context context, int widgetId, int iconSize, int position,
                             FreeStyleItemBean bean) {
        Intent intent = new Intent(context, FreeStyleSettingActivity.class);
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("icon_size", iconSize);
        intent.putExtra("position", position);
        intent.putExtra("style", new Gson().toJson(bean));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freestyle_setting);
        widgetId = getIntent().getIntExtra("appWidgetId", 0);
        bean = new Gson().fromJson(getIntent().getStringExtra("style"), FreeStyleItemBean.class);
        // The preview keeps the shape it is given instead of the one stored for the widget.
        FreeStyleWidgetView preview = new FreeStyleWidgetView(this, widgetId);
        preview.setIsInnerFreeStyle(true);
        preview.setShapeTemplate(new CustomShapeTemplate(this, bean));
        ((FrameLayout) findViewById(R.id.freestyle_preview)).addView(preview);
        findViewById(R.id.freestyle_apply).setOnClickListener(v -> apply());
    }

    private void apply() {
        FreeStyleSettingData.saveSettingData(this, widgetId, new Gson().toJson(bean));
        Intent changed = new Intent(FreeStyleSelectStyleActivity.ACTION_FREE_STYLE_WIDGET_CREATE);
        changed.setPackage(getPackageName());
        changed.putExtra("appWidgetId", widgetId);
        sendBroadcast(changed);
        finish();
    }
}
