/*
 * Shows news sources as an icon and a display name. bindItem formats the name, loads the icon
 * through Glide from the address ServerAddress.map builds from the source's icon URL, and attaches
 * the optional click listener. setItems swaps the list that getItemCount and bindItem read from
 * then on.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NewsSource;
import app.network.ServerAddress;
import app.res.DrawableIds;
import app.res.MiscIds;
import app.res.ViewIds;

import com.bumptech.glide.Glide;

import java.util.List;

public class NewsSourceAdapter extends RecyclerView.Adapter {

    private Context context;
    private NewsItemClickListener clickListener;
    private List items;

    class NewsSourceViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public NewsSourceViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(ViewIds.news_source_icon);
            this.title = (TextView) itemView.findViewById(ViewIds.news_source_name);
        }
    }

    public NewsSourceAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List itemlist) {
        this.items = itemlist;
    }

    /**
     * Upper-cases only the first character, so "news" becomes "News". An empty string makes
     * substring throw, and the catch then returns the input unchanged; it does the same for null.
     */
    public String capitalize(String text) {
        try {
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        } catch (Exception e) {
            return text;
        }
    }

    public void bindItem(final NewsSourceViewHolder holder, int position) {
        String itemName = ((NewsSource) this.items.get(position)).getName();
        // One exact lower-case name is shown fully upper-cased instead of just capitalized. The
        // name must be non-null here, since equals is called on it.
        if (itemName.equals("cnn")) {
            itemName = itemName.toUpperCase();
        } else {
            itemName = capitalize(itemName);
        }
        holder.title.setText(itemName);
        // The same placeholder is shown while the icon loads and again when the load fails.
        Glide.with(this.context).load(ServerAddress.map(((NewsSource) this.items.get(position)).getIconUrl())).placeholder(DrawableIds.news_source_placeholder).error(DrawableIds.news_source_placeholder).into(holder.image);
        // The listener is attached only when one was set before binding. The clicked position
        // comes from the holder when tapped, not from this bind.
        if (this.clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NewsSourceAdapter.this.clickListener.onItemClick(holder.itemView, holder.getPosition());
                }
            });
        }
    }

    public NewsSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsSourceViewHolder(LayoutInflater.from(this.context).inflate(MiscIds.news_source_item, parent, false));
    }

    public void setClickListener(NewsItemClickListener clickListener2) {
        this.clickListener = clickListener2;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsSourceViewHolder) holder, position);
    }

    public interface NewsItemClickListener {
        void onItemClick(View view, int i);
    }
}
