/*
 * Shows every picture saved in the app's private savedImg folder as a vertical list, each row with
 * a short label and a delete button. loadBitmaps decodes the folder's files into the bitmaps list
 * and builds a matching label list, and onCreate hands those same two list objects to
 * PhotoAdapter. Row i, bitmaps[i], fileLabels[i] and savedFiles[i] line up by position, which is
 * why a delete clears both lists and reloads the whole folder rather than removing one entry.
 */
package com.example.ramdomwallpapertest.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.utils.BaseActivity;

import app.palette.LayoutIds;
import app.palette.ViewIds;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class CheckSaveActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    /**
     * Shared with the adapter: loadBitmaps returns this same list object and onCreate binds it, so
     * filling or clearing it anywhere changes what the list shows.
     */
    private List bitmaps = new ArrayList();
    private List fileLabels = new ArrayList();
    /**
     * Kept so a delete click can map a row position back to its file; it is replaced on every
     * loadBitmaps call.
     */
    private File[] savedFiles;
    private List loadedBitmaps;

    /**
     * Appends to bitmaps and fileLabels without clearing them first, so a caller must clear both
     * before a reload or rows appear twice. A missing folder gives a null listing, turned into an
     * empty array and so an empty list; any exception ends the loop, and whatever was loaded so
     * far is returned.
     */
    public List loadBitmaps() {
        String basePath = getApplicationContext().getFilesDir()+"/savedImg";
        savedFiles = new File(basePath).listFiles();
        if (savedFiles == null) {
            savedFiles = new File[0];
        }
        new StringBuilder().append("size== ").append(savedFiles.length);


        try {
            for (File file : savedFiles) {
                FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
                bitmaps.add(bitmap);

                //处理文件名字符串
                String fileName = file.getName();
                String label = "";
                if (fileName != null && !"".equals(fileName)) {
                    // The label keeps those of the first three characters that fall between '0'
                    // and '<' inclusive, a range that covers the digits; for a file named 12a.png
                    // the label is 12.
                    for (int i = 0; i < 3;  i++) {
                        if (fileName.charAt(i) >= '0' && fileName.charAt(i) <= '<') {
                            label += fileName.charAt(i);
                        }
                    }
                }
                fileLabels.add(label);
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_check_save);
        recyclerView = findViewById(ViewIds.saved_list);
        loadedBitmaps=loadBitmaps();

        List<Bitmap> bitmaps =loadedBitmaps;

        // 初始化适配器
        adapter = new PhotoAdapter(bitmaps,fileLabels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    class PhotoAdapter extends RecyclerView.Adapter{
        private List<Bitmap> bitmaps = new ArrayList<>(); // 接入的数据：Bitmap列表
        private List labels;

        public PhotoAdapter(List<Bitmap> bitmaps,List labels) {
            this.bitmaps = bitmaps;
            this.labels=labels;
        }

        /**
         * Returns true when the path no longer exists after the delete attempt, which also holds
         * for a path that was never there.
         */
        public boolean deleteFile(String filePath) {
            File file = new File(filePath);
            file.delete();
            return !file.exists();
        }

        /**
         * The click handler captures position i from this bind and reads savedFiles[i] at click
         * time; every delete reloads savedFiles and calls notifyDataSetChanged, so all rows are
         * bound again with positions that match the new array.
         */
        public void bindItem(PhotoViewHolder photoViewHolder, int i){
            photoViewHolder.imageView.setImageBitmap(bitmaps.get(i));
            photoViewHolder.labelView.setText((CharSequence) labels.get(i));
            photoViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = savedFiles[i];
                    new StringBuilder().append("path == ").append(file.getPath());
                    deleteFile(savedFiles[i].getPath());
                    // The folder is read again, so the deleted picture leaves the list and the
                    // positions match savedFiles once more.
                    bitmaps.clear();
                    // labels is the activity's fileLabels list, so clearing it here and then
                    // calling loadBitmaps refills the very lists this adapter reads.
                    labels.clear();
                    loadBitmaps();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(LayoutIds.item_saved_image, viewGroup, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts bitmaps, so labels needs at least as many entries for bindItem to read.
            return bitmaps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((PhotoViewHolder) viewHolder,i);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView labelView;
            private TextView deleteView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(ViewIds.saved_image);
                labelView = itemView.findViewById(ViewIds.saved_label);
                deleteView = itemView.findViewById(ViewIds.delete_button);
            }
        }
    }

}
