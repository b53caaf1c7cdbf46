/*
 * Shows the icon mask choices as a paged grid, lets the user pick one, and saves it through
 * IconMaskManager. createView builds the option list, a ViewPager2 whose pages are grid
 * RecyclerViews driven by MaskOptionAdapter, and one indicator dot per page. A click, or a scale
 * change from the offset dialog, updates the single selected option and calls scheduleApply, which
 * waits 100 ms on the section view's queue before calling applyMask, so a burst of changes ends in
 * one save. createView must run before any selection, since scheduling posts to mSectionView.
 */
package com.android.customization.model.mask;

import picker.LifecycleHelper;
import picker.SectionHost;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dialog.DialogHelper;
import dialog.OffsetPanel;

import com.android.customization.model.iconback.IconBackOption;
import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.picker.mask.IconMaskSectionView;
import com.android.wallpaper.model.WallpaperSection;

import java.util.ArrayList;

import app.databinding4.ImageViewBinding;
import app.res2.BoolIds;
import app.res2.DimenIds;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;
import util.FeatureFlags;

public class IconMaskSectionPresenter implements WallpaperSection {

    /**
     * Filled by createView; index 0 is the "none" default shape, and each page takes the next
     * slice of mColumns * mRows options.
     */
    ArrayList<IconMaskOption> mOptions = new ArrayList<>();
    private AppCompatActivity mActivity;
    private IconBackRepository mIconBackManager;
    /**
     * The last runnable posted by scheduleApply, kept so a newer request can cancel it.
     */
    Runnable mPendingApply;

    /**
     * Two rows of four give eight options per page.
     */
    private int mRows = 2;
    private int mColumns = 4;
    private IconMaskSectionView mSectionView;
    private RecyclerView.Adapter mPagerAdapter;
    private ViewPager2 mPager;

    /**
     * Holds at most one option, because each click clears it before adding; index 0 is the option
     * that gets applied.
     */
    private final ArrayList<IconMaskOption> mSelectedOptions = new ArrayList<>();
    /**
     * The image currently marked selected, so the next click can clear it.
     */
    private ImageView mSelectedImageView;

    IconMaskManager mMaskManager;
    SectionHost mPickerController;

    OffsetPanel.OffsetListener mScaleListener;

    public IconMaskSectionPresenter(Activity activity,
                                    IconBackRepository iconBackManager,
                                    IconMaskManager maskManager,
                                    SectionHost pickerController) {
        mActivity = (AppCompatActivity) activity;
        mIconBackManager = iconBackManager;
        this.mMaskManager = maskManager;
        mPickerController = pickerController;
        // Only scale is handled; alpha and rotation from the panel are ignored. A scale change
        // edits the selected option in place and reschedules the save, and it does nothing before
        // any option is selected.
        mScaleListener = new OffsetPanel.OffsetListener() {
            @Override
            public void onAlphaChanged(float alpha) {

            }

            @Override
            public void onRotationChanged(float rotation) {

            }

            @Override
            public void onScaleChanged(float scale) {
                if (mSelectedOptions.size() > 0) {
                    mSelectedOptions.get(0).scale = scale;
                    scheduleApply();
                }
            }
        };
    }

    IconMaskSectionView getSectionView() {
        return mSectionView;
    }

