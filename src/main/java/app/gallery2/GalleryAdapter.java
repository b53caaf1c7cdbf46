/*
 * Shows a list of PhotoItem objects as a grid of image cells. The constructor sizes every cell
 * once from an integer resource and screen metrics. getView inflates or reuses a cell and has
 * Glide load the item's mapped source into it. release empties the list, after which getCount
 * returns 0.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.HashMap;
import java.util.List;

import drawable.CircleCropTransform;
import model.PhotoItem;
import metrics.ScreenMetrics;

public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private int itemHeight;
    private int itemWidth;
    private int columnCount;
    private HashMap viewCache;
    private List items;
    protected LayoutInflater inflater;

    public GalleryAdapter(Context context, List list) {
        this.context = context;
        this.viewCache = new HashMap();
        this.items = list;
        // The resource value is a divisor and must be at least one. Example: width 1080, density 3
        // and three columns give (1080 - 4*30)/3 = 320 wide and 320*0.8 = 256 tall.
        int integer = this.context.getResources().getInteger(IntegerRes.resId3);
        this.columnCount = integer;
        this.itemWidth = (int) ((ScreenMetrics.screenWidth - (integer + 1) * 10 * ScreenMetrics.density) / integer);
        this.itemHeight = (int) (this.itemWidth * 0.8f);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public PhotoItem getItem(int i) {
        return (PhotoItem) this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only newly inflated cells get the height set here; recycled cells already carry it.
        if (view == null) {
            view = this.inflater.inflate(LayoutRes.resId8, viewGroup, false);
            view.getLayoutParams().height = this.itemHeight;
        }
        PhotoItem photoItem = (PhotoItem) this.items.get(i);
        // Glide's into() drops any earlier request on this ImageView, so a recycled cell does not
        // keep loading the previous item's image.
        ImageView imageView = view.findViewById(IdRes.resId40);
        ((RequestBuilder) Glide.with(imageView).load(app.network.ServerAddress.map(photoItem.source)).placeholder(new CircleCropTransform(this.context))).into(imageView);
        view.setTag(photoItem);
        return view;
    }

    public void release() {
        this.inflater = null;
        List<PhotoItem> list = this.items;
        for (PhotoItem photoItem : list) {
            photoItem.release();
        }
        // This is the caller's own list, not a copy, so the caller sees it emptied too.
        this.items.clear();
        this.items = null;
    }
}
