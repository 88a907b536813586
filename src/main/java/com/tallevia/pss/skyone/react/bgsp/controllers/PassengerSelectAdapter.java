/*
 * Adapter for a passenger picker on one flight: positions 0 and 1 are the add and select-all
 * buttons, and every later position p shows passenger p - 2. getView reads per-flight state from
 * the FlightListAdapter2 passed in: the checked and all-selected flags at flightIndex, and its
 * selected PNR list. This adapter keeps no selection state of its own. A passenger is drawn as
 * selected only when the flight cache reports its list ready and the passenger's PNR number is in
 * that selected list.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;

import java.util.List;

/**
 * UI adapter for select the passengers
 *
 */

public final class PassengerSelectAdapter extends BaseAdapter {

    /**
     * Source of the flag lists and the selected PNR numbers, read again on each getView call.
     */
    private transient FlightListAdapter2 callback;

    /**
     * Position of this grid's flight in the flight list; its checked and all-selected flags are
     * read.
     */
    private transient int flightIndex;

    private transient List<PassInfo4M> passengers;

    private transient LayoutInflater inflater;

    @Override
    public final Object getItem(final int position) {
        return getPassenger(position);
    }

    /**
     * flightIndex must be a valid index into both flag lists of the given adapter, because getView
     * reads them for positions 0 and 1.
     */
    public PassengerSelectAdapter(final Context context, final List<PassInfo4M> passInfo4MList, final FlightListAdapter2 adapter, final int flightIndex) {
        this.callback = adapter;
        this.flightIndex = flightIndex;
        this.passengers = passInfo4MList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The first two items are the add and select-all buttons.
        return this.passengers.size() + 2;
    }

    /**
     * Adapter positions are offset by two, so position 2 returns the first passenger. Positions 0
     * and 1 give indexes -2 and -1, which List.get rejects.
     */
    public final PassInfo4M getPassenger(final int index) {
        return this.passengers.get(index - 2);
    }

    @Override
    public final long getItemId(final int index) {
        return index;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        SelectPassengerViewHolder holder;

        // Populates the view.
        if (null == convertView || position == 0) {
            // Position 0 always gets a freshly inflated view, even when a recycled one is offered,
            // so the add button never reuses another chip's holder.
            holder = new SelectPassengerViewHolder();
            convertView = this.inflater.inflate(R.layout.bgsp_flight_list_item_button, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.bgsp_flight_list_bottom_item_passenger_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (SelectPassengerViewHolder) convertView.getTag();
        }

        if (position == 0) {
            // The add button uses its clickable background only when the flight's checked flag is true.
            final Boolean selected = callback.getCheckedFlags().get(flightIndex);
            holder.nameView.setBackgroundResource(selected ? R.drawable.bgsp_flight_list_bottom_item_add_clickable_selector
                    : R.drawable.bgsp_add_passengers_to_special_flight_bg_invalid);
        }

        if (position == 1) {
            // The select-all label switches on the flight's all-selected flag.
            final Boolean selected = callback.getAllSelected().get(flightIndex);
            final String text;
            // The Boolean is unboxed here: false shows the select-all label and true shows the
            // cancel label.
            if (selected == false) {
                text = "全选";
            } else {
                text = "取消全选";
            }
            // The background and text color are the same in both states; only the label text
            // changes.
            holder.nameView.setBackgroundResource(R.drawable.bgsp_flight_list_bottom_item_all_select_clickable_selector);
            holder.nameView.setTextColor(0xFF5F7AA0);

            holder.nameView.setText(text);

        }

        if (position > 1) {
            boolean pnrExistsFlag = false;

            // Linear scan over the selected PNR numbers that continues after a match. Every
            // passenger sharing a selected PNR is marked.
            for (int index = 0; index < callback.getSelectedPnrs().size(); index++) {
                if (callback.getSelectedPnrs().get(index).equals(passengers.get(position - 2).getPnrNumber())) {
                    pnrExistsFlag = true;
                }
            }

            // Controls the selected status.
            final boolean checked = FlightCache.getInstance().getListReady() && pnrExistsFlag;

            // Uses the same level colors as the plain passenger list, with a selected background
            // variant chosen by checked. Example: level "3" with checked true gives the red
            // selected background.
            if (this.passengers.get(position - 2).getLevel().equals("2")) {
                holder.nameView.setBackgroundResource( checked ? R.drawable.bgsp_passenger_level_orange_selected_bg
                        : R.drawable.bgsp_passenger_level_orange_bg);
                holder.nameView.setTextColor(0xFF8E510F);
            }

            if (this.passengers.get(position - 2).getLevel().equals("3")) {
                holder.nameView.setBackgroundResource(checked ? R.drawable.bgsp_passenger_level_red_selected_bg
                        : R.drawable.bgsp_passenger_level_red_bg);
                holder.nameView.setTextColor(0xFF792B05);
            }

            if (this.passengers.get(position - 2).getLevel().equals("1") || this.passengers.get(position - 2).getLevel().equals("")) {
                holder.nameView.setBackgroundResource(checked ? R.drawable.bgsp_passenger_level_blue_selected_bg
                        : R.drawable.bgsp_passenger_level_blue_bg);
                holder.nameView.setTextColor(0xFF486BA8);
            }

            // Shows the Chinese name, else the English name, shortened when too long.
            final String chainName = this.passengers.get(position - 2).getPassengerCHNName();
            final String enName = this.passengers.get(position - 2).getPassengerENGName();
            // Same limits as PassengerListAdapter: four characters for Chinese names and five for
            // English, so "ABCDEFGH" becomes "ABCDE...".
            if (chainName != null && !"".equals(chainName)) {
                String chainNameTool = chainName;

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
                holder.nameView.setText("此人无名");
            }

            // Passenger chips return here; the two button positions return below with only their
            // button styling applied.
            return convertView;
        }
        return convertView;
    }
}
