/*
 * Lists apps with an icon, a label and a checkbox. Each row's checked state is kept in a map keyed
 * by adapter position so that recycled rows show the right state. New items start out checked, and
 * a user toggle is reported to the listener with the row's view, its position and the new state.
 */
package battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clean.res.IntegerResIds;
import app.clean.res.ViewResIds;

import model.AppItem;

public class CheckboxListAdapter extends RecyclerView.Adapter<CheckboxListAdapter.CheckboxViewHolder> {
    private List<AppItem> items = new ArrayList<>();
    private Context context;
    /**
     * Keyed by position rather than by item, so a state belongs to a row index. A missing entry
     * binds as unchecked.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    private int layoutRes = IntegerResIds.checkboxListItem;

    public interface OnItemCheckedListener {
        void onItemChecked(View view, int position, boolean isChecked);
    }

    private OnItemCheckedListener listener;

    public CheckboxListAdapter(Context context) {
        this.context = context;
    }

    class CheckboxViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        CheckBox checkBox;

        public CheckboxViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewResIds.checkboxItemIcon);
            title = itemView.findViewById(ViewResIds.checkboxItemTitle);
            checkBox = itemView.findViewById(ViewResIds.checkboxItemCheckBox);
        }
    }

    /**
     * Marks every index of the new list as checked. The adapter is not notified here, so the
     * caller must trigger the refresh.
     */
    public void setItems(List<AppItem> items) {
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            checkedStates.put(i, true);
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public CheckboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(layoutRes, parent, false);
        return new CheckboxViewHolder(itemView);
    }

    public void bindItem(final CheckboxViewHolder holder, int position) {
        holder.icon.setBackgroundDrawable(items.get(position).getIcon());
        holder.title.setText(items.get(position).getLabel());

        holder.checkBox.setOnCheckedChangeListener(null); // 避免回调干扰
        Boolean checkedState = checkedStates.get(position);
        holder.checkBox.setChecked(checkedState != null ? checkedState : false);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read from the holder at toggle time. When a listener is set, it
                // is told first and the new state is then stored for that position, so a later
                // rebind shows it.
                int pos = holder.getPosition();
                if (listener != null) {
                    listener.onItemChecked(holder.itemView, pos, isChecked);
                    checkedStates.put(pos, isChecked);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CheckboxViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
