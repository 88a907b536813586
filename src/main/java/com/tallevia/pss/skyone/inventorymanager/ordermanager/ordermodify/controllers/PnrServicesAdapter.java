/*
 * List adapter over a service list that the caller passes in and still owns. Each row shows a
 * 1-based number, the service type and the service text, and the row's views are kept in a
 * PnrServiceViewHolder stored as the row's tag. getServiceTypeSummary builds a count per type from
 * the same list.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrServicesVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @Description: 服务信息
 */
public final class PnrServicesAdapter extends BaseAdapter {
  
  private transient  Context context;
  private transient LayoutInflater inflater;
  /**
   * The caller's list itself, not a copy, so the caller's changes show the next time rows are
   * bound.
   */
  private transient List<PnrServicesVo.PnrServiceVo> services;
  /**
   * Used only by getServiceTypeSummary and cleared on every call.
   */
  private transient Map<String, Integer> serviceTypeCounts;

  public PnrServicesAdapter(Context context, List<PnrServicesVo.PnrServiceVo> services) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.services = services;
    
    this.serviceTypeCounts = new HashMap<String, Integer>();
  }

  
  @Override
  public int getCount() {
    return services.size();
  }
  
  
  @Override
  public Object getItem(int position) {
    return services.get(position);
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
    PnrServiceViewHolder viewHolder = null;
    // Only a new row needs inflating; a recycled row already carries its holder as a tag.
    if (converView == null) {
      viewHolder = new PnrServiceViewHolder();
      converView = inflater.inflate(R.layout.order_modify_information_services_listview_item, null);
      // 缺一不行
      viewHolder.noTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_services_listview_item_no_textview);
      viewHolder.serviceTypeTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_services_listview_item_servicetype_textview);
      viewHolder.serviceTextView = (TextView) converView.findViewById(
          R.id.order_modify_information_services_listview_item_service_textview);
      
      // 需在集合中加入ViewHolder
      converView.setTag(viewHolder);
    } else {
      viewHolder = (PnrServiceViewHolder) converView.getTag();
    }
    
    String desc = services.get(position).getServiceType();
    // Rows are numbered from 1, so position 0 shows "1".
    viewHolder.noTextView.setText(new StringBuilder(position + 1 + ""));
    viewHolder.serviceTypeTextView.setText(desc);
    viewHolder.serviceTextView.setText(services.get(position).getServicetext());

    return converView;
  }
  
  
  /**
   * Builds "type:count" pairs, each followed by two spaces. The types A, B, A
   * give "A:2  B:1  ", in map order.
   */
  public final String getServiceTypeSummary() {
    // Without the clear, counts from earlier calls would add up.
    serviceTypeCounts.clear();
    for (PnrServicesVo.PnrServiceVo service : services) {
      String serviceType = service.getServiceType();
      
      // A null service type is a valid HashMap key and shows as "null:n".
      if (serviceTypeCounts.containsKey(serviceType)) {
        serviceTypeCounts.put(serviceType, serviceTypeCounts.get(serviceType) + 1);
      } else {
        serviceTypeCounts.put(serviceType, 1);
      }
    }
    
    StringBuffer buffer = new StringBuffer();
    // An empty list gives "".
    for (Entry<String, Integer> entry : serviceTypeCounts.entrySet()) {
      buffer.append(entry.getKey()).append(":").append(entry.getValue()).append("  ");
    }
    
    return buffer.toString();
  }
  
}
