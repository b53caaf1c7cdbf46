/*
 * Lists the available frame types in a three-column grid; a tap stores the chosen type for the
 * widget and moves on to cropping. Frame types come from two parallel resource arrays read by
 * loadRahmenTypes, and the adapter sizes each cell from the shorter screen side. A tap saves a
 * PhotoWidgetInfo through saveWidgetInfo. If the launching intent already carries images, they are
 * forwarded to NewCropPhotoActivity. Otherwise the system photo picker opens, and its result goes
 * through onMediaPicked to startCropWithUri. That starts the crop screen for result code 24906,
 * whose return closes this screen.
 */
package com.midelor.photoframe;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.photoframe.util.PhotoWidgetFactory;
import com.midelor.photoframe.util.PhotoWidgetInfo;
import com.midelor.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectRahmenActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private SelectRahmenAdapter adapter;
    /**
     * Set in onCreate by registerPicker. A launcher must be registered before the activity reaches
     * STARTED, so it cannot be registered lazily on the first tap.
     */
    private ActivityResultLauncher pickMediaLauncher;
    private List rahmenTypes = new ArrayList();
    private int widgetId;
    private boolean selectionMade = false;
    private ArraySet<String> selectedUris = new ArraySet<>();
    private int itemSpacing = 0;
    private static boolean skipDrop;

    /**
     * Decodes a raw image resource into a bitmap and then closes the stream. A failure to close is
     * only logged, and the decoded bitmap is still returned.
     */
    private Bitmap loadRawBitmap(int resId) {
        InputStream is = this.getResources().openRawResource(resId);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;

        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Pairs the i-th drawable of rahmen_frame_images with the i-th name of rahmen_frame_types. The
     * names array must be at least as long as the images array, or indexing it throws. An entry
     * that is not a resource gets id 0, and every type gets the ratio "4X3".
     */
    private void loadRahmenTypes() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.rahmen_frame_images);
        int[] rahmenResIds = new int[typedArray.length()];
        for (int i = 0; i < rahmenResIds.length; i++) {
            rahmenResIds[i] = typedArray.getResourceId(i, 0);
        }
        // The ids are copied out before recycle, because a TypedArray must not be read after it is
        // recycled.
        typedArray.recycle();

        String[] strTypeNames = getResources().getStringArray(R.array.rahmen_frame_types);
        for (int i = 0; i < rahmenResIds.length; i++) {
            RahmenWidgetType rahmenWidgetType = new RahmenWidgetType();
            rahmenWidgetType.setTypeName(strTypeNames[i]);
            rahmenWidgetType.setImageResId(rahmenResIds[i]);
            rahmenWidgetType.setRatio("4X3");
            rahmenTypes.add(rahmenWidgetType);
        }
    }

    private void registerPicker() {
        // PickVisualMedia delivers null when the user backs out of the picker, and onMediaPicked
        // ignores that case.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), (uri) -> onMediaPicked(uri));
    }

    private void onMediaPicked(@Nullable Uri uri) {
        if (uri != null) {
            startCropWithUri(uri);
        }
    }

    /**
     * Sends the single picked Uri as a one-element list under extraSelectImagesUri, the same list
     * shape that the tile click forwards.
     */
    private void startCropWithUri(Uri it) {
        ArrayList<Uri> list = new ArrayList<>();
        list.add(it);
        Intent intent = new Intent(SelectRahmenActivity.this, NewCropPhotoActivity.class);
        intent.putExtra(FrameRahmenWidget.extraWidgetId, widgetId);
        intent.putExtra(FrameRahmenWidget.extraSelectImagesUri, list);
        PhotoWidgetFactory factory = new PhotoWidgetFactory(SelectRahmenActivity.this);
        PhotoWidgetInfo wInfo = factory.getWidgetInfo(widgetId);
        new StringBuilder().append("wInfo== ").append(wInfo);
        if (wInfo == null) {
            finish();
        }
        // 24906 is matched in onActivityResult so that this screen closes once cropping returns.
        startActivityForResult(intent, 24906);
    }

    /**
     * skipDrop is kept in a static field rather than in the intent, so its value is shared by all
     * instances and outlives this call.
     */
    public static void start(Context context, int widgetIdd, boolean fromPopup, boolean skipDrop) {
        Intent intent = new Intent(context, SelectRahmenActivity.class);
        intent.putExtra(FrameRahmenWidget.extraWidgetId, widgetIdd);
        intent.putExtra(FrameRahmenWidget.extraIsDropWidget, fromPopup);
        context.startActivity(intent);
        SelectRahmenActivity.skipDrop = skipDrop;
    }

    public void launchPicker() {
        pickMediaLauncher.launch(
                (new PickVisualMediaRequest.Builder())
                        .setMediaType((ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)).build()

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
        super.onActivityResult(requestCode, arg1, arg2);
        // Any result from the crop screen, including a cancel, closes the selection screen.
        if (requestCode == 24906) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_rahmen);
        Resources resources = this.getResources();
        // 12dp in pixels. Both the item decoration gaps and the adapter's cell-size calculation
        // use it, so the two stay consistent.
        itemSpacing = Utilities.dpToPx(12.0F, resources.getDisplayMetrics());

        loadRahmenTypes();

        View recyclerParent = findViewById(R.id.select_rahmen_root);
        if (recyclerParent != null) {
            Utilities.applyDefaultWindowInsetsPadding(recyclerParent);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        recyclerView = (RecyclerView) this.findViewById(R.id.rahmen_list);
        Utilities.setFullscreenLayout(getWindow());
        Utilities.setLayoutInDisplayCutoutMode(getWindow());

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;

        adapter = new SelectRahmenAdapter();
        recyclerView.setAdapter(adapter);

        // Three columns, orientation 1 (vertical), not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                final int position = parent.getChildAdapterPosition(view);
                // Only columns 0 and 1 get side offsets; column 2 keeps left and right at 0. For
                // example, with 36px spacing column 0 gets left 36 and right 18, column 1 gets 18
                // and 18, and column 2 gets 0 and 0, while every cell gets top 36.
                final int column = position % 3; // vị trí cột (0,1,2)

                outRect.top = itemSpacing;

                if (column == 0) {
                    outRect.left = itemSpacing;
                    outRect.right = itemSpacing / 2;
                } else if (column == 1) {
                    outRect.left = itemSpacing / 2;
                    outRect.right = itemSpacing / 2;
                }
            }
        });
        registerPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menu);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.rahmen_item_image);
        }
    }

    private class SelectRahmenAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public void onBindViewHolder(Holder holder, int position) {

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int spanCount = 3;

            // The shorter screen side keeps cells the same size in either orientation. Example: a
            // 1080x2340 screen with 36px spacing gives (1080 - 36*4) / 3 = 936 / 3 = 312px square
            // cells, and integer division drops any remainder.
            int minDimension = Math.min(screenWidth, screenHeight);

            int totalHorizontalSpacing = itemSpacing * (spanCount + 1);
            int availableWidth = minDimension - totalHorizontalSpacing;

            int calculatedWidth = availableWidth / spanCount;

            int finalWidth = calculatedWidth;
            layoutParams.height = finalWidth;
            layoutParams.width = finalWidth;

            holder.itemView.setLayoutParams(layoutParams);

            RahmenWidgetType type = (RahmenWidgetType) rahmenTypes.get(position);
            // The bitmap is decoded from the raw resource on each bind, and the view is tagged
            // with its type.
            holder.imageView.setImageBitmap(SelectRahmenActivity.this.loadRawBitmap(type.getImageResId()));
            holder.imageView.setTag(type);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The widget id and the drop flag are re-read from the intent at click time.
                    // saveWidgetInfo runs before any image is chosen, so it runs even if the
                    // picker is then cancelled.
                    selectionMade = true;
                    String typeName = type.getTypeName();
                    widgetId = SelectRahmenActivity.this.getIntent().getIntExtra(FrameRahmenWidget.extraWidgetId, 0);
                    boolean isDropWiget = SelectRahmenActivity.this.getIntent().getBooleanExtra(FrameRahmenWidget.extraIsDropWidget, false);
                    new StringBuilder().append("type==").append(typeName);
                    saveWidgetInfo(typeName, widgetId);
                    List<String> uris = getIntent().getStringArrayListExtra(FrameRahmenWidget.extraSelectImages);
                    List<Uri> uri = getIntent().getParcelableArrayListExtra(FrameRahmenWidget.extraSelectImagesUri);
                    // The picker opens only when the intent carries neither list. If only one list
                    // is present, the other is forwarded as null.
                    if (uris == null && uri == null) {
                        launchPicker();
                    } else {
                        Intent intent = new Intent(SelectRahmenActivity.this, NewCropPhotoActivity.class);
                        intent.putExtra(FrameRahmenWidget.extraWidgetId, widgetId);
                        intent.putExtra(FrameRahmenWidget.extraSelectImages, (ArrayList<String>) uris);
                        intent.putExtra(FrameRahmenWidget.extraSelectImagesUri, (ArrayList<Uri>) uri);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(SelectRahmenActivity.this).inflate(R.layout.item_select_rahmen, parent, false);
            return new Holder(v);
        }

        @Override
        public int getItemCount() {
            return rahmenTypes.size();
        }
    }

    /**
     * Builds a new PhotoWidgetInfo with only the widget id and the type name set, then passes it
     * to the factory's addWidgetInfo.
     */
    public void saveWidgetInfo(String typeId, int widgetId) {
        PhotoWidgetFactory factory = new PhotoWidgetFactory(this);
        PhotoWidgetInfo wInfo = new PhotoWidgetInfo();
        wInfo.setWidgetId(widgetId);
        wInfo.setType(typeId);
        factory.addWidgetInfo(wInfo);
    }

    /**
     * One grid entry: the frame type name, its drawable resource id and a ratio string. It is an
     * inner class, so each instance holds a reference to the activity.
     */
    public class RahmenWidgetType {

        public int getImageResId() {
            return imageResId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        private String typeName;
        private int imageResId;
        private String ratio;
    }
}
