/*
 * Binds each execution record to one row of the BGSP history list, showing passenger names, target
 * flight, segment, cabins, date, check-in state and a success or failure result. Rows follow the
 * view-holder pattern: a new row is inflated and its child views are cached in a BgspItemHolder
 * tag, and a recycled row reuses that tag. The adapter reads the list it was given by reference,
 * so the fragment and tasks that clear and refill that same list only need to call
 * notifyDataSetChanged. Failed rows get a BgspFailureClickListener, which maps a click back to a
 * record through the row position stored as the result layout's id.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecord;

import java.util.List;

/**
 * BGSP航程执行结果ListView适配器
 */
public class BgspHistoryAdapter extends BaseAdapter {

    private static final String TAG = BgspHistoryAdapter.class.getSimpleName();
    /**
     * Package-private so BgspFailureClickListener can reach the activity for its dialog; it is
     * cast to Activity there.
     */
    transient Context context;
    /**
     * Held by reference, not copied; the owning fragment changes it in place.
     */
    private List<ExecuteRecord> records;

    public BgspHistoryAdapter(Context context, List<ExecuteRecord> records) {
        AppLogger.info(TAG, "create BGSPHistoryListAdapter ...");
        this.context = context;
        this.records = records;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * Used by getItem and by the click listener; a position outside the list throws
     * IndexOutOfBoundsException, as List.get does.
     */
    public final ExecuteRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record when sorting reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BgspItemHolder holder;
        // A row is inflated only when there is none to recycle, and its child views are looked up
        // once and cached in the holder.
        if (convertView == null) {
            holder = new BgspItemHolder();
            convertView = View.inflate(context,
                    R.layout.bgsp_history_list_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_name_textview);
            holder.flightView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_flight_textview);
            holder.segmentView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_segment_textview);
            holder.sourceCabinView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_source_cabin_textview);
            holder.targetCabinView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_target_cabin_textview);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_date_textview);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_state_textview);
            holder.resultView = (TextView) convertView
                    .findViewById(R.id.bgsp_history_list_item_result_textview);
            holder.resultImageView = (ImageView) convertView
                    .findViewById(R.id.bgsp_history_list_item_result_imageview);
            holder.resultLayout = (LinearLayout) convertView
                    .findViewById(R.id.bgsp_history_list_item_result_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (BgspItemHolder) convertView.getTag();
        }
        // -1 is the ARGB int 0xFFFFFFFF (opaque white), used for even positions; odd positions
        // such as 1 and 3 take bgsp_history_list_item_bg, which gives striped rows.
        int backgroundColor = -1;
        if (position % 2 != 0) {
            backgroundColor = context.getResources().getColor(
                    R.color.bgsp_history_list_item_bg);
        }
        convertView.setBackgroundColor(backgroundColor);

        ExecuteRecord record = getRecord(position);
        // 元素重组
        TextView textView;
        textView = holder.nameView;
        String passengerCHNName = record.getPassengerCHNName();
        String passengerENGName = record.getPassengerENGName();
        // Example: Chinese name 王 and English name WANG give "王/WANG"; with an empty Chinese name
        // only the English name is shown, with no slash.
        StringBuffer buffer = new StringBuffer(3);
        // 连接CHN名称和ENG名称
        buffer.append(TextUtils.isEmpty(passengerCHNName) ? "" : passengerCHNName).append(
                TextUtils.isEmpty(passengerCHNName) ? "" : "/").append(
                passengerENGName);
        textView.setText(buffer.toString());

        textView = holder.flightView;
        textView.setText(CommonUtils.concatIfNonEmpty(record
                .getTargetAirlineCode(), record.getTargetFltNumber(), record
                .getTargetFltSuffix()));
        textView = holder.segmentView;
        textView.setText(CommonUtils.joinWithDash(record.getTargetDeptAirport(),
                record.getTargetArrvAirport()));
        textView = holder.sourceCabinView;
        String sourceCabin = record.getSourceCabin();
        // A non-empty source cabin gets a trailing dash so that it reads before the target cabin
        // in the next view, e.g. "Y" becomes "Y-"; an empty or null cabin shows nothing.
        textView.setText(TextUtils.isEmpty(sourceCabin) ? "" : sourceCabin
                .concat("-"));
        textView = holder.targetCabinView;
        textView.setText(record.getTargetCabin());
        textView = holder.dateView;
        textView.setText(record.getTargetScheduleDeptDate());
        textView = holder.stateView;
        // Only the value "1" counts as checked in; any other value, including null, shows the
        // not-checked-in label.
        String checkINStatus = record.getCheckINStatus();
        // checkIn status
        textView
                .setText("1".equals(checkINStatus) ? context
                        .getString(R.string.common_label_check_in_yes) : context
                        .getString(R.string.common_label_check_in_no));
        String executeResultCode = record.getExecuteResultCode();
        // "0" is the only success code, the same test BgspFailureClickListener and BgspQueryTask
        // use to separate success from failure.
        boolean success = "0".equals(executeResultCode);
        // 执行结果
        holder.resultLayout.setId(position);
        if (success) {
            holder.resultLayout.setBackgroundResource(android.R.color.transparent);
            holder.resultView.setText(context
                    .getString(R.string.common_label_success));
            holder.resultImageView
                    .setImageResource(R.drawable.bgsp_history_list_item_success_icon);
            // 成功处理
            holder.resultLayout.setEnabled(success);
        } else {
            // A failure row gets a tappable background and a new listener on each bind; the
            // listener looks up the record at click time instead of holding one.
            holder.resultLayout.setBackgroundResource(R.drawable.bgsp_history_list_item_failure_bg);
            holder.resultView.setText(context
                    .getString(R.string.common_label_failure));
            holder.resultImageView
                    .setImageResource(R.drawable.bgsp_history_list_item_failure_icon);
            // 失败处理
            holder.resultLayout
                    .setOnClickListener(new BgspFailureClickListener(this));
        }

        return convertView;
    }
}
