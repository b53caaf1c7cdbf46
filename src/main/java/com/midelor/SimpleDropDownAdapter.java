/*
 * Adapter that turns a list of DropDownItem objects into rows of simple_dropdown_item, each with a
 * text and an optional tinted icon, for the popup list of SimpleSpinner. Row views are recycled
 * through convertView and rebound on every getView.
 */
package com.midelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SimpleDropDownAdapter extends BaseAdapter {

    static final int layoutRes = R.layout.simple_dropdown_item;
    private LayoutInflater inflater;
    /**
     * Untyped list; every element must be a DropDownItem, as getItemId and getView cast to it. A
     * null list reads as empty, with id 0 and item null.
     */
    private ArrayList items;

    public static class DropDownItem {
        public int itemId;
        public int iconRes;
        public String text;
        public boolean enabled;
        /**
         * Leaves iconRes at 0, which bindView treats as no icon.
         */
        public DropDownItem(int itemId, String text, boolean enabled) {
            this.itemId = itemId;
            this.text = text;
            this.enabled = enabled;
        }
        public DropDownItem(int itemId, String text, int iconRes, boolean enabled) {
            this.itemId = itemId;
            this.iconRes = iconRes;
            this.text = text;
            this.enabled = enabled;
        }
    }

    public SimpleDropDownAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    private void bindView(ViewGroup view, DropDownItem item) {
        TextView textView = (TextView)view.findViewById(R.id.dropdown_text);
        ImageView iconIV = (ImageView) view.findViewById(R.id.dropdown_icon);
        // Only a positive resource id shows an icon, tinted with dropdown_icon_color; otherwise
        // the icon is gone so the text takes its space.
        if(item.iconRes > 0){
            iconIV.setVisibility(View.VISIBLE);
            iconIV.setColorFilter(view.getResources().getColor(R.color.dropdown_icon_color));
            iconIV.setImageResource(item.iconRes);
        }else{
            iconIV.setVisibility(View.GONE);
        }
        textView.setText(item.text);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return items != null ? ((DropDownItem)items.get(position)).itemId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a ViewGroup, since both new and recycled rows are cast to it.
        ViewGroup output = (ViewGroup) (convertView == null
            ? inflater.inflate(layoutRes, parent, false)
            : convertView);
        bindView(output, (DropDownItem) getItem(position));
        return output;
    }
}
