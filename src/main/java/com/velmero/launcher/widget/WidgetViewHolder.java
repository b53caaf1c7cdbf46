/*
 * Holds a row's root ViewGroup so the adapter can find the cell container and title inside it when
 * binding or recycling.
 */
package com.velmero.launcher.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WidgetViewHolder extends RecyclerView.ViewHolder {
    ViewGroup container;

    public WidgetViewHolder(ViewGroup container) {
        super(container);
        this.container = container;
    }

    ViewGroup getContainer() {
        return container;
    }
}
