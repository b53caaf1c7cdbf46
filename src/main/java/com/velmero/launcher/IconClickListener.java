/*
 * Handles a tap on one entry of the folder icon picker, choosing the action by the entry's
 * position. Position 0 asks the launcher for an image, and ImagePickCallback applies the result
 * later. Position 1 resets the folder's icon through FolderHelper and clears the expanded layout's
 * background and clip. Any other position applies a preset: its label goes to
 * FolderHelper.setIcon, its background bitmaps are decoded from resources, and its clip bitmap
 * comes from bgResIds. The dialog is dismissed after every branch.
 */
package com.velmero.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.util.ArrayList;

class IconClickListener implements View.OnClickListener {
    final IconPickerAdapter adapter;
    final int position;

    IconClickListener(IconPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's lists all share this index, so labels, subResIds and bgResIds are read
        // only for positions 2 and above.
        if (this.position == 0) {
            this.adapter.workspace.launcher.pickImage(new ImagePickCallback(this));
        } else if (this.position == 1) {
            FolderHelper.resetIcon(this.adapter.workspace.launcher, this.adapter.folderIcon.folderInfo);
            this.adapter.folderIcon.getFolderExpandLayout().setFolderBackground(null, null);
            this.adapter.folderIcon.getFolderExpandLayout().setFolderBgClip(null);
        } else {
            String label = (String)this.adapter.labels.get(this.position);
            FolderHelper.setIcon(this.adapter.workspace.launcher, this.adapter.folderIcon.folderInfo, label);
            Integer[] subIds = (Integer[])this.adapter.subResIds.get(this.position);
            // A non-empty sub-resource array becomes a list of bitmaps passed as the second
            // argument. An empty array falls back to the single image from resIds, which is the
            // same resource shown in the grid cell.
            if (subIds.length > 0) {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (int resId : subIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(this.adapter.workspace.getResources(), resId, new BitmapFactory.Options());
                    bitmaps.add(bitmap);
                }
                this.adapter.folderIcon.getFolderExpandLayout().setFolderBackground(null, bitmaps);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(this.adapter.workspace.getResources(), ((Integer)this.adapter.resIds.get(this.position)).intValue(), new BitmapFactory.Options());
                this.adapter.folderIcon.getFolderExpandLayout().setFolderBackground(bitmap, null);
            }
            this.adapter.folderIcon.getFolderExpandLayout().setFolderBgClip(BitmapFactory.decodeResource(this.adapter.workspace.getResources(), ((Integer)this.adapter.bgResIds.get(this.position)).intValue(), new BitmapFactory.Options()));
        }
        // For position 0 the dialog closes right after the picker is requested, and the chosen
        // image arrives afterwards through the callback.
        this.adapter.dialog.dismiss();
    }
}
