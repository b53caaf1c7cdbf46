/*
 * Lists palettes as a mix of heading rows and colour rows. A Paleta with null colours becomes a
 * title row showing its label, and any other Paleta becomes a row of swatches. For colour rows,
 * bindPalette sorts the colours by HSV, paints them left to right with rounded outer corners, and
 * shows a check on the row whose position was passed to the constructor. A tap stores that
 * palette's colours in the shared colors field and passes them with the position to the listener.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.utils.Paleta;

import app.effect.ColorMatcher;
import app.effect.DisplayUtils;
import app.palette.LayoutIds;
import app.palette.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaletteAdapter extends RecyclerView.Adapter {
    /**
     * Set only by a row click, and holds the colours of the palette tapped last, in their original
     * unsorted order.
     */
    private int[] colors;
    private final Context context;
    private final List palettes;
    OnColorSelectedListener listener;
    /**
     * 12dp in pixels, computed once in the constructor and used for the rounded ends of each
     * colour row.
     */
    private float cornerRadius;
    private GradientDrawable gradient;
    /**
     * Assigned only in the constructor, so the checked row does not move when rows are tapped.
     */
    private int selectedPosition;

    public PaletteAdapter(List palettes, Context context, int selectedPosition) {
        this.palettes = palettes;
        this.context = context;
        this.selectedPosition = selectedPosition;
        DisplayUtils.setAppContext(context);
        this.cornerRadius = DisplayUtils.dpToPx(context, 12.0f);
    }

    static int[] getColors(PaletteAdapter adapter) {
        return adapter.colors;
    }

    static void setColors(PaletteAdapter adapter, int[] colors) {
        adapter.colors = colors;
    }

    public class PaletteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed at five slots, so a palette with more than five colours would index past the end
         * in bindPalette.
         */
        private View[] colorViews = new View[5];
        private ImageView checkView;
        private final LinearLayout container;
        private TextView titleView;

        public PaletteViewHolder(View view) {
            super(view);
            // Both row layouts use this holder. findViewById returns null for ids the inflated
            // layout lacks, so a title row has no colour views and a colour row may have no title.
            this.colorViews[0] = view.findViewById(ViewIds.paletteColor1);
            this.colorViews[1] = view.findViewById(ViewIds.paletteColor2);
            this.colorViews[2] = view.findViewById(ViewIds.paletteColor3);
            this.colorViews[3] = view.findViewById(ViewIds.paletteColor4);
            this.colorViews[4] = view.findViewById(ViewIds.paletteColor5);
            this.container = (LinearLayout) view.findViewById(ViewIds.paletteContainer);
            this.titleView = (TextView) view.findViewById(ViewIds.paletteTitle);
            this.checkView = (ImageView) view.findViewById(ViewIds.paletteCheck);
        }

        static TextView getTitleView(PaletteViewHolder holder) {
            return holder.titleView;
        }

        static ImageView getCheckView(PaletteViewHolder holder) {
            return holder.checkView;
        }

        static View[] getColorViews(PaletteViewHolder holder) {
            return holder.colorViews;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a title row and view type 1 is a colour row. onCreateViewHolder inflates
        // a different layout for each.
        return ((Paleta) this.palettes.get(position)).getColors() == null ? 0 : 1;
    }

    @Override
    public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.paletteTitleItem, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.paletteColorsItem, parent, false);
        }
        return new PaletteViewHolder(view);
    }

    public void bindPalette(PaletteViewHolder holder, final int position) {
        int visibility;
        final Paleta palette = (Paleta) this.palettes.get(position);
        final int[] paletteColors = palette.getColors();
        if (paletteColors != null) {
            ArrayList list = new ArrayList();
            // Colours are boxed into a separate list, so sorting here does not reorder the
            // palette's own array that the click passes on.
            for (int color : palette.getColors()) {
                list.add(Integer.valueOf(color));
            }
            // Order the colors by hue, then saturation, then value
            Collections.sort(list, new Comparator() {
                public int compareColors(Integer color1, Integer color2) {
                    float[] hsv1 = ColorMatcher.toHsv(color1.intValue());
                    float[] hsv2 = ColorMatcher.toHsv(color2.intValue());
                    // Compares hue first, then saturation, then value. Each is ascending, from the
                    // float[3] returned by toHsv.
                    if (hsv1[0] > hsv2[0]) {
                        return 1;
                    }
                    if (hsv1[0] < hsv2[0]) {
                        return -1;
                    }
                    if (hsv1[1] > hsv2[1]) {
                        return 1;
                    }
                    if (hsv1[1] < hsv2[1]) {
                        return -1;
                    }
                    return hsv1[2] > hsv2[2] ? 1 : -1;
                }

                @Override
                public int compare(Object obj, Object obj2) {
                    return compareColors((Integer) obj, (Integer) obj2);
                }
            });
            // The first and last swatches get rounded outer corners
            for (int j = 0; j < list.size(); j++) {
                if (j == 0) {
                    this.gradient = new GradientDrawable();
                    // Shape 0 is GradientDrawable.RECTANGLE. Radii come in x,y pairs from the
                    // top-left corner clockwise, so this rounds the top-left and bottom-left
                    // corners.
                    this.gradient.setShape(0);
                    this.gradient.setCornerRadii(new float[]{this.cornerRadius, this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, this.cornerRadius, this.cornerRadius});
                    this.gradient.setColor(((Integer) list.get(j)).intValue());
                    PaletteViewHolder.getColorViews(holder)[j].setBackground(this.gradient);
                } else if (j == list.size() - 1) {
                    this.gradient = new GradientDrawable();
                    this.gradient.setShape(0);
                    // Rounds the top-right and bottom-right corners only. With a single colour,
                    // that swatch takes the first branch and keeps only its left corners rounded.
                    this.gradient.setCornerRadii(new float[]{0.0f, 0.0f, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, 0.0f, 0.0f});
                    this.gradient.setColor(((Integer) list.get(j)).intValue());
                    PaletteViewHolder.getColorViews(holder)[j].setBackground(this.gradient);
                } else {
                    // Middle swatches get a plain square colour with no drawable.
                    PaletteViewHolder.getColorViews(holder)[j].setBackgroundColor(((Integer) list.get(j)).intValue());
                }
            }
            ImageView checkView = PaletteViewHolder.getCheckView(holder);
            if (this.selectedPosition == position) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            checkView.setVisibility(visibility);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the palette's original array, not the sorted list, so the listener
                    // receives colours in the palette's own order.
                    PaletteAdapter.this.colors = paletteColors;
                    if (PaletteAdapter.this.listener != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("clickColors==");
                        sb.append(PaletteAdapter.getColors(PaletteAdapter.this));
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("positon==");
                        sb2.append(position);
                        PaletteAdapter.this.listener.onColorSelected(PaletteAdapter.getColors(PaletteAdapter.this), position);
                    }
                }
            });
            return;
        }
        // Title rows get only their label; no click listener is set on them.
        PaletteViewHolder.getTitleView(holder).setText(palette.getLabel());
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int[] colors, int position);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.palettes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPalette((PaletteViewHolder) holder, position);
    }
}
