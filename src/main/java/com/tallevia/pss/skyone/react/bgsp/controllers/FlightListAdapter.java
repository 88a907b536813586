/*
 * Binds FlightInfo4M entries to rows of a checkable flight list, each showing flight number,
 * departure and arrival airports, date, departure time and seat classes. Two outside collections
 * drive each row. The list passed to setAddedFlights marks flights already added, shown gray with
 * the checkbox hidden and extra red text. The position-keyed selection map marks checked rows,
 * shown highlighted with bold text. getView, getItemViewType and getAddedCount read these
 * collections on every call, so both must be set, with a map entry for each position, before the
 * list is drawn.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.ROResponse4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlightListAdapter extends BaseAdapter {
    /**
     * Flights already added. Rows are matched with contains, so matching follows FlightInfo4M's
     * equals. It stays null until setAddedFlights is called.
     */
    private transient List<FlightInfo4M> addedFlights;
    private transient Context context;
    private transient List<FlightInfo4M> flights;
    private transient LayoutInflater inflater;
    /**
     * Checked state per row position; a missing key makes the unboxing in getView throw
     * NullPointerException.
     */
    private transient Map<Integer, Boolean> selection;

    public FlightListAdapter(final Context context, final List<FlightInfo4M> list) {
        super();
        this.context = context;
        this.flights = list;
        this.inflater = LayoutInflater.from(this.context);
        this.selection = new HashMap<Integer, Boolean>();
    }

    public final int getCount() {
        return this.flights.size();
    }

    public final Object getItem(final int position) {
        // Returns the position itself rather than the flight, so callers read flights from their
        // own list.
        return position;
    }

    public final long getItemId(final int position) {
        return position;
    }

    // 0 for flights that have already been added, 1 otherwise
    public final int getItemViewType(final int position) {
        // Type 0 marks an added flight; getAddedCount counts these, e.g. 4 rows with 1 added gives
        // one type 0 and three type 1.
        return !this.addedFlights.contains(this.flights.get(position)) ? 1 : 0;
    }

    public final int getAddedCount() {
        // Counts type-0 rows with one contains scan of the added list per row.
        int count = this.getCount();
        int added = 0;
        for (int i = 0; i < count; i++) {
            if (this.getItemViewType(i) == 0) {
                ++added;
            }
        }
        return added;
    }

    public final View getView(final int position, final View parentView, final ViewGroup parentGroup) {
        View view;
        ViewHolder2 holder;
        // A recycled row keeps its ViewHolder2 in the view tag, so only a fresh row is inflated
        // and has its widgets looked up.
        if (parentView == null) {
            holder = new ViewHolder2();
            view = this.inflater.inflate(R.layout.bgsp_flight_add_select_listview_item, (ViewGroup)null);
            holder.flightNumberView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_flightnumber_textview);
            holder.checkBox = (CheckBox)view.findViewById(R.id.bgsp_flight_add_listview_item_checkbox);
            holder.startCityView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_start_city_textview);
            holder.endCityView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_end_city_textview);
            holder.dateView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_flight_date_textview);
            holder.timeView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_flight_time_textview);
            holder.seatView = (TextView)view.findViewById(R.id.bgsp_flight_add_select_listview_item_available_seat_textview);
            view.setTag(holder);
        } else {
            view = parentView;
            holder = (ViewHolder2)parentView.getTag();
        }
        SegmentVo4M segment = this.flights.get(position).getSegVo();
        ROResponse4M response = this.flights.get(position).getRoResponse();
        // Unboxed from the map, so the map must hold a value for this position.
        boolean selected = this.selection.get(position);
        String suffix = segment.getFltSuffix();
        StringBuffer flightNumber = new StringBuffer();
        flightNumber.append(segment.getAirlineCode());
        flightNumber.append(segment.getFltNumber());
        if (!TextUtils.isEmpty(suffix)) {
            flightNumber.append(suffix);
        }
        // Length before any added text, marking where the red span below starts; e.g. "AB123"
        // gives 5.
        int length = flightNumber.length();
        int color;
        // Added flights look the same whether or not they are selected: gray background and hidden
        // checkbox.
        if (this.addedFlights.contains(this.flights.get(position))) {
            flightNumber.append(this.context.getResources().getString(R.string.bgsp_flight_add_flight_added));
            holder.checkBox.setVisibility(View.INVISIBLE);
            color = this.context.getResources().getColor(R.color.gray);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (selected) {
                color = this.context.getResources().getColor(R.color.bgsp_home_airline_textview_bg_pressed);
            } else if (position % 2 == 0) {
                color = -1;
            } else {
                color = this.context.getResources().getColor(R.color.list_item_blue_background);
            }
        }
        view.setBackgroundColor(color);
        String number = flightNumber.toString();
        // Text appended after the flight number is shown in red
        SpannableString span = new SpannableString(number);
        // For a flight not added nothing was appended, so the span covers the empty range from
        // length to length.
        span.setSpan(new ForegroundColorSpan(-65536), length, number.length(), 33);
        this.applyItemTextStyle(holder.startCityView, position);
        this.applyItemTextStyle(holder.endCityView, position);
        this.applyItemTextStyle(holder.dateView, position);
        this.applyItemTextStyle(holder.timeView, position);
        this.applyItemTextStyle(holder.seatView, position);
        // Same color rule as applyItemTextStyle, without the typeface change.
        holder.flightNumberView.setTextColor(selected ? -1 : -10720897);
        String deptTime = segment.getDeptTime();
        // HHmm -> HH:mm
        if (!TextUtils.isEmpty(deptTime)) {
            // Needs at least two characters; e.g. "0930" becomes "09:30", and a one-character
            // value throws StringIndexOutOfBoundsException.
            deptTime = new StringBuilder(String.valueOf(deptTime.substring(0, 2))).append(':').append(deptTime.substring(2)).toString();
        }
        String date = CommonUtils.formatCompactDate(segment.getFltDate());
        holder.flightNumberView.setText(span, TextView.BufferType.SPANNABLE);
        holder.startCityView.setText(segment.getSegDeptAirport());
        holder.endCityView.setText(segment.getSegArrvAirport());
        holder.dateView.setText(date);
        holder.timeView.setText(deptTime);
        SpannableString classString = PassengerClassUtils.buildClassSpannable(response);
        holder.seatView.setText(classString, TextView.BufferType.SPANNABLE);
        // The checkbox follows the map even while hidden for an added flight.
        holder.checkBox.setChecked(selected);
        return view;
    }

    /**
     * Selected rows get text color -1 and bold, others -10720897 and the default typeface. The map
     * is read again, so the missing-key rule holds here too.
     */
    private void applyItemTextStyle(final TextView view, final int position) {
        boolean selected = this.selection.get(position);
        view.setTextColor(selected ? -1 : -10720897);
        view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Returns the adapter's own map, so changes made through it show on the next redraw.
     */
    public final Map<Integer, Boolean> getSelection() {
        return this.selection;
    }

    public final void setSelection(final Map<Integer, Boolean> map) {
        // Replaces the map; the new one needs an entry for each position before the next getView.
        this.selection = map;
    }

    public final void setAddedFlights(final List<FlightInfo4M> list) {
        // Must be called before the first getView, getItemViewType or getAddedCount, since each of
        // them dereferences this list.
        this.addedFlights = list;
    }
}
