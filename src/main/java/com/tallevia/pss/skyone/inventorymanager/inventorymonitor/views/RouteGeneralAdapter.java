/*
 * Binds RouteRow lists from its owning RouteGeneralPopwin into list items with date, airline, load
 * factor, rpkm, average and team views. The popwin sets rows and selectedColumn directly and then
 * calls notifyDataSetChanged. getView reads the owner's mode, dates, day offset and team flag, so
 * a change to any of these shows only on the next bind. In termi mode only the airline column is
 * shown; otherwise the data columns are shown, and the first three rows carry a date caption, the
 * start date and the end date. The selected column is drawn in bold.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;

import java.util.List;

/**
 * Adapter for route rows.
 */
final class RouteGeneralAdapter extends BaseAdapter {

    /**
     * Owner
     */
    final RouteGeneralPopwin owner;

    /**
     * List rows.
     */
    List<RouteRow> rows;

    /**
     * Selected position
     */
    int selectedColumn;

    /**
     * Constructor with owner.
     * @param owner
     */
    public RouteGeneralAdapter(final RouteGeneralPopwin owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null row list, as before the first showRowsFor or after a lookup of an unknown date,
        // shows an empty list.
        return rows != null ? rows.size() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RouteRow getItem(int position) {
        return rows != null ? rows.get(position) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder = null;
        // A newly inflated item gets a RouteViewHolder stored as its tag; a recycled item reuses
        // that holder, so findViewById is not repeated on each bind.
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.route_general_fragment_popwin_common_item, parent, false);
            holder = new RouteViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_date);
            holder.airlineView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_airline);
            holder.plfView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_plf);
            holder.rpkmView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_rpkm);
            holder.averageView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_average);
            holder.teamView = (TextView) convertView.findViewById(R.id.route_general_fragment_popwin_common_item_team);
            convertView.setTag(holder);
        }
        else
            holder = (RouteViewHolder) convertView.getTag();

        RouteRow row = getItem(position);
        // Fresh spans are built from the row on every bind, so bold styling from a recycled view's
        // previous row never carries over.
        SpannableString dateSpan = new SpannableString(row.label);
        SpannableString plflSpan = new SpannableString(row.plf);
        SpannableString rpkmSpan = new SpannableString(row.rpkm);
        SpannableString averageSpan = new SpannableString(row.average);
        if (owner.termiMode) {
            holder.airlineView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            holder.plfView.setVisibility(View.GONE);
            holder.rpkmView.setVisibility(View.GONE);
            holder.averageView.setVisibility(View.GONE);
            holder.teamView.setVisibility(View.GONE);
            // When the termi list holds only one row, that row's label is replaced by the
            // inventory_monitior_chart_have_not_been string.
            if (getCount() == 1)
                dateSpan = new SpannableString(owner.activity.getResources().getString(R.string.inventory_monitior_chart_have_not_been));
        }
        else {
            holder.airlineView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.plfView.setVisibility(View.VISIBLE);
            holder.rpkmView.setVisibility(View.VISIBLE);
            holder.averageView.setVisibility(View.VISIBLE);
            holder.teamView.setVisibility(View.VISIBLE);
            // Position 0 shows a date caption. Positions 1 and 2 show the owner's start and end
            // dates shifted by dayOffset days and formatted as yyyy-MM-dd; an offset of -1, for
            // example, shows the day before.
            if (position == 0)
                holder.dateView.setText(owner.activity.getResources().getString(R.string.individual_ticket_inquiry_list_title_date_textview));
            if (owner.startDate != null && position == 1)
                holder.dateView.setText(DateUtils2.format(DateUtils2.addDays(owner.startDate, owner.dayOffset), "yyyy-MM-dd"));
            if (owner.endDate != null && position == 2)
                holder.dateView.setText(DateUtils2.format(DateUtils2.addDays(owner.endDate, owner.dayOffset), "yyyy-MM-dd"));
        }
        // Bolds the chosen column (0 plf, 1 rpkm, 2 average) and forces it visible, even in termi
        // mode where it was just hidden; any other value bolds nothing.
        switch (selectedColumn) {
            case 0: {
                plflSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, plflSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.plfView.setVisibility(View.VISIBLE);
                break;
            }

            case 1: {
                rpkmSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, rpkmSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.rpkmView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                averageSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, averageSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.averageView.setVisibility(View.VISIBLE);
                break;
            }

        }
        // The airline view always gets the row label, even outside termi mode where that view is
        // hidden.
        holder.airlineView.setText(dateSpan);
        holder.plfView.setText(plflSpan);
        holder.rpkmView.setText(rpkmSpan);
        holder.averageView.setText(averageSpan);
        // Runs last so the team flag overrides the visibility set above; the team column shows
        // only outside termi mode.
        if (owner.teamVisible && !owner.termiMode)
            holder.teamView.setVisibility(View.VISIBLE);
        else
            holder.teamView.setVisibility(View.GONE);
        return convertView;
    }
}
