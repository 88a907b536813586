/*
 * List adapter that shows one name chip per passenger from a list handed in by the caller. getView
 * inflates a chip layout and caches its text view in a PassengerViewHolder stored as the view's
 * tag. It then colors the chip by the passenger's level string and fills in a shortened name.
 * Positions map one-to-one onto the list, so getItem, getItemId and getCount all read that same
 * list.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;

import java.util.List;

/**
 * UI adapter for display the passengers
 *
 */

public final class PassengerListAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes to the list show up on the next getCount or
     * getView.
     */
    private transient List<PassInfo4M> passengers;

    private transient LayoutInflater inflater;

    @Override
    public final Object getItem(final int position) {
        return getPassenger(position);
    }

    public PassengerListAdapter(final Context context, final List<PassInfo4M> passInfo4MList) {
        this.passengers = passInfo4MList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.passengers.size();
    }

    public final PassInfo4M getPassenger(final int index) {
        return this.passengers.get(index);
    }

    @Override
    public final long getItemId(final int index) {
        // Ids are just positions, so they do not follow a passenger when the list changes.
        return index;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        PassengerViewHolder holder;

        // Recycled views already carry a PassengerViewHolder tag from an earlier inflate; only a
        // null convertView is inflated.
        if (null == convertView) {
            holder = new PassengerViewHolder();
            convertView = this.inflater.inflate(R.layout.bgsp_flight_list_item_button, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.bgsp_flight_list_bottom_item_passenger_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (PassengerViewHolder) convertView.getTag();
        }

        // Level "2" gets orange and level "3" gets red; "1" or empty gets blue below. A level
        // outside these values sets neither background nor text color.
        if (this.passengers.get(position).getLevel().equals("2")) {
            holder.nameView.setBackgroundResource(R.drawable.bgsp_passenger_level_orange_bg);
            holder.nameView.setTextColor(0xFF8E510F);
        }

        if (this.passengers.get(position).getLevel().equals("3")) {
            holder.nameView.setBackgroundResource(R.drawable.bgsp_passenger_level_red_bg);
            holder.nameView.setTextColor(0xFF792B05);
        }

        if (this.passengers.get(position).getLevel().equals("1") || this.passengers.get(position).getLevel().equals("")) {
            holder.nameView.setBackgroundResource(R.drawable.bgsp_passenger_level_blue_bg);
            holder.nameView.setTextColor(0xFF486BA8);
        }

        // Shows the Chinese name, else the English name, shortened when too long.
        final String chainName = this.passengers.get(position).getPassengerCHNName();
        final String enName = this.passengers.get(position).getPassengerENGName();
        if (chainName != null && !"".equals(chainName)) {
            String chainNameTool = chainName;

            // Example: a five-character Chinese name keeps its first four characters plus "...";
            // English names are cut after five characters, so "ABCDEFGH" shows as "ABCDE...".
            if (chainName.length() > 4) {
                final StringBuilder builder = new StringBuilder();
                builder.append(chainName.substring(0, 4));
                builder.append("...");
                chainNameTool = builder.toString();
            }
            holder.nameView.setText(chainNameTool);
        } else if (!"".equals(enName)) {
            String enNameTool = enName;

            if (enName.length() > 5) {
                final StringBuilder builder = new StringBuilder();
                builder.append(enName.substring(0, 5));
                builder.append("...");
                enNameTool = builder.toString();
            }
            holder.nameView.setText(enNameTool);
        } else {
            // When both names are empty, a fixed placeholder text is shown instead.
            holder.nameView.setText("此人无名");
        }

        return convertView;
    }
}
