/*
 * Fills a list dialog with one row per Language_model, showing the model's flag drawable and name.
 * getItem indexes straight into the list, and getItemId returns the position itself.
 */
package com.ValteRix.offlinearticlereader_webreader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValteRix.offlinearticlereader_webreader.R;
import com.ValteRix.offlinearticlereader_webreader.model.Language_model;

import java.util.List;

/**
 * Rows of the "Select Language" dialog, in list order, so the tapped position indexes the same
 * list.
 */
public class Language_Adapter extends BaseAdapter {
    List<Language_model> list;

    public Language_Adapter(List<Language_model> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both views are set again below, so it never keeps
        // the previous language's flag or name.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        }
        ImageView flag = convertView.findViewById(R.id.language_flag);
        TextView name = convertView.findViewById(R.id.language_name);
        // getFlag is a drawable resource id and goes straight to setImageResource.
        flag.setImageResource(list.get(position).getFlag());
        name.setText(list.get(position).getName());
        return convertView;
    }
}
