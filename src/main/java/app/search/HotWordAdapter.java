/*
 * Shows hot search words as rounded, randomly colored labels that pop in with a scale animation.
 * The constructor sizes the corner radii from the screen diagonal before any view holder exists.
 * Each holder then builds its own pressed and normal background from those radii and a random
 * color pair. bindHotWord sets the text, plays the animation and wires the optional click
 * listener.
 */
package app.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.MiscIds;
import app.res.ViewIds;

import com.example.search.model.HotWordInfo;

import java.util.List;
import java.util.Random;

public class HotWordAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private HotWordClickListener clickListener;
    private List hotWords;
    private Random random = new Random();
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    /**
     * Holds eight values, an x and a y radius for each of the four corners, as RoundRectShape
     * expects. initCornerRadii fills it in the constructor, which runs before onCreateViewHolder
     * can build a holder that reads it.
     */
    float[] cornerRadii = null;
    /**
     * Holds ten pairs, matching random.nextInt(10) in the holder. The second entry of each pair is
     * the same color with a lower alpha byte and is used for the highlighted states.
     */
    private String[][] colorPairs = new String[][]{{"#ff9575cd", "#bb9575cd"}, {"#ff7986cb", "#bb7986cb"}, {"#ff7082de", "#bb7082de"},
            {"#ff039be5", "#bb039be5"}, {"#ff64b5f6", "#bb64b5f6"}, {"#ff4fc3f7", "#bb4fc3f7"},
            {"#ff1e88e5", "#bb1e88e5"}, {"#ff26c6da", "#bb26c6da"}, {"#ff64b5f6", "#bb64b5f6"},
            {"#ff4dd0e1", "#bb4dd0e1"}};

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public HotWordViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(ViewIds.item_text);

            // The color is picked once per holder, so a recycled holder keeps its color for
            // whatever word it is later bound to.
            int num = random.nextInt(10);
            RoundRectShape rr = new RoundRectShape(cornerRadii, null, null);
            ShapeDrawable otherDrawable = new ShapeDrawable(rr);
            otherDrawable.getPaint().setColor(Color.parseColor(colorPairs[num][1]));
            otherDrawable.getPaint().setAntiAlias(true);
            ShapeDrawable bgDrawable = new ShapeDrawable(rr);
            bgDrawable.getPaint().setColor(Color.parseColor(colorPairs[num][0]));
            bgDrawable.getPaint().setAntiAlias(true);
            StateListDrawable drawable = new StateListDrawable();
            // The first two state sets map to the lighter color. The empty set added last matches
            // every state and acts as the fallback, so it has to stay after the others, because
            // the first matching set wins.
            drawable.addState(new int[]{16842919, 16842909}, otherDrawable);
            drawable.addState(new int[]{16842913, 16842909}, otherDrawable);
            drawable.addState(new int[0], bgDrawable);
            label.setBackgroundDrawable(drawable);
        }
    }

    public HotWordAdapter(Context context, List hotWords2) {
        activity = (Activity) context;
        this.hotWords = hotWords2;
        this.cornerRadii = new float[8];
        initCornerRadii();
    }

    private void initCornerRadii() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int densityDpi = dm.densityDpi;
        int width = display.getWidth();
        int height = display.getHeight();
        // Diagonal pixels over dpi gives a rough size in inches. For example, 720x1280 at 320 dpi
        // gives about 1468.6 / 320 = 4.59, so 80 is used, while 480x800 at 240 dpi gives about
        // 3.89, so 30 is used.
        float screenSize = ((float) Math.sqrt((double) ((width * width) + (height * height)))) / ((float) densityDpi);
        int i;
        if (screenSize < 4.1f) {
            for (i = 0; i < this.cornerRadii.length; i++) {
                this.cornerRadii[i] = 30.0f;
            }
            return;
        }
        for (i = 0; i < this.cornerRadii.length; i++) {
            this.cornerRadii[i] = 80.0f;
        }
    }

    public void bindHotWord(final HotWordViewHolder holder, int position) {
        holder.label.setText(((HotWordInfo) this.hotWords.get(position)).getWord());
        // The values 0, 1, 1 grow the label from nothing to full size and then hold it there. The
        // two fields only keep the animators of the most recent bind.
        this.scaleXAnimator = ObjectAnimator.ofFloat(holder.label, "scaleX", new float[]{0.0f, 1.0f, 1.0f});
        this.scaleYAnimator = ObjectAnimator.ofFloat(holder.label, "scaleY", new float[]{0.0f, 1.0f, 1.0f});
        AnimatorSet set = new AnimatorSet();
        set.play(this.scaleXAnimator).with(this.scaleYAnimator);
        // Later rows animate longer: position 0 takes 350 ms, and position 5 takes 350 + 400 = 750
        // ms.
        set.setDuration((long) ((position * 80) + 350));
        set.start();
        // The listener is attached only if one was set before this bind. The clicked position is
        // read from the holder at tap time.
        if (this.clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HotWordAdapter.this.clickListener.onItemClick(holder.itemView, holder.getPosition());
                }
            });
        }
    }

    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotWordViewHolder(LayoutInflater.from(this.activity).inflate(MiscIds.hot_word_item, parent, false));
    }

    public void setClickListener(HotWordClickListener clickListener2) {
        this.clickListener = clickListener2;
    }

    public int getItemCount() {
        return this.hotWords.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotWord((HotWordViewHolder) holder, position);
    }

    public interface HotWordClickListener {
        void onItemClick(View view, int i);
    }
}
