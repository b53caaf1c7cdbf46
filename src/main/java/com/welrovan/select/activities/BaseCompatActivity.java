/*
 * Lays this activity out edge-to-edge and adds a header holding the toolbar on top of whatever
 * content a subclass has set. The views are then padded from the window insets so the header
 * clears the status bar or cutout and the content starts below the toolbar. onCreate turns on
 * edge-to-edge, and onPostCreate runs after the subclass's onCreate. That order lets
 * applyWindowInsets find the already-set content view.
 */
package com.welrovan.select.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import resources.ColorRes;
import resources.IdRes;
import resources.LayoutRes;

public class BaseCompatActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow turned on in applyWindowInsets, so tapping it acts as
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyWindowInsets();
    }

    private void applyWindowInsets() {
        // The decor view is passed only so the layout root gets parent-based params. With
        // attachToRoot false the header is attached by addContentView, next to the view given to
        // setContentView.
        headerView = LayoutInflater.from(this).inflate(LayoutRes.headerLayout, (ViewGroup)
                getWindow().getDecorView(), false);
        FrameLayout.LayoutParams headerParams
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.TOP;
        addContentView(headerView, headerParams);
        toolbar = findViewById(IdRes.toolbar);
        // The minimum height stands in for the toolbar height, because the toolbar has not been
        // measured yet at this point.
        final int toolbarMeasureHeight = toolbar.getMinimumHeight();
        // addContentView appends the header, so child 0 of its parent is the subclass's content
        // view. If no content was set, child 0 is the header itself.
        final View contentView = ((ViewGroup) headerView.getParent()).getChildAt(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setOnApplyWindowInsetsListener(
                getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                        Insets displayCutOutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                        Insets paddingInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        if (headerView != null) {
                            // The header's top padding is the larger of the status bar and cutout
                            // tops; for example, 24 and 80 give 80.
                            headerView.setPadding(0, Math.max(systemInsets.top,
                                    displayCutOutInsets.top), 0, 0);
                            headerView.setBackgroundColor(getResources().getColor(ColorRes.headerBackground));
                        }
                        if (contentView != null) {
                            // The content top adds the toolbar height to the header inset, so 80 +
                            // 56 gives 136; the sides and bottom follow the navigation bar insets.
                            contentView.setPadding(paddingInsets.left, Math.max(systemInsets.top,
                                    displayCutOutInsets.top) + toolbarMeasureHeight, paddingInsets.right, paddingInsets.bottom);
                        }
                        // The insets are returned as received, so child views still get them.
                        return insets;
                    }
                });
    }
}
