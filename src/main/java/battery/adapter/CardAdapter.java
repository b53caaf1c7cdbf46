/*
 * Shows three fixed cards, each built from a drawable rounded at runtime and three strings from a
 * string-array resource, and reports a card tap once its ripple finishes. The images and labelRes
 * arrays run in parallel by card position, and getItemCount follows the length of images.
 */
package battery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import app.clean.res.DimenResIds;
import app.clean.res.DrawableResIds;
import app.clean.res.IntegerResIds;
import app.clean.res.LayoutResIds;
import app.clean.res.ViewResIds;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    /**
     * Parallel to labelRes: entry i of each array describes card i, so both must keep the same
     * length.
     */
    private final int[] images = {DrawableResIds.firstCardImage, DrawableResIds.secondCardImage,
            DrawableResIds.thirdCardImage};
    /**
     * Each entry is a string array read as title, subtitle and button text, so it needs at least
     * three items.
     */
    private final int[] labelRes = {LayoutResIds.firstCardTexts, LayoutResIds.secondCardTexts, LayoutResIds.thirdCardTexts};

    public interface OnCardClickListener {
        void onCardClick(View view, int position);
    }

    private OnCardClickListener listener;
    /**
     * In pixels, taken with getDimensionPixelOffset, which truncates any fraction.
     */
    private int cornerRadius = 0;
    private String[] labels;
    private Context context;

    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        Button button;
        RippleView ripple;

        public CardViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewResIds.cardItemImage);
            title = itemView.findViewById(ViewResIds.cardItemTitle);
            subtitle = itemView.findViewById(ViewResIds.cardItemSubtitle);
            button = itemView.findViewById(ViewResIds.cardItemButton);
            ripple = itemView.findViewById(ViewResIds.cardItemRipple);
        }
    }

    // Rounds the corners, then cuts the radius off the right edge
    public static Bitmap roundBitmap(Bitmap bmp, int radius) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, which leaves
        // the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, null, rect, paint);
        // The input bitmap is recycled, so callers must not use it after this call.
        bmp.recycle();
        // Example: a 300 x 200 image with radius 16 comes back 284 x 200. A bitmap no wider than
        // the radius gives a width of zero or less, which createBitmap rejects.
        int trimWidth = width - radius;
        return Bitmap.createBitmap(result, 0, 0, trimWidth, height);
    }

    public CardAdapter(Context context) {
        this.context = context;
        cornerRadius = context.getResources().getDimensionPixelOffset(DimenResIds.cardCornerRadius);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(IntegerResIds.cardListItem, parent, false);
        return new CardViewHolder(itemView);
    }

    public void bindItem(final CardViewHolder holder, int position) {
        // The resource is decoded and rounded again on every bind; nothing is cached.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), images[position]);

        bitmap = roundBitmap(bitmap, cornerRadius);
        holder.icon.setImageBitmap(bitmap);

        // The labels field is overwritten by each bind and holds only the strings of the card
        // bound last.
        labels = context.getResources().getStringArray(labelRes[position]);

        holder.title.setText(labels[0]);
        holder.subtitle.setText(labels[1]);
        holder.button.setText(labels[2]);

        holder.ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                // The position is read when the ripple completes rather than captured at bind
                // time, so it follows the holder if items move.
                int pos = holder.getPosition();
                if (listener != null) {
                    listener.onCardClick(holder.ripple, pos);
                }
            }
        });

    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
