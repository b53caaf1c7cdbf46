/*
 * Shows a grid of wallpaper creators, one row per creator id from the constructor, with each shown
 * id offset by one to give the creator id. Binding chooses a thumbnail source. If the config map
 * has a preview URL for the creator key, Glide loads it from the server. Otherwise a PNG cached on
 * disk is shown, or the creator renders one that is saved and then shown back on the UI thread.
 * The item view's tag records which file a row expects, so a late render is not drawn into a
 * recycled row. Each row opens MainActivity, and its action button opens ShowByTypeActivity.
 */
package app.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ramdomwallpapertest.Activity.MainActivity;
import com.example.ramdomwallpapertest.Activity.ShowByTypeActivity;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.example.ramdomwallpapertest.view.AVLoadingIndicatorView;
import com.example.ramdomwallpapertest.view.RoundImageView;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.ScreenUtils;

import app.config.IconConfigManager;
import app.network.ServerAddress;
import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;
import app.effect.FileUtils2;
import app.effect.ParallaxSwitch;
import app.palette.DrawableIds;
import app.palette.LayoutIds;
import app.palette.ViewIds;
import app.util.cache.IntPair;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperAdapter extends RecyclerView.Adapter {
    /**
     * Zero-based positions. Each bind adds one to get the creator id used by every
     * BitmapCreatorUtils call and by both activities.
     */
    private final ArrayList ids = new ArrayList();
    private float itemHeight;
    /**
     * Preview URLs keyed by the string from getCreatorKey. A missing or empty entry makes the row
     * fall back to a locally rendered thumbnail.
     */
    private final HashMap urlMap = IconConfigManager.getPreviewUrls();

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ImageView actionButton;
        private RoundImageView image;
        private final AVLoadingIndicatorView loadingView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            this.image = (RoundImageView) itemView.findViewById(ViewIds.thumbnailImage);
            this.actionButton = (ImageView) itemView.findViewById(ViewIds.thumbnailAction);
            this.loadingView = (AVLoadingIndicatorView) itemView.findViewById(ViewIds.loadingIndicator);
        }

        static AVLoadingIndicatorView getLoadingView(WallpaperViewHolder holder) {
            return holder.loadingView;
        }

        static RoundImageView getImage(WallpaperViewHolder holder) {
            return holder.image;
        }

        static ImageView getActionButton(WallpaperViewHolder holder) {
            return holder.actionButton;
        }
    }

    // Shows the cached thumbnail only if the holder is still bound to the same file
    private static void loadCachedImage(final Context context, final WallpaperViewHolder holder, String absolutePath, final File cached) {
        // This is reached through post, so it runs on the UI thread. It draws only if the row's
        // tag still equals the file path this render was started for. A row rebound to another
        // file, or to a URL, which sets the tag to null, is left alone.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            Object tag = holder.itemView.getTag();
            if ((tag instanceof String) && TextUtils.equals(absolutePath, (CharSequence) tag)) {
                WallpaperViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                // Glide's disk cache is turned off because the file itself serves as the cache.
                Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).load(cached).into(WallpaperViewHolder.getImage(holder));
            }
        }
    }

    // Renders the creator's preview, stores it as a PNG and then shows it on the main thread
    private static void generateThumbnail(final int position, final Context context, final WallpaperViewHolder holder, final File cached, final String absolutePath) {
        // The position argument is a zero-based id, so the creator id is position + 1, the same id
        // that was used to build the file path.
        BitmapCreator creator = BitmapCreatorUtils.getCreatorById(position + 1, context);
        // cacheBitmapGif is off only while this preview is rendered, then set back to true.
        creator.cacheBitmapGif = false;
        int[] colors = BitmapCreatorUtils.getPaletteColors(holder.itemView.getContext());
        HashMap params = BitmapCreatorUtils.getShadowParams(creator.getBitmapCreatorId());
        Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        // Rendered at screen size and scaled to a third before saving. For example, 1080x1920
        // becomes 360x640.
        Bitmap bitmap = Bitmap.createScaledBitmap(creator.createBitmapImpl(rect, colors, params, context), rect.width() / 3, rect.height() / 3, true);
        FileUtils2.saveBitmap(cached.getAbsolutePath(), bitmap, Bitmap.CompressFormat.PNG);
        creator.cacheBitmapGif = true;
        // View.post moves the display step onto the UI thread after the file has been written.
        WallpaperViewHolder.getActionButton(holder).post(new Runnable() {
            @Override
            public void run() {
                loadCachedImage(context, holder, absolutePath, cached);
            }
        });
    }

    public WallpaperAdapter(Context context) {
        int size = BitmapCreatorUtils.getCreators(context, false).size();
        // Runs to size - 1, so the list has one entry fewer than getCreators returns. For example,
        // 10 creators give ids 0 to 8, which stand for creator ids 1 to 9.
        for (int j = 0; j < size - 1; j++) {
            this.ids.add(Integer.valueOf(j));
        }
        new IntPair(360, 640);
    }

    public void bindItem(final WallpaperViewHolder holder, final int position) {
        final int id = ((Integer) this.ids.get(position)).intValue();
        final Context context = holder.itemView.getContext();
        String key = BitmapCreatorUtils.getCreatorKey(context, id + 1);
        String url = (String) this.urlMap.get(key);
        StringBuilder sb = new StringBuilder();
        sb.append("onBindViewHolder: ");
        sb.append(key);
        sb.append(" ");
        sb.append(url);
        boolean isEmpty = TextUtils.isEmpty(url);
        int visibility = View.GONE;
        if (!isEmpty) {
            // Clearing the tag makes any render still running for this holder's previous file skip
            // drawing.
            holder.itemView.setTag(null);
            WallpaperViewHolder.getLoadingView(holder).setVisibility(View.VISIBLE);
            Glide.with(context).load(ServerAddress.map(url)).into(new ImageViewTarget<Drawable>(WallpaperViewHolder.getImage(holder)) {
                // Sets the drawable directly and hides the spinner. The overridden setResource
                // does nothing, so this method is the only place the image changes.
                public void showDrawable(Drawable resource, Transition<? super Drawable> dataSource) {
                    super.onResourceReady(resource, dataSource);
                    WallpaperViewHolder.getImage(holder).setImageDrawable(resource);
                    WallpaperViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                }

                protected void clearDrawable(Drawable resource) {
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> dataSource) {
                    showDrawable(resource, dataSource);
                }

                @Override
                protected void setResource(Drawable resource) {
                    clearDrawable(resource);
                }
            });
        } else {
            // Clears the previous image before the cached or generated thumbnail arrives.
            WallpaperViewHolder.getImage(holder).setImageDrawable(new ColorDrawable(0));
            final String absolutePath = BitmapCreatorUtils.getCreatorFileName(context, id + 1);
            final File cached = new File(absolutePath);
            // Records which file this binding expects, for loadCachedImage to check later.
            holder.itemView.setTag(absolutePath);
            if (cached.exists()) {
                WallpaperViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).load(cached).into(WallpaperViewHolder.getImage(holder));
            } else {
                WallpaperViewHolder.getLoadingView(holder).setVisibility(View.VISIBLE);
                WallpaperViewHolder.getImage(holder).setImageDrawable(new ColorDrawable(0));
                // The render and the PNG write are handed to AsynHttpRequest.execute. The result
                // is shown later by generateThumbnail's posted runnable.
                AsynHttpRequest.execute(new Runnable() {
                    @Override
                    public void run() {
                        generateThumbnail(id, context, holder, cached, absolutePath);
                    }
                });
            }
        }
        WallpaperViewHolder.getActionButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowByTypeActivity.class);
                intent.putExtra("BITMAP_CREATOR_ID", id + 1);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        // The action button shows only when parallax is off and the creator is allowed. In every
        // other case it is GONE.
        if (!ParallaxSwitch.isParallaxEnabled()) {
            ImageView actionButton = WallpaperViewHolder.getActionButton(holder);
            if (BitmapCreatorUtils.isCreatorAllowed(context, id + 1)) {
                visibility = View.VISIBLE;
            }
            actionButton.setVisibility(visibility);
        } else {
            WallpaperViewHolder.getActionButton(holder).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startWithCreatorId(context, id + 1);
            }
        });
        // The last row gets 1dp padding and the border drawable.
        if (position == this.ids.size() - 1) {
            DisplayUtils.setAppContext(holder.itemView.getContext());
            int dpToPx = (int) DisplayUtils.dpToPx(holder.itemView.getContext(), 1.0f);
            holder.itemView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
            holder.itemView.setBackgroundResource(DrawableIds.thumbnailBorder);
        }
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.thumbnailItem, parent, false);
        WallpaperViewHolder holder = new WallpaperViewHolder(view);
        DisplayUtils.setAppContext(parent.getContext());
        // Two columns share the parent width after removing three 12dp gaps. For example, 1080px
        // with 36px gaps gives (1080 - 108) / 2 = 486 wide and 874 tall.
        int width = (parent.getWidth() - (ScreenUtils.INSTANCE.dpToPx(12) * 3)) / 2;
        // Height is 1.8 times the width. The value is also kept in the field.
        this.itemHeight = ((float) width) * 1.8f;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) this.itemHeight;
        view.setLayoutParams(layoutParams);
        return new WallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.ids.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WallpaperViewHolder) holder, position);
    }
}
