/*
 * Lets the user pick an icon shape, preview it on a few apps and store it. start() refills the
 * static previewApps list under its lock and launches the screen; onCreate reads the premium and
 * apply-to-launcher extras, lists the picker shapes and restores the stored one. A grid tap goes
 * through onShapeClicked, which changes selected, refreshes the grid and redraws the preview; the
 * adapter, the preview and applySelectedShape all read that one selected field.
 */
package com.extra.iconshape.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.widget.CompoundButton;

import com.midelor.ShortcutInfo;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.R;

import java.util.ArrayList;
import java.util.List;

import adaptive.AdaptiveIconDrawable2;
import app.iconshape.AdaptiveIconShape;
import app.iconshape.DialogHolder;
import app.iconshape.IconShapeHelper;
import app.iconshape.IconShaper;

/**
 * The icon shape screen: a grid of the shapes the picker offers, a row of the launcher's apps
 * drawn in the selected shape, a switch for shaped icons and an apply button. Applying stores
 * the shape (IconShapeHelper) and turns shaping on, then asks the launcher to reload its icons
 * with the restart broadcast the quick-setting pages send after a change of icons.
 *
 * <p>Without the premium unlock only squircle can be applied; the other shapes show a lock and
 * their tap opens the prime screen. Started by start(), or by the theme download screen with the
 * action com.welrovan.theme.Iconshape.ACTION (temp_theme_file, temp_theme_pkg), which gets
 * RESULT_OK back once a shape was applied.
 */
public class IconShapeSettingActivity extends AppCompatActivity {
    /**
     * Keys of the extras start() puts on the intent; onCreate reads the premium and
     * apply-to-launcher ones back.
     */
    public static final String EXTRA_FROM_THEME = "from_theme";
    public static final String EXTRA_ADAPTIVE_SUPPORTED = "adaptive_supported";
    public static final String EXTRA_PREMIUM = "premium";
    public static final String EXTRA_APPLY_TO_LAUNCHER = "apply_to_launcher";
    public static final String ACTION_RESTART = "action_restart_process";
    /**
     * isLocked compares this against IconShapeHelper.shapeKey of a shape, so it must match that
     * key exactly.
     */
    public static final String FREE_SHAPE = "squircle";

    /** The apps whose icons the preview row shows; start() sets them. */
    static final ArrayList<ShortcutInfo> previewApps = new ArrayList<>();

    /**
     * Filled in PICKER_SHAPES order, so a grid position is directly an index into this list.
     */
    private final List<AdaptiveIconShape> shapes = new ArrayList<>();
    private AdaptiveIconShape selected;
    private boolean premium;
    /**
     * True here and as the getBooleanExtra default, so the restart broadcast is sent unless a
     * caller passes false.
     */
    private boolean applyToLauncher = true;
    private LinearLayout previewRow;
    private GridView shapeGrid;
    private CompoundButton shapeSwitch;
    private IconShaper shaper;

    /**
     * apps is a raw list: entries that are not ShortcutInfo are dropped and null leaves the
     * preview empty. The static list is replaced on each call, so the latest caller's apps win.
     */
    public static void start(Context context, boolean fromTheme, boolean adaptiveSupported,
                             boolean premium, boolean applyToLauncher, ArrayList apps) {
        synchronized (previewApps) {
            previewApps.clear();
            if (apps != null) {
                for (Object o : apps) {
                    if (o instanceof ShortcutInfo) {
                        previewApps.add((ShortcutInfo) o);
                    }
                }
            }
        }
        Intent intent = new Intent(context, IconShapeSettingActivity.class);
        intent.putExtra(EXTRA_FROM_THEME, fromTheme);
        intent.putExtra(EXTRA_ADAPTIVE_SUPPORTED, adaptiveSupported);
        intent.putExtra(EXTRA_PREMIUM, premium);
        intent.putExtra(EXTRA_APPLY_TO_LAUNCHER, applyToLauncher);
        // Starting an activity from a non-Activity context, such as a service, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_shape_setting_activity);
        Intent intent = getIntent();
        premium = intent.getBooleanExtra(EXTRA_PREMIUM, false);
        applyToLauncher = intent.getBooleanExtra(EXTRA_APPLY_TO_LAUNCHER, true);
        int size = getResources().getDimensionPixelSize(R.dimen.icon_size);
        shaper = new IconShaper(this, getResources().getDisplayMetrics().densityDpi, size);
        // Null entries are skipped, so the grid never gets an empty cell.
        for (Object shape : AdaptiveIconShape.PICKER_SHAPES) {
            if (shape != null) {
                shapes.add((AdaptiveIconShape) shape);
            }
        }
        // A stored name that maps to no picker shape falls back to squircle. A stored shape that
        // is locked is kept, and apply then does nothing until a free shape is picked.
        selected = IconShapeHelper.shapeFromName(IconShapeHelper.getShapeName(this));
        if (!shapes.contains(selected)) {
            selected = AdaptiveIconShape.SQUIRCLE;
        }

        previewRow = findViewById(R.id.icon_shape_preview_row);
        shapeGrid = findViewById(R.id.icon_shape_grid);
        shapeSwitch = findViewById(R.id.icon_shape_switch);
        // The switch shows the stored state; a change only takes effect on apply.
        shapeSwitch.setChecked(IconShapeHelper.isShapeEnabled(this));
        shapeGrid.setAdapter(new ShapeAdapter());
        shapeGrid.setOnItemClickListener((parent, view, position, id) -> onShapeClicked(shapes.get(position)));
        findViewById(R.id.icon_shape_apply).setOnClickListener(v -> applySelectedShape());
        updatePreview();
    }

