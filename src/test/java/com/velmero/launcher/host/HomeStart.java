package com.velmero.launcher.host;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: Robolectric creates, starts and resumes the activity that the manifest marks
 * MAIN/HOME, with the apps of HostApps installed, and writes a picture of its window to
 * target/home.png. Run with: mvn test -Dtest=HomeStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HostApps.install(context);
        // The dock's setting "Show app names in the dock" (off by default) on, so the picture shows
        // every icon's label.
        com.velmero.launcher.settings.LauncherPrefs.getPrefs(context).edit()
                .putBoolean(com.velmero.launcher.settings.LauncherSettings.pref_dock_label, true).commit();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        assertNotNull("no MAIN/HOME activity in the manifest", info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, home).setup().get();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap picture = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File out = new File("target/home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + type.getName() + "; picture of its window: " + out.getAbsolutePath());
    }
}
