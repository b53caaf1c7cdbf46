/*
 * Shows the folder preferences screen on its own in a separate activity that draws edge to edge.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.velmero.launcher.R;
import com.velmero.launcher.setting.pref.fragments.FolderPreferences;
import com.midelor.util.Utilities;

public class SettingsDialogActivity extends AppCompatActivity {

    /**
     * Any failure to start, such as from a context that needs FLAG_ACTIVITY_NEW_TASK, is dropped
     * silently, with no retry.
     */
    public static void startDialogSettings(Context context) {
        Intent intent = new Intent(context, SettingsDialogActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception ex) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.k);
        Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());

        // On recreation the fragment manager restores the existing FolderPreferences, so adding
        // another here would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            FolderPreferences foldPreferences = new FolderPreferences();
            this.getSupportFragmentManager().beginTransaction().add(R.id.C1, foldPreferences, "FOLDER_FRAGMENT").commit();
        }
    }
}
