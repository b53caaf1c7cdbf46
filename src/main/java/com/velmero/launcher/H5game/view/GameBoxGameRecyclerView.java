/*
 * A RecyclerView subclass that adds no behavior. It exposes only the XML inflation constructors,
 * taking a context plus attributes and optionally a default style, so that it can be declared in
 * layouts.
 */
package com.velmero.launcher.H5game.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GameBoxGameRecyclerView extends RecyclerView {

    public GameBoxGameRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameBoxGameRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
