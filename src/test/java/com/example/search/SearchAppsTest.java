package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.host.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SearchAppsTest {

    private static ArrayList<String> suggestions(SearchActivity activity) {
        RecyclerView list = activity.findViewById(ViewIds.RESULTS_LIST);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(ViewIds.item_text)).getText().toString());
        }
        return labels;
    }

    @Test
    public void chineseLabelsMatchTheirPinyinAndInitials() {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        HostApps.install(context, new ComponentName("com.example.chat", "com.example.chat.Main"), "微信", "#FF07C160");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(ViewIds.SEARCH_INPUT);

        input.setText("wx");
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("微信"), suggestions(activity));
        input.setText("weix");
        assertEquals(java.util.Arrays.asList("微信"), suggestions(activity));
        input.setText("xin");
        assertEquals(java.util.Arrays.asList("微信"), suggestions(activity));
    }
}
