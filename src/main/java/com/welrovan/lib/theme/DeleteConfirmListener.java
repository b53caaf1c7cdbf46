/*
 * Deletes the wallpaper and thumbnail named by the tapped view's tag when the confirm button is
 * pressed, then reloads the local list and redraws the grid.
 */
package com.welrovan.lib.theme;

import android.content.DialogInterface;
import android.view.View;

import app.iconpack.PathConfig;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WallpaperLocalView.WallpaperAdapter adapter;
    final View view;

    DeleteConfirmListener(WallpaperLocalView.WallpaperAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tag holds the file name without extension, set on the thumbnail ImageView in
        // loadThumbnail, so both extensions are added here.
        String name = view.getTag().toString();
        PathConfig.deleteWallpaper(name + ".jpg");
        PathConfig.deleteThumbnail(name + ".png");

        // Refresh the list and adapter
        adapter.outer.setPaths(PathConfig.getLocalWallpapers());
        adapter.outer.getAdapter().notifyDataSetChanged();
        dialog.dismiss();
    }

}
