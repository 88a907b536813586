/*
 * Shows a PNR's sale entries followed by its PnrTVo entries in one list. Positions below the sale
 * count show a sale's source text with an empty ticket column. The remaining positions map to the
 * PnrTVo list at position minus the sale count. Both lists are kept by reference from the
 * constructor.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSalesVo.PnrSaleVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSalesVo.PnrTVo;

import java.util.List;

/** 
 * 销售舱位信息
 *
 */
public final class SalesListAdapter extends BaseAdapter {
    private transient LayoutInflater inflater;
    private transient List<PnrSaleVo> saleVos;
    private transient List<PnrTVo> tVos;
    private transient Context context;
    
    @Override
    public final int getCount() {
        // Both lists must be non-null; 2 sales and 3 PnrTVo entries give 5 rows.
        return this.saleVos.size() + this.tVos.size();
    }
    
    @Override
    public final Object getItem(final int position) {
        // Returns the position itself rather than an entry, because rows come from two lists.
        return position;
    }
    
    @Override
    public final long getItemId(final int position) {
        return position;
    }
    
    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        SalesViewHolder holder;
        // The two text views are looked up and cached only when no recycled view is passed.
        if (view == null) {
            holder = new SalesViewHolder();
            view =
                this.inflater.inflate(R.layout.order_modify_information_sales_listview_item, null);
            holder.isTktView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_sales_listview_item_istkt_textview);
            holder.srcView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_sales_listview_item_srct_textview);
            view.setTag(holder);
        }
        else {
            holder = (SalesViewHolder) view.getTag();
        }
        if (position < this.saleVos.size()) {
            holder.srcView.setText(this.saleVos.get(position).getSrcString());
            // Cleared because a recycled row may still show a PnrTVo ticket value.
            holder.isTktView.setText("");
        }
        else {
            // With 2 sales, position 3 reads PnrTVo index 1.
            holder.isTktView.setText(this.tVos.get(position - this.saleVos.size()).getIsTkt());
            holder.srcView.setText(this.tVos.get(position - this.saleVos.size()).getSrcT());
        }
        return view;
    }
    
    /** 
     * 构造方法
     *
     * @param context {@link Context}
     * @param tVos {@link PnrTVo}
     * @param saleVos {@link PnrSaleVo}
     */
    public SalesListAdapter(final Context context, final List<PnrTVo> tVos,
        final List<PnrSaleVo> saleVos) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.tVos = tVos;
        this.saleVos = saleVos;
    }
}
