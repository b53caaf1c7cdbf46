/*
 * Shows previews of 57 bitmap creators in a RecyclerView and tracks one selected row. Each bind
 * loads the creator's saved PNG through Glide. If the file is missing, it renders a screen-sized
 * bitmap on a background thread, saves a one-third-scale copy, and loads that file once the holder
 * still shows the same item. A click reports the position to the listener, stores it in
 * selectedPosition, and rebinds all rows so the highlight moves.
 */
package app.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.AsynHttpRequest;

import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;
import app.effect.FileUtils2;
import app.palette.DrawableIds;
import app.palette.LayoutIds;
import app.palette.ViewIds;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ThumbnailAdapter extends RecyclerView.Adapter {
	public boolean enabled = false;
    private Context context;
    /**
     * Holds the Integers 0 to 56; the item at a position is offset by one to get its creator id.
     */
    private ArrayList items = new ArrayList();
    private OnSelectListener selectListener;
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private int selectedPosition;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        // 57 entries, which map to creator ids 1 to 57.
        for (int i = 0; i < 57; i++) {
            items.add(i);
        }
    }

    private void loadThumbnail(File file, ThumbnailHolder holder) {
        // Glide.with throws for a destroyed Activity, and a background generation can finish after
        // the screen is gone.
        if (context instanceof Activity && ((Activity)context).isDestroyed()) {
            return;
        }
        // Both caches are skipped, so each call decodes the file as it is now on disk.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .asBitmap().load(file).into(new ThumbnailTarget(holder));
    }

    private void generateThumbnail(int item, ThumbnailHolder holder, File file) {
        // Item 0 uses creator id 1, matching the id bindThumbnail uses for the file name.
        BitmapCreator bitmapCreator = BitmapCreatorUtils.getCreatorById(item + 1, context);
        bitmapCreator.cacheBitmapGif = false;

        int[] colors = BitmapCreatorUtils.getPaletteColors(holder.itemView.getContext());
        HashMap map = BitmapCreatorUtils.getShadowParams(bitmapCreator.getBitmapCreatorId());
        Rect rect = new Rect();
        // Renders at full screen size; on a 1080x2340 screen, the saved copy below is 360x780
        // after integer division by 3.
        rect.set(0, 0, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        Bitmap bitmap = bitmapCreator.createBitmapImpl(rect, colors, map, context);
        Bitmap b = Bitmap.createScaledBitmap(bitmap, rect.width() / 3 , rect.height() / 3, true);
        // Written to the same path that bindThumbnail checks with exists(), so later binds load
        // this file instead of generating again.
        FileUtils2.saveBitmap(file.getAbsolutePath(), b, Bitmap.CompressFormat.PNG);

        // Posting moves the Glide load back onto the image view's thread. The holder passed in
        // gets the result only if it is still bound to this item.
        ThumbnailHolder.getImage(holder).post(() -> {
            int pos = holder.getLayoutPosition();
            // getLayoutPosition is -1 for an unbound holder, and the range check keeps items.get
            // from throwing.
            if (pos >= 0 && pos < items.size() && (int) items.get(pos) == item) {
                loadThumbnail(file, holder);
            }
        });
    }

    public void bindThumbnail(ThumbnailHolder holder, int position) {
        // A creator is built on every bind only to read hasParallax.
        boolean hasParallax =  BitmapCreatorUtils.getCreatorById(position + 1, holder.itemView.getContext()).hasParallax;
        if (hasParallax)  {
            ThumbnailHolder.getParallaxBadge(holder).setVisibility(View.VISIBLE);
        } else {
            ThumbnailHolder.getParallaxBadge(holder).setVisibility(View.GONE);
        }

        // ImageView.setForeground exists only from API 23, so older devices show no selection
        // highlight or mark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (position == selectedPosition) {

                ThumbnailHolder.getImage(holder).setForeground(ThumbnailHolder.getImage(holder).getResources().getDrawable(DrawableIds.selectedForeground, null));
                ThumbnailHolder.getSelectedMark(holder).setVisibility(View.VISIBLE);
            } else {
                ThumbnailHolder.getImage(holder).setForeground(ThumbnailHolder.getImage(holder).getResources().getDrawable(DrawableIds.normalForeground, null));
                ThumbnailHolder.getSelectedMark(holder).setVisibility(View.INVISIBLE);
            }
        }


        // Equal to position, because items holds 0 to 56 in order.
        int index = (int) items.get(position);
        String fileName = BitmapCreatorUtils.getCreatorFileName(context, index + 1);
        File file = new File(fileName);
        if (file.exists()) {
            // Unlike loadThumbnail, this load may use the memory cache.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .asBitmap().load(file).into(new SimpleTarget<Bitmap>() {
                public void onBitmapReady(Bitmap bitmap, Transition transition) {
                    ThumbnailHolder.getImage(holder).setImageBitmap(bitmap);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onBitmapReady(resource, transition);
                }
            });
        } else {
            // Clearing stops a recycled holder from showing the previous item's image while this
            // one is generated.
            ThumbnailHolder.getImage(holder).setImageBitmap(null);
            // Generation runs off the main thread; the result comes back through a post on the
            // image view.
            AsynHttpRequest.runInBackground(() -> generateThumbnail(index, holder, file));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The listener runs only if one is set; without it, a click changes no
                    // selection.
                    selectListener.onSelect(position);
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), LayoutIds.thumbnailItem, null);
        return new ThumbnailHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Rebinds every row, so both the old and the new selected rows redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((ThumbnailHolder) holder, position);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    /**
     * Looks up the image, selected mark and parallax badge once; the adapter reaches them through
     * the static getters.
     */
    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView parallaxBadge;
        private ImageView selectedMark;

        public ThumbnailHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ViewIds.thumbnailImage);
            selectedMark = (ImageView) itemView.findViewById(ViewIds.selectedMark);
            parallaxBadge = (ImageView) itemView.findViewById(ViewIds.parallaxBadge);
        }

        static ImageView getImage(ThumbnailHolder holder) {
            return holder.image;
        }

        static ImageView getSelectedMark(ThumbnailHolder holder) {
            return holder.selectedMark;
        }

        static ImageView getParallaxBadge(ThumbnailHolder holder) {
            return holder.parallaxBadge;
        }
    }

    /**
     * Bound to one holder when the load starts, and sets the bitmap on that holder's image
     * whenever Glide delivers it.
     */
    class ThumbnailTarget extends SimpleTarget<Bitmap> {
        final ThumbnailHolder holder;

        ThumbnailTarget(ThumbnailHolder holder) {
            this.holder = holder;
        }

        public void onBitmapReady(Bitmap bitmap, Transition transition) {
            ThumbnailHolder.getImage(holder).setImageBitmap(bitmap);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            onBitmapReady(resource, transition);
        }
    }
}
