/*
 * Builds the launch intent with the mode as an extra, then on first creation reads it back and
 * puts the mode editor fragment in R.id.container, under a toolbar whose back arrow acts as the
 * back key.
 */
package com.battery.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velmero.launcher.R;

import app.clean.model.Mode;
import app.clean.state.ModeEditFragment;

/** Hosts the editor of one power-saving mode, passed in the intent. */
public class ModeEditActivity extends AppCompatActivity {

    private static final String EXTRA_MODE = "com.battery.battery.extra_edit_mode";

    /**
     * The mode is read back with getSerializableExtra under this same key, so both sides must use
     * EXTRA_MODE.
     */
    public static Intent createIntent(Activity activity, Mode mode) {
        return new Intent(activity, ModeEditActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_default);
        toolbar.setTitle(R.string.mode_edit_title);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // On recreation the fragment manager restores the editor itself, so it is only added here
        // the first time; replacing it again would throw away the restored editor.
        if (savedInstanceState == null) {
            Mode mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ModeEditFragment.newInstance(mode))
                    .commit();
        }
    }
}
