/*
 * Displays a grid of Image thumbnails and keeps the user's picks in the public selectedImages
 * list; this class only reads and removes entries in selectedUris, never adds them. setImages
 * supplies the data, and bindItem loads each thumbnail and wires two click targets, the whole item
 * and its check container. Item taps behave differently by the constructor's isVideo flag, kept in
 * multiSelect, and by singleSelect and maxCount, with a toast naming maxCount when the limit is
 * reached. Changes are reported to LimitListener or SelectionListener, and deselection hides the
 * check icon on visible rows through the RecyclerView given to setRecyclerView.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallery.imageselector.entry.Image;

import app.mime.ToastUtils;
import app.resids.IdRes;
import app.resids.LayoutRes;
import app.resids.StringRes;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * Keeps selection order; the click handlers check contains before adding, but addSelected and
     * selectImage themselves accept duplicates.
     */
    public ArrayList selectedImages = new ArrayList();
    public ArrayList selectedUris = new ArrayList();
    private Context context;
    private ArrayList images;
    private int maxCount;
    /**
     * Set by setLimitListener and notified by addSelected and deselectImage.
     */
    private LimitListener selectionListener;
    private LayoutInflater inflater;
    /**
     * The initial true is always replaced by the constructor's isVideo argument.
     */
    private boolean multiSelect = true;
    private boolean singleSelect;
    private RecyclerView recyclerView;
    /**
     * Set by setSelectionListener and notified only by selectImage, i.e. from the check container.
     */
    private SelectionListener changeListener;
    private SelectionMarker markerListener;

    public ImageAdapter(Context context, int maxCount, boolean singleSelect, boolean isVideo) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
        this.singleSelect = singleSelect;
        this.multiSelect = isVideo;
    }

    /**
     * Acts only when exactly one image is selected and it is still in images: the list is emptied
     * and that old row rebound so its check disappears. No listener is told of the removal.
     */
    private void clearSingleSelection() {
        if (images != null && selectedImages.size() == 1) {
            int prevPosition = images.indexOf(selectedImages.get(0));
            if (prevPosition != -1) {
                selectedImages.clear();
                notifyItemChanged(prevPosition);
            }
        }
    }

    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public ArrayList getImages() {
        return images;
    }

    public ArrayList getSelectedImages() {
        return selectedImages;
    }

    private void setCheckVisible(ImageViewHolder holder, boolean visible) {
        if (visible) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the image, clears its own selected flag and reports the new count to
     * selectionListener, then hides the check icon on any attached child bound to the image's
     * index. Rows off screen pick up the change on rebind, since bindItem reads
     * selectedImages.contains.
     */
    private void deselectImage(Image image) {
        selectedImages.remove(image);
        image.setSelected(false);
        if (selectionListener != null)
            selectionListener.onSelectionChanged(image, false, selectedImages.size());

        // indexOf uses equals and returns -1 when the image is not in images, which skips the view
        // update.
        int position = images.indexOf(image);
        if (position >= 0 && recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) == position) {
                    RecyclerView.ViewHolder holder =
                            recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (holder instanceof ImageAdapter.ImageViewHolder) {
                        setCheckVisible((ImageAdapter.ImageViewHolder) holder, false);
                    }
                }
            }
        }
    }

    /**
     * Reports to changeListener instead of selectionListener and does no limit or duplicate check
     * of its own.
     */
    private void selectImage(Image image) {
        selectedImages.add(image);
        if (changeListener != null) {
            changeListener.onSelectionChanged(image, true, selectedImages.size());
        }
    }

    public void bindItem(final ImageViewHolder holder, final int pos) {
        // Guards against binding before setImages or after an empty list was set.
        if (images == null || images.size() <= 0) {
            return;
        }
        final Image image = (Image) images.get(pos);

        // The Uri is used when present, otherwise the path string; both chains end on
        // holder.thumbnail.
        if (image.getUri() != null) {
            com.bumptech.glide.c_2.t(context)
                    .s(image.getUri())
                    .g(z1.j_2.b)
                    .t0(false)
                    .h()
                    .j()
                    .h0(250, 250)
                    .L0(holder.thumbnail);
        } else {
            com.bumptech.glide.c_2.t(context)
                    .w(image.getPath())
                    .g(z1.j_2.b)
                    .t0(false)
                    .h()
                    .j()
                    .h0(250, 250)
                    .L0(holder.thumbnail);
        }

        // Set on every bind from selectedImages, so a recycled holder never keeps the previous
        // image's check state.
        setCheckVisible(holder, selectedImages.contains(image));

        // multiSelect is the isVideo flag; this branch only adds, while the else branch toggles.
        if (multiSelect) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With maxCount 1 and one image picked, the old pick is removed first, so the
                    // size drops to 0, the limit check below passes and the tapped image replaces
                    // it.
                    if (maxCount == 1 && selectedImages.size() == 1) {
                        deselectImage((Image) selectedImages.get(0));
                    }
                    // At the limit, e.g. maxCount 9 with 9 selected, only the stringSave message
                    // appears. This handler never deselects; an image that is already selected is
                    // not added to selectedImages again.
                    if (maxCount > 0 && selectedImages.size() >= maxCount) {
                        ToastUtils.makeSafeToast(context, context.getResources()
                                .getString(StringRes.stringSave, Integer.valueOf(maxCount)),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else if (!selectedImages.contains(image)) {
                        ImageAdapter.this.addSelected(image);
                        setCheckVisible(holder, true);
                    }
                }
            });
        } else {
            // Toggle behaviour: tapping again deselects; tapping a new image adds it subject to
            // singleSelect and maxCount.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedImages.contains(image)) {
                        deselectImage(image);
                        setCheckVisible(holder, false);
                    } else if (selectedUris.contains(image.getUri())) {
                        // the same uri was selected through another Image instance
                        Uri uri = image.getUri();
                        // Every selected Image whose Uri equals the tapped one is deselected, and
                        // the Uri is dropped from selectedUris.
                        for (int i = 0; i < selectedImages.size(); i++) {
                            Image temp = (Image) selectedImages.get(i);
                            if (temp.getUri().equals(uri)) {
                                deselectImage(temp);
                                setCheckVisible(holder, false);
                                selectedUris.remove(uri);
                            }
                        }
                    } else if (singleSelect) {
                        // singleSelect skips the maxCount check: a single previous pick is
                        // cleared, then the tapped image is added.
                        clearSingleSelection();
                        addSelected(image);
                        setCheckVisible(holder, true);
                    } else if (maxCount > 0 && selectedImages.size() >= maxCount) {
                        Toast.makeText(context, context.getResources()
                                        .getString(StringRes.stringSave, Integer.valueOf(maxCount)),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        addSelected(image);
                        setCheckVisible(holder, true);
                    }
                }
            });
        }

        // The check container only adds, through selectImage, which notifies changeListener rather
        // than selectionListener, and then shows the check icon.
        holder.checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same limit rule as the item click, so maxCount 0 or below allows any
                // number of selections.
                if (maxCount > 0 && selectedImages.size() >= maxCount) {
                    ToastUtils.makeSafeToast(context, context.getResources()
                                    .getString(StringRes.stringSave, Integer.valueOf(maxCount)),
                            Toast.LENGTH_SHORT)
                            .show();
                } else if (!selectedImages.contains(image)) {
                    selectImage(image);
                    setCheckVisible(holder, true);
                }
            }
        });
    }

    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.layoutRow, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Only the list reference changes; selectedImages is kept, so picks equal to items in the new
     * list still show as checked.
     */
    public void setImages(ArrayList images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Public entry that adds without a limit or duplicate check and reports the new count to
     * selectionListener.
     */
    public void addSelected(Image image) {
        selectedImages.add(image);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(image, true, selectedImages.size());
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setLimitListener(LimitListener listener) {
        this.selectionListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.changeListener = listener;
    }

    public void setMarkerListener(SelectionMarker listener) {
        this.markerListener = listener;
    }

    /**
     * Without a RecyclerView, deselectImage and removeImage update only the lists, and visible
     * check icons stay until the rows are rebound.
     */
    public void setRecyclerView(RecyclerView listView) {
        this.recyclerView = listView;
    }

    /**
     * Unlike deselectImage, this leaves the image's selected flag alone and notifies no listener;
     * images must already be set because indexOf is called on it.
     */
    public void removeImage(Image image) {
        selectedImages.remove(image);
        selectedUris.remove(image.getUri());

        int position = images.indexOf(image);
        // ArrayList.remove drops only the first equal entry, so the icon is hidden only when no
        // equal copy is still selected.
        if (position >= 0 && !selectedImages.contains(image) && recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) == position) {
                    RecyclerView.ViewHolder holder =
                            recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (holder instanceof ImageAdapter.ImageViewHolder) {
                        setCheckVisible((ImageAdapter.ImageViewHolder) holder, false);
                    }
                }
            }
        }
    }

    /**
     * Fired by addSelected and deselectImage with the checked state and the new selection size.
     */
    public interface LimitListener {
        void onSelectionChanged(Image image, boolean checked, int selectedCount);
    }

    /**
     * Fired only by selectImage, from the check container, with checked always true.
     */
    public interface SelectionListener {
        void onSelectionChanged(Image image, boolean checked, int selectedCount);
    }

    public interface SelectionMarker {
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView badge;
        ImageView checkIcon;
        LinearLayout checkContainer;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(IdRes.idOption);
            badge = itemView.findViewById(IdRes.idQuery);
            checkIcon = itemView.findViewById(IdRes.idPanel);
            checkContainer = itemView.findViewById(IdRes.idMenu);
        }
    }
}