    @Override
    public IconMaskSectionView createView(Context context) {
        mSectionView = (IconMaskSectionView) LayoutInflater.from(context)
                .inflate(LayoutIds.iconMaskSection, null);
        Resources resources = context.getResources();
        mOptions.add(new IconMaskOption("Default Shape", DrawableIds.maskDefault, "none"));
        // Either branch adds three masks after the default, four options in all, which fit on one
        // page.
        if (FeatureFlags.isSimpleMaskMode(context)) {
            mOptions.add(new IconMaskOption("Big", DrawableIds.maskBig, "icon_back_colorful_mask"));
            mOptions.add(new IconMaskOption("Medium", DrawableIds.maskMedium, "icon_back_spirograph_mask"));
            mOptions.add(new IconMaskOption("Small", DrawableIds.maskSmall, "iconback_bird_mask"));
        } else {
            mOptions.add(new IconMaskOption(resources.getString(StringIds.maskColorfulTitle), DrawableIds.maskColorful, "icon_back_colorful_mask"));
            mOptions.add(new IconMaskOption(resources.getString(StringIds.maskBirdTitle), DrawableIds.maskBird, "iconback_bird_mask"));
            mOptions.add(new IconMaskOption(resources.getString(StringIds.maskPureColorTitle), DrawableIds.maskPureColor, "iconback_purecolor_mask"));
        }


        mPager = (ViewPager2) mSectionView.findViewById(ViewIds.maskPager);
        mPagerAdapter = new RecyclerView.Adapter<PagerViewHolder>() {
            @NonNull
            @Override
            public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView pagerView = (RecyclerView) LayoutInflater.from(context).inflate(LayoutIds.iconMaskPage, parent, false);
                return new PagerViewHolder(pagerView);
            }

            private void bindPage(@NonNull PagerViewHolder holder, int position) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // A new MaskOptionAdapter is made on each bind and given the page index so it can
                // offset into mOptions.
                MaskOptionAdapter adapter = new MaskOptionAdapter(context, displayMetrics);
                adapter.mPage = position;
                holder.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // A quarter of the section's inner width, scaled by 0.73; the division by
                        // 4 is integer division before the float multiply. Example: 1080 px wide
                        // with 40 px padding on each side gives 1000 / 4 = 250, and 250 * 0.73 =
                        // 182.
                        int itemWidth = (int) ((displayMetrics.widthPixels
                                - mSectionView.getPaddingLeft()
                                - mSectionView.getPaddingRight()) / 4 * 0.73f);
                        int containerWidth = parent.getMeasuredWidth();
                        // The row's spare width is split by five into freeSpace and by four into
                        // betweenSpace, and the inset for position p is (p+1)*freeSpace -
                        // p*betweenSpace. With a 1000 px container and 182 px items, spare 272
                        // gives 54 and 68, so the insets are 54, 40, 26 and 12 for positions 0 to
                        // 3.
                        int itemSpace = containerWidth - itemWidth * 4;
                        int freeSpace = itemSpace / 5;
                        int betweenSpace = (parent.getMeasuredWidth() - (itemWidth * 4)) / 4;
                        int viewPosition = parent.getChildAdapterPosition(view);
                        outRect.left = (viewPosition + 1) * freeSpace - betweenSpace * viewPosition;
                        outRect.right = 0;

                    }
                });
                holder.mRecyclerView.setAdapter(adapter);
                holder.mRecyclerView.setLayoutManager(new GridLayoutManager(context, mColumns, RecyclerView.VERTICAL, false));
            }

            @Override
            public void onBindViewHolder(@NonNull PagerViewHolder holder, int position) {
                bindPage(holder, position);
            }

            @Override
            public int getItemCount() {
                // Ceiling of options over eight per page: 4 options give 0 full pages plus a
                // remainder, so 1 page, and 9 options give 2.
                int pageCount = mOptions.size() / (mColumns * mRows);
                int left = mOptions.size() % (mColumns * mRows);
                if (left > 0) {
                    pageCount++;
                }
                return pageCount;
            }
        };
        mPager.setAdapter(mPagerAdapter);
        int pageCount = mOptions.size() / (mColumns * mRows);
        int left = mOptions.size() % (mColumns * mRows);
        if (left > 0) {
            pageCount++;
        }
        final LinearLayout layout = mSectionView.findViewById(ViewIds.pageIndicator);
        int width = (int) context.getResources().getDimension(DimenIds.pageIndicatorWidth);
        int height = (int) context.getResources().getDimension(DimenIds.pageIndicatorHeight);
        // One dot per page, all the same size and tint; none stands out until onPageSelected runs.
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                    height);
            layout.addView(dot, layoutParams);
            dot.setImageResource(DrawableIds.pageIndicatorDot);
            dot.setImageTintList(ColorStateList.valueOf(context.getResources().
                    getColor(BoolIds.pageIndicatorTint)));
        }
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ImageView dot = (ImageView) layout.getChildAt(i);
                    // The dot at the selected page index is marked selected and fully opaque, and
                    // every other dot drops to 0.45 alpha.
                    dot.setSelected(i == position);
                    dot.setAlpha(i == position? 1: 0.45f);
                }
            }
        });
        return mSectionView;
    }

    class PagerViewHolder extends RecyclerView.ViewHolder {

        RecyclerView mRecyclerView;

        public PagerViewHolder(RecyclerView itemView) {
            super(itemView);
            mRecyclerView = itemView;
        }
    }

    class MaskOptionAdapter extends RecyclerView.Adapter<MaskOptionAdapter.MaskOptionViewHolder> {

        private Context mContext;
        /**
         * Page index set by bindPage; adapter positions count from the start of this page.
         */
        int mPage = 0;
        DisplayMetrics mDisplayMetrics;

        public MaskOptionAdapter(Context context, DisplayMetrics displayMetrics) {
            mContext = context;
            mDisplayMetrics = displayMetrics;
        }

        @NonNull
        @Override
        public MaskOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MaskOptionViewHolder((ImageViewBinding) DataBindingUtil.inflate(LayoutInflater.from(mContext), LayoutIds.iconMaskItem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MaskOptionViewHolder holder, int position) {
            bindItem(holder, position);
        }

        private void bindItem(@NonNull MaskOptionViewHolder holder, int position) {
            // Same width formula as the pager's item decoration, so item sizes and insets agree;
            // items are square.
            int itemWidth = (int) ((mDisplayMetrics.widthPixels
                    - mSectionView.getPaddingLeft()
                    - mSectionView.getPaddingRight()) / 4 * 0.73f);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;

            // Turns the page-local position into an index in mOptions: page 1, position 2 maps to
            // 1 * 8 + 2 = 10.
            int pageFix = mPage * mColumns * mRows;
            IconMaskOption option = mOptions.get(position + pageFix);

            // IconMaskOption does not override equals, so the selection is matched by object
            // identity.
            if (mSelectedOptions.contains(option)) {
                holder.mImage.setSelected(true);
            } else {
                holder.mImage.setSelected(false);
            }
            // A zero drawable id skips setting the image; outside simple mode every mask except
            // the default is tinted light gray.
            if (option.drawableId > 0) {
                Drawable drawable = AppCompatResources.getDrawable(mContext, option.drawableId);
                holder.mImage.setImageDrawable(drawable);
                if (!FeatureFlags.isSimpleMaskMode(mContext) && !"none".equals(option.iconMaskName)) {
                    holder.mImage.setColorFilter(0xffe1e1e1);
                }
            }

            // default shape
            if (position == 0) {
                holder.mImage.setBackgroundDrawable(null);
            }

            holder.mImage.setTag(option);

            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // a mask other than the default shape needs an icon back
                    if (!"none".equals(option.iconMaskName)) {
                        // Requires the icon back repository to have options and the first to have
                        // a non-empty backTitle; otherwise a toast is shown and the selection
                        // stays unchanged.
                        if (mIconBackManager.getOptions() == null || mIconBackManager.getOptions().size() == 0
                                || TextUtils.isEmpty(((IconBackOption) mIconBackManager.getOptions().get(0)).backTitle)) {
                            Toast.makeText(mActivity, StringIds.selectIconBackFirst, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Keeps only one view selected: the previous view is cleared before the
                    // clicked one is marked, and the list is replaced by this option.
                    if (mSelectedImageView != null) {
                        mSelectedImageView.setSelected(false);
                    }
                    mSelectedOptions.clear();
                    mSelectedOptions.add(option);

                    mSelectedImageView = (ImageView) view;
                    view.setSelected(true);

                    // Outside simple mode, choosing a real mask also opens the offset dialog wired
                    // to mScaleListener.
                    if (!FeatureFlags.isSimpleMaskMode(mContext) && !"none".equals(option.iconMaskName)) {
                        DialogHelper.show(mActivity.getSupportFragmentManager(), 3, mScaleListener);
                    }

                    // The pick is scheduled even when the dialog opens, so it is saved with its
                    // current scale before any adjustment.
                    IconMaskSectionPresenter.this.scheduleApply();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The last page shows only the remainder: with 10 options, page 0 shows min(8, 10) = 8
            // and page 1 shows min(8, 2) = 2.
            return Math.min(mColumns * mRows, mOptions.size() - mColumns * mRows * mPage);
        }

        class MaskOptionViewHolder extends RecyclerView.ViewHolder {

            ImageView mImage;

            public MaskOptionViewHolder(ImageViewBinding binding) {
                super(binding.getRoot());
                mImage = binding.imageView;
            }
        }
    }

    // Applies the selected mask after a short delay, replacing any pending apply.
    private void scheduleApply() {
        if (mPendingApply != null) {
            // Cancelling the earlier post means only the last request within 100 ms reaches
            // applyMask.
            mSectionView.removeCallbacks(mPendingApply);
        }

        // With nothing selected, the call only cancels the pending apply.
        if (mSelectedOptions.size() > 0) {
            Runnable task = () -> applySelectedMask();
            mPendingApply = task;
            // View.postDelayed runs the task on the UI thread, so the storage write also happens
            // there.
            mSectionView.postDelayed(task, 100);
        }
    }

    private void applySelectedMask() {
        // The option is read when the delay fires, so the save uses the latest scale set by the
        // listener; each apply gets a new callback.
        mMaskManager.applyMask(mSelectedOptions.get(0), new MaskApplyCallback(this));
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void release() {
        LifecycleHelper.release(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LifecycleHelper.onSaveInstanceState(this, bundle);
    }

    @Override
    public void onDeactivate() {
        LifecycleHelper.onDeactivate(this);
    }
}
