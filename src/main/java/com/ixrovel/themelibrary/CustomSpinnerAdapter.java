/*
 * An ArrayAdapter of strings that draws each item with the spinner_row layout. Both the closed
 * spinner and its dropdown rows go through the same method, so they look identical.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;

    private ArrayList items;

    public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.spinner_row, items);
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a new spinner_row against the parent without attaching it, then sets tvCategory to
     * the string at position. The position must be a valid index into items.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView tvCategory = (TextView) row.findViewById(R.id.tvCategory);
        tvCategory.setText(((String) items.get(position)).toString());
        return row;
    }


    /**
     * Dropdown rows use the same layout as the selected view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
