/*
 * A screen with no content of its own that immediately opens the system document picker for one
 * image. It forwards the chosen Uri and the widget id to CropPhotoActivity, and it calls finish in
 * every outcome, so it never stays on the back stack.
 */
package com.midelor.photoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SelectPhotoHideActivity extends AppCompatActivity {

    public int requestCode = 1;
    private int widgetId;

    private void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled pick, or a result without a Uri, just closes the
        // screen.
        if (requestCode == this.requestCode && resultCode == -1) {
            Uri result = data != null ? data.getData() : null;
            if (result != null) {
                Intent intent = new Intent(this, CropPhotoActivity.class);
                intent.setData(result);
                intent.putExtra(FrameRahmenWidget.extraWidgetId, widgetId);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the launching intent carries no widget id. The picker is launched on
        // every onCreate, including a recreation.
        widgetId = getIntent().getIntExtra(FrameRahmenWidget.extraWidgetId, 0);
        launchImagePicker();
    }
}
