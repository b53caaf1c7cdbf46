package com.velmero.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.settings.LauncherSettings;

import java.util.List;

/**
 * Asks for the saved unlock pattern. Drawn right, the result is RESULT_OK and the intent handed
 * to launch (if any) is started; wrong, the user may try again or cancel.
 */
public class UnlockPatternActivity extends ToolBarActivity implements LockPatternView.OnPatternListener {

    static final String EXTRA_PACKAGE = "extra_locked_package";
    static final String EXTRA_LAUNCH_INTENT = "extra_launch_intent";

    private LockPatternView patternView;
    private TextView header;
    private String savedPattern;
    private Intent launchIntent;

    /**
     * Opens the pattern check; from an activity its result comes back under requestCode.
     * packageName names the locked app shown in the header and launchIntent is started once the
     * pattern is right; both may be null.
     */
    public static void launch(Context context, int requestCode, String packageName, Intent launchIntent) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_LAUNCH_INTENT, launchIntent);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        setTitle(R.string.lock_pattern_unlock_title);
        savedPattern = LauncherSettings.getUnlockPattern(this);
        launchIntent = getIntent().getParcelableExtra(EXTRA_LAUNCH_INTENT);
        header = findViewById(R.id.lock_pattern_header);
        patternView = findViewById(R.id.lock_pattern_view);
        patternView.setOnPatternListener(this);
        header.setText(getHeaderText(getIntent().getStringExtra(EXTRA_PACKAGE)));
        Button cancel = findViewById(R.id.lock_pattern_left_button);
        cancel.setText(R.string.lock_pattern_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.lock_pattern_right_button).setVisibility(View.GONE);
        if (TextUtils.isEmpty(savedPattern)) {
            // No pattern was ever set: there is nothing to ask for.
            onUnlocked();
        }
    }

    private CharSequence getHeaderText(String packageName) {
        if (packageName != null) {
            try {
                PackageManager pm = getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                return getString(R.string.lock_pattern_unlock_app, pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                // Falls back to the plain prompt.
            }
        }
        return getString(R.string.lock_pattern_unlock);
    }

    @Override
    public void onPatternStart() {
        header.setText(getHeaderText(getIntent().getStringExtra(EXTRA_PACKAGE)));
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        if (LockPatternView.patternToString(pattern).equals(savedPattern)) {
            onUnlocked();
        } else {
            patternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
            header.setText(R.string.lock_pattern_wrong);
        }
    }

    private void onUnlocked() {
        setResult(RESULT_OK);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(launchIntent);
            } catch (RuntimeException e) {
                // The app went away while locked: nothing to start.
            }
        }
        finish();
    }
}
