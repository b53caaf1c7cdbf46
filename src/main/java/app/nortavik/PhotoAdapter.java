/*
 * Shows a list of bitmaps, one ImageView per row, and broadcasts the tapped position to receivers
 * in this app's package. It keeps its own list, filled by copying, so the rows change only when
 * replacePhotos refills it and calls notifyDataSetChanged.
 */
package app.nortavik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The constructor copies the caller's list here, so later changes to that list do not show
     * until replacePhotos runs.
     */
    ArrayList photos = new ArrayList();

    public PhotoAdapter(Context context, ArrayList photoList) {
        this.context = context;
        photos.addAll(photoList);
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Layouts.photoItemLayout, parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * The listener captures the position passed in at bind time, and that value is sent as
     * click_position. setPackage limits delivery to this app's package.
     */
    public void bindPhoto(PhotoViewHolder viewHolder, final int position) {
        viewHolder.imageView.setImageBitmap((Bitmap) photos.get(position));

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadcast = new Intent("Roll_Photo_Display_Action");
                broadcast.putExtra("click_position", position);
                broadcast.setPackage(context.getPackageName());
                context.sendBroadcast(broadcast);
            }
        });

    }

    /**
     * Finds the image view once per inflated row, so binding does not search the row again.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PhotoViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(Ids.photoItemId);
        }
    }

    /**
     * Clears then refills the list and redraws every row, because no finer change notification is
     * given.
     */
    public void replacePhotos(ArrayList photoList) {
        photos.clear();
        this.photos.addAll(photoList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * The cast holds because onCreateViewHolder is the only place holders are created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }
}
