/*
 * Adapter that shows each airport record as one text row with its code and city. It uses the
 * Chinese city column when listMode is 0 and the English one otherwise. Item ids are the list
 * positions.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.db.model.AirportColumn;

import java.util.List;

/**
 * 机场列表适配器: 三字码 + 城市(listMode 0 中文, 其它英文)
 */
final class AirportAdapter extends BaseAdapter {

    private final Context context;

    private final List<ContentValues> airports;

    private final int listMode;

    AirportAdapter(Context context, List<ContentValues> airports, int listMode) {
        this.context = context;
        this.airports = airports;
        this.listMode = listMode;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return airports == null ? 0 : airports.size();
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused only when they are plain TextViews; otherwise a new one is
        // created.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(16, 16, 16, 16);
        ContentValues airport = airports.get(position);
        String city = airport.getAsString(listMode == 0 ? AirportColumn.CN_AIRPORT_CITY : AirportColumn.EN_AIRPORT_CITY);
        // A missing city prints as empty, so the row then shows only the code followed by two
        // spaces.
        view.setText(airport.getAsString(AirportColumn.AIRPORT_CODES) + "  " + (city == null ? "" : city));
        return view;
    }
}
