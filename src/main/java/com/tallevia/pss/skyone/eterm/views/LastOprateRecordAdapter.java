/*
 * Supplies rows for the command history list by reading its owner's records list directly, so
 * records cleared or added there appear after notifyDataSetChanged without a new adapter. Rows
 * reuse recycled views through RecordViewHolder and alternate their background by position.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * @ClassName: LastOprateRecordAdapter
 * @Description: 最近操作记录列表Adapter
 */
final class LastOprateRecordAdapter extends BaseAdapter {

    final EtermHomeLastOprateRecordView owner;

    LastOprateRecordAdapter(EtermHomeLastOprateRecordView owner) {
        this.owner = owner;
    }

    private String getRecord(int position) {
        return owner.records.get(position);
    }

    @Override
    public final int getCount() {
        return owner.records.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getRecord(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is returned as the id, so an item's id changes whenever the records before
        // it change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are cached
        // in a holder stored as the row's tag.
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = View.inflate(owner.context, R.layout.eterm_home_last_oprate_record_item, null);
            holder.rootView = convertView.findViewById(R.id.eterm_home_last_oprate_record_item_linearlayout);
            holder.nameText = (TextView) convertView.findViewById(R.id.eterm_home_last_oprate_record_item_name_textview);
            convertView.setTag(holder);

        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // 设置背景色
        holder.rootView.setBackgroundResource(position % 2 == 0 ? R.drawable.eterm_home_last_oprate_record_item_selector
                : R.drawable.eterm_home_last_oprate_record_item_blue_selector);
        // Backgrounds alternate by position: even rows use the plain selector and odd rows the
        // blue one, so row 3 is blue. The row text is the record string itself.
        holder.nameText.setText(getRecord(position));
        return convertView;
    }
}
