/*
 * Builds an icon size preview: up to four themed icons in a horizontal list, each in a square cell
 * and padded so it shows at the device icon size times a seek bar factor. onCreateView inflates
 * the data-bound layout and calls setupViews, which sizes the preview area from the window shape,
 * collects the icons, then wires the list and seek bar. Moving the seek bar updates iconScale and
 * rebinds the list; clicks on the value view go to the host activity.
 */
package app.settings.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.midelor.FastBitmapDrawable;
import com.velmero.launcher.R;
import com.midelor.DeviceProfileManager;
import com.midelor.ShortcutInfo;
import com.midelor.compat.UserHandleCompat;
import com.midelor.settings.IconAndLabelSet;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.databinding.SettingsBaseBinding;

public class IconSizeFragment extends Fragment {
    ThemeUtil themeUtil = new ThemeUtil(true);
    /**
     * Raw-typed list of the ShortcutInfo items the adapter shows, which is why bindIcon casts each
     * entry.
     */
    ArrayList shortcuts = new ArrayList();
    IconAdapter iconAdapter;
    /**
     * Multiplies cellCount in bindIcon; starts at 1 and changes only through the seek bar.
     */
    float iconScale = 1;
    int cellCount;
    int iconAreaWidth;
    int iconAreaHeight;

    static class ShortcutViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public ShortcutViewHolder(ImageView v) {
            super(v);
            icon = v;
        }
    }

    class IconAdapter extends RecyclerView.Adapter<ShortcutViewHolder> {

        @NonNull
        @Override
        public ShortcutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iconView = new ImageView(getActivity());
            return new ShortcutViewHolder(iconView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShortcutViewHolder holder, int position) {
            bindIcon(holder, position);
        }

        @Override
        public int getItemCount() {
            return shortcuts.size();
        }

        public void bindIcon(ShortcutViewHolder holder, int position) {

            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            // The params can be null on the first bind, so defaults are made here; later binds
            // reuse the same object.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.icon.setLayoutParams(layoutParams);
            }
            ShortcutInfo shortcutInfo = (ShortcutInfo) shortcuts.get(position);
            FastBitmapDrawable fastBitmapDrawable = new FastBitmapDrawable(shortcutInfo.icon);
            // Example: iconAreaWidth 648 and avatar left padding 24 give totalWidth 600 and
            // cellWidth 150; with cellCount 120 and iconScale 1.0, baseIconPx is 120 and padding
            // is 15 on each side, centring the icon.
            int baseIconPx = (int) (cellCount * iconScale);
            int totalWidth = iconAreaWidth - binding.avatar.getPaddingLeft() * 2;
            int cellWidth = totalWidth / 4;
            layoutParams.width = cellWidth;
            layoutParams.height = cellWidth;
            int padding = (cellWidth - baseIconPx) / 2;
            holder.icon.setPadding(padding, padding, padding, padding);
            holder.icon.setImageDrawable(fastBitmapDrawable);
        }

    }

    private SettingsBaseBinding binding;
    private final ArrayList bitmaps = new ArrayList();

    private void setupViews() {
        // Runs first because the area sizes it sets are applied to avatar and list just below, and
        // bindIcon later reads iconAreaWidth.
        computeSizes();
        ViewGroup.LayoutParams layoutParams = this.binding.avatar.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = iconAreaWidth;
            layoutParams.height = iconAreaHeight;
        }
        ViewGroup.LayoutParams layoutParams2 = this.binding.list.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = iconAreaWidth;
        }
        this.shortcuts.clear();
        this.bitmaps.clear();
        try {
            themeUtil.applyTheme(getActivity(), ThemeUtil.getThemePackageName(getActivity()));
            HashSet<String> drawableNames = themeUtil.getDrawableNames();
            if (CollectionUtils.isNotEmpty(drawableNames)) {
                Iterator<String> iterator = drawableNames.iterator();
                while (iterator.hasNext()) {
                    String drawableName = iterator.next();
                    // Only names containing phone, sms, gallery or camera are looked up in the
                    // given package, and an id of 0 means no such drawable; HashSet order is
                    // unspecified, so which four are chosen can vary.
                    if (drawableName.contains("phone") || drawableName.contains("sms") || drawableName.contains("gallery") || drawableName.contains("camera")) {
                        int id = getResources().getIdentifier(drawableName, "drawable", "com.velmero.launcher");
                        if (id > 0) {
                            // The cast assumes a BitmapDrawable; any exception here or in the
                            // theme calls is caught below, keeping the icons collected so far.
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(id);
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            this.bitmaps.add(bitmap);
                            this.shortcuts.add(new ShortcutInfo("", bitmap,
                                    "", UserHandleCompat.getCurrentUser().getHandle(),
                                    new Intent(), null));
                        }
                    }
                    // 最多取 4 个图标
                    if (this.shortcuts.size() >= 4) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // cellCount takes the device profile's iconSizePx, the base size bindIcon scales.
        cellCount = DeviceProfileManager.getDeviceProfile(getActivity()).iconSizePx;
        iconAdapter = new IconAdapter();
        this.binding.list.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.binding.list.setAdapter(iconAdapter);
        this.binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progressToScale result is divided by 100, e.g. 110 gives 1.1; nothing is
                // stored, the list is rebound so bindIcon recomputes padding.
                iconScale = (float) (IconAndLabelSet.progressToScale(seekBar)) / 100.0f;
                if (iconAdapter !=  null) {
                    iconAdapter.notifyDataSetChanged();
                }
            }
        });
        // The host activity must implement View.OnClickListener, or this cast throws.
        View.OnClickListener listener = (View.OnClickListener) getActivity();
        this.binding.valueView.setOnClickListener(listener);
    }

    private void computeSizes() {
        // Without a context both area sizes stay 0.
        if (getContext() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float widthFactor = 0.6f;
            Rect currentBounds = WindowMetricsCalculatorCompat.INSTANCE.computeCurrentWindowMetrics(getActivity()).getBounds();
            // A window with height-to-width below 2.11 uses factor 0.5 and halves the value view's
            // bottom margin. Example: 1080x2400 is 2.22, so 0.6 of min(1080, 2400) gives width 648
            // and height 1146; 1080x1920 is 1.78, giving 540 and 955.
            if ((currentBounds.height() * 1.0f) / ((float) currentBounds.width()) < 2.11f) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.binding.valueView.getLayoutParams();
                layoutParams.bottomMargin /= 2;
                widthFactor = 0.5f;
            }
            iconAreaWidth = (int) (((float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)) * widthFactor);
            iconAreaHeight = (int) (((float) iconAreaWidth) * 1.77f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_icon_size_layout, container, false);
        setupViews();
        return binding.getRoot();
    }
}
