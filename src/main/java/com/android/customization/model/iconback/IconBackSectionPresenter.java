/*
 * Runs the icon-back section of the picker: it shows the available back options as pages of a
 * ViewPager2 and keeps the user's choice in sync with storage. When the observed options list
 * changes, onNodesChanged filters the nodes into primeOptions, rebuilds the page indicator dots
 * and refreshes the adapter. Clicks on a whole group (single-select) or on a single icon
 * (multi-select) update selectedOption and selectedOptions. The offset dialog also updates them.
 * Each change is written through IconBackRepository.saveOptions, and on success the section
 * setting takes the current themed-icon state. createView must run before any options arrive,
 * because onNodesChanged reads sectionView.
 */
package com.android.customization.model.iconback;

import android.widget.Toast;
import picker.LifecycleHelper;
import picker.OptionsSource;
import picker.SectionHost;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding4.IconBackItemBinding;

import com.velmero.launcher.R;

import injection.ServiceLocator;

import dialog.DialogHelper;
import dialog.OffsetPanel;

import com.android.customization.model.decorator.IconMarkBean;
import com.android.customization.picker.iconback.IconBackSectionView;
import com.android.wallpaper.model.WallpaperSection;
import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ToastUtil;

import iconpack.IconPackController;

import app.wallpaper.ThemedIconPrefsImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import settings.PickerSettings;

public class IconBackSectionPresenter implements WallpaperSection, Observer {

    /**
     * Options shown in the pager, rebuilt from the observed nodes; page p holds the entries from
     * spanCount * p up to spanCount * p + spanCount - 1.
     */
    ArrayList primeOptions = new ArrayList();
    IconBackSectionView sectionView;
    /**
     * The option that the offset dialog edits; in single-select mode it is the very object held in
     * primeOptions, so offset edits change that shared entry.
     */
    IconBackOption selectedOption;
    IconBackRepository presenter;
    OptionAdapter adapter;
    OptionsSource optionsSource;
    LifecycleOwner lifecycleOwner;
    OffsetPanel.OffsetListener offsetListener;
    ViewPager2 viewPager;
    Context context;
    Activity activity;
    SectionHost settingsStore;
    private View editButton;
    /**
     * Options that are saved by applySelection; in multi-select mode each entry is a copy of a
     * prime option with its index set to the chosen icon.
     */
    ArrayList selectedOptions = new ArrayList();
    private TextView countText;
    /**
     * Options per pager page; the constructor replaces this default with the icon_back_columns
     * resource, and bindPage can fill only two or three groups.
     */
    private int spanCount = 2;

    public IconBackSectionPresenter(Activity activity, IconBackRepository iconPresenter, SectionHost sectionHost, OptionsSource optionsSource, LifecycleOwner lifecycleOwner) {
        this.presenter = iconPresenter;
        this.activity = activity;
        Context applicationContext = activity.getApplicationContext();
        this.context = applicationContext;
        this.settingsStore = sectionHost;
        this.optionsSource = optionsSource;
        this.lifecycleOwner = lifecycleOwner;
        this.spanCount = activity.getResources().getInteger(R.integer.icon_back_columns);
        // Each callback writes one value into selectedOption and saves again at once, so every
        // drag step in the dialog is saved; with no selection the change is dropped.
        this.offsetListener = new OffsetPanel.OffsetListener() {
            @Override
            public void onOffsetYChanged(float offsetY) {
                IconBackSectionPresenter iconBackSectionPresenter = IconBackSectionPresenter.this;
                IconBackOption iconBackOption = iconBackSectionPresenter.selectedOption;
                if (iconBackOption != null) {
                    iconBackOption.offsetY = offsetY;
                    notifySelectionChanged(iconBackSectionPresenter);
                }
            }

            @Override
            public void onOffsetXChanged(float offsetX) {
                IconBackSectionPresenter iconBackSectionPresenter = IconBackSectionPresenter.this;
                IconBackOption iconBackOption = iconBackSectionPresenter.selectedOption;
                if (iconBackOption != null) {
                    iconBackOption.offsetX = offsetX;
                    notifySelectionChanged(iconBackSectionPresenter);
                }
            }

            @Override
            public void onMaskScaleChanged(float maskScale) {
                IconBackSectionPresenter iconBackSectionPresenter = IconBackSectionPresenter.this;
                IconBackOption iconBackOption = iconBackSectionPresenter.selectedOption;
                if (iconBackOption != null) {
                    iconBackOption.maskScale = maskScale;
                    notifySelectionChanged(iconBackSectionPresenter);
                }
            }
        };
    }

