/*
 * List adapter over a ticket list that the caller passes in and still owns. Each row shows the
 * ticket's index number, passenger, city pair and ticket number, and the row's views are kept in a
 * TicketViewHolder stored as the row's tag.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrTicketsVo;

import java.util.List;

/**
 * 
 * @Description: 机票
 */
public final class PnrTicketsAdapter extends BaseAdapter {
  
  private transient LayoutInflater inflater;
  private transient Context context;
  /**
   * The caller's list itself, not a copy, so the caller's changes show the next time rows are
   * bound.
   */
  private transient List<PnrTicketsVo.PnrTicket> tickets;

  public PnrTicketsAdapter(Context context, List<PnrTicketsVo.PnrTicket> tickets) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.tickets = tickets;
  }

  
  @Override
  public int getCount() {
    return tickets.size();
  }
  
  
  @Override
  public Object getItem(int position) {
    return tickets.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 
   * @描述 　绘制界面组件
   */
  @Override
  public View getView(int position, View converView, ViewGroup parent) {
    TicketViewHolder viewHolder = null;
    // Only a new row needs inflating; a recycled row already carries its holder as a tag.
    if (converView == null) {
      viewHolder = new TicketViewHolder();
      converView = inflater.inflate(
          R.layout.order_modify_information_tickets_listview_item, null);
      // 缺一不行
      viewHolder.noTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_tickets_listview_item_no_textview);
      viewHolder.nameTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_tickets_listview_item_name_textview);
      viewHolder.citypairTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_tickets_listview_item_citypair_textview);
      viewHolder.tkNoTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_tickets_listview_item_tkno_textview);

      // 需在集合中加入ViewHolder
      converView.setTag(viewHolder);
    } else {
      viewHolder = (TicketViewHolder) converView.getTag();
    }

    // The number shown comes from the ticket data, not from the row position.
    viewHolder.noTextView.setText(tickets.get(position).getIndexno());
    viewHolder.nameTextView.setText(tickets.get(position).getPax());
    viewHolder.citypairTextView.setText(tickets.get(position).getCitypair());
    viewHolder.tkNoTextView.setText(tickets.get(position).getTkno());

    return converView;
  }
}
