/*
 * Shows a RecyclerView list of ImageFolder entries, one row per folder with its name, an item
 * count, a thumbnail from its first image and a check icon on the selected row. onBindViewHolder
 * delegates to bindItem, which casts the entry at the bound position and picks the count text by
 * showVideos and by whether the folder holds zero, one or several images. Tapping a row stores its
 * adapter position in selectedPosition, redraws every row so the check icon moves to it, then
 * reports the folder to the FolderSelectListener if one is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.j_2;
import com.gallery.imageselector.entry.Image;

import app.gallery.ImageFolder;
import app.resids.IdRes;
import app.resids.LayoutRes;
import app.resids.StringRes;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    /**
     * Raw list whose elements are cast to ImageFolder in bindItem, so it must hold only
     * ImageFolder objects.
     */
    private ArrayList folders;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row shows the check icon until another row is tapped.
     */
    private int selectedPosition;
    private FolderSelectListener listener;
    /**
     * Only chooses which string resources label the count; it does not filter the images.
     */
    private boolean showVideos;

    public FolderAdapter(Context context, ArrayList folders, boolean showVideos) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.showVideos = showVideos;
    }

    public void bindItem(final FolderViewHolder holder, int pos) {
        final ImageFolder item = (ImageFolder) folders.get(pos);
        ArrayList images = item.getImages();

        holder.nameView.setText(item.getName());
        holder.checkIcon.setVisibility(selectedPosition == pos ? View.VISIBLE : View.GONE);

        // A null or empty image list goes to the else branch, which shows a label with no number
        // and clears the thumbnail.
        if (images != null && !images.isEmpty()) {
            // Exactly one image uses stringRetry or stringOk; any larger count uses stringLoading
            // or stringLabel, e.g. 3 images with showVideos false gives "3 " followed by the
            // stringLabel text.
            if (images.size() == 1) {
                final int string = showVideos ? StringRes.stringRetry : StringRes.stringOk;
                holder.countView.setText(
                        images.size() + " " + context.getResources().getString(string));
            } else {
                final int string = showVideos ? StringRes.stringLoading : StringRes.stringLabel;
                holder.countView.setText(
                        images.size() + " " + context.getResources().getString(string));
            }
            // Only the first image feeds the thumbnail: its Uri is passed to the
            // com.bumptech.glide chain when present, otherwise a File built from its path, and
            // both chains end on holder.thumbnail.
            if (((Image) images.get(0)).getUri() != null) {
                ((j_2) com.bumptech.glide.c_2
                        .t(context)
                        .s(((Image) images.get(0)).getUri())
                        .t0(false))
                        .g(z1.j_2.a)
                        .L0(holder.thumbnail);
            } else {
                ((j_2) com.bumptech.glide.c_2
                        .t(context)
                        .t(new File(((Image) images.get(0)).getPath()))
                        .t0(false))
                        .g(z1.j_2.a)
                        .L0(holder.thumbnail);
            }
        } else {
            final int string = showVideos ? StringRes.stringNone : StringRes.stringMessage;
            holder.countView.setText(context.getResources().getString(string));
            // Holders are recycled, so without clearing, a previous folder's thumbnail would stay
            // on an empty folder's row.
            holder.thumbnail.setImageBitmap(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time rather than taken from pos, because the
                // holder may have been rebound since this bind.
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is needed because both the previously checked row and the tapped
                // row change their check icon.
                notifyDataSetChanged();
                if (listener != null) listener.onFolderSelected(item);
            }
        });
    }

    @Override
    public FolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layoutDialog layout; attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = inflater.inflate(LayoutRes.layoutDialog, parent, false);
        return new FolderViewHolder(view);
    }

    public void setFolderSelectListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        // A null folders list gives an empty list instead of an exception.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface FolderSelectListener {
        void onFolderSelected(ImageFolder folder);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkIcon;
        TextView nameView;
        TextView countView;

        public FolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(IdRes.idOption);
            checkIcon = view.findViewById(IdRes.idQuery);
            nameView = view.findViewById(IdRes.idWidget);
            countView = view.findViewById(IdRes.idZone);
        }
    }
}
