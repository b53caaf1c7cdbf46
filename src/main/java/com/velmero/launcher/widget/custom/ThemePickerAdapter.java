/*
 * Feeds the theme grid in NortaVikEditActivity: each cell shows the drawable at its position in
 * the activity's themeIds and gets a ThemeClickListener for that position.
 */
package com.velmero.launcher.widget.custom;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;
import com.midelor.util.ScreenUtils;

import java.util.ArrayList;

class ThemePickerAdapter extends RecyclerView.Adapter {
    final NortaVikEditActivity activity;
    final ArrayList items;
    final RecyclerView recyclerView;

    ThemePickerAdapter(NortaVikEditActivity activity, RecyclerView recyclerView, ArrayList items) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    public void bindTheme(NortaVikEditActivity.ThemeViewHolder themeViewHolder, int i) {
        themeViewHolder.image.setImageResource(((Integer) this.activity.themeIds.get(i)).intValue());
        themeViewHolder.image.setOnClickListener(new ThemeClickListener(this, i));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTheme((NortaVikEditActivity.ThemeViewHolder) viewHolder, i);
    }

    @Override
    public NortaVikEditActivity.ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = (ImageView) LayoutInflater.from(this.activity).inflate(R.layout.Z0, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Two columns share the measured width minus three 16dp gaps; for example, (1080 - 3 × 48)
        // / 2 = 468 px at density 3. The height keeps a 0.827 ratio, giving 387 px, and this
        // sizing needs the RecyclerView to have been measured already.
        layoutParams.width = (this.recyclerView.getMeasuredWidth() - (ScreenUtils.INSTANCE.dpToPx(16) * 3)) / 2;
        layoutParams.height = (int) (((float) layoutParams.width) * 0.827f);
        return new NortaVikEditActivity.ThemeViewHolder(imageView);
    }

    @Override
    public int getItemCount() {
        // The count comes from themeIds while clicks read names from items, so the two lists must
        // be equally long.
        return this.activity.themeIds.size();
    }
}
