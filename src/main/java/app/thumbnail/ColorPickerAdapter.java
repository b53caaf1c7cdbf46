/*
 * Shows 32 colour swatches and lets the user toggle several of them at once, with position 0
 * acting as an exclusive choice. The selection lives in two places that each click keeps in step:
 * the in-memory selectedIds list and a "/"-separated string of positions saved through PrefsStore.
 * The constructor reads that string back, bindColor draws a check mark on every position found in
 * the list, and the click handler rebuilds both forms of the selection. After each click it tells
 * the optional listener and redraws every row.
 */
package app.thumbnail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.PrefsStore;
import app.palette.DrawableIds;
import app.palette.LayoutIds;
import app.palette.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    /**
     * Index into this array is the item position, and that same position is what gets written to
     * and read from the stored selection string.
     */
    public static int[] colorResIds = {DrawableIds.colorSwatch0, DrawableIds.colorSwatch1, DrawableIds.colorSwatch2, DrawableIds.colorSwatch3, DrawableIds.colorSwatch4, DrawableIds.colorSwatch5, DrawableIds.colorSwatch6, DrawableIds.colorSwatch7, DrawableIds.colorSwatch8, DrawableIds.colorSwatch9, DrawableIds.colorSwatch10, DrawableIds.colorSwatch11, DrawableIds.colorSwatch12, DrawableIds.colorSwatch13, DrawableIds.colorSwatch14, DrawableIds.colorSwatch15, DrawableIds.colorSwatch16, DrawableIds.colorSwatch17, DrawableIds.colorSwatch18, DrawableIds.colorSwatch19, DrawableIds.colorSwatch20, DrawableIds.colorSwatch21, DrawableIds.colorSwatch22, DrawableIds.colorSwatch23, DrawableIds.colorSwatch24, DrawableIds.colorSwatch25, DrawableIds.colorSwatch26, DrawableIds.colorSwatch27, DrawableIds.colorSwatch28, DrawableIds.colorSwatch29, DrawableIds.colorSwatch30, DrawableIds.colorSwatch31};
    private Context context;
    private OnSelectionChangedListener listener;
    /**
     * Holds boxed Integer positions in insertion order, which is also the order in which a click
     * writes them back to the stored string.
     */
    private ArrayList selectedIds = new ArrayList();

    public class ColorPickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkView;
        public ImageView colorView;

        public ColorPickerViewHolder(View itemView) {
            super(itemView);
            this.colorView = (ImageView) itemView.findViewById(ViewIds.colorSwatchImage);
            this.checkView = (ImageView) itemView.findViewById(ViewIds.colorSwatchCheck);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList selectedIds);
    }

    public ColorPickerAdapter(Context context) {
        this.context = context;
        // The stored selection is a "/"-separated list of positions
        for (String index : PrefsStore.getStickerIndex(context).split("/")) {
            // Tokens must be plain integers, or parseInt throws NumberFormatException. For
            // example, "3/5/" splits into "3" and "5". An empty stored string splits into one
            // empty token, which is skipped, so the selection starts empty.
            if (!TextUtils.equals(index, "")) {
                this.selectedIds.add(Integer.valueOf(Integer.parseInt(index)));
            }
        }
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the in-memory selection and redraws all rows. The stored string is left as it
     * is until the next click writes it.
     */
    public void updateSelection(ArrayList selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public void bindColor(ColorPickerViewHolder holder, final int position) {
        boolean selected;
        holder.colorView.setImageResource(colorResIds[position]);
        // Linear search of the selection for this position. The check mark shows only if some
        // entry equals it.
        Iterator it = this.selectedIds.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((Integer) it.next()).intValue() == position) {
                    selected = true;
                    break;
                }
            } else {
                selected = false;
                break;
            }
        }
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the clicked position; position 0 replaces any other selection and is the fallback when nothing is left
                String newIndex = "";
                ArrayList newSelectedIds = new ArrayList();
                boolean hasClickedBlack = false;
                // Clicking position 0 skips this loop, so the result is just [0]. Any other click
                // keeps the earlier non-zero picks and always drops 0. For example, [0, 3] clicked
                // at 5 gives [3, 5] and "3/5/".
                if (position != 0) {
                    for (Integer selectedId : (ArrayList<Integer>) ColorPickerAdapter.this.selectedIds) {
                        int item = selectedId.intValue();
                        if (item != 0) {
                            if (item != position) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(newIndex);
                                sb.append(item);
                                sb.append("/");
                                newIndex = sb.toString();
                                newSelectedIds.add(selectedId);
                            } else {
                                // The clicked position was already selected, so it is left out and
                                // the flag stops it being re-added below; in other words, it is
                                // deselected.
                                hasClickedBlack = true;
                            }
                        }
                    }
                }
                if (!hasClickedBlack) {
                    newIndex = newIndex + position + "/";
                    newSelectedIds.add(Integer.valueOf(position));
                }
                // Deselecting the last non-zero pick leaves nothing, so position 0 is used
                // instead. For example, [3] clicked at 3 gives [0] and "0/".
                if (TextUtils.equals(newIndex, "")) {
                    newIndex = "0/";
                    newSelectedIds.add(Integer.valueOf(0));
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append("onClick: ");
                sb3.append(newIndex);
                // Persist first, then replace the live list, then notify, then redraw, so the
                // listener and the rebound rows both see the new selection.
                PrefsStore.setStickerIndex(ColorPickerAdapter.this.context, newIndex);
                ColorPickerAdapter.this.selectedIds.clear();
                ColorPickerAdapter.this.selectedIds.addAll(newSelectedIds);
                if (ColorPickerAdapter.this.listener != null) {
                    // The listener gets the adapter's own list instance.
                    ColorPickerAdapter.this.listener.onSelectionChanged(ColorPickerAdapter.this.selectedIds);
                }
                ColorPickerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ColorPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorPickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.colorPickerItem, parent, false));
    }

    @Override
    public int getItemCount() {
        return colorResIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColor((ColorPickerViewHolder) holder, position);
    }
}
