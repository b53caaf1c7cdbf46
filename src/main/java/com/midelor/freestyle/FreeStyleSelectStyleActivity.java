/*
 * Lets the user pick a shape for one free-style widget, given by the appWidgetId extra. A
 * three-column grid shows the built-in templates 0 to 28, each previewed by a template from
 * ShapeTemplateFactory. Tapping one saves its type for the widget, broadcasts
 * ACTION_FREE_STYLE_WIDGET_CREATE inside the app and closes the editor. A second grid lists
 * downloadable shapes fetched by FreeStyleShapeReqUtil and shown by FreeStyleImgAdpter. The
 * activity also listens for that broadcast and closes when it names its own widget.
 */
package com.midelor.freestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.freestyle.bean.FreeStyleItemBean;
import com.midelor.freestyle.util.FreeStyleSettingData;
import com.midelor.freestyle.util.ShapeTemplateFactory;
import com.midelor.freestyle.util.ShapeView;

import java.util.ArrayList;

/**
 * The free-style shape editor: the built-in shape templates, each previewed by its slots. Picking
 * one keeps it for the widget and tells the widget, which lays its apps on the new shape.
 */
public class FreeStyleSelectStyleActivity extends AppCompatActivity {
    /**
     * Carries the widget id in appWidgetId; this activity both sends it and listens for it.
     */
    public static final String ACTION_FREE_STYLE_WIDGET_CREATE =
            "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";
    /** The templates ShapeTemplateFactory makes for 0 to 28. */
    private static final int TEMPLATE_COUNT = 29;

    /**
     * The widget being edited; it is 0 when the intent carries no id.
     */
    private int widgetId;

    public static void start(Context context, int widgetId, int iconSize, boolean newWidget,
                             boolean innerStyle) {
        Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("icon_size", iconSize);
        intent.putExtra("new_widget", newWidget);
        intent.putExtra("inner_style", innerStyle);
        // Starting an activity from a non-activity context requires NEW_TASK, or the platform
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freestyle_select_style);
        widgetId = getIntent().getIntExtra("appWidgetId", 0);
        // Read once, so the highlight does not follow changes made while the editor is open.
        final int current = FreeStyleSettingData.getTemplateType(this, widgetId);
        RecyclerView list = findViewById(R.id.style_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.freestyle_style_item, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The position is the template type: position 0 is type 0, shown with label 1.
                final int type = position;
                ShapeView.ShapeTemplate template =
                        ShapeTemplateFactory.create(FreeStyleSelectStyleActivity.this, type);
                ImageView preview = holder.itemView.findViewById(R.id.style_preview);
                template.applyShape(preview);
                TextView label = holder.itemView.findViewById(R.id.style_label);
                label.setText(String.valueOf(type + 1));
                // A template is marked only when it is the saved one and no custom style JSON is
                // stored for the widget, so a custom style leaves every template unmarked.
                holder.itemView.setSelected(type == current && FreeStyleSettingData
                        .getCustomStyleJson(FreeStyleSelectStyleActivity.this, widgetId).isEmpty());
                holder.itemView.setOnClickListener(v -> selectTemplate(type));
            }

            @Override
            public int getItemCount() {
                // One cell for each template type ShapeTemplateFactory builds.
                return TEMPLATE_COUNT;
            }
        });

        // The downloadable shapes; one picked opens FreeStyleSettingActivity for this widget.
        RecyclerView downloads = findViewById(R.id.shape_download_list);
        downloads.setLayoutManager(new GridLayoutManager(this, 2));
        final ArrayList<FreeStyleItemBean> shapes = new ArrayList<>();
        final FreeStyleImgAdpter adapter = new FreeStyleImgAdpter(
                getResources().getDimensionPixelSize(R.dimen.freestyle_shape_padding), shapes,
                ShapeView.SPAN.SPAN_4x4);
        adapter.setSelected(widgetId);
        // The icon size comes from the caller, and is 58 when absent.
        adapter.setSize(getIntent().getIntExtra("icon_size", 58));
        downloads.setAdapter(adapter);
        // The result is applied on the UI thread, since the RecyclerView's adapter must only
        // change there; runOnUiThread runs it at once when already on that thread.
        FreeStyleShapeReqUtil.INSTANCE.requestAllShapes(this, items -> runOnUiThread(() -> {
            shapes.clear();
            shapes.addAll(items);
            adapter.notifyDataSetChanged();
        }));
        // A shape applied in FreeStyleSettingActivity ends this editor too.
        ContextCompat.registerReceiver(this, appliedReceiver,
                new IntentFilter(ACTION_FREE_STYLE_WIDGET_CREATE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Broadcasts for other widgets are ignored, and a missing id reads as 0.
     */
    private final BroadcastReceiver appliedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("appWidgetId", 0) == widgetId) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(appliedReceiver);
    }

    private void selectTemplate(int type) {
        // The type is saved before the broadcast, so the widget reads the new type when it reacts.
        FreeStyleSettingData.saveTemplateType(this, widgetId, type);
        Intent changed = new Intent(ACTION_FREE_STYLE_WIDGET_CREATE);
        // setPackage keeps the broadcast inside this app.
        changed.setPackage(getPackageName());
        changed.putExtra("appWidgetId", widgetId);
        sendBroadcast(changed);
        finish();
    }
}
