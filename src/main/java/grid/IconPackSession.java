/*
 * Keeps two marks per tile: the selected options set the activated state and the applied options
 * set the selected state, and until an applied list is given the manager decides which option
 * counts as applied. Each setter replaces its state and rebinds every tile through
 * notifyDataSetChanged. The options list is read live by reference, so a change to it shows only
 * after a refresh.
 */
package grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

/**
 * One list of option tiles in a RecyclerView: each tile is the option's own layout, filled by the
 * option; the selected tiles are drawn activated, and a tap goes to the click listener. With
 * useGrid the session lays the tiles out itself in spanCount columns; otherwise the caller sets
 * the layout manager.
 */
public class IconPackSession {
    /** A tap on an option tile. */
    public interface OnOptionClickListener {
        void onOptionClick(IconPackOptionItem item);
    }

    /**
     * Item count, view type and binding all read the caller's list directly, not a copy.
     */
    private final List<? extends IconPackOptionItem> options;
    /**
     * Both marks are looked up with contains, that is by equals on the option.
     */
    private final List<IconPackOptionItem> selected = new ArrayList<>();
    private final List<IconPackOptionItem> applied = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Stays null until setManager; while it is null and applied is empty, no tile gets the
     * selected state.
     */
    private IconPackController manager;
    private OnOptionClickListener listener;

    public IconPackSession(RecyclerView recyclerView, List<? extends IconPackOptionItem> options,
                           boolean useGrid, int spanCount) {
        this.options = options;
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The view type is the option's layout resource id (see getItemViewType), so each
                // tile inflates its option's own layout and holders are reused only between tiles
                // with the same layout.
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                // The holder keeps no fields; binding works on itemView and on the option read
                // from the list.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                IconPackOptionItem option = IconPackSession.this.options.get(position);
                View view = holder.itemView;
                view.setActivated(selected.contains(option));
                // The applied list wins; only when it is empty does the manager decide, through
                // option.isActive(manager).
                view.setSelected(applied.contains(option)
                        || (applied.isEmpty() && manager != null && option.isActive(manager)));
                // The tag lets code that holds only the view find its option.
                view.setTag(option);
                option.bindThumbnailTile(view);
                // The listener is read at tap time, so one set after binding still gets taps,
                // while the option is the one captured at bind time.
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOptionClick(option);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return IconPackSession.this.options.get(position).getLayoutResId();
            }

            @Override
            public int getItemCount() {
                return IconPackSession.this.options.size();
            }
        };
        // Without useGrid, spanCount is ignored and the caller must set a layout manager before
        // the RecyclerView can lay out tiles.
        if (useGrid) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        }
        recyclerView.setAdapter(adapter);
    }

    public void setManager(IconPackController manager) {
        this.manager = manager;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedOptions(List<? extends IconPackOptionItem> options) {
        selected.clear();
        // Copies the elements, so later changes to the caller's list are not seen until this is
        // called again.
        selected.addAll(options);
        adapter.notifyDataSetChanged();
    }

    public void setAppliedOptions(List<? extends IconPackOptionItem> options) {
        applied.clear();
        applied.addAll(options);
        adapter.notifyDataSetChanged();
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }
}