    /**
     * Casts the node's resources to IconMarkBean, so it needs a node whose resources are of that
     * type, and matches the tag exactly.
     */
    private static boolean hasBackTag(NodeBean nodeBean) {
        return TextUtils.equals(((IconMarkBean) nodeBean.getResources()).tag, "back");
    }

    public static boolean isBackIcon(NodeBean bean) {
        return hasBackTag(bean);
    }

    /**
     * These static helpers give the inner classes and other callers of this package access to the
     * private members.
     */
    static int getSpanCount(IconBackSectionPresenter iconBackSectionPresenter) {
        return iconBackSectionPresenter.spanCount;
    }

    static void notifySelectionChanged(IconBackSectionPresenter iconBackSectionPresenter) {
        iconBackSectionPresenter.applySelection();
    }

    public static void pushSelectedOptions(IconBackSectionPresenter iconBackSectionPresenter, List options) {
        iconBackSectionPresenter.setSelectedOptions(options);
    }

    static void resetToDefault(IconBackSectionPresenter iconBackSectionPresenter) {
        iconBackSectionPresenter.applyDefaultOption();
    }

    /**
     * Saves a single option built from an empty string in place of the current selection; this is
     * used when the selected group is clicked again.
     */
    private void applyDefaultOption() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new IconBackOption(""));
        this.presenter.saveOptions(arrayList, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                if (IconBackSectionPresenter.this.settingsStore != null) {
                    // The themed-icon flag is read on the callback's thread, and the setting is
                    // then set through sectionView.post so the write runs on the view's UI thread.
                    boolean isThemedIconEnabled = ((ThemedIconPrefsImpl) ServiceLocator.getInstance().getThemedIconPrefs(IconBackSectionPresenter.this.sectionView.getContext())).isThemedIconEnabled();
                    IconBackSectionPresenter.this.sectionView.post(() -> {
                        updateSetting(isThemedIconEnabled);
                    });
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            private void updateSetting(boolean isOn) {
                IconBackSectionPresenter.this.settingsStore.getSetting().setValue(isOn);
            }
        });
    }

    /**
     * Refreshes the counter first, then saves the whole selectedOptions list, even if it is empty;
     * errors from the save are ignored.
     */
    private void applySelection() {
        ArrayList arrayList = this.selectedOptions;
        if (arrayList != null) {
            updateCountText();
            this.presenter.saveOptions(arrayList, new IconPackController.ApplyCallback() {
                @Override
                public void onSuccess() {
                    if (IconBackSectionPresenter.this.settingsStore != null) {
                        boolean isThemedIconEnabled = ((ThemedIconPrefsImpl) ServiceLocator.getInstance().getThemedIconPrefs(IconBackSectionPresenter.this.sectionView.getContext())).isThemedIconEnabled();
                        IconBackSectionPresenter.this.sectionView.post(() -> {
                            updateSetting(isThemedIconEnabled);
                        });
                    }
                }

                @Override
                public void onError(Throwable th) {
                }

                private void updateSetting(boolean isOn) {
                    IconBackSectionPresenter.this.settingsStore.getSetting().setValue(isOn);
                }
            });
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void onStart() {
        LifecycleHelper.start(this);
    }

    @Override
    public IconBackSectionView createView(Context context) {
        // Inflates without a parent, so the section host is responsible for attaching the returned
        // view.
        IconBackSectionView iconBackSectionView = (IconBackSectionView) LayoutInflater.from(context).inflate(R.layout.section_icon_back, (ViewGroup) null);
        this.sectionView = iconBackSectionView;
        TextView textView = (TextView) iconBackSectionView.findViewById(R.id.icon_back_selected_count);
        this.countText = textView;
        // The counter is filled only when several picks are allowed and multi-select is on;
        // otherwise its text is left as the layout sets it.
        if (PickerSettings.getMaxSelectable(context) > 1 && PickerSettings.isMultiSelect(context)) {
            textView.setText(context.getResources().getString(R.string.selected_count_format, new Object[]{Integer.valueOf(this.selectedOptions.size()), Integer.valueOf(PickerSettings.getMaxSelectable(context))}));
        }
        this.editButton = this.sectionView.findViewById(R.id.icon_back_adjust);
        this.viewPager = (ViewPager2) this.sectionView.findViewById(R.id.icon_back_pager);
        // LiveData can deliver a current value during observe, before the adapter below exists,
        // which is why onNodesChanged checks adapter for null.
        this.optionsSource.getOptions().observe(this.lifecycleOwner, this);
        OptionAdapter optionAdapter = new OptionAdapter();
        this.adapter = optionAdapter;
        this.viewPager.setAdapter(optionAdapter);
        // Number of pages, rounded up
        int pageCount = (this.primeOptions.size() / this.spanCount) + (this.primeOptions.size() % getSpanCount(this) > 0 ? 1 : 0);
        LinearLayout indicatorLayout = (LinearLayout) this.sectionView.findViewById(R.id.icon_back_indicator);
        int dotWidth = (int) context.getResources().getDimension(R.dimen.indicator_width);
        int dotHeight = (int) context.getResources().getDimension(R.dimen.indicator_height);
        // Old dots are removed first because onNodesChanged rebuilds the same row later with the
        // real page count.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            indicatorLayout.addView(imageView, new ViewGroup.LayoutParams(dotWidth, dotHeight));
            imageView.setImageResource(R.drawable.indicator_dot);
            imageView.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.indicator_tint)));
        }
        this.presenter.setEnabled(true);
        // Only the dot of the current page is marked selected and fully opaque; the others drop to
        // 45% alpha.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int i = 0;
                while (i < indicatorLayout.getChildCount()) {
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                    imageView.setSelected(i == position);
                    imageView.setAlpha(i == position ? 1.0f : 0.45f);
                    i++;
                }
            }
        });
        // Jumps to the page holding the first selected option, matched by backTitle; for example,
        // with spanCount 2 a match at index 5 opens page 2.
        int optionIndex = 0;
        if (CollectionUtils.isNotEmpty(this.selectedOptions)) {
            IconBackOption iconBackOption = (IconBackOption) this.selectedOptions.get(0);
            while (true) {
                if (optionIndex >= this.primeOptions.size()) {
                    break;
                } else if (TextUtils.equals(iconBackOption.backTitle, ((IconBackOption) this.primeOptions.get(optionIndex)).backTitle) && optionIndex / getSpanCount(this) < pageCount) {
                    this.viewPager.setCurrentItem(optionIndex / getSpanCount(this));
                    break;
                } else {
                    optionIndex++;
                }
            }
        }
        View view = this.editButton;
        if (view != null) {
            // The adjust button opens the offset dialog through openPicker.
            view.setOnClickListener(v -> {
                openPicker(v);
            });
        }
        return this.sectionView;
    }

    private void openPicker(View view) {
        // The dialog is shown only when something is selected, since its listener only edits
        // selectedOption.
        if (CollectionUtils.isNotEmpty(this.selectedOptions)) {
            DialogHelper.showOffsetDialog(((AppCompatActivity) this.activity).getSupportFragmentManager(), 3, this.offsetListener);
        }
    }

    /**
     * Replaces the selection in place, so other code that holds a reference to this list sees the
     * new content. The first entry becomes selectedOption; an empty list leaves selectedOption as
     * it was.
     */
    private void setSelectedOptions(List options) {
        this.selectedOptions.clear();
        this.selectedOptions.addAll(options);
        if (this.selectedOptions.size() > 0) {
            this.selectedOption = (IconBackOption) this.selectedOptions.get(0);
        }
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        updateCountText();
    }

    public ArrayList getSelectedOptions() {
        return this.selectedOptions;
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        IconBackItemBinding binding;

        public OptionViewHolder(IconBackItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }
    }

    /**
     * Each adapter item is one page of up to spanCount option groups, and every group is a row of
     * icon views.
     */
    class OptionAdapter extends RecyclerView.Adapter {
        DisplayMetrics displayMetrics = IconBackSectionPresenter.this.context.getResources().getDisplayMetrics();

        public OptionAdapter() {
        }

        private void onOptionClicked(IconBackOption option, int position, View view) {
            IconBackOption selectOption = IconBackSectionPresenter.this.selectedOption;
            // An old selection that is a copy not found in primeOptions gives -1 here, just like
            // having no selection.
            int oldPosition = selectOption != null ? IconBackSectionPresenter.this.primeOptions.indexOf(selectOption) : -1;
            // The objects are compared by reference, so clicking the selected group again clears
            // it and falls back to the default option.
            if (IconBackSectionPresenter.this.selectedOption != option) {
                IconBackSectionPresenter.this.selectedOption = option;
                IconBackSectionPresenter.this.selectedOptions.clear();
                IconBackSectionPresenter.this.selectedOptions.add(option);
                IconBackSectionPresenter.notifySelectionChanged(IconBackSectionPresenter.this);
            } else {
                IconBackSectionPresenter.this.selectedOption = null;
                IconBackSectionPresenter.this.selectedOptions.clear();
                IconBackSectionPresenter.resetToDefault(IconBackSectionPresenter.this);
            }
            // Integer division maps the old index to its page; -1 / 2 is 0 in Java, so with no
            // previous selection page 0 is refreshed. The new page is passed as position.
            notifyItemChanged(oldPosition / IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this));
            notifyItemChanged(position);
        }

        /**
         * Expects the group to have at least as many children as option.iconMarkBean.data has
         * entries, one view per icon, each sized iconWidth by iconHeight.
         */
        private void bindIcons(ViewGroup viewGroup, IconBackOption option, int iconWidth, int iconHeight, int position) {
            for (int i = 0; i < option.iconMarkBean.data.length; i++) {
                View iconView = viewGroup.getChildAt(i);
                setViewSize(iconView, iconWidth, iconHeight);
                Request.Companion request = Request.Companion;
                Context ctx = IconBackSectionPresenter.this.context;
                IconMarkBean iconMarkBean = option.iconMarkBean;

                request.setPreview(ctx, iconView, iconMarkBean.data[i], iconMarkBean.previewUrl, 0, null);
                // In multi-select mode each icon is selectable on its own
                if (PickerSettings.isMultiSelect(IconBackSectionPresenter.this.context)) {
                    // Views are recycled between pages, so the background, selected state and
                    // listener are reset before the state is applied again.
                    iconView.setBackgroundResource(R.drawable.icon_select_bg);
                    iconView.setSelected(false);
                    iconView.setOnClickListener(null);
                    // An icon is marked when a selected entry has the same backTitle and the same
                    // icon index i.
                    for (int j = 0; j < IconBackSectionPresenter.this.selectedOptions.size(); j++) {
                        IconBackOption iconBackOption = (IconBackOption) IconBackSectionPresenter.this.selectedOptions.get(j);
                        if (iconBackOption.index == i && TextUtils.equals(iconBackOption.backTitle, option.backTitle)) {
                            iconView.setSelected(true);
                        }
                    }
                    int index = i;
                    // index is copied into a local so that each listener keeps its own icon
                    // position.
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isSelected = iconView.isSelected();
                            IconBackOption inner = new IconBackOption(option);
                            inner.index = index;
                            if (!isSelected) {
                                // A limit of 1 never triggers the toast; instead the single pick
                                // is replaced below. With a limit of 3 and three picks, a fourth
                                // click only shows the toast.
                                if (PickerSettings.getMaxSelectable(IconBackSectionPresenter.this.context) != 1 && IconBackSectionPresenter.this.selectedOptions.size() >= PickerSettings.getMaxSelectable(IconBackSectionPresenter.this.context)) {
                                    ToastUtil.makeToastWithText(IconBackSectionPresenter.this.context, IconBackSectionPresenter.this.context.getResources().getString(R.string.max_selected_toast, new Object[]{Integer.valueOf(PickerSettings.getMaxSelectable(IconBackSectionPresenter.this.context))}), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                IconBackSectionPresenter.this.selectedOption = inner;
                                if (PickerSettings.getMaxSelectable(IconBackSectionPresenter.this.context) == 1) {
                                    IconBackSectionPresenter.this.selectedOptions.clear();
                                }
                                IconBackSectionPresenter.this.selectedOptions.add(IconBackSectionPresenter.this.selectedOption);
                            } else {
                                // Deselection removes an entry equal to the new copy, so it
                                // depends on how IconBackOption.equals compares backTitle and
                                // index.
                                IconBackSectionPresenter.this.selectedOptions.remove(inner);
                            }
                            IconBackSectionPresenter.notifySelectionChanged(IconBackSectionPresenter.this);
                            iconView.setSelected(!isSelected);
                        }
                    });
                }
            }
            // In single-select mode the whole group is the click target and shows selection when
            // it equals selectedOption.
            if (!PickerSettings.isMultiSelect(IconBackSectionPresenter.this.context)) {
                viewGroup.setSelected(option.equals(IconBackSectionPresenter.this.selectedOption));
                viewGroup.setOnClickListener(v -> {
                    onOptionClicked(option, position, v);
                });
                return;
            }
            // In multi-select mode the group itself is cleared so that only its icons react to
            // clicks.
            viewGroup.setSelected(false);
            viewGroup.setOnClickListener(null);
        }

        /**
         * Only changes the existing layout params object, so the view must already have params
         * from its layout.
         */
        private void setViewSize(View view, int w, int h) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
        }

        public void bindPage(OptionViewHolder optionViewHolder, int position) {
            // The usable width is split into quarters. For example, 1080 px wide with 24 px
            // padding on each side gives 1032 / 4 = 258, an item height of 283, group width 1032
            // and icons of 188 px square.
            int itemWidth = ((this.displayMetrics.widthPixels - IconBackSectionPresenter.this.sectionView.getPaddingLeft()) - IconBackSectionPresenter.this.sectionView.getPaddingRight()) / 4;
            int itemHeight = (int) (((float) itemWidth) * 1.1f);
            // The first slot of a page always exists, because getItemCount rounds the page count
            // up only when options remain.
            IconBackOption firstOption = (IconBackOption) IconBackSectionPresenter.this.primeOptions.get(IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) * position);
            setViewSize(optionViewHolder.binding.backGroup1, itemWidth * 4, itemHeight);
            setViewSize(optionViewHolder.binding.backGroup2, itemWidth * 4, itemHeight);
            setViewSize(optionViewHolder.binding.backGroup3, itemWidth * 4, itemHeight);
            int iconWidth = (int) (((float) itemWidth) * 0.73f);
            bindIcons(optionViewHolder.binding.backGroup1, firstOption, iconWidth, iconWidth, position);
            if (IconBackSectionPresenter.this.primeOptions.size() > (IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) * position) + 1) {
                IconBackOption secondOption = (IconBackOption) IconBackSectionPresenter.this.primeOptions.get((IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) * position) + 1);
                optionViewHolder.binding.backGroup2.setVisibility(View.VISIBLE);
                bindIcons(optionViewHolder.binding.backGroup2, secondOption, iconWidth, iconWidth, position);
            } else {
                // INVISIBLE keeps the empty slot's space, so a short last page lines up with the
                // full pages.
                optionViewHolder.binding.backGroup2.setVisibility(View.INVISIBLE);
                optionViewHolder.binding.backGroup2.setSelected(false);
                optionViewHolder.binding.backGroup2.setOnClickListener(null);
            }
            // The third group is used only with three columns; with any other span it is GONE.
            if (IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) == 3) {
                if (IconBackSectionPresenter.this.primeOptions.size() > (IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) * position) + 2) {
                    IconBackOption thirdOption = (IconBackOption) IconBackSectionPresenter.this.primeOptions.get((IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) * position) + 2);
                    optionViewHolder.binding.backGroup3.setVisibility(View.VISIBLE);
                    bindIcons(optionViewHolder.binding.backGroup3, thirdOption, iconWidth, iconWidth, position);
                    return;
                }
                optionViewHolder.binding.backGroup3.setVisibility(View.INVISIBLE);
                optionViewHolder.binding.backGroup3.setSelected(false);
                optionViewHolder.binding.backGroup3.setOnClickListener(null);
                return;
            }
            optionViewHolder.binding.backGroup3.setVisibility(View.GONE);
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(IconBackItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            // Pages are counted with rounding up: for example, 7 options with spanCount 2 give 3 +
            // 1 = 4 pages, and 0 options give none.
            return (IconBackSectionPresenter.this.primeOptions.size() / IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this)) + (IconBackSectionPresenter.this.primeOptions.size() % IconBackSectionPresenter.getSpanCount(IconBackSectionPresenter.this) > 0 ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPage((OptionViewHolder) holder, position);
        }
    }

    @Override
    public void onChanged(Object obj) {
        // Called by the LiveData that createView observes; the value is cast to ArrayList, so the
        // source must deliver one.
        onNodesChanged((ArrayList) obj);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LifecycleHelper.saveState(this, outState);
    }

    /**
     * Rebuilds primeOptions from the nodes that pass PrimeNodeFilter, in stream order, and then
     * asks the repository to load the saved options with a callback tied to this presenter.
     */
    public void onNodesChanged(ArrayList nodes) {
        this.primeOptions.clear();
        Stream filter = nodes.stream().filter(new PrimeNodeFilter());
        filter.forEach(new Consumer() {
            public void addPrimeOption(NodeBean nodeBean) {
                IconMarkBean iconMarkBean = (IconMarkBean) nodeBean.getResources();
                // Writes the node preview into the shared IconMarkBean, so that bindIcons can pass
                // it to Request.setPreview.
                iconMarkBean.previewUrl = nodeBean.getPreview();
                IconBackOption iconBackOption = new IconBackOption(nodeBean.getName(), iconMarkBean);
                iconBackOption.setPrimeTag(true);
                IconBackSectionPresenter.this.primeOptions.add(iconBackOption);
            }

            @Override
            public void accept(Object obj) {
                addPrimeOption((NodeBean) obj);
            }
        });
        // Every option is tagged prime when it is built; only the first one then has its tag
        // cleared.
        if (CollectionUtils.isNotEmpty(this.primeOptions)) {
            ((IconBackOption) this.primeOptions.get(0)).setPrimeTag(false);
        }
        this.presenter.loadOptionsAsync(new IconBackLoadCallback(this), true);
        int pageCount = (this.primeOptions.size() / this.spanCount) + (this.primeOptions.size() % getSpanCount(this) > 0 ? 1 : 0);
        // Needs sectionView, so this method fails if options arrive before createView.
        LinearLayout indicatorLayout = (LinearLayout) this.sectionView.findViewById(R.id.icon_back_indicator);
        int dotWidth = (int) this.context.getResources().getDimension(R.dimen.indicator_width);
        int dotHeight = (int) this.context.getResources().getDimension(R.dimen.indicator_height);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this.context);
            indicatorLayout.addView(imageView, new ViewGroup.LayoutParams(dotWidth, dotHeight));
            imageView.setImageResource(R.drawable.indicator_dot);
            imageView.setImageTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.indicator_tint)));
        }
        // The adapter is null before createView finishes building it; in that case the new list is
        // shown when the adapter is first attached.
        RecyclerView.Adapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        updateCountText();
    }

    private void updateCountText() {
        // This uses the same conditions as the counter set up in createView, so the two never
        // disagree about when it is shown.
        if (this.countText != null && PickerSettings.getMaxSelectable(this.context) > 1 && PickerSettings.isMultiSelect(this.context)) {
            int selectedCount = this.selectedOptions.size();
            // The default first option alone counts as nothing selected
            if (selectedCount == 1 && !this.primeOptions.isEmpty() && this.selectedOptions.get(0) == this.primeOptions.get(0)) {
                selectedCount = 0;
            }
            // For example, two selected copies with a limit of 5 fill the format with 2 and 5.
            this.countText.setText(this.context.getResources().getString(R.string.selected_count_format, new Object[]{Integer.valueOf(selectedCount), Integer.valueOf(PickerSettings.getMaxSelectable(this.context))}));
        }
    }

    @Override
    public void release() {
        // Handing this presenter to LifecycleHelper.stop mirrors the LifecycleHelper.start call
        // made in onStart.
        LifecycleHelper.stop(this);
    }
}
