/*
 * Shows shortcuts in a RecyclerView as square cells with an icon, a title and a check mark, and
 * lets the user toggle which ones are selected. Selection lives in each ShortcutInfo's selected
 * flag, so the caller's list sees changes directly. The optional listener caps new selections and
 * hears of each change.
 */
package app.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.attrs.DrawableIds;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;

import com.welrovan.select.activities.SelectAppsActivity;
import com.midelor.ShortcutInfo;

import java.util.ArrayList;

// `RecyclerView` Adapter.
public class ShortcutAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private SelectAppsActivity.SelectionListener listener;
    private RecyclerView recyclerView;

    public class ShortcutViewHolder extends RecyclerView.ViewHolder {
        ImageView checkMark;
        ImageView iconView;
        TextView titleView;

        public ShortcutViewHolder(View view) {
            super(view);
            checkMark = (ImageView) view.findViewById(ViewIds.listView);
            iconView = (ImageView) view.findViewById(ViewIds.buttonView);
            titleView = (TextView) view.findViewById(ViewIds.iconView);

            // Cells are sized from the RecyclerView's measured width at creation time, four per
            // row. A width of 1080 gives 270 by 270 cells; before the list is measured, the width
            // is 0.
            int size = recyclerView.getMeasuredWidth() / 4;

            new StringBuilder().append("VHoder: ").append(size);

            ViewGroup.LayoutParams p = view.getLayoutParams();
            p.height = size;
            p.width = size;

            // Measures the cell at exactly the square size so it matches the layout params set
            // above.
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        }
    }

    ArrayList<ShortcutInfo> items;

    public ShortcutAdapter(Context context, RecyclerView recyclerView, ArrayList<ShortcutInfo> list) {
        inflater = LayoutInflater.from(context);
        items = list;
        this.recyclerView = recyclerView;
    }

    public void bindItem(final ShortcutViewHolder holder, int i) {
        final ShortcutInfo item = items.get(i);
        // The check mark shows the stored state, because a recycled holder must not keep the
        // previous item's look.
        holder.checkMark.setImageResource(item.selected ? DrawableIds.app_category_shape : DrawableIds.white_unit_shape);
        holder.iconView.setImageBitmap(item.icon);
        holder.titleView.setText(item.title);

        // Update item status and checkbox on item click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is only checked when selecting. Deselecting always works, and with no
                // listener there is no limit.
                if (!item.selected && (listener != null && listener.isLimitReached())) {
                    Toast.makeText(v.getContext(), "Over max limit", Toast.LENGTH_SHORT).show();
                    return;
                }

                item.selected = !item.selected;
                holder.checkMark.setImageResource(item.selected ? DrawableIds.app_category_shape : DrawableIds.white_unit_shape);

                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortcutViewHolder(inflater.inflate(LayoutIds.select_shortcut_item, parent, false));
    }

    public void setListener(SelectAppsActivity.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int position) {
        // The cast holds because onCreateViewHolder only creates ShortcutViewHolder instances.
        bindItem((ShortcutViewHolder) p1, position);
    }
}
