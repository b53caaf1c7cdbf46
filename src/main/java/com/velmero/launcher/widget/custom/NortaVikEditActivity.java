/*
 * Lets the user configure one photo widget: it previews the widget, chooses which photo sources
 * feed it, picks a theme, and on save broadcasts the result and stores the theme. onCreate loads
 * the saved past-year and selected photo paths and builds the preview. It then runs setupControls
 * before setupPhotoList, because setupControls reads the enable flags that the pager's item count
 * and position mapping depend on. Switch changes and picker results replace pastYearPhotos or
 * selectedPhotos and push both lists plus both flags into the preview. A full-screen pager over
 * the same lists opens from the launch intent or from a display broadcast, and Back closes it
 * before leaving the screen.
 */
package com.velmero.launcher.widget.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lib.request.PrefUtils;
import com.midelor.imageselect.ActivityImagePickObservable;
import com.midelor.imageselect.ActivityImagePickObserver;
import com.midelor.photoframe.util.FileUtil;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.Utilities;
import app.databinding.ContentPanelBaseBinding;
import app.media.MediaScanner;
import app.nortavik.BitmapUtils;
import app.nortavik.NortaVikPreview;
import app.nortavik.NortaVikView;
import widget.WidgetConfigStore;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NortaVikEditActivity extends ToolBarActivity implements ActivityImagePickObservable {
    /**
     * Read from the launch intent's widget_id extra, -1 when absent, and used as the key for
     * loading and saving the theme.
     */
    private int widgetId;
    /**
     * Package-visible so ThemeClickListener can re-theme the preview directly.
     */
    NortaVikPreview nortaVikView;
    /**
     * These two flags mirror the two switches. setupControls reads them from default preferences,
     * and the pager, the photo info line and each preview update use them to decide which lists
     * count.
     */
    private boolean pastYearEnabled;
    private boolean selectedEnabled;
    /**
     * Theme index chosen in the grid. ThemeClickListener writes it, and the save button both
     * broadcasts it and stores it as a string.
     */
    int theme;
    /**
     * Opens the preview pager at a requested position when a Roll_Photo_Display_Action broadcast
     * arrives. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver previewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dropping cached bitmaps forces visible pages to decode again on the rebind, so
            // changed files on disk are picked up.
            bitmapCache.clear();
            binding.photoPager.getAdapter().notifyDataSetChanged();
            // Falls back to the first page when the extra is absent.
            int position = intent.getIntExtra("click_position", 0);
            binding.previewPanel.setVisibility(View.VISIBLE);
            binding.photoPager.getLayoutManager().scrollToPosition(position);
            updatePhotoInfo(binding.photoPager, position);
        }
    };
    /**
     * Drawable ids for the theme grid, in the same order as the theme names built in
     * setupControls; the grid's item count comes from this list.
     */
    ArrayList themeIds = new ArrayList();
    /**
     * Both hold file paths. pastYearPhotos comes from MediaScanner or the past_year_today_photos
     * preference; selectedPhotos comes from copied picker images or pref_selected_pictures.
     */
    private ArrayList pastYearPhotos = new ArrayList();
    private ArrayList selectedPhotos = new ArrayList();
    /**
     * Shown by the pager only when the enabled lists together hold no photos.
     */
    private final ArrayList defaultImageIds = new ArrayList();
    /**
     * Maps a path to its decoded Bitmap. Only decodeBitmap's fallback decode fills it, and
     * previewReceiver empties it.
     */
    private final HashMap bitmapCache = new HashMap();
    ContentPanelBaseBinding binding;

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoViewHolder(ImageView imageView) {
            super(imageView);
            this.image = imageView;
        }
    }

    /**
     * Returns null for a path whose file is gone, so the page shows no image. The preview's
     * thumbnail loader is tried first, and only when it returns null is the file decoded at up to
     * screen size and cached; thumbnail results are therefore looked up again on each bind.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = (Bitmap) this.bitmapCache.get(path);
        // A cached null counts as a miss, so a failed decode is retried on the next bind.
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Bitmap loadRollThumbnail = NortaVikView.loadRollThumbnail(this, file.getPath());
        if (loadRollThumbnail == null) {
            loadRollThumbnail = BitmapUtils.decodeSampledBitmap(path, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            this.bitmapCache.put(path, loadRollThumbnail);
        }
        return loadRollThumbnail;
    }

    /**
     * Builds the full-screen horizontal pager. The snap helper makes it settle on one page at a
     * time, and the launch intent's click_position decides whether it opens already visible.
     */
    private void setupPhotoList() {
        this.defaultImageIds.clear();
        this.defaultImageIds.add(Integer.valueOf(R.drawable.I2));
        this.defaultImageIds.add(Integer.valueOf(R.drawable.J2));
        this.defaultImageIds.add(Integer.valueOf(R.drawable.K2));
        this.defaultImageIds.add(Integer.valueOf(R.drawable.L2));
        this.binding.photoPager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this.binding.photoPager);
        this.binding.photoPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page counter and date update once the snap settles, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    NortaVikEditActivity.this.updatePhotoInfo(binding.photoPager, recyclerView.getChildAdapterPosition(pagerSnapHelper.findSnapView(recyclerView.getLayoutManager())));
                }
            }
        });
        this.binding.photoPager.setAdapter(new RecyclerView.Adapter() {
            @Override
            public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                ImageView imageView = new ImageView(NortaVikEditActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new PhotoViewHolder(imageView);
            }

            // Positions run through the past-year photos, then the selected photos, then the default images.
            public void bindPhoto(PhotoViewHolder photoViewHolder, int position) {
                ImageView imageView = photoViewHolder.image;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(layoutParams);
                }
                // Each page takes the pager's measured size so that one photo fills one snapped
                // page.
                layoutParams.width = binding.photoPager.getMeasuredWidth();
                layoutParams.height = binding.photoPager.getMeasuredHeight();
                // Example: with past-year on holding 3 paths and selected on holding 2, position 4
                // skips the first block, becomes 4 - 3 = 1 and shows selectedPhotos[1].
                if (pastYearEnabled) {
                    if (position >= 0) {
                        if (position < pastYearPhotos.size()) {
                            imageView.setImageBitmap(decodeBitmap((String) pastYearPhotos.get(position)));
                            return;
                        }
                        position -= pastYearPhotos.size();
                    } else {
                        return;
                    }
                }
                if (selectedEnabled) {
                    if (position >= 0) {
                        if (position < selectedPhotos.size()) {
                            imageView.setImageBitmap(decodeBitmap((String) selectedPhotos.get(position)));
                            return;
                        }
                        position -= selectedPhotos.size();
                    } else {
                        return;
                    }
                }
                // Reached when no enabled list holds the position. With both enabled lists empty,
                // the item count is the default image count, so positions 0 to 3 arrive here
                // unchanged.
                if (position >= defaultImageIds.size() || position < 0) {
                    return;
                }
                imageView.setImageResource(((Integer) defaultImageIds.get(position)).intValue());
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                bindPhoto((PhotoViewHolder) viewHolder, i);
            }

            // Counts only enabled lists. A total of zero, from both switches off or both enabled
            // lists empty, falls back to the four default images; past-year on with 6 paths and
            // selected off gives 6.
            @Override
            public int getItemCount() {
                int count;
                if (NortaVikEditActivity.this.pastYearEnabled) {
                    count = NortaVikEditActivity.this.pastYearPhotos.size() + 0;
                } else {
                    count = 0;
                }
                if (NortaVikEditActivity.this.selectedEnabled) {
                    count += NortaVikEditActivity.this.selectedPhotos.size();
                }
                return count == 0 ? defaultImageIds.size() : count;
            }
        });
        // Is -1 when the activity was not opened from a click on the widget. In that case the
        // pager stays hidden and the info line shows page 1.
        int clickPosition = getIntent().getIntExtra("click_position", -1);
        if (clickPosition >= 0) {
            this.binding.photoPager.getLayoutManager().scrollToPosition(clickPosition);
            this.binding.previewPanel.setVisibility(View.VISIBLE);
        }
        updatePhotoInfo(this.binding.photoPager, Math.max(0, clickPosition));
    }

    /**
     * Launches the multi-image picker; results arrive in onImagesPicked, and an empty pick leaves
     * selectedPhotos unchanged.
     */
    private void pickPhotos() {
        addImagePickObserver(new ActivityImagePickObserver() {
            @Override
            public void onImagePicked(Uri uri) {
                ActivityImagePickObserver.super.onImagePicked(uri);
            }

            // Runs off the UI thread. It copies at most the first 10 picked images into local
            // files, skipping any whose stream cannot be opened, then replaces the saved list and
            // hands the new paths to the UI thread.
            private void saveSelectedImages(List list) {
                ArrayList realPathsFromUris = new ArrayList();
                for (int i = 0; i < list.size() && i < 10; i++) {
                    Object first = FileUtil.openInputStream(NortaVikEditActivity.this, (Uri) list.get(i)).first;
                    if (first != null) {
                        realPathsFromUris.add(FileUtil.copyToFile(NortaVikEditActivity.this, (InputStream) first));
                    }
                }
                // The earlier saved list is read before being overwritten, so the copies it names
                // can be deleted from disk.
                ArrayList stringListCopy = NortaVikPrefs.getStringListCopy(NortaVikEditActivity.this, "pref_selected_pictures");
                for (int i = 0; i < stringListCopy.size() - 1; i++) {
                    if (!TextUtils.isEmpty((CharSequence) stringListCopy.get(i))) {
                        PrefUtils.Companion.deleteFile(new File((String) stringListCopy.get(i)));
                    }
                }
                NortaVikPrefs.saveStringListCopy(NortaVikEditActivity.this, realPathsFromUris, "pref_selected_pictures");
                // Field and preview updates are posted to the UI thread because this method runs
                // on a background thread. The preview still receives selectedEnabled, so the new
                // list only shows while the switch is on.
                runOnUiThread(() -> {
                    selectedPhotos = realPathsFromUris;
                    nortaVikView.getNortaVikView().update(pastYearPhotos, selectedPhotos, selectedEnabled, pastYearEnabled);
                });
            }

            @Override
            public void onImagesPicked(List list) {
                ActivityImagePickObserver.super.onImagesPicked(list);
                if (CollectionUtils.isNotEmpty(list)) {
                    AsynHttpRequest.runInBackground(() -> saveSelectedImages(list));
                }
            }
        });
    }

    /**
     * Sets the "n/total" counter and the date line for a pager position, mapping the position
     * through the same past-year-then-selected order as bindPhoto. With past-year on holding 3
     * paths, position 4 shows "5/total" and looks up selectedPhotos[1]. A position on a default
     * image clears the date, while a path whose file no longer exists leaves the previous date
     * text in place.
     */
    private void updatePhotoInfo(RecyclerView recyclerView, int position) {
        this.binding.pageIndicator.setText((position + 1) + "/" + recyclerView.getAdapter().getItemCount());
        String path = null;
        if (pastYearEnabled) {
            if (position < pastYearPhotos.size()) {
                path = (String) this.pastYearPhotos.get(position);
            } else {
                position = position - this.pastYearPhotos.size();
            }
        }
        if (path == null && selectedEnabled && position < selectedPhotos.size()) {
            path = (String) this.selectedPhotos.get(position);
        }
        if (path == null) {
            this.binding.photoDate.setText("");
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // The date is the file's last-modified time, formatted as year-month-day in the
            // device's default time zone.
            this.binding.photoDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified())));
        }
    }

    /**
     * Opens the editor for a widget. A clickPosition of -1 opens it without the photo pager; a
     * position from 0 opens the pager on that page.
     */
    public static void start(Context context, int widgetId, int clickPosition) {
        Intent intent = new Intent(context, NortaVikEditActivity.class);
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("click_position", clickPosition);
        context.startActivity(intent);
    }

    /**
     * The settings layouts are inflated into settingsContainer first because the findViewById
     * lookups below run afterwards.
     */
    private void setupControls() {
        LayoutInflater.from(this).inflate(R.layout.Z, this.binding.settingsContainer, true);
        LayoutInflater.from(this).inflate(R.layout.a0, this.binding.settingsContainer, true);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is shared by both switch listeners and the save button. past_year_enable is
        // written on every toggle, while selected_enable is written only on save.
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        this.pastYearEnabled = defaultSharedPreferences.getBoolean("past_year_enable", false);
        this.selectedEnabled = defaultSharedPreferences.getBoolean("selected_enable", false);
        SwitchMaterial pastYearSwitch = (SwitchMaterial) findViewById(R.id.T2);
        SwitchMaterial selectedSwitch = (SwitchMaterial) findViewById(R.id.W3);
        pastYearSwitch.setChecked(this.pastYearEnabled);
        selectedSwitch.setChecked(this.selectedEnabled);
        pastYearSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NortaVikEditActivity.this.pastYearEnabled = isChecked;
                edit.putBoolean("past_year_enable", isChecked).apply();
                if (isChecked) {
                    // Turning past-year on fetches up to 10 recent image paths and stores them
                    // under past_year_today_photos. The preview is refreshed only when this
                    // callback fires.
                    MediaScanner.loadRecentImagePaths(NortaVikEditActivity.this, 10, new MediaScanner.PathsCallback() {
                        @Override
                        public void onResult(ArrayList arrayList) {
                            NortaVikEditActivity.this.pastYearPhotos = arrayList;
                            NortaVikPrefs.saveStringList(NortaVikEditActivity.this, arrayList, "past_year_today_photos");
                            NortaVikEditActivity.this.nortaVikView.getNortaVikView().update(NortaVikEditActivity.this.pastYearPhotos, NortaVikEditActivity.this.selectedPhotos, NortaVikEditActivity.this.selectedEnabled, NortaVikEditActivity.this.pastYearEnabled);
                        }
                    });
                    return;
                }
                // Turning it off drops the list for this session without touching the stored
                // past_year_today_photos list.
                NortaVikEditActivity.this.pastYearPhotos = new ArrayList();
                NortaVikEditActivity.this.nortaVikView.getNortaVikView().update(NortaVikEditActivity.this.pastYearPhotos, NortaVikEditActivity.this.selectedPhotos, NortaVikEditActivity.this.selectedEnabled, NortaVikEditActivity.this.pastYearEnabled);
            }
        });
        selectedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on opens the picker, and the preview refreshes only after the
                // images are copied. Turning it off keeps selectedPhotos and only changes the flag
                // passed to the preview.
                NortaVikEditActivity.this.selectedEnabled = isChecked;
                if (isChecked) {
                    NortaVikEditActivity.this.pickPhotos();
                } else {
                    NortaVikEditActivity.this.nortaVikView.getNortaVikView().update(NortaVikEditActivity.this.pastYearPhotos, NortaVikEditActivity.this.selectedPhotos, NortaVikEditActivity.this.selectedEnabled, NortaVikEditActivity.this.pastYearEnabled);
                }
            }
        });
        // Saving commits both flags and sends the lists, flags and theme in a roll_photos_changed
        // broadcast limited to this app's package. It then stores the theme for widgetId and
        // closes the screen.
        this.binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.putBoolean("past_year_enable", NortaVikEditActivity.this.pastYearEnabled).putBoolean("selected_enable", NortaVikEditActivity.this.selectedEnabled).apply();
                Intent intent = new Intent("roll_photos_changed");
                intent.setPackage(NortaVikEditActivity.this.getPackageName());
                intent.putStringArrayListExtra("roll_photos_past_year", NortaVikEditActivity.this.pastYearPhotos);
                intent.putStringArrayListExtra("roll_photos_selected", NortaVikEditActivity.this.selectedPhotos);
                intent.putExtra("isSelectPhotos", NortaVikEditActivity.this.selectedEnabled);
                intent.putExtra("past_year_enable", NortaVikEditActivity.this.pastYearEnabled);
                intent.putExtra("theme", NortaVikEditActivity.this.theme);
                NortaVikEditActivity.this.sendBroadcast(intent);
                WidgetConfigStore.colorHelper.saveTheme(NortaVikEditActivity.this, widgetId, NortaVikEditActivity.this.theme + "");
                NortaVikEditActivity.this.finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.binding.getRoot().findViewById(R.id.V2);
        this.themeIds.add(Integer.valueOf(R.drawable.c));
        this.themeIds.add(Integer.valueOf(R.drawable.j));
        this.themeIds.add(Integer.valueOf(R.drawable.k));
        this.themeIds.add(Integer.valueOf(R.drawable.l));
        this.themeIds.add(Integer.valueOf(R.drawable.m));
        this.themeIds.add(Integer.valueOf(R.drawable.n));
        this.themeIds.add(Integer.valueOf(R.drawable.o));
        this.themeIds.add(Integer.valueOf(R.drawable.p));
        this.themeIds.add(Integer.valueOf(R.drawable.q));
        this.themeIds.add(Integer.valueOf(R.drawable.d));
        this.themeIds.add(Integer.valueOf(R.drawable.e));
        this.themeIds.add(Integer.valueOf(R.drawable.f));
        this.themeIds.add(Integer.valueOf(R.drawable.g));
        this.themeIds.add(Integer.valueOf(R.drawable.h));
        this.themeIds.add(Integer.valueOf(R.drawable.i));
        // Names are the theme numbers as strings, and ThemeClickListener parses the name at a grid
        // position. Position i therefore picks themeIds[i] and theme i, so both lists must stay
        // the same length.
        ArrayList themeNames = new ArrayList();
        themeNames.add("0");
        themeNames.add("1");
        themeNames.add("2");
        themeNames.add("3");
        themeNames.add("4");
        themeNames.add("5");
        themeNames.add("6");
        themeNames.add("7");
        themeNames.add("8");
        themeNames.add("9");
        themeNames.add("10");
        themeNames.add("11");
        themeNames.add("12");
        themeNames.add("13");
        themeNames.add("14");
        // 16dp in pixels, for example 48 at a density of 3. It is used as the top and left gap of
        // each grid cell and matches the cell width math in ThemePickerAdapter.
        int spacing = Utilities.pxFromDp(16.0f, getResources().getDisplayMetrics());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new ThemePickerAdapter(this, recyclerView, themeNames));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                recyclerView.getChildAdapterPosition(view);
                rect.top = spacing;
                rect.left = spacing;
            }
        });
    }

    /**
     * Holder for one theme thumbnail; package-visible because ThemePickerAdapter creates and binds
     * it.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ThemeViewHolder(ImageView imageView) {
            super(imageView);
            this.image = imageView;
        }
    }

    /**
     * Called first in onCreate, before the layout is set, to hook this activity into the
     * image-pick helper.
     */
    public void bindImagePicker(AppCompatActivity appCompatActivity) {
        ActivityImagePickObservable.register(this, appCompatActivity);
    }

    /**
     * Both pick requests delegate to the helper: addImagePickObserver starts a multi-image pick
     * and setImagePickObserver starts a single one.
     */
    public void addImagePickObserver(ActivityImagePickObserver observer) {
        ActivityImagePickObservable.launchMultiImagePick(this, observer);
    }

    @Override
    public void setImagePickObserver(ActivityImagePickObserver activityImagePickObserver) {
        ActivityImagePickObservable.launchImagePick(this, activityImagePickObserver);
    }

    /**
     * Picker results are not handled here; they are forwarded to the helper's deliver methods.
     */
    @Override
    public void onImagePicked(Uri uri) {
        ActivityImagePickObservable.deliverImage(this, uri);
    }

    @Override
    public void onImagesPicked(List list) {
        ActivityImagePickObservable.deliverImages(this, list);
    }

    /**
     * Handles a non-empty select_result list returned under request code 24425. It stores the
     * paths under pref_selected_pictures, adopts them as selectedPhotos and refreshes the preview;
     * any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 24425 && intent != null) {
            ArrayList stringArrayListExtra = intent.getStringArrayListExtra("select_result");
            if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                NortaVikPrefs.saveStringListCopy(this, stringArrayListExtra, "pref_selected_pictures");
                this.selectedPhotos = stringArrayListExtra;
                this.nortaVikView.getNortaVikView().update(this.pastYearPhotos, this.selectedPhotos, this.selectedEnabled, this.pastYearEnabled);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the preview pager is open, Back only closes it.
        if (this.binding.previewPanel.getVisibility() == View.VISIBLE) {
            this.binding.previewPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindImagePicker(this);
        // Read before the preview is built, since NortaVikPreview and the theme lookup both take
        // it.
        this.widgetId = getIntent().getIntExtra("widget_id", -1);
        this.binding = (ContentPanelBaseBinding) DataBindingUtil.setContentView(this, R.layout.roll_photo_edit_activity_layout);
        Utilities.setupStatusBar(getWindow());
        Utilities.setupNavigationBar(getWindow());
        this.nortaVikView = new NortaVikPreview(this, this.widgetId, new ArrayList(), new ArrayList());
        NortaVikPrefs.refreshPastYearPhotos(this);
        this.binding.widgetPreviewContainer.addView(this.nortaVikView);
        // The saved lists seed pastYearPhotos and selectedPhotos before the switches and pager are
        // set up.
        this.pastYearPhotos = NortaVikPrefs.getStringList(this, "past_year_today_photos");
        this.selectedPhotos = NortaVikPrefs.getStringListCopy(this, "pref_selected_pictures");
        try {
            // A stored theme that is missing or not a number falls back to theme 0, since parseInt
            // throws NumberFormatException for null as well as for bad text.
            this.theme = Integer.parseInt(WidgetConfigStore.colorHelper.getTheme(this, widgetId));
        } catch (NumberFormatException e) {
            this.theme = 0;
        }
        nortaVikView.setTheme(theme, null);
        setupControls();
        setupPhotoList();
        try {
            // Registered as not exported, so only broadcasts from this app reach the receiver; a
            // registration failure is swallowed.
            ContextCompat.registerReceiver(this, this.previewReceiver, new IntentFilter("Roll_Photo_Display_Action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregister errors, such as when registration had failed, are ignored.
            unregisterReceiver(this.previewReceiver);
        } catch (Exception e) {
        }
    }
}