    /** Selects shape, or opens the prime screen when it is locked. */
    void onShapeClicked(AdaptiveIconShape shape) {
        // A locked tap leaves selected unchanged. A failure to start the prime screen is caught,
        // so a missing target does not crash the picker.
        if (isLocked(shape)) {
            Intent prime = new Intent("com.welrovan.PrimeActivity").setPackage(getPackageName());
            try {
                startActivity(prime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        selected = shape;
        ((BaseAdapter) shapeGrid.getAdapter()).notifyDataSetChanged();
        updatePreview();
    }

    boolean isLocked(AdaptiveIconShape shape) {
        // Example: premium false with squircle gives false, so it is unlocked; premium false with
        // any other key gives true.
        return !premium && !FREE_SHAPE.equals(IconShapeHelper.shapeKey(shape));
    }

    AdaptiveIconShape getSelectedShape() {
        return selected;
    }

    /** Stores the selected shape, switches shaping as the switch says and tells the launcher. */
    void applySelectedShape() {
        // Guards a locked shape restored in onCreate: the screen stays open and nothing is stored.
        if (isLocked(selected)) {
            return;
        }
        IconShapeHelper.setShapeName(this, IconShapeHelper.shapeKey(selected));
        IconShapeHelper.setShapeEnabled(this, shapeSwitch.isChecked());
        PrefHelper.getInstance(this).setBoolean(PrefHelper.getPrefsName(this), "pref_had_change_theme", true);
        // The name and the switch are stored, and the cached shape cleared, before loadIconShape
        // runs.
        AdaptiveIconShape.cached = null;
        IconShapeHelper.loadIconShape(this);
        if (applyToLauncher) {
            Intent restart = new Intent(ACTION_RESTART);
            // setPackage keeps the broadcast inside this app.
            restart.setPackage(getPackageName());
            sendBroadcast(restart);
        }
        // RESULT_OK is set only on this path; leaving any other way keeps the default result.
        setResult(RESULT_OK);
        finish();
    }

    private void updatePreview() {
        previewRow.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.icon_size);
        List<ShortcutInfo> apps;
        // Copied under the lock, so a concurrent start() cannot change the list while the loop
        // reads it.
        synchronized (previewApps) {
            apps = new ArrayList<>(previewApps);
        }
        // At most eight slots. An app without an icon still uses up a slot, so with ten apps where
        // the second has no icon, seven are shown.
        for (int i = 0; i < apps.size() && i < 8; i++) {
            ShortcutInfo info = apps.get(i);
            if (info.icon == null) {
                continue;
            }
            // A mutable ARGB_8888 copy is passed so the shaper never draws on info.icon. An app
            // without a component gets an empty class name.
            Bitmap shaped = shaper.buildIconWithShape(this, info.packageName,
                    info.componentName != null ? info.componentName.getClassName() : "",
                    info.icon.copy(Bitmap.Config.ARGB_8888, true), new DialogHolder(), selected);
            ImageView view = new ImageView(this);
            view.setImageBitmap(shaped);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // A margin of an eighth of the icon on each side: a 48 px icon gets 6 px, so each
            // preview takes 60 px of the row.
            lp.setMargins(size / 8, 0, size / 8, 0);
            previewRow.addView(view, lp);
        }
    }

    private class ShapeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shapes.size();
        }

        @Override
        public Object getItem(int position) {
            return shapes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; every part is reset below, so old
            // state does not show.
            View cell = convertView;
            if (cell == null) {
                cell = getLayoutInflater().inflate(R.layout.icon_shape_item, parent, false);
            }
            AdaptiveIconShape shape = shapes.get(position);
            boolean isSelected = shape == selected;
            // A flat colour layer with no foreground shows just the outline from setShape, in blue
            // for the selected shape and grey for the rest.
            AdaptiveIconDrawable2 drawable = new AdaptiveIconDrawable2(
                    new ColorDrawable(isSelected ? 0xFF2F80ED : 0xFF9E9E9E), null);
            drawable.setShape(shape);
            ((ImageView) cell.findViewById(R.id.icon_shape_image)).setImageDrawable(drawable);
            cell.findViewById(R.id.icon_shape_lock).setVisibility(isLocked(shape) ? View.VISIBLE : View.GONE);
            ((TextView) cell.findViewById(R.id.icon_shape_name)).setText(IconShapeHelper.shapeKey(shape));
            // Lets state-list backgrounds in the item layout mark the chosen cell.
            cell.setSelected(isSelected);
            return cell;
        }
    }
}
