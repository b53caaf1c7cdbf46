package com.battery.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velmero.launcher.R;

import java.util.Stack;

import app.clean.state.BatteryHomeFragment;
import model.Settings2;

/**
 * The battery screen: hosts the battery home, boost, result and mode fragments in R.id.container
 * under a toolbar whose title follows them. It keeps the stored battery level and temperature up
 * to date from the battery broadcast and tells the home fragment when they change.
 */
public class BatteryActivity extends AppCompatActivity implements BatteryHomeFragment.TitleListener {

    /** Titles of the screens under the current one, pushed when a fragment is opened on top. */
    public static Stack<String> titleStack = new Stack<>();
    public static String currentTitle;

    private Toolbar toolbar;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            Settings2.putInt(context, "battery_level", scale > 0 ? level * 100 / scale : level);
            // The broadcast gives tenths of a degree.
            Settings2.putInt(context, "battery_temperature", temperature / 10);
            Intent changed = new Intent("com.battery.fragment.mObservedReceiver");
            changed.setPackage(context.getPackageName());
            context.sendBroadcast(changed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_default);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        titleStack.clear();
        currentTitle = getString(R.string.battery_title);
        toolbar.setTitle(currentTitle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new BatteryHomeFragment())
                    .commit();
        }
        ContextCompat.registerReceiver(this, batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onTitleChange(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !titleStack.isEmpty()) {
            currentTitle = titleStack.pop();
            onTitleChange(currentTitle);
        }
        super.onBackPressed();
    }
}
