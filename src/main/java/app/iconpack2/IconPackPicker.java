/*
 * Builds a paged icon pack picker section. createView seeds four built-in packs, starts a remote
 * config request, preselects the option whose name best matches a stored preference, and sets up a
 * ViewPager2 whose pages each hold a grid of up to rows*columns cells, plus a row of indicator
 * dots. A reply posts buildOptions to the UI thread, which rebuilds the option list and the dots.
 * Tapping a built-in pack selects it at once; tapping a remote pack with no stored config first
 * downloads it into the config root behind a dialog. Each selection writes a preview preference
 * and recomputes whether apply is enabled.
 */
package app.iconpack2;

import picker.ColorProvider;
import picker.LifecycleHelper;
import picker.SectionHost;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ui.binding.ImageTextBinding;
import dialog.DownloadDialog;
import app.icon.IconConfigRepository;
import app.res2.ColorIds;
import app.res2.DimenIds;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.iconpack.IconPack2Option;
import com.android.customization.picker.iconpack.IconPackSectionView;
import com.android.wallpaper.model.WallpaperSection;
import com.google.gson.reflect.TypeToken;
import com.lib.request.NodeBean;
import com.lib.request.Request;

import callback.CallbackDispatcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class IconPackPicker implements WallpaperSection {
    /**
     * Adapter for one pager page: pageIndex picks which slice of options it shows, and positions
     * are local to that page. A new instance is created each time a page is bound.
     */
    class IconPackAdapter extends RecyclerView.Adapter<IconViewHolder> {
        int pageIndex = 0;
        DisplayMetrics displayMetrics;
        private Context context;

        public IconPackAdapter(Context context) {
            this.context = context;
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }

        /**
         * Sizes each cell from the screen width before binding: a 1080 px wide screen gives width
         * (int)(1080*0.9/4) = 243 and height (int)(243*1.12) = 272.
         */
        public void bindItem(IconViewHolder holder, int position) {
            ViewGroup.LayoutParams lps = holder.itemView.getLayoutParams();
            lps.width = (int) ((displayMetrics.widthPixels * 0.9 / 4));
            lps.height = (int) (lps.width * 1.12f);

            // Maps the page-local position to an index in options: with rows 4 and columns 2, page
            // 1 position 3 gives 1*4*2+3 = 11.
            final int index = pageIndex * rows * columns + position;
            final IconPack2Option iconPack2Option = options.get(index);
            holder.binding.textView.setText(iconPack2Option.name);
            // INVISIBLE rather than GONE, so the label still takes its space in the cell.
            holder.binding.textView.setVisibility(View.INVISIBLE);
            // The highlight comes only from selectedOptions, so a rebind after selectOption
            // redraws it correctly.
            if (selectedOptions.contains(iconPack2Option)) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
           // Built-in options carry a drawable id above zero; remote ones rely on preview_url
           // instead. When neither is present, the image view is left as it was.
           if (options.get(index).drawableId > 0) {
               Drawable d = AppCompatResources.getDrawable(context, options.get(index).drawableId);
               // The icon is 62% of the cell width: 243 gives (int)(243*0.62) = 150 px square.
               int size = (int) ((lps.width * 0.62f));
               d.setBounds(0, 0, size, size);
               holder.binding.imageView.setImageDrawable(d);
           } else if(!TextUtils.isEmpty(options.get(index).preview_url)) {
               // Remote previews are loaded by the request library from the option's preview_url
               // and preview_name.
               Request.Companion.setPreview(context, holder.binding.imageView, iconPack2Option.preview_name,
                       iconPack2Option.preview_url, 0, null);
           }
            // onItemClick reads the option back from this tag rather than from the captured
            // variable.
            holder.itemView.setTag(options.get(index));
            holder.itemView.setOnClickListener((view) -> {
                onItemClick(iconPack2Option, position, view);
            });
        }

        /**
         * Built-in names select at once. Any other pack needs its config on disk first, which is
         * fetched if hasConfig reports it missing.
         */
        private void onItemClick(IconPack2Option option, int position, View view) {
            IconPack2Option tag = (IconPack2Option) view.getTag();
            String prefName = tag.name;
            // These four names match the options that createView and buildOptions add with local
            // drawables.
            if (TextUtils.equals(prefName, "Default") || TextUtils.equals(prefName, "Cube 3d")
                    || TextUtils.equals(prefName, "Cube 3d 2") || TextUtils.equals(prefName, "Default furry")) {
                selectOption(option, position);
            } else {
                IconConfigRepository editor = IconConfigRepository.INSTANCE;
                if(!editor.hasConfig(getContext(IconPackPicker.this), prefName)) {
                    // The target file is named after the pack, and that name comes from the remote
                    // node data.
                    File file = new File(editor.getConfigRoot(context) + File.separator + prefName);
                    // The canonical target path must stay under the config root, so a name that
                    // resolves outside it, such as one containing "..", returns with no dialog and
                    // no download.
                    if (!isInsideFolder(new File(String.valueOf(editor.getConfigRoot(context))), file)) {
                        return;
                    }
                    DownloadDialog dialog = new DownloadDialog();
                    // Requires the context given to createView to be an AppCompatActivity; any
                    // other context throws ClassCastException here.
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "download_dialog");

                    Request.Companion.downloadResource(context, tag.download_url, file, false,
                            new Request.DownloadCallback() {
                        @Override
                        public void onProgress(long current, long max) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("onBindViewHolder: dowloading ").append(current).append(" ").append(max);
                        }

                        @Override
                        public void onComplete() {
                            // First switch to main thread for UI operations
                            getTitleView(IconPackPicker.this).post(() -> {
                                // The callbacks may arrive off the main thread, so posting to
                                // titleView moves the work there. Any exception from dismiss is
                                // swallowed so the selection still happens.
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                                // Selection only happens after the file has been written, so
                                // hasConfig should find it on the next tap.
                                selectOption(option, position);
                            });
                        }

                        @Override
                        public void onFailed() {
                            getTitleView(IconPackPicker.this).post(() -> {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                                // On failure the previous selection stays unchanged.
                                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                } else {
                    selectOption(option, position);
                }
            }
        }

        /**
         * Appends a separator to the base path so a sibling that only shares a prefix fails: base
         * "/cfg/ab" does not contain "/cfg/abc/x". An IOException counts as outside.
         */
        private boolean isInsideFolder(File base, File file) {
            try {
                String basePath = base.getCanonicalPath();
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                return file.getCanonicalPath().startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * The order matters: the previous grid is told to redraw its old index before
         * selectedIndex and gridAdapter are overwritten. For example, index 2 is selected on page
         * 0 and position 1 is tapped on page 1; this adapter redraws 1, the page 0 adapter redraws
         * 2, and then 1 and the page 1 adapter are stored. Indices are page-local.
         */
        private void selectOption(IconPack2Option option,int position) {
            getSelectedList(IconPackPicker.this).clear();
            getSelectedList(IconPackPicker.this).add(option);
            notifyItemChanged(position);
            if (getGridAdapter(IconPackPicker.this) != null) {
                getGridAdapter(IconPackPicker.this).notifyItemChanged(getSelectedIndex(IconPackPicker.this));
            }
            setSelectedIndex(IconPackPicker.this, position);
            setGridAdapter(IconPackPicker.this, this);
            // Persists the preview choice first, then recomputes the apply flag from the new
            // selection.
            applySelection(IconPackPicker.this);
            refreshApplyState(IconPackPicker.this);
        }

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView attaches item views itself.
            ImageTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    LayoutIds.iconPackItem, parent, false);
            return new IconViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Capacity is capped by what remains: with 12 options and 8 per page, page 0 shows
            // min(8, 12) = 8 and page 1 shows min(8, 4) = 4.
            return Math.min(rows * columns, options.size() - rows * columns * pageIndex);
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            bindItem(holder, position);
        }
    }

    /**
     * Keeps the binding so bindItem can reach textView and imageView directly.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageTextBinding binding;
        public IconViewHolder(ImageTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Each pager page is a RecyclerView itself, inflated from the page layout.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public PageViewHolder(RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }

    private IconPackSectionView sectionView;
    private Context context;
    private TextView titleView;
    private ViewPager2 viewPager;
    private RecyclerView.Adapter pagerAdapter;
    /**
     * With rows 4 this gives 8 options per page. Page counts, grid item counts and the indicator
     * dots all use this product.
     */
    private int columns = 2;
    private int rows = 4;
    IconBackRepository iconBackModel;
    ColorProvider settingsState;
    SectionHost themeState;
    /**
     * The built-in packs come first, followed by the remote ones. The list is replaced in place,
     * so adapters always read the current content.
     */
    ArrayList<IconPack2Option> options = new ArrayList<>();
    /**
     * selectOption clears this list before adding, which keeps it to one entry. getSelectedOptions
     * returns this same list.
     */
    private final ArrayList<IconPack2Option> selectedOptions = new ArrayList<>();
    private IconPackAdapter gridAdapter;
    /**
     * Position within the page of the last selected cell, not an index into options.
     */
    private int selectedIndex;

    public IconPackPicker(IconBackRepository iconBackModel, ColorProvider settingsState, SectionHost themeState) {
        this.iconBackModel = iconBackModel;
        this.settingsState = settingsState;
        this.themeState = themeState;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void onDetach() {
        LifecycleHelper.onDetach(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LifecycleHelper.onSaveInstanceState(this, outState);
    }

    @Override
    public IconPackSectionView createView(Context context) {
        this.context = context;
        sectionView = (IconPackSectionView) LayoutInflater.from(context)
                .inflate(LayoutIds.iconPackSection, null);
        titleView = sectionView.findViewById(ViewIds.iconPackTitle);
        // selectedOptions has not been filled from the preference yet, so on a first call this
        // disables apply. It is not recomputed after the preselection below.
        updateApplyState();
        viewPager = sectionView.findViewById(ViewIds.iconPackPager);
        iconBackModel.setEnabled(true);
        // Reads "theme_icon_pack", while saveSelection writes "theme_icon_pack_preview".
        String prefName = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_icon_pack", "");
        options.add(new IconPack2Option("Default", "", "", DrawableIds.iconPackDefault));
        options.add(new IconPack2Option("Cube 3d", "", "", DrawableIds.iconPackCube3d));
        options.add(new IconPack2Option("Cube 3d 2", "", "", DrawableIds.iconPackCube3d2));
        options.add(new IconPack2Option("Default furry", "", "", DrawableIds.iconPackDefaultFurry));

        // The reply reaches buildOptions through a post to titleView, so it never runs inline with
        // this call.
        requestIconPacks();

        // Only options already in the list can match here. Remote packs added later by
        // buildOptions are not checked against the preference.
        if (!TextUtils.isEmpty(prefName)) {
            IconPack2Option bestMatch = null;
            for (IconPack2Option iconPack2Option : options) {
                String name = iconPack2Option.name;
                // Matching uses containment rather than equality. Only the longest name that
                // appears inside the stored value gets selected.
                if (!TextUtils.isEmpty(name) && prefName.contains(name)
                        && (bestMatch == null || name.length() > bestMatch.name.length())) {
                    // Example: a stored "Cube 3d 2" contains both "Cube 3d" and "Cube 3d 2"; the
                    // longer one wins, and a stored "Default furry" beats "Default" the same way.
                    bestMatch = iconPack2Option;
                }
            }
            if (bestMatch != null) {
                selectedOptions.add(bestMatch);
            }
        }

        pagerAdapter = new RecyclerView.Adapter<IconPackPicker.PageViewHolder>() {
            public void bindPage(PageViewHolder pageViewHolder, int position) {
                // Every bind builds a fresh grid adapter for that page, so it shows the current
                // options without any per-page state.
                IconPackAdapter iconPackAdapter = new IconPackAdapter(context);
                iconPackAdapter.pageIndex = position;
                pageViewHolder.recyclerView.setAdapter(iconPackAdapter);
                // The span count is getRows (4), so with a vertical layout each line holds 4
                // cells, matching the width/4 sizing in bindItem. Eight items fill two lines.
                pageViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, getRows(IconPackPicker.this), RecyclerView.VERTICAL, false));

            }

            @NonNull
            @Override
            public IconPackPicker.PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView itemView = (RecyclerView) LayoutInflater.from(context).inflate(LayoutIds.iconPackPage, parent, false);
                return new IconPackPicker.PageViewHolder(itemView);
            }

            @Override
            public int getItemCount() {
                // Ceiling of options.size() / 8: 4 options gives 0 full pages plus a tail, so 1
                // page, and 16 gives exactly 2.
                int pageSize = options.size() / (getRows(IconPackPicker.this) * getColumns(IconPackPicker.this));
                int tail = options.size() % (getRows(IconPackPicker.this) * getColumns(IconPackPicker.this));
                return tail > 0? pageSize + 1: pageSize;
            }

            @Override
            public void onBindViewHolder(@NonNull IconPackPicker.PageViewHolder holder, int position) {
                 bindPage(holder, position);
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Dots for the seeded list, which with the four built-ins is a single dot. buildOptions
        // redraws them when remote packs arrive.
        final int pageSize = options.size() / (rows * columns);
        int tail = options.size() % (rows * columns);
        final int pageTotal = tail > 0? pageSize + 1: pageSize;
        final LinearLayout layout = sectionView.findViewById(ViewIds.pageIndicator);
        final int width = (int) context.getResources().getDimension(DimenIds.pageIndicatorWidth);
        final int height = (int) context.getResources().getDimension(DimenIds.pageIndicatorHeight);
        for (int i = 0; i < pageTotal; i++) {
            ImageView imageView = new ImageView(context);
            layout.addView(imageView, new ViewGroup.LayoutParams(width , height));
            imageView.setImageResource(DrawableIds.pageIndicatorDot);
            imageView.setImageTintList(ColorStateList.valueOf(context.getResources()
                    .getColor(ColorIds.pageIndicatorTint)));
        }

        // Reads the layout's children on each page change, so the dots rebuilt by buildOptions are
        // covered too. The current dot gets full alpha and the others 0.45.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ImageView imageView1 = (ImageView) layout.getChildAt(i);
                    if (i == position) {
                        imageView1.setSelected(true);
                        imageView1.setAlpha(1.00f);
                    } else {
                        imageView1.setSelected(false);
                        imageView1.setAlpha(0.45f);
                    }
                }
            }
        });

        return sectionView;
    }

    /**
     * Receives an empty list, re-adds the four built-ins, and then adds one option per node, so
     * built-ins always stay first. It touches the adapter and views, which is why it is posted to
     * the UI thread.
     */
    private void buildOptions(ArrayList<IconPack2Option> options, ArrayList<NodeBean> nodeBeans) {
        options.add(new IconPack2Option("Default", "", "", DrawableIds.iconPackDefault));
        options.add(new IconPack2Option("Cube 3d", "", "", DrawableIds.iconPackCube3d));
        options.add(new IconPack2Option("Cube 3d 2", "", "", DrawableIds.iconPackCube3d2));
        options.add(new IconPack2Option("Default furry", "", "", DrawableIds.iconPackDefaultFurry));

        for (int i = 0; i < nodeBeans.size(); i++) {
            NodeBean node = nodeBeans.get(i);
            // The cast relies on the IconPack2Option type token in requestIconPacks; a node parsed
            // to another type throws ClassCastException. The name and preview are then overwritten
            // from the node itself.
            IconPack2Option option = (IconPack2Option) node.getResources();
            option.preview_url = node.getPreview();
            option.name = node.getName();
            options.add(option);
        }

        // Cleared and refilled in place rather than reassigned, so adapters reading options see
        // the new list.
        this.options.clear();
        this.options.addAll(options);

        // Rebinding pages creates new grid adapters, each reading the refreshed options.
        pagerAdapter.notifyDataSetChanged();
        final int pageSize = this.options.size() / (rows * columns);
        int tail = this.options.size() % (rows * columns);
        final int pageTotal = tail > 0? pageSize + 1: pageSize;
        final LinearLayout layout = sectionView.findViewById(ViewIds.pageIndicator);
        final int width = (int) context.getResources().getDimension(DimenIds.pageIndicatorWidth);
        final int height = (int) context.getResources().getDimension(DimenIds.pageIndicatorHeight);
        // Drops the old dots so they are not appended to. The new dots start unselected at full
        // alpha until the next onPageSelected.
        layout.removeAllViews();

        for (int i = 0; i < pageTotal; i++) {
            ImageView imageView = new ImageView(context);
            layout.addView(imageView, new ViewGroup.LayoutParams(width , height));
            imageView.setImageResource(DrawableIds.pageIndicatorDot);
            imageView.setImageTintList(ColorStateList.valueOf(context.getResources()
                    .getColor(ColorIds.pageIndicatorTint)));
        }
    }

    /**
     * Compares counts only. With 4 built-ins plus 6 remote packs, a reply of 6 nodes gives 10 - 4
     * = 6 and is skipped, even if its content differs.
     */
    private void scheduleOptionsBuild(ArrayList<NodeBean> nodeBeans) {
        if (nodeBeans.size() == options.size() - 4) {
            return;
        }
        // A local list that shadows the field; buildOptions fills it and then copies it into the
        // field.
        final ArrayList<IconPack2Option> options = new ArrayList<>();
        IconPackPicker.this.titleView.post(() -> buildOptions(options, nodeBeans));
    }

    /**
     * Asks for NodeBean parameterized with IconPack2Option, so each node's resources parse as the
     * type buildOptions casts to. It calls sectionView.getContext(), so sectionView must already
     * be inflated.
     */
    private void requestIconPacks() {
        Type token = TypeToken.getParameterized(NodeBean.class, IconPack2Option.class).getType();
        Request.Callback<NodeBean> callback = new Request.Callback<NodeBean>() {
            @Override
            public void onRaw(String json) {
                CallbackDispatcher.dispatchRaw(this, json);
            }
            @Override
            public void onUnparsed(String rawJson) {
                CallbackDispatcher.dispatchUnparsed(this, rawJson);
            }

            @Override
            public void onNodes(ArrayList<NodeBean> nodes) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append("requestIconPack onResult: ").append(nodes.size());
                // Both onNodes and onNodesParsed feed the same path, and the count check in
                // scheduleOptionsBuild drops a second reply of equal size.
                updateOptions(IconPackPicker.this, nodes);
            }

            @Override
            public void onNodesParsed(ArrayList<NodeBean> nodes) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append("requestIconPack onUpgrade: ").append(nodes.size());
                updateOptions(IconPackPicker.this, nodes);
            }

            // Errors are ignored, so the grid keeps only the built-in packs.
            @Override
            public void onError(Throwable error) {
            }
        };

        Request.Companion.reqNewData(sectionView.getContext(),
                "https://config.example/test/250919/icon_pack_config.json",
                "configs", "", callback, token);
    }

    /**
     * Static pass-throughs take the picker explicitly; the inner adapter calls them with
     * IconPackPicker.this to reach fields of the outer instance.
     */
    static void updateOptions(IconPackPicker picker, ArrayList<NodeBean> nodeBeans) {
        picker.scheduleOptionsBuild(nodeBeans);
    }

    static Context getContext(IconPackPicker picker) {
        return picker.context;
    }

    static TextView getTitleView(IconPackPicker picker) {
        return picker.titleView;
    }

    static IconPackAdapter getGridAdapter(IconPackPicker picker) {
        return picker.gridAdapter;
    }

    static int getSelectedIndex(IconPackPicker picker) {
        return picker.selectedIndex;
    }

    static ArrayList<IconPack2Option> getSelectedList(IconPackPicker picker) {
        return picker.selectedOptions;
    }

    static int getRows(IconPackPicker picker) {
        return picker.rows;
    }

    static int getColumns(IconPackPicker picker) {
        return picker.columns;
    }

    static void setGridAdapter(IconPackPicker picker, IconPackAdapter adapter) {
        picker.gridAdapter = adapter;
    }

    static void setSelectedIndex(IconPackPicker picker, int index) {
        picker.selectedIndex = index;
    }

    static void applySelection(IconPackPicker picker) {
        picker.saveSelection();
    }

    static void refreshApplyState(IconPackPicker picker) {
        picker.updateApplyState();
    }

    /**
     * Assumes selectedOptions is non-empty, which holds when called from selectOption right after
     * its add. Stores the preview name and then flags previewChanged on themeState.
     */
    private void saveSelection() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("theme_icon_pack_preview", selectedOptions.get(0).name).apply();
        this.themeState.previewChanged().setValue(true);
    }

    /**
     * Apply is disabled when nothing is selected or the pick is in defaultPackNames. "Default
     * furry" is not in that list, so picking it enables apply.
     */
    private void updateApplyState() {
        if (selectedOptions.isEmpty() || defaultPackNames.contains(selectedOptions.get(0).name)) {
            this.settingsState.applyEnabled().setValue(false);
        } else {
            this.settingsState.applyEnabled().setValue(true);
        }
    }

    public ArrayList<IconPack2Option> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    public void release() {
        LifecycleHelper.release(this);
    }

    /**
     * Three names, set once in the static block below and read by updateApplyState.
     */
    public final static ArrayList<String> defaultPackNames = new ArrayList<>();

    static {
        defaultPackNames.add("Default");
        defaultPackNames.add("Cube 3d");
        defaultPackNames.add("Cube 3d 2");
    }
}
