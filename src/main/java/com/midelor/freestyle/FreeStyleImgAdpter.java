/*
 * Shows a grid of style previews, each cell sized from the screen width. Each cell's background is
 * tinted from a palette that repeats by position. Tapping a cell makes sure that style's resource
 * file is on disk, downloading it first if needed. It then either reports the choice to the
 * listener or opens FreeStyleSettingActivity with the stored selected style, size and position.
 * The RecyclerView captured on attach supplies the context for preview loading, file lookup,
 * toasts and downloads.
 */
package com.midelor.freestyle;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.request.PrefUtils;
import com.lib.request.Request;
import com.midelor.freestyle.bean.FreeStyleItemBean;
import com.midelor.freestyle.util.ShapeView;

import java.io.File;
import java.util.ArrayList;

public class FreeStyleImgAdpter extends RecyclerView.Adapter<FreeStyleImgAdpter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.preview_image);
        }
    }

    /**
     * Palette picked by position modulo its length, so the colours repeat every seven cells.
     */
    private int[] tintColors =
            new int[] {0xffffd97d, 0xffcaffb3, 0xfffffacd, 0xffffbaba,0xffadd8e6,0xfff3e5ab,0xffadd8e6};
    private ShapeView.SPAN span;
    private int padding;
    /**
     * Set in onAttachedToRecyclerView; both binding and click handling read its context.
     */
    private RecyclerView recyclerView;
    /**
     * Stays -1 until setSelected is called, and is only passed on to FreeStyleSettingActivity.
     */
    private int selectedStyle = -1;
    private ArrayList items;
    /**
     * Icon size passed to FreeStyleSettingActivity; 58 unless setSize replaces it.
     */
    private int size = 58;
    /**
     * When set, a tap reports to it instead of starting FreeStyleSettingActivity.
     */
    private OnStyleSelectedListener listener;

    public FreeStyleImgAdpter(int padding, ArrayList items, ShapeView.SPAN span) {
        this.padding = padding;
        this.items = items;
        this.span = span;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int with = holder.imageView.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two columns with three paddings (left, middle, right): a 1080 px screen with padding 20
        // gives (1080 - 60) / 2 = 510 px wide.
        layoutParams.width = (with - padding * 3) / 2;
        layoutParams.height = layoutParams.width;
        // Span values 1 and 2 give half-height cells, so the 510 px example becomes 510 x 255;
        // other spans stay square.
        if (span.getValue() == 2 || span.getValue() == 1) {
            layoutParams.height = layoutParams.width / 2;
        }
        holder.imageView.setLayoutParams(layoutParams);
        // Binding and clicks both index into items, so each checks the position against the list's
        // current size before reading it.
        if (position < items.size()) {
            FreeStyleItemBean newBean = (FreeStyleItemBean) items.get(position);
            Request.Companion.setPreview(recyclerView.getContext(),
                    holder.imageView,
                    newBean.getPreview_name(),
                    ((FreeStyleItemBean) items.get(position)).getPreview_url(),
                    0, null);
        }
        // With seven colours, position 9 takes index 9 % 7 = 2.
        ViewCompat.setBackgroundTintList(
                holder.imageView, ColorStateList.valueOf(tintColors[position % tintColors.length]));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < items.size()) {
                    FreeStyleItemBean newBean = (FreeStyleItemBean) items.get(position);
                    File file = PrefUtils.Companion.getResFile(recyclerView.getContext(), newBean.getName());
                    // A missing or zero-length file is treated as not downloaded. After the
                    // download completes, the same selection path runs as for a file already
                    // present. A failed download does nothing further.
                    if (!file.exists() || file.length() == 0) {
                        // 从网络下载
                        Toast.makeText(recyclerView.getContext(), "Loading", Toast.LENGTH_SHORT)
                                .show();
                        Request.Companion.downloadResource(
                                recyclerView.getContext(),
                                newBean.getZip_url(),
                                file,
                                false,
                                new Request.DownloadCallback() {
                                    @Override
                                    public void onComplete() {
                                        if (listener != null) {
                                            listener.onStyleSelected(position, newBean);
                                        } else {
                                            FreeStyleSettingActivity.start(
                                                    v.getContext(),
                                                    selectedStyle,
                                                    size,
                                                    position,
                                                    newBean);
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                    }

                                    @Override
                                    public void onProgress(long downloadSize, long progress) {}
                                });
                    } else {
                        // The resource is already on disk, so selection happens at once without a
                        // download.
                        if (listener != null) {
                            listener.onStyleSelected(position, newBean);
                        } else {
                            FreeStyleSettingActivity.start(
                                    v.getContext(), selectedStyle, size, position, newBean);
                        }
                    }
                }
                new StringBuilder().append("onClick v==").append(position);
            };
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.freestyle_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setListener(OnStyleSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selected) {
        this.selectedStyle = selected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that onBindViewHolder and the click handlers can use the RecyclerView's context.
        this.recyclerView = recyclerView;
    }

    /**
     * Lets a host take over tap handling instead of the default activity launch.
     */
    interface OnStyleSelectedListener {
        void onStyleSelected(int position, FreeStyleItemBean bean);
    }
}
