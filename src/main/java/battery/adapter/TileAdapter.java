/*
 * Shows two fixed tiles, built once in the constructor from parallel icon and label resource
 * arrays. Each tile is sized to half the parent's width and its full height, so the pair fills the
 * list side by side. A tap is reported to the listener after the tile's ripple animation
 * completes.
 */
package battery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import java.util.ArrayList;
import java.util.List;

import app.clean.res.DrawableResIds;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;

import model.TileItem;

public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {

    private List<TileItem> items;
    private Context context;
    /**
     * Taken from the parent each time a holder is created. It is 0 if the parent has not been laid
     * out yet.
     */
    private int itemHeight;
    private int itemWidth;

    public interface OnTileClickListener {
        void onTileClick(View view, int position);
    }

    private OnTileClickListener listener;

    class TileViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        RippleView ripple;

        public TileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewResIds.tileItemIcon);
            title = itemView.findViewById(ViewResIds.tileItemTitle);
            ripple = itemView.findViewById(ViewResIds.tileItemRipple);
        }
    }

    /**
     * Parallel arrays: tile i uses iconRes[i] and labelRes[i], and the tile count follows
     * iconRes.length.
     */
    private final int[] iconRes = {DrawableResIds.firstTileIcon, DrawableResIds.secondTileIcon};
    private final int[] labelRes = {StringResIds.firstTileLabel, StringResIds.secondTileLabel};

    public TileAdapter(Context context) {
        this.context = context;
        loadItems(context);
    }

    /**
     * Builds one TileItem per icon resource into a new list, so the adapter always holds exactly
     * as many items as iconRes has entries.
     */
    private void loadItems(Context context) {
        if (items != null) {
            items.clear();
        }
        items = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            TileItem item = new TileItem();
            Drawable drawable = ContextCompat.getDrawable(context, iconRes[i]);
            item.setIcon(drawable);
            item.setLabel(context.getResources().getString(labelRes[i]));
            items.add(item);
        }
    }

    public void setOnTileClickListener(OnTileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemHeight = parent.getHeight();
        itemWidth = parent.getWidth();

        View itemView = LayoutInflater.from(context)
                .inflate(IntegerResIds.tileListItem, parent, false);
        TileViewHolder vholder = new TileViewHolder(itemView);

        // These params exist because the view was inflated against the parent. Example: a 1001 x
        // 400 parent gives tiles of 500 x 400, with integer division dropping the odd pixel.
        ViewGroup.LayoutParams params = vholder.itemView.getLayoutParams();
        params.height = itemHeight;
        params.width = itemWidth / 2;

        return vholder;
    }

    public void bindItem(final TileViewHolder holder, int position) {
        holder.icon.setBackgroundDrawable(items.get(position).getIcon());
        holder.title.setText(items.get(position).getLabel());

        // The ripple listener is attached only if a listener was already set at bind time. A
        // listener set later takes effect only for rows bound after it.
        if (listener != null) {
            holder.ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onRippleComplete(RippleView rippleView) {
                    // The position is read when the ripple completes, so it reflects where the
                    // holder is at tap time.
                    int pos = holder.getPosition();
                    listener.onTileClick(holder.itemView, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
