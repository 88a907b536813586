/*
 * Shows the BGSP execution history for one flight, one route at a time, in a ListView backed by a
 * shared records list. onCreateView builds the views and the adapter; onActivityCreated reads the
 * flight arguments and starts BgspQueryTask, which fills recordsByRoute and then the list for the
 * activity's current segment. After that, selectRoute copies another route's records from the map
 * into the list, and clicks on the title or the sort icon start BgspSortTask. The activity enters
 * detail mode when the view is created and leaves it in onDestroy, where a running query is also
 * cancelled.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.ProgressFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecord;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecords;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BGSP执行历史查询Fragment.
 */
public class BgspHistoryFragment extends Fragment implements
        View.OnClickListener {

    static final String TAG = ProgressFragment.class.getSimpleName();

    /**
     * Cast from getActivity() in onCreateView, so the host must be a BGSPActivity or a
     * ClassCastException is thrown there.
     */
    transient BGSPActivity activity;

    transient View titleNameView;

    transient ImageView sortImageView;

    transient TextView loadingTextView;

    private transient ProgressBar progressBar;
    private transient View rootView;

    private transient BgspQueryTask queryTask;
    /**
     * The same list instance is given to the adapter; callers clear and refill it rather than
     * replace it, so the adapter sees the changes.
     */
    transient List<ExecuteRecord> records;
    transient BgspHistoryAdapter adapter;

    transient View loadingLayout;

    private transient ListView listView;

    /**
     * 按航程名称存放的执行历史数据Map.
     */
    transient Map<String, ExecuteRecords> recordsByRoute;
    /**
     * 当前的执行历史排序状态：
     * -1：降序
     * 0：未排序
     * 1：升序
     */
    transient int sortType = 0;

    /**
     * 默认第一次加载数据后为FALSE.
     */
    transient boolean firstLoad = true;

    /**
     * 服务器返回的错误信息或默认错误信息(本地创建)
     */
    transient String errorMessage;

    /**
     * Flight keys read from the fragment arguments and passed in this order as the query's four
     * parameters; they stay null when no arguments were set.
     */
    private transient String airlineCode;
    private transient String fltNumber;
    private transient String fltSuffix;
    private transient String fltDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = (BGSPActivity) getActivity();

        activity.enterDetailMode();
        // 加载Layout
        rootView = inflater.inflate(R.layout.bgsp_history_fragment, container,
                false);
        // ListView
        listView = (ListView) rootView
                .findViewById(R.id.bgsp_history_list_view);
        // loaderView（Layout）
        loadingLayout = rootView
                .findViewById(R.id.common_loader_linearlayout);
        // loaderView（ProgressBar）

        rootView.findViewById(R.id.common_loader_progressbar);
        // loaderView（TextView）
        loadingTextView = (TextView) rootView
                .findViewById(R.id.common_loader_progressbar_textview);
        // 进度条
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.common_loader_progressbar);
        // 标题
        titleNameView = rootView
                .findViewById(R.id.bgsp_history_title_name_textview);
        titleNameView.setOnClickListener(this);
        // 排序图标
        sortImageView = (ImageView) rootView
                .findViewById(R.id.bgsp_history_title_sort_imageview);
        sortImageView.setOnClickListener(this);

        records = new ArrayList<ExecuteRecord>();
        // ListView的数据适配器
        adapter = new BgspHistoryAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        AppLogger.debug(TAG, "onActivityCreated");
        super.onActivityCreated(bundle);

        Bundle arguments = getArguments();
        if (arguments != null) {
            airlineCode = arguments.getString("airlineCode");
            fltNumber = arguments.getString("fltNumber");
            fltSuffix = arguments.getString("fltSuffix");
            fltDate = arguments.getString("fltDate");
        }

        // A new map on each call drops the results of any earlier query; the current segment int
        // passed here is only an initial capacity, and the map starts empty.
        recordsByRoute = new HashMap<String, ExecuteRecords>(
                activity.getCurrentSegment());
        // The task reads airlineCode, fltNumber, fltSuffix and fltDate as params[0] to params[3].
        queryTask = new BgspQueryTask(this);
        queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), airlineCode, fltNumber, fltSuffix, fltDate);

    }

    @Override
    public void onDestroy() {
        // Asks to interrupt the background work; a cancelled AsyncTask calls onCancelled instead
        // of onPostExecute.
        if (queryTask != null)
            queryTask.cancel(true);
        activity.exitDetailMode();
        super.onDestroy();
    }

    /**
     * 返回指定序号航段对应的航程名称，序号等于航段数时返回执行失败标签.
     */
    final String getRouteName(int index) {
        // Indexes follow the cached old segments, and an index equal to their count is the extra
        // failure entry: with two segments, 0 and 1 give route names and 2 gives the failure
        // label. A larger index throws from List.get.
        List<SegmentVo4M> segmentVoList = FlightCache.getInstance().getFlightChangeMessage().getData().getOldSegs();
        String string;
        if (index == segmentVoList.size()) {
            string = getString(R.string.bgsp_navigation_execution_failure);
        } else {
            SegmentVo4M vo = segmentVoList.get(index);
            // Built with the same joinWithDash call that BgspQueryTask uses for its map keys, so
            // the two match.
            string = CommonUtils.joinWithDash(vo.getSegDeptAirport(),
                    vo.getSegArrvAirport());
        }
        return string;
    }

    /**
     * 设置并显示加载消息.
     *
     * @param message
     *            新消息
     */
    void showLoadingMessage(String message) {
        // isShown is true only while this view and all its ancestors are visible and attached, so
        // the text replaces the progress bar only then; an empty message keeps the previous text.
        loadingLayout.setVisibility(View.VISIBLE);

        if (loadingLayout.isShown()) {
            progressBar.setVisibility(View.GONE);
            loadingTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                loadingTextView.setText(message);
            }
        }
    }

    /**
     * 根据给入的 sortType 变更排序图标.
     *
     * @param sortType
     *            排序状态
     */
    final void updateSortIcon(int sortType) {
        // Values other than -1, 0 and 1 leave the icon unchanged.
        switch (sortType) {
        case -1:
            // 降序排列
            sortImageView
                    .setImageResource(R.drawable.bgsp_history_title_sort_desc_selector);
            break;
        case 0:
            // 不排序
            sortImageView
                    .setImageResource(R.drawable.bgsp_history_title_sort_normal_selector);
            break;
        case 1:
            // 升序排列
            sortImageView
                    .setImageResource(R.drawable.bgsp_history_title_sort_asc_selector);
            break;
        }
    }

    /**
     * 变更当前选中的航程，并刷新ListView内容
     */
    public final void selectRoute(int position) {
        // The list is cleared on every call, even before the first load finishes.
        records.clear();
        String key = getRouteName(position);
        AppLogger.debug(TAG, "switchNavigation key == " + key);
        // The failure pseudo-route has no sorting, so the sort icon is hidden and the title is not
        // clickable.
        if (getString(R.string.bgsp_navigation_execution_failure).equals(key)) {
            sortImageView.setVisibility(View.GONE);
            titleNameView.setClickable(false);
        } else {
            sortImageView.setVisibility(View.VISIBLE);
            titleNameView.setClickable(true);
        }

        // Until BgspQueryTask's onPostExecute clears firstLoad, the map is still being filled, so
        // nothing is copied and the adapter is not notified.
        if (!firstLoad) {
            if (recordsByRoute.containsKey(key)) {
                ExecuteRecords records2 = recordsByRoute.get(key);
                if (!getString(R.string.bgsp_navigation_execution_failure)
                        .equals(key)) {
                    // Restores the sort state that BgspSortTask saved for this route, so the icon
                    // matches the route's current order.
                    sortType = records2.getSortType();
                    updateSortIcon(sortType);
                }
                // Failures go before successes, the same order BgspQueryTask and BgspSortTask use.
                records.addAll(records2.getFailureRecordList());
                records.addAll(records2.getSuccessRecordList());
                loadingLayout.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                showLoadingMessage(getString(R.string.common_label_no_data_available));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bgsp_history_title_name_textview:
        case R.id.bgsp_history_title_sort_imageview:
            // 标题文本、排序图标点击时启动排序任务（OnClickListener）
            new BgspSortTask(this).executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor());
            break;
        }
    }
}
