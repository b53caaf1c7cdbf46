/*
 * Lays out color swatches in a TableLayout of fixed-width rows, filling even rows left to right
 * and odd rows right to left so the sequence snakes through the grid. setupPalette must run before
 * populate, because swatch size, margins, column count, click listener and accessibility text all
 * come from it. populate rebuilds the whole table on each call, creating one ColorPickerSwatch per
 * color. It pads a short last row with spacers or with the overflow button, which calls
 * overflowListener.
 */
package com.midelor.colorpicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.midelor.colorpicker.R;

public class ColorPickerPalette extends TableLayout {

    public  ColorPickerSwatch.OnColorSelectedListener swatchListener;
    private String unselectedDescription;
    private String selectedDescription;
    private int    swatchSize;
    private int    swatchMargin;
    private int    columns;

    public  OverflowClickListener overflowListener;
    private boolean showOverflow = true;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Even rows append and odd rows insert at position 0, so the first swatch added to an odd row
     * ends up rightmost.
     */
    private void addSwatchToRow(TableRow row, View swatch, int rowNumber) {
        if (rowNumber % 2 == 0)
            row.addView(swatch);
        else row.addView(swatch, 0);
    }

    private ImageView createSpacer() {
        ImageView spacer = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        spacer.setLayoutParams(params);

        return spacer;
    }

    /**
     * A swatch is checked when its color equals the selection exactly, alpha included, so every
     * duplicate of the selected color is checked.
     */
    private ColorPickerSwatch createSwatch(int color, int selectedColor) {
        ColorPickerSwatch swatch = new ColorPickerSwatch(getContext(), color, color == selectedColor, swatchListener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        swatch.setLayoutParams(params);

        return swatch;
    }

    private ImageView createOverflowButton() {
        ImageView overflowButton = new ImageView(getContext());
        overflowButton.setImageResource(R.drawable.color_picker_overflow);
        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // overflowListener is read at click time and must be set by then; the dialog
                // assigns the field directly.
                overflowListener.onOverflowClick();
            }
        });
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        overflowButton.setLayoutParams(params);

        return overflowButton;
    }

    private TableRow createRow() {
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Builds accessibility text that numbers swatches by visual position, recomputing the count on
     * odd rows because their order is reversed. With 4 columns, row 1 holds elements 5 to 8. The
     * first one added (column 0) sits rightmost and gets (1+1)*4-0 = 8, while the last added
     * (column 3) gets 5.
     */
    private void updateContentDescription(int rowNumber, int index, int column, boolean selected, View swatchView) {
        if (rowNumber % 2 != 0) {
            index = (rowNumber + 1) * columns - column;
        }

        swatchView.setContentDescription(selected ? String.format(selectedDescription, index) : String.format(unselectedDescription, index));
    }

    public void populate(int[] colors, int selectedColor) {
        // A null array leaves the current views untouched; an empty array clears the table.
        if (colors == null)
            return;

        removeAllViews();
        int tableElements = 0;
        int rowElements = 0;
        int rowNumber = 0;
        TableRow row = createRow();

        // tableElements is the 1-based count of colors so far. rowElements is the column within
        // the current row and is passed before it is incremented.
        for (int color : colors) {
            tableElements ++;
            final ColorPickerSwatch colorSwatch = createSwatch(color, selectedColor);
            updateContentDescription(rowNumber, tableElements, rowElements, color == selectedColor, colorSwatch);
            addSwatchToRow(row, colorSwatch, rowNumber);
            rowElements++;
            if (rowElements == columns) {
                addView(row);
                row = createRow();
                rowElements = 0;
                rowNumber++;
            }
        }

        // Pads a partial last row up to the column count. When exactly 23 colors were added and
        // overflow is enabled, every padding slot becomes an overflow button appended at the
        // right. Otherwise spacers are inserted in the row's own direction. A full last row was
        // already added, so no padding row appears.
        if (rowElements > 0) {
            while (rowElements != columns) {
                if (tableElements == 23 && showOverflow) {
                    final ImageView overflowButton = createOverflowButton();
                    row.addView(overflowButton);
                } else {
                    View spacer = createSpacer();
                    addSwatchToRow(row, spacer, rowNumber);
                }
                rowElements++;
            }

            addView(row);
        }
    }

    public void setupPalette(int size, int columns, ColorPickerSwatch.OnColorSelectedListener listener) {
        this.columns = columns;
        Resources res = getResources();
        // A size of 1 selects the large dimensions. Any other value, including the 0 left by
        // missing arguments, selects the small ones.
        if (size == 1) {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }

        this.swatchListener = listener;
        unselectedDescription = res.getString(R.string.color_swatch_description);
        selectedDescription = res.getString(R.string.color_swatch_description_selected);
    }

    public void setShowOverflow(boolean show) {
        showOverflow = show;
    }

    /**
     * Interface for a callback when the Overflow button for the color picker is clicked.
     */
    public interface OverflowClickListener {
        /**
         * Callback when the overflow button for the color picker is clicked.
         */
        void onOverflowClick();
    }
}
