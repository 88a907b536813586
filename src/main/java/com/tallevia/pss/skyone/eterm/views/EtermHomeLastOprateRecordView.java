/*
 * Shows the list of earlier commands in a popup panel. Tapping a row sends that command back to
 * the terminal view and closes the popup. The clear button empties the list and shows the empty
 * message. The records list is shared by reference with LastOprateRecordAdapter, which reads it
 * directly, so setRecords must run before the list is shown, and setEtermView and setPopWin must
 * run before any row is tapped. After the caller adds a record it calls enableClean to refresh the
 * rows and hide the empty message.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.eterm.views.etermview.EtermView;

import java.util.List;

/**
 * @ClassName: EtermHomeLastOprateRecordView
 * @Description: 历史命令的View
 */
public class EtermHomeLastOprateRecordView extends FrameLayout implements OnClickListener, OnItemClickListener {

    private static final String TAG = EtermHomeLastOprateRecordView.class.getSimpleName();

    Context context;

    private Button cleanButton;

    private ListView listView;

    private LastOprateRecordAdapter adapter;

    List<String> records;

    private EtermView etermView;

    private CustomPopWin popWin;

    private TextView emptyTextView;

    public EtermHomeLastOprateRecordView(Context context) {
        this(context, null);
    }

    public EtermHomeLastOprateRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true places the layout's views under this frame, so the
     * findViewById calls below search that layout.
     */
    public EtermHomeLastOprateRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        this.context = context;
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.eterm_home_last_oprate_record_view, this, true);

        this.cleanButton = (Button) this.findViewById(R.id.eterm_home_last_oprate_record_clean_history_btn);
        this.cleanButton.setOnClickListener(this);
        this.listView = (ListView) this.findViewById(R.id.eterm_home_last_oprate_record_listview);
        this.listView.setOnItemClickListener(this);
        this.emptyTextView = (TextView) this.findViewById(R.id.eterm_home_last_oprate_record_null_textview);
    }

    /**
     * 
     * @Description: 设置EtermView
     * @param etermView
     * @return void
     */
    public final void setEtermView(EtermView etermView) {
        this.etermView = etermView;
    }

    /**
     * 
     * @Description: 设置数据
     * @param record
     * @return void
     */
    public final void setRecords(List<String> record) {
        // The caller's list is kept by reference, not copied, so clearing it here also empties the
        // caller's list; each call builds a new adapter and binds it to the ListView.
        this.records = record;
        adapter = new LastOprateRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 
     * @Description: 设置Pop
     * @param popWin
     * @return void
     */
    public final void setPopWin(CustomPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eterm_home_last_oprate_record_clean_history_btn:
                // 清空该list
                records.clear();
                cleanButton.setEnabled(false);
                adapter.notifyDataSetChanged();
                emptyTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The record at the tapped position is prefixed with the <SOE> marker and handed to the
        // terminal view with false as the second argument.
        etermView.handleInput("<SOE>" + records.get(position), false);
        popWin.dismiss();
    }

    /**
     * Needs setRecords to have run first, since it notifies the adapter created there.
     */
    public final void enableClean() {
        cleanButton.setEnabled(true);
        emptyTextView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

}
