/*
 * Lists BitmapCreator items as thumbnails whose previews are rendered on demand. Binding a row
 * starts an AsyncTask that draws the creator at full screen size, using the palette colours and
 * the creator's shadow parameters, scales the result to a third, and loads it into the row with
 * Glide. Tapping the row opens MainActivity with that creator, but only once its preview has
 * finished. The shadow parameters pass through the shared creatorParams field, and the attached
 * RecyclerView reference lets tasks abandon work after the adapter is detached.
 */
package app.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ramdomwallpapertest.Activity.MainActivity;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.example.ramdomwallpapertest.view.AVLoadingIndicatorView;
import com.example.ramdomwallpapertest.view.RoundImageView;

import app.effect.BitmapCreatorUtils;
import app.effect.DisplayUtils;
import app.palette.DrawableIds;
import app.palette.LayoutIds;
import app.palette.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreatorAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all rows. Every preview task and every row click replaces it, so it holds whatever
     * was stored most recently.
     */
    private HashMap creatorParams = new HashMap();
    /**
     * Holds its own list, filled from the constructor argument, so later changes to the caller's
     * list do not change the rows.
     */
    private final List items = new ArrayList();
    /**
     * Set on attach and cleared on detach. Preview tasks test it for null before rendering and
     * again before touching views.
     */
    private RecyclerView recyclerView;

    public CreatorAdapter(List creators) {
        this.items.clear();
        this.items.addAll(creators);
    }

    /**
     * Static accessors for the preview task and click handler defined inside bindCreator.
     */
    static RecyclerView getRecyclerView(CreatorAdapter adapter) {
        return adapter.recyclerView;
    }

    static List getItems(CreatorAdapter adapter) {
        return adapter.items;
    }

    static HashMap getCreatorParams(CreatorAdapter adapter) {
        return adapter.creatorParams;
    }

    static void setCreatorParams(CreatorAdapter adapter, HashMap params) {
        adapter.creatorParams = params;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // Opens the creator only once its preview has been rendered
    private void applyCreator(final Bitmap[] bitmaps, final Context context, final int position, final int[] colors, View view) {
        // The position and colours are the ones captured at bind time. creatorParams is whatever
        // the field holds at this moment, which the click handler sets to this row's parameters
        // just before calling here.
        if (bitmaps[0] != null) {
            MainActivity.startWithCreator(context, (BitmapCreator) this.items.get(position), colors, this.creatorParams);
        }
    }

    static class CreatorViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView image;
        private final AVLoadingIndicatorView loadingView;

        public CreatorViewHolder(View itemView) {
            super(itemView);
            this.image = (RoundImageView) itemView.findViewById(ViewIds.thumbnailImage);
            ((ImageView) itemView.findViewById(ViewIds.thumbnailAction)).setVisibility(View.GONE);
            this.loadingView = (AVLoadingIndicatorView) itemView.findViewById(ViewIds.loadingIndicator);
            this.loadingView.setVisibility(View.VISIBLE);
        }

        static AVLoadingIndicatorView getLoadingView(CreatorViewHolder holder) {
            return holder.loadingView;
        }

        static RoundImageView getImage(CreatorViewHolder holder) {
            return holder.image;
        }
    }

    public void bindCreator(final CreatorViewHolder holder, final int position) {
        // One-element arrays let the task and click listener write results back into this bind
        // call. bitmaps[0] stays null until onPostExecute succeeds, so a click before then does
        // nothing.
        final Bitmap[] bitmaps = {null};
        final HashMap[] shadowParams = {null};
        final int[] colors = BitmapCreatorUtils.getPaletteColors(holder.itemView.getContext());
        Context context = holder.itemView.getContext();
        // Renders a screen-sized preview off the main thread and shows it at a third of the size
        class PreviewTask extends AsyncTask<String, Void, Bitmap> {
            PreviewTask() {
            }

            @Override
            protected Bitmap doInBackground(String... strings) {
                if (getRecyclerView(CreatorAdapter.this) == null) {
                    // Returning null after detach makes onPostExecute skip all view updates.
                    return null;
                }
                BitmapCreator creator = (BitmapCreator) getItems(CreatorAdapter.this).get(position);
                // The sticker is turned off on the creator object itself before the preview is
                // rendered.
                creator.showSticker = false;
                // Writes the shared field and keeps a private reference to it. Other rows' tasks
                // may overwrite the field afterwards, but this row still has its own parameters.
                setCreatorParams(CreatorAdapter.this, BitmapCreatorUtils.getShadowParams(creator.getBitmapCreatorId()));
                shadowParams[0] = getCreatorParams(CreatorAdapter.this);
                Rect rect = new Rect(0, 0, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
                Bitmap bitmap = creator.createBitmapImpl(rect, colors, shadowParams[0], context);
                // For example, a 1080x1920 screen gives a 360x640 preview. The full-size bitmap is
                // recycled once the scaled one exists.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, rect.width() / 3, rect.height() / 3, true);
                bitmap.recycle();
                return scaled;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (getRecyclerView(CreatorAdapter.this) != null) {
                    if (bitmap != null) {
                        Context context = holder.itemView.getContext();
                        // The view is updated only while the row is attached and the hosting
                        // Activity, if there is one, is neither destroyed nor finishing.
                        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                bitmaps[0] = Bitmap.createBitmap(bitmap);

                                Glide.with(holder.itemView.getContext()).load(bitmap).into(CreatorViewHolder.getImage(holder));
                                // Only the creator whose id is 20 gets 1dp padding and the border
                                // drawable.
                                if (((BitmapCreator) getItems(CreatorAdapter.this).get(position)).getBitmapCreatorId() == 20) {
                                    DisplayUtils.setAppContext(holder.itemView.getContext());
                                    int dpToPx = (int) DisplayUtils.dpToPx(context, 1.0f);
                                    holder.itemView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                                    holder.itemView.setBackgroundResource(DrawableIds.thumbnailBorder);
                                }
                                CreatorViewHolder.getLoadingView(holder).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Void... voids) {
                super.onProgressUpdate(voids);
                CreatorViewHolder.getLoadingView(holder).setVisibility(View.VISIBLE);
            }
        }
        new PreviewTask().execute(new String[0]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shadowParams[0] != null) {
                    // Puts this row's parameters back into the shared field before opening,
                    // because a later task for another row may have replaced them.
                    setCreatorParams(CreatorAdapter.this, shadowParams[0]);
                }
                applyCreator(bitmaps, context, position, colors, v);
            }
        });
    }

    @Override
    public CreatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.thumbnailItem, parent, false);
        CreatorViewHolder viewHolder = new CreatorViewHolder(view);
        DisplayUtils.setAppContext(parent.getContext());
        // Half of the parent width after removing 12dp on each side, then 1.8 times that for the
        // height. For example, 1080px at 3x density gives (1080 - 72) / 2 = 504, so the height is
        // 907. Only the height is set.
        int dpToPx = ((parent.getWidth() - (((int) DisplayUtils.dpToPx(parent.getContext(), 12.0f)) * 2)) / 2);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.height = (int) (((float) dpToPx) * 1.8f);
        view.setLayoutParams(layoutParams);
        return new CreatorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCreator((CreatorViewHolder) holder, position);
    }
}
