/*
 * Shows a theme's preview images in a RecyclerView, one page per image path. If the theme has no
 * paths, it shows a single page with a drawable bundled in the app. The constructor picks the path
 * list once, preferring mThemePreview9_19 over mThemePreview. Each bind pads the item so a
 * contentWidth by contentHeight box sits centered in the RecyclerView, then loads the image with
 * Glide.
 */
package theme.pager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.util.CollectionUtils;

import app.gallery2.IdRes;
import app.gallery2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewAdapter extends RecyclerView.Adapter {

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        ImageView preview;
        PreviewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(IdRes.themePreviewImage);
        }
    }

    private final List previews = new ArrayList();
    private Context context;
    private ThemeDataBeans theme;
    /**
     * When positive, bindPreview pads the item to center a box this wide and contentHeight tall;
     * zero or less leaves the padding as it is.
     */
    public int contentWidth;
    public int contentHeight;
    /**
     * Set in onAttachedToRecyclerView; bindPreview reads its measured size, so the adapter must be
     * attached before binding with a positive contentWidth.
     */
    private RecyclerView recyclerView;

    public ThemePreviewAdapter(Context context, ThemeDataBeans theme) {
        this.context = context;
        this.theme = theme;
        if (CollectionUtils.isNotEmpty(this.theme.mThemePreview9_19)) {
            this.previews.addAll(this.theme.mThemePreview9_19);
        } else {
            this.previews.addAll(this.theme.mThemePreview);
        }

        // With three or more images the first is dropped, so 4 paths give 3 pages; with 1 or 2,
        // all are kept.
        if (previews.size() >= 3) {
            // 去掉第一个预览图
            previews.remove(0);
        }
    }

    public void bindPreview(PreviewHolder holder, final int position) {
        int paddingH = contentWidth;

        if (paddingH > 0) {
            int screenW = recyclerView.getMeasuredWidth();
            int screenH =  recyclerView.getMeasuredHeight();

            // Splits the spare space evenly: a 1080 px wide view with contentWidth 720 gives 180
            // px on each side, and content wider than the view gives 0.
            paddingH = Math.max(0, screenW - paddingH) / 2;
            int paddingV = Math.max(0, screenH - contentHeight) / 2;

            holder.itemView.setPadding(paddingH, paddingV, paddingH, paddingV);
        }

        Context c = holder.preview.getContext();
        // 获取图片预览图
        if (!this.previews.isEmpty()) {
            // position indexes previews directly, which matches getItemCount whenever the list is
            // not empty.
            Glide.with(holder.preview.getContext())
                    .load(app.network.ServerAddress.map((String) this.previews.get(position)))
                    .priority(Priority.HIGH)
                    .into(holder.preview);
        } else if(!TextUtils.isEmpty(this.theme.mPreviewDrawableName)) {
            // 获取launcher内置的主题预览图
            Resources resources = holder.preview.getResources();
            // Looks the name up among drawables in the app's own package; 0 means no such
            // drawable, so nothing is loaded.
            int resId = resources.getIdentifier(this.theme.mPreviewDrawableName, "drawable", c.getPackageName());
            if (resId != 0) {
                Glide.with(c).load(resId).into(holder.preview);
            }
        }
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(LayoutRes.themePreviewItem, parent, false);
        return new PreviewHolder(v);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the bundled-drawable branch in bindPreview has
        // a row to bind.
        if (!CollectionUtils.isNotEmpty(this.previews)) {
            return 1;
        }
        return this.previews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPreview((PreviewHolder) holder, position);
    }
}
