/*
 * Shows a PNR's passengers and tracks which rows are marked for separation. A SparseBooleanArray
 * keyed by position holds the marks. PassengerSeparateClickListener flips an entry and calls
 * notifyDataSetChanged, and getView then redraws the button state and row background from it. The
 * passenger list is kept by reference.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrPassengersVo.PnrPassengerVo;

import java.util.List;

/** 
 * 乘客列表适配器
 *
 */
public final class PassengerListAdapter extends BaseAdapter {
    private transient List<PnrPassengerVo> passengers;
    private transient LayoutInflater inflater;
    /**
     * Package-visible because PassengerSeparateClickListener casts it to MainActivity for its
     * dialog.
     */
    transient Context context;
    /**
     * Package-visible so PassengerSeparateClickListener can toggle entries; it holds one key per
     * position, from 0 to size minus one.
     */
    SparseBooleanArray selectedPositions;
    
    @Override
    public final int getCount() {
        return this.passengers.size();
    }
    
    public final PnrPassengerVo getPassenger(final int index) {
        return this.passengers.get(index);
    }
    
    @Override
    public final Object getItem(final int position) {
        return this.getPassenger(position);
    }
    
    @Override
    public final long getItemId(final int position) {
        return position;
    }
    
    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        PassengerViewHolder holder;
        // A row is inflated and its children cached in a holder only when no recycled view is
        // given; otherwise the holder comes back from the view's tag.
        if (view == null) {
            holder = new PassengerViewHolder();
            view =
                this.inflater.inflate(R.layout.order_modify_information_passsagers_listview_item, null);
            holder.numberView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_passsagers_listview_item_no_textview);
            holder.nameView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_passsagers_listview_item_name_textview);
            holder.idCardView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_passsagers_listview_item_id_card_textview);
            holder.ffpNoView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_passsagers_listview_item_ffpno_textview);
            holder.separateButton =
                (Button) view
                    .findViewById(R.id.order_modify_information_passsagers_listview_item_separate_button);
            view.setTag(holder);
        }
        else {
            holder = (PassengerViewHolder) view.getTag();
        }
        holder.numberView.setText(this.passengers.get(position).getNo());
        holder.nameView.setText(this.passengers.get(position).getName());
        final StringBuffer sb = new StringBuffer();
        final String idType = this.passengers.get(position).getIdType();
        final String idCard = this.passengers.get(position).getIdCard();
        // Builds "type:number" and drops the type and colon when the type is empty. Type "T" and
        // number "123" give "T:123", no type gives "123", and no number gives "T:".
        sb.append(TextUtils.isEmpty(idType) ? "" : idType).append(TextUtils.isEmpty(idType) ? "" : ":")
            .append(TextUtils.isEmpty(idCard) ? "" : idCard);
        holder.idCardView.setText(sb.toString());
        holder.ffpNoView.setText(this.passengers.get(position).getFfpNo());
        // A new listener bound to this position is set on each bind, because recycled rows change
        // position.
        holder.separateButton.setOnClickListener(new PassengerSeparateClickListener(this, position));
        holder.separateButton.setSelected(this.selectedPositions.get(position));
        // Marked rows get the 0xfff2b177 colour and others opaque white; both are fully opaque
        // ARGB values.
        view.setBackgroundColor(this.selectedPositions.get(position) ? 0xfff2b177 : 0xffffffff);
        return view;
    }
    
    public final SparseBooleanArray getSelectedPositions() {
        return this.selectedPositions;
    }
    
    /**
     * Copies rather than adopts the given array, reading it at keys 0 to its size minus one. It
     * therefore expects keys by position, like the array this adapter builds.
     */
    public final void setSelectedPositions(final SparseBooleanArray selectedPositions) {
        this.selectedPositions.clear();
        final int size = selectedPositions.size();
        for (int i = 0; i < size; i++) {
            this.selectedPositions.put(i, selectedPositions.get(i));
        }
    }
    
    /** 
     * 构造方法
     *
     * @param context {@link Context}
     * @param passagers 乘客列表{@link PnrPassengerVo}
     */
    public PassengerListAdapter(final Context context, final List<PnrPassengerVo> passagers) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.passengers = passagers;
        this.selectedPositions = new SparseBooleanArray();
        // Every position starts unmarked; an empty list leaves the array empty.
        final int size = this.passengers.size();
        for (int i = 0; i < size; i++) {
            this.selectedPositions.put(i, false);
        }
    }
}
