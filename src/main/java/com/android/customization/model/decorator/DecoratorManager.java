package com.android.customization.model.decorator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.request.NodeBean;
import com.lib.request.Request;

import java.util.ArrayList;
import java.util.List;

import app.res2.StringIds;
import iconpack.IconPackController;
import palette.ShapeColorSource;

/**
 * The icon art of the customization picker (back plates and decorations, one node list of the
 * resource server, each node an IconMarkBean whose tag says what it is) and the decorations the
 * user applied: kept as a JSON list of IconDecOption under the launcher's icon_dec_name setting,
 * which the launcher draws on every icon.
 */
public class DecoratorManager implements IconPackController {
    static final String ART_URL = "https://resources.example/icon_mark/";
    static final String ART_REQUEST = "icon_mark";

    private static DecoratorManager instance;
    private final Context context;
    private final ShapeColorSource store;

    DecoratorManager(Context context, ShapeColorSource store) {
        this.context = context;
        this.store = store;
    }

    public static DecoratorManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new DecoratorManager(appContext,
                    new ShapeColorSource(appContext, appContext.getString(StringIds.provider_authority)));
        }
        return instance;
    }

    /**
     * Loads the icon art nodes: the stored list first (when there is one), then the server's. The
     * callback may run on a background thread and more than once.
     */
    public void loadIconArt(LoadCallback callback) {
        Request.Callback<NodeBean<IconMarkBean>> nodes = new Request.Callback<NodeBean<IconMarkBean>>() {
            @Override
            public void onNodes(ArrayList<NodeBean<IconMarkBean>> list) {
                deliver(list);
            }

            @Override
            public void onNodesParsed(ArrayList<NodeBean<IconMarkBean>> list) {
                deliver(list);
            }

            private void deliver(ArrayList<NodeBean<IconMarkBean>> list) {
                ArrayList<NodeBean<IconMarkBean>> art = new ArrayList<>();
                if (list != null) {
                    for (NodeBean<IconMarkBean> node : list) {
                        if (node != null && node.getResources() != null) {
                            art.add(node);
                        }
                    }
                }
                callback.onSuccess(art);
            }

            @Override
            public void onRaw(String data) {
            }

            @Override
            public void onUnparsed(String data) {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        };
        Request.Companion.reqNewData(context, ART_URL, ART_REQUEST, ART_REQUEST, nodes,
                TypeToken.getParameterized(NodeBean.class, IconMarkBean.class).getType());
    }

    /** The decorations applied now (an empty list when there are none). */
    public ArrayList<IconDecOption> getOptions() {
        try (Cursor cursor = context.getContentResolver().query(store.getUri("icon_dec_name"), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return parseOptions(cursor.getString(0));
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /** Applies the decorations at once; an empty list takes them all off. */
    public void saveOptions(List<IconDecOption> options, ApplyCallback callback) {
        ContentValues values = new ContentValues();
        values.put("name", new Gson().toJson(options));
        if (context.getContentResolver().update(store.getUri("icon_dec_name"), values, null, null) == 1) {
            callback.onSuccess();
        } else {
            callback.onError(null);
        }
    }

    /** Text that is no list of decorations reads as none. */
    public static ArrayList<IconDecOption> parseOptions(String json) {
        ArrayList<IconDecOption> options = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                options = new Gson().fromJson(json, new TypeToken<ArrayList<IconDecOption>>() {}.getType());
            } catch (Exception ignored) {
            }
        }
        return options != null ? options : new ArrayList<>();
    }
}
