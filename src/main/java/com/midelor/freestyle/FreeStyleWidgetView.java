/*
 * Hosts one free-style widget and builds its shape template from settings stored for a widget id.
 * setWidgetId chooses the template: a CustomShapeTemplate parsed from stored custom-style JSON, or
 * else a factory template for the stored template type, unless innerFreeStyle keeps the current
 * one. setShapeTemplate binds the template to the id and this view, then applySettings pushes
 * stored style, tint, apps and icon scale into the ShapeView. With no template, an add hint opens
 * the style chooser instead. The template is rebuilt when the shared app list changes, when a
 * create broadcast arrives for this id, and after saveAppInfos. The static instance holds the view
 * being edited between onEdit and saveAppInfos.
 */
package com.midelor.freestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.freestyle.bean.FreeStyleItemBean;
import com.midelor.freestyle.util.BaseShapeTemplate;
import com.midelor.freestyle.util.CustomShapeTemplate;
import com.midelor.freestyle.util.FreeStyleAppInfo;
import com.midelor.freestyle.util.FreeStyleSettingData;
import com.midelor.freestyle.util.ShapeTemplateFactory;
import com.midelor.freestyle.util.ShapeView;
import com.midelor.model.AllAppsInfoListModel;
import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleWidgetView extends FrameLayout implements BaseShapeTemplate.OnEditListener {

    private ShapeView.ShapeTemplate shapeTemplate;
    private ShapeView shapeView;
    private TextView addHint;
    private int widgetId;
    private List appInfos;
    private int shapeStyle;
    private int iconSize;
    private boolean useTint;
    private int templateType;
    private boolean innerFreeStyle;

    /**
     * The app list is observed only when the shared model exists and the context is a
     * LifecycleOwner. Each change reloads shortcuts and rebuilds the template for the current id.
     */
    public FreeStyleWidgetView(Context context, int widgetId) {
        super(context);
        // innerFreeStyle is still false here, so the first template always comes from stored
        // settings.
        initViews(widgetId);
        AllAppsInfoListModel allAppsModel = ShortcutInfo.allAppsModel;
        if (allAppsModel != null && context instanceof LifecycleOwner) {
            allAppsModel.appsLiveData.observe(
                    (LifecycleOwner) context, new Observer<ArrayList<ShortcutInfo>>() {
                        @Override
                        public void onChanged(ArrayList arrayList) {
                            new StringBuilder().append("onChanged: ").append(arrayList.size());
                            if (shapeTemplate != null) {
                                ((BaseShapeTemplate) shapeTemplate).loadShortcuts(context);
                                setWidgetId(FreeStyleWidgetView.this.widgetId);
                            }
                        }
                    });
        }
    }

    private void initViews(int widgetId) {
        LayoutInflater.from(getContext()).inflate(R.layout.freestyle_widget_view, this, true);
        shapeView = findViewById(R.id.shape_view);
        addHint = findViewById(R.id.add_hint);
        // Must follow the findViewById calls, because setShapeTemplate uses shapeView and addHint.
        setWidgetId(widgetId);
    }

    @Override
    public void onEdit() {
        // Publishes this view statically so other code can reach the widget being edited;
        // saveAppInfos clears it again.
        instance = this;
    }

    public void refreshShape() {
        if (shapeTemplate instanceof BaseShapeTemplate) {
            ((BaseShapeTemplate) shapeTemplate).openAppChooser();
        }
    }

    /**
     * Each ComponentKey is saved with its list index, so [a, b] becomes (0, a), (1, b). A null
     * list skips saving but still rebuilds the view.
     */
    public void saveAppInfos(List appInfos) {
        if (appInfos != null) {
            ArrayList freeStyleAppInfos = new ArrayList<>();
            for (int i = 0; i < appInfos.size(); i++) {
                FreeStyleAppInfo appInfo =
                        new FreeStyleAppInfo(i, (ComponentKey) appInfos.get(i));
                freeStyleAppInfos.add(appInfo);
            }
            FreeStyleSettingData.saveAppInfos(getContext(), widgetId, freeStyleAppInfos, false);
        }
        // Rebuilds from stored settings when views and template exist; otherwise it re-inflates
        // the layout, which also rebuilds.
        if (shapeTemplate != null && shapeView != null) {
            setWidgetId(widgetId);
        } else {
            initViews(widgetId);
        }
        instance = null;
    }

    public void applySettings() {
        // A widgetId of 0 or below, or a missing template or view, leaves the display untouched.
        if (shapeTemplate != null && shapeView != null && widgetId > 0) {
            shapeStyle = FreeStyleSettingData.getShapeStyle(getContext(), widgetId);
            useTint = FreeStyleSettingData.isUseTint(getContext(), widgetId);
            this.appInfos = FreeStyleSettingData.getAppInfos(getContext(), widgetId, false);
            this.iconSize = FreeStyleSettingData.getIconSize(getContext(), widgetId);
            this.templateType = FreeStyleSettingData.getLayoutType(getContext(), widgetId);
            new StringBuilder().append("iconSize==").append(iconSize);

            // Custom templates skip the style and the stored icon scale, and take a scale of 0.8.
            // For other templates an iconSize of 80 becomes a scale of 0.8.
            if (!(shapeTemplate instanceof CustomShapeTemplate)) {
                shapeTemplate.setStyle(shapeStyle);
                ((BaseShapeTemplate) shapeTemplate).setScale(iconSize / 100f);
            } else {
                ((BaseShapeTemplate) shapeTemplate).setScale(0.8f);
            }

            // Apps and tint are applied after style and scale. updateShapes then recomputes the
            // shapes, and invalidate redraws them.
            shapeTemplate.setAppInfos(this.appInfos);
            shapeTemplate.setUseTint(useTint);

            shapeView.setShapeSizeScale(1.0f);
            shapeView.updateShapes();
            shapeView.invalidate();

            // Lets the template call onEdit, which records this view as the static instance.
            if (this.shapeTemplate instanceof BaseShapeTemplate) {
                ((BaseShapeTemplate) shapeTemplate).setEditListener(this);
            }
        }
    }

    public ShapeView.ShapeTemplate getShapeTemplate() {
        return shapeTemplate;
    }

    public void setIsInnerFreeStyle(boolean innerFreeStyle) {
        this.innerFreeStyle = innerFreeStyle;
    }

    /**
     * The extra's default is widgetId itself, so a create intent without "appWidgetId" also
     * triggers a rebuild.
     */
    BroadcastReceiver createReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(
                                    intent.getAction(),
                                    "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE")
                            && intent.getIntExtra("appWidgetId", widgetId) == widgetId) {
                        setWidgetId(widgetId);
                    }
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration errors are swallowed, so the view still attaches if registration fails.
        try {
            ContextCompat.registerReceiver(
                    getContext(),
                    createReceiver,
                    new IntentFilter("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"),
                    4);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unregisterReceiver throws when the receiver is not registered; that is ignored here.
            getContext().unregisterReceiver(createReceiver);
        } catch (Exception e) {
        }
    }

    public void setShapeTemplate(ShapeView.ShapeTemplate shapeTemplate) {
        this.shapeTemplate = shapeTemplate;
        new StringBuilder().append("setShapeTemplate: ").append(this.shapeTemplate);
        if (this.shapeTemplate != null) {
            this.shapeTemplate.setWidgetId(widgetId);
            this.shapeTemplate.setWidgetView(this);
            this.shapeTemplate.setModel(1);
            shapeView.setShapeTempalte(this.shapeTemplate);
            applySettings();
            // A bound template replaces the add hint.
            addHint.setVisibility(View.GONE);
        } else {
            addHint.setVisibility(View.VISIBLE);
            addHint.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 48 dp converted to pixels for the chooser's icon size; at density 3
                            // this is 144 px.
                            int appWidgetMenuActivityIconSize =
                                    Utilities.dpToPx(
                                            48f, FreeStyleWidgetView.this.getResources().getDisplayMetrics());
                            FreeStyleSelectStyleActivity.start(
                                    getContext(),
                                    widgetId,
                                    appWidgetMenuActivityIconSize,
                                    true,
                                    false);
                        }
                    });
        }
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
        // An inner free-style view keeps its current template and only passes the new id through
        // setShapeTemplate.
        if (!innerFreeStyle) {
            int templateType = FreeStyleSettingData.getTemplateType(getContext(), widgetId);
            String singleString = FreeStyleSettingData.getCustomStyleJson(getContext(), widgetId);
            new StringBuilder().append("setWidgetId: ").append(singleString);
            // Stored custom JSON wins over the template type unless it is empty or the literal
            // text "null".
            if (!TextUtils.isEmpty(singleString) && !TextUtils.equals(singleString, "null")) {
                FreeStyleItemBean bean =
                        new Gson().fromJson(singleString, FreeStyleItemBean.class);
                shapeTemplate = new CustomShapeTemplate(getContext(), bean);
            } else {
                shapeTemplate = ShapeTemplateFactory.create(getContext(), templateType);
            }
            new StringBuilder().append("setWidgetId: ").append(widgetId).append(" ").append(templateType).append(" ").append(shapeTemplate);
        }
        setShapeTemplate(shapeTemplate);
    }

    /**
     * Set by onEdit and cleared by saveAppInfos.
     */
    public static FreeStyleWidgetView instance;
}
