/*
 * Shows the junk cleaner in R.id.container under a titled toolbar whose back arrow acts as the
 * back key.
 */
package com.battery.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velmero.launcher.R;

import app.clean.state.TrashFragment;

/** Hosts the junk cleaner (TrashFragment): it scans as it opens and cleans what is selected. */
public class TrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_default);
        toolbar.setTitle(R.string.trash_title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Only on first creation; after recreation the fragment manager brings back the fragment
        // it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TrashFragment())
                    .commit();
        }
    }
}
