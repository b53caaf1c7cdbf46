/*
 * Feeds the folder icon picker grid: one square ImageView per entry in resIds, each wired to an
 * IconClickListener for its position. The adapter holds parallel lists indexed by that same
 * position, along with the folder icon, workspace and dialog that the listener reads when an entry
 * is tapped.
 */
package com.velmero.launcher;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class IconPickerAdapter extends RecyclerView.Adapter {
    final Workspace workspace;
    final int itemSize;
    /**
     * The item count comes from this list. IconClickListener indexes labels, subResIds and
     * bgResIds by the same position, so those lists need entries for every tapped position from 2
     * upward.
     */
    final ArrayList resIds;
    final FolderIcon folderIcon;
    final ArrayList labels;
    final ArrayList subResIds;
    final ArrayList bgResIds;
    final Dialog dialog;

    IconPickerAdapter(Workspace workspace, int itemSize, ArrayList resIds, FolderIcon folderIcon, ArrayList labels, ArrayList subResIds, ArrayList bgResIds, Dialog dialog) {
        this.workspace = workspace;
        this.itemSize = itemSize;
        this.resIds = resIds;
        this.folderIcon = folderIcon;
        this.labels = labels;
        this.subResIds = subResIds;
        this.bgResIds = bgResIds;
        this.dialog = dialog;
    }

    public void bindItem(Workspace.IconViewHolder holder, int position) {
        // Width and height are both itemSize, which makes every cell square.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.itemSize, this.itemSize);
        Workspace.IconViewHolder.getImageView(holder).setLayoutParams(layoutParams);
        Workspace.IconViewHolder.getImageView(holder).setImageResource(((Integer)this.resIds.get(position)).intValue());
        // A fresh listener is set on each bind, so a recycled view always carries the position it
        // is currently bound to.
        Workspace.IconViewHolder.getImageView(holder).setOnClickListener(new IconClickListener(this, position));
    }

    @Override
    public Workspace.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(this.workspace.launcher);
        // IconViewHolder is an inner class of Workspace, so it needs an enclosing Workspace
        // instance to be created.
        return this.workspace.new IconViewHolder(imageView);
    }

    @Override
    public int getItemCount() {
        return this.resIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { this.bindItem((Workspace.IconViewHolder)holder, position); }
}
