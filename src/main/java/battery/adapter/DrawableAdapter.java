/*
 * Shows one icon per AppItem in a RecyclerView, drawing each item's icon as the background of the
 * row's image view.
 */
package battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.clean.res.IntegerResIds;
import app.clean.res.ViewResIds;

import model.AppItem;

public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<AppItem> items = new ArrayList<>();
    private Context context;

    class DrawableViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public DrawableViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewResIds.drawableItemIcon);
        }
    }

    /**
     * Replaces the list reference without copying it or notifying the adapter, so the caller must
     * trigger the refresh.
     */
    public void setItems(List<AppItem> items) {
        this.items = items;
    }

    public DrawableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DrawableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(IntegerResIds.drawableListItem, parent, false);
        return new DrawableViewHolder(itemView);
    }

    public void bindItem(final DrawableViewHolder holder, int position) {
        // The row shows only the icon; the item's other fields are not used.
        holder.icon.setBackgroundDrawable(items.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DrawableViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
