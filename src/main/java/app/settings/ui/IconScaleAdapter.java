/*
 * Feeds a fixed grid of eight identical preview items whose icons are drawn at one shared scale;
 * setScale stores the factor and rebinds every item, and each bind applies it.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

public class IconScaleAdapter extends RecyclerView.Adapter<IconScaleAdapter.IconScaleViewHolder> {

    private float iconScale = 1f;

    static class IconScaleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        IconScaleViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.V1);
        }
    }

    /**
     * Position is ignored, so every item gets the same scale; setScaleX and setScaleY change how
     * the icon is drawn, not its laid-out size.
     */
    public void applyScale(IconScaleViewHolder viewHolder, int position) {
        viewHolder.icon.setScaleX(iconScale);
        viewHolder.icon.setScaleY(iconScale);
    }

    @NonNull
    @Override
    public IconScaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.D0, parent, false);
        // Items are squares a quarter of the parent's width, e.g. 1080 px gives 270 px; a parent
        // not yet measured has width 0, giving 0-sized items.
        int iconWidth = parent.getWidth() / 4;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = iconWidth;
        lp.height = iconWidth;
        itemView.setLayoutParams(lp);
        return new IconScaleViewHolder(itemView);
    }

    public void setScale(float scale) {
        iconScale = scale;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IconScaleViewHolder holder, int position) {
        applyScale(holder, position);
    }

    @Override
    public int getItemCount() {
        return 8;
    }
}
