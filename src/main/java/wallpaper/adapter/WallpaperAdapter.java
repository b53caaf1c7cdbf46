/*
 * Fills each grid cell from one WallpaperBean and forwards taps to one optional listener. The
 * preview comes from a drawable named by previewName when the bean has no preview URL; otherwise
 * Glide loads the URL after passing it through ServerAddress.map. The listener is read when a tap
 * happens, so setting it after rows are bound still covers them.
 */
package wallpaper.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmero.launcher.R;

import app.network.ServerAddress;

import java.util.List;

import wallpaper.model.WallpaperBean;

/**
 * Grid of the 3D store's wallpapers: preview picture, name and a prime badge. A tap reports the
 * wallpaper's id.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int wallpaperId);
    }

    private final Activity activity;
    private final List<WallpaperBean> wallpapers;
    /**
     * Null until setOnItemClickListener is called; while null, taps do nothing.
     */
    private OnItemClickListener listener;

    public WallpaperAdapter(Activity activity, List<WallpaperBean> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_3d, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final WallpaperBean bean = wallpapers.get(position);
        holder.name.setText(bean.getName());
        holder.prime.setVisibility(bean.isPrime() ? View.VISIBLE : View.GONE);
        String preview = bean.getPreviewUrl();
        // A non-empty preview URL wins. The named drawable is looked up only when the URL is empty
        // and previewName is set.
        if (TextUtils.isEmpty(preview) && !TextUtils.isEmpty(bean.getPreviewName())) {
            int resId = activity.getResources().getIdentifier(bean.getPreviewName(), "drawable", activity.getPackageName());
            // getIdentifier returns 0 when no drawable has that name; then no image is set.
            if (resId != 0) holder.preview.setImageResource(resId);
        } else if (!TextUtils.isEmpty(preview)) {
            Glide.with(activity).load(ServerAddress.map(preview)).into(holder.preview);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves made after binding.
                    // The id comes from the bean captured at bind.
                    listener.onItemClick(v, holder.getAdapterPosition(), bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty grid.
        return wallpapers == null ? 0 : wallpapers.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;
        final View prime;

        Holder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.wallpaper_3d_preview);
            name = itemView.findViewById(R.id.wallpaper_3d_name);
            prime = itemView.findViewById(R.id.wallpaper_3d_prime);
        }
    }
}
