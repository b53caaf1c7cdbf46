package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The search screen's cache files (in the app's files directory) and its browser launch.
 */
public final class FileStore {

    /** Hot words are fetched again once their cache is a day old. */
    private static final long HOT_WORDS_MAX_AGE_MS = 24L * 60 * 60 * 1000;

    private FileStore() {
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFile(Context context, String content, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the hot words were never fetched, or SearchActivity.recordTime("hotwords_time")
     * stored a time more than a day ago.
     */
    public static boolean isCacheExpired(Context context) {
        String time = PreferenceManager.getDefaultSharedPreferences(context).getString("hotwords_time", null);
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        try {
            Date fetched = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return fetched == null || System.currentTimeMillis() - fetched.getTime() > HOT_WORDS_MAX_AGE_MS;
        } catch (ParseException e) {
            return true;
        }
    }

    /** Opens the address in the browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        }
    }
}
