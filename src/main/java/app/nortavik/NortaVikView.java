/*
 * A horizontal strip of rounded photo thumbnails with a theme icon. A background thread decodes
 * paths from two lists, past-year first and then selected, up to maxItems. It hands the result to
 * the view's Handler, which gives it to PhotoAdapter. Each reload bumps a generation counter so
 * that results from superseded loads are dropped. The constructor, update() and broadcasts
 * received while attached all change the inputs and reload. The decoded set is stored in
 * BitmapUtils.cachedBitmaps, which is shared across instances.
 */
package app.nortavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oa.RoundedBitmaps;

public class NortaVikView extends FrameLayout {
    /**
     * Static, so every instance shares it. It maps a file path to its MediaStore Uri and stores
     * only successful lookups, so a path that returned null is queried again on the next call.
     */
    private static HashMap uriCache = new HashMap();

    /**
     * Both path lists are decoded in list order, and past-year entries always come first in the
     * strip.
     */
    private ArrayList pastYearPaths;
    private ArrayList selectedPaths;
    /**
     * Boxed, so it is unboxed whenever the loader thread tests it.
     */
    private Boolean selectedEnabled;
    private boolean pastYearEnabled;

    private ImageView themeView;

    public RecyclerView recyclerView;
    private SharedPreferences prefs;
    private PhotoAdapter adapter;

    /**
     * Handed to the adapter at construction. The handler later swaps in the loaded list, and the
     * item decoration reads its size to find the last item.
     */
    private ArrayList bitmaps = new ArrayList<Bitmap>();
    private Context context;
    private BroadcastReceiver switchReceiver;
    /**
     * Limit on thumbnails taken from both path lists together.
     */
    private int maxItems = 10;

    /**
     * Screen size in pixels. It is the target for decodeSampledBitmap, and one third of the width
     * is the scaled thumbnail width.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Each reload increments this. Loader messages carry the value they started with, and the
     * handler drops any message that no longer matches.
     */
    private int loadGeneration;

    /**
     * A Handler built with only a callback uses the constructing thread's looper, so the adapter
     * is updated on that thread and not on the loader thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.arg1 != loadGeneration) {
                return true;
            }
            bitmaps = (ArrayList) message.obj;
            adapter.replacePhotos(bitmaps);
            return true;
        }
    });

    /**
     * Both enable flags start from default shared preferences. reload() runs before the adapter
     * exists. A cached set is copied into bitmaps synchronously so the adapter starts with it. A
     * thread result is posted to this thread's queue, so on a looper thread it is handled only
     * after the constructor has set the adapter.
     */
    public NortaVikView(Context context2, ArrayList arrayList, ArrayList arrayList2) {
        super(context2);
        this.context = context2;
        this.pastYearPaths = arrayList;
        this.selectedPaths = arrayList2;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context2);
        this.selectedEnabled = this.prefs.getBoolean("selected_enable", false);
        this.pastYearEnabled = this.prefs.getBoolean("past_year_enable", false);
        LayoutInflater from = LayoutInflater.from(context2);
        from.inflate(Layouts.rollLayout, this, true);
        this.themeView = (ImageView) findViewById(Ids.themeViewId);

