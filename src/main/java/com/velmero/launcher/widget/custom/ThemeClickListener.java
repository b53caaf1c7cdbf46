/*
 * Applies the theme of one grid cell when tapped: it parses that cell's name from the adapter and
 * sets it on both the preview and the activity's theme field, which the save button later stores.
 */
package com.velmero.launcher.widget.custom;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {
    final ThemePickerAdapter adapter;
    final int position;

    ThemeClickListener(ThemePickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ThemePickerAdapter themePickerAdapter = this.adapter;
        themePickerAdapter.activity.nortaVikView.setTheme(Integer.parseInt((String) themePickerAdapter.items.get(this.position)), null);
        ThemePickerAdapter themePickerAdapter2 = this.adapter;
        themePickerAdapter2.activity.theme = Integer.parseInt((String) themePickerAdapter2.items.get(this.position));
    }
}