        this.recyclerView = (RecyclerView) findViewById(Ids.recyclerId);
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context2, 0, false));

        // Uses the system display metrics, not this view's own size.
        this.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        reload();

        this.adapter = new PhotoAdapter(context2, this.bitmaps);

        this.recyclerView.setAdapter(adapter);
        // The first item gets edgeMargin on its left and the last item gets edgeMargin on its
        // right. All other sides get itemGap. With a single item, the position-0 branch wins, so
        // its right side gets itemGap.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);

                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    rect.left = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.edgeMargin);
                    rect.right = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.itemGap);
                } else if (itemPosition == NortaVikView.this.bitmaps.size() - 1) {
                    rect.left = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.itemGap);
                    rect.right = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.edgeMargin);
                } else {
                    rect.left = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.itemGap);
                    rect.right = NortaVikView.this.getResources().getDimensionPixelOffset(Dimens.itemGap);
                }
            }
        });
    }

    /**
     * Works only on exactly API 29, where the path is resolved to a Uri and decoded through
     * ImageDecoder. On any other version, or when the lookup or decode fails, it returns null so
     * that decodeBitmaps falls back to a file decode.
     */
    public static Bitmap loadRollThumbnail(Context context2, String path) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Uri uri = (Uri) uriCache.get(path);
            if (uri == null) {
                uri = BitmapUtils.queryMediaUri(context2, path);
                if (uri != null) {
                    uriCache.put(path, uri);
                }
            }
            if (uri != null) {
                try {
                    return ImageDecoder.decodeBitmap(ImageDecoder.createSource(context2.getContentResolver(), uri), (decoder, imageInfo, source) -> NortaVikView.useSoftwareAllocator(decoder, imageInfo, source));
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the loader thread. Missing files and failed decodes are skipped, so the result keeps
     * input order but may be shorter than the input.
     */
    private ArrayList decodeBitmaps(ArrayList arrayList) {
        String path;
        String path2;
        ArrayList result = new ArrayList<>();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            path = (String) it.next();
            File file = new File(path);
            if (file.exists()) {
                path2 = file.getPath();
                Bitmap thumbnail = loadRollThumbnail(context, path2);
                if (thumbnail == null) {
                    thumbnail = BitmapUtils.decodeSampledBitmap(path, screenWidth, screenHeight);
                }
                if (thumbnail == null) {
                    continue;
                } else {
                    // Scaled with screenWidth/3 as one argument (1080 px wide gives 360), then
                    // corners rounded by the frameRadius dimension.
                    result.add(RoundedBitmaps.roundCorners(context, RoundedBitmaps.scale(thumbnail, 0.5891089f, ((float) screenWidth) / 3.0f), Dimens.frameRadius));
                }
            }
        }
        return result;
    }

    /**
     * The generation is bumped before anything else, so a thread already running from an earlier
     * reload has its message ignored. update() and the receiver clear the cache first, so after
     * input changes the thread path always runs.
     */
    private void reload() {
        final int generation = ++this.loadGeneration;
        // This branch changes the list but does not notify the adapter. It relies on the adapter
        // being built afterwards, as in the constructor.
        if (BitmapUtils.cachedBitmaps.size() > 0) {
            this.bitmaps.clear();
            this.bitmaps.addAll(BitmapUtils.cachedBitmaps);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Bitmap> loaded = new ArrayList<>();
                    // Here i counts the slots left. With maxItems 10 and 4 past-year bitmaps, i
                    // becomes 6 and up to 6 selected bitmaps follow. With 12 past-year bitmaps, i
                    // becomes -2, only the first 10 are kept, and the selected list is never
                    // decoded.
                    int i = NortaVikView.this.maxItems;
                    if (NortaVikView.this.pastYearEnabled) {
                        NortaVikView nortaVikView = NortaVikView.this;
                        ArrayList<Bitmap> pastYearBitmaps = nortaVikView.decodeBitmaps(nortaVikView.pastYearPaths);
                        if (pastYearBitmaps.size() > 0) {
                            i -= pastYearBitmaps.size();
                            if (i >= 0) {
                                // Reuses the decoded list itself, so selected bitmaps are appended
                                // after the past-year ones.
                                loaded = pastYearBitmaps;
                            } else {
                                for (int index = 0; index < NortaVikView.this.maxItems; index++) {
                                    loaded.add(pastYearBitmaps.get(index));
                                }
                            }
                        }
                    }
                    if (NortaVikView.this.selectedEnabled && i > 0) {
                        NortaVikView nortaVikView = NortaVikView.this;
                        ArrayList<Bitmap> selectedBitmaps = nortaVikView.decodeBitmaps(nortaVikView.selectedPaths);
                        if (selectedBitmaps.size() > 0) {
                            // Stops at whichever is smaller, the remaining slots or the number of
                            // decoded selected bitmaps.
                            for (int index = 0; index < i && index <= selectedBitmaps.size() - 1; index++) {
                                loaded.add(selectedBitmaps.get(index));
                            }
                        }
                    }
                    // When nothing decoded, or both sources are disabled, the four default photos
                    // are shown with the same scale and corner rounding as real thumbnails.
                    if (loaded.size() == 0) {
                        Bitmap c = RoundedBitmaps.roundCorners(NortaVikView.this.context, RoundedBitmaps.scale(BitmapFactory.decodeResource(NortaVikView.this.context.getResources(), Drawables.defaultPhoto1), 0.5891089f, ((float) NortaVikView.this.screenWidth) / 3.0f), Dimens.frameRadius);
                        loaded.add(c);
                        Bitmap c2 = RoundedBitmaps.roundCorners(NortaVikView.this.context, RoundedBitmaps.scale(BitmapFactory.decodeResource(NortaVikView.this.context.getResources(), Drawables.defaultPhoto2), 0.5891089f, ((float) NortaVikView.this.screenWidth) / 3.0f), Dimens.frameRadius);
                        loaded.add(c2);
                        Bitmap c3 = RoundedBitmaps.roundCorners(NortaVikView.this.context, RoundedBitmaps.scale(BitmapFactory.decodeResource(NortaVikView.this.context.getResources(), Drawables.defaultPhoto3), 0.5891089f, ((float) NortaVikView.this.screenWidth) / 3.0f), Dimens.frameRadius);
                        loaded.add(c3);
                        Bitmap c4 = RoundedBitmaps.roundCorners(NortaVikView.this.context, RoundedBitmaps.scale(BitmapFactory.decodeResource(NortaVikView.this.context.getResources(), Drawables.defaultPhoto4), 0.5891089f, ((float) NortaVikView.this.screenWidth) / 3.0f), Dimens.frameRadius);
                        loaded.add(c4);
                    }

                    // The cache is filled under a lock on the shared list, then the same list is
                    // posted. A later reload, even from another instance, can reuse it without
                    // decoding.
                    synchronized (BitmapUtils.cachedBitmaps) {
                        BitmapUtils.cachedBitmaps.clear();
                        BitmapUtils.cachedBitmaps.addAll(loaded);
                    }

                    // arg1 carries the generation that the handler compares, and obj is the new
                    // list.
                    NortaVikView.this.handler.sendMessage(NortaVikView.this.handler.obtainMessage(0, generation, 0, loaded));
                }
            }).start();
        }

    }

    private static void useSoftwareAllocator(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // decode into a software bitmap
        imageDecoder.setAllocator(1);
    }

    /**
     * Builds one receiver and registers it for both actions. Every received action clears the
     * shared cache first, so the reload it triggers decodes again.
     */
    private void registerReceivers() {
        this.switchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BitmapUtils.cachedBitmaps.clear();
                // Replaces both path lists and the selected flag. The past-year flag changes only
                // when the extra is present, so a sender can leave it as it was.
                if (TextUtils.equals(action, "roll_photos_changed")) {
                    NortaVikView.this.pastYearPaths = intent.getStringArrayListExtra("roll_photos_past_year");
                    NortaVikView.this.selectedPaths = intent.getStringArrayListExtra("roll_photos_selected");
                    NortaVikView.this.selectedEnabled = Boolean.valueOf(intent.getBooleanExtra("isSelectPhotos", false));
                    if (intent.getExtras().containsKey("past_year_enable")) {
                        NortaVikView.this.pastYearEnabled = intent.getBooleanExtra("past_year_enable", false);
                    }
                    NortaVikView.this.reload();
                    // The default of -1 means no theme extra, and then the icon is left unchanged.
                    int intExtra = intent.getIntExtra("theme", -1);
                    if (intExtra >= 0) {
                        NortaVikView.this.setTheme(intExtra);
                    }
                } else if (TextUtils.equals(action, "switch_change")) {
                    NortaVikView.this.selectedEnabled = Boolean.valueOf(intent.getBooleanExtra("isSelectPhotos", false));
                    if (intent.getExtras().containsKey("past_year_enable")) {
                        NortaVikView.this.pastYearEnabled = intent.getBooleanExtra("past_year_enable", false);
                    }
                    NortaVikView.this.reload();
                }
            }
        };
        // 4 = RECEIVER_NOT_EXPORTED
        ContextCompat.registerReceiver(this.context, this.switchReceiver, new IntentFilter("roll_photos_changed"), 4);
        ContextCompat.registerReceiver(this.context, this.switchReceiver, new IntentFilter("switch_change"), 4);
    }

    /**
     * A new receiver is registered on every attach and is paired with the unregister in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context.unregisterReceiver(this.switchReceiver);
    }

    public void setStyle(int i) {
    }

    /**
     * Does the same job as the roll_photos_changed broadcast, but is called directly and sets both
     * flags without condition.
     */
    public void update(ArrayList pastYearPaths, ArrayList selectedPaths, boolean selectedEnabled, boolean pastYearEnabled) {
        BitmapUtils.cachedBitmaps.clear();
        this.pastYearPaths = pastYearPaths;
        this.selectedPaths = selectedPaths;
        this.selectedEnabled = Boolean.valueOf(selectedEnabled);
        this.pastYearEnabled = pastYearEnabled;
        reload();
    }

    /**
     * Values 0 to 14 select the icon with the same number, and any other value shows icon 0. Each
     * icon is rounded and sized using the themeSize dimension.
     */
    public void setTheme(int i) {
        switch (i) {
            case 0:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon0, Dimens.themeSize));
                return;
            case 1:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon1, Dimens.themeSize));
                return;
            case 2:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon2, Dimens.themeSize));
                return;
            case 3:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon3, Dimens.themeSize));
                return;
            case 4:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon4, Dimens.themeSize));
                return;
            case 5:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon5, Dimens.themeSize));
                return;
            case 6:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon6, Dimens.themeSize));
                return;
            case 7:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon7, Dimens.themeSize));
                return;
            case 8:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon8, Dimens.themeSize));
                return;
            case 9:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon9, Dimens.themeSize));
                return;
            case 10:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon10, Dimens.themeSize));
                return;
            case 11:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon11, Dimens.themeSize));
                return;
            case 12:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon12, Dimens.themeSize));
                return;
            case 13:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon13, Dimens.themeSize));
                return;
            case 14:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon14, Dimens.themeSize));
                return;
            default:
                this.themeView.setImageBitmap(RoundedBitmaps.roundedFromResource(this.context, Drawables.themeIcon0, Dimens.themeSize));
                return;
        }
    }
}
