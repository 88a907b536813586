/*
 * Loads the BGSP execution history for one flight in the background and hands it to
 * BgspHistoryFragment. doInBackground sends the four flight parameters to the server, groups each
 * returned passenger record by source route into an ExecuteRecords holder with separate success
 * and failure lists, and stores the holders in the fragment's recordsByRoute map. It returns a
 * status code, and onPostExecute turns that code into UI. On 0 it fills the fragment's list with
 * the current route, sets failure-count badges on the activity's navigation items and shows the
 * navigation; other codes show an error dialog, a no-data message or a session-invalid dialog. The
 * sort controls are disabled in onPreExecute and enabled again when the task finishes.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPExecuteResult4MResult;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecord;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecord4M;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecords;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteResult4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrExecuteResult4M;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 查询BGSP改签执行任务，执行历史查询结果页面.
 */
final class BgspQueryTask extends AsyncTask<String, Void, Integer> {

    final BgspHistoryFragment fragment;

    BgspQueryTask(BgspHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        fragment.titleNameView.setEnabled(false);
        fragment.sortImageView.setEnabled(false);
        fragment.loadingTextView
                .setText(R.string.common_label_loading);
    }

    /**
     * 查询BGSP改签历史交易.
     */
    @Override
    protected final Integer doInBackground(String... params) {
        // Status codes: 1 is the default failure, kept when the response is null; -1 means code 0
        // without data; 3 means an ErrorCodeException; any other value is the server's own code,
        // such as 10001, which onPostExecute handles.
        int result = 1;
        // A default message is set before the request, so the error dialog has text even when the
        // server sends no message; later branches overwrite it only when they have a more specific
        // one.
        fragment.errorMessage = fragment.getResources().getString(
                R.string.common_operate_failed_message);

        try {
            // 发送Http请求获取执行历史数据
            BGSPExecuteResult4MResult response = (BGSPExecuteResult4MResult) RequestClient.fetchObject(
                    ExtendedRequestType.QUERY_HISTORY,
                    new BasicNameValuePair("airlineCode", params[0]),
                    new BasicNameValuePair("fltNumber", params[1]),
                    new BasicNameValuePair("fltSuffix", params[2]),
                    new BasicNameValuePair("fltDate", params[3]));
            if (response != null) {
                result = response.getCode();
                // Only code 0 is parsed; any other code stays as the result.
                if (result == 0) {
                    List<ExecuteResult4M> resultList = response.getData();
                    if (resultList != null) {
                        /*
                         * 服务器对于Http请求返回的结果集
                         * 按照新旧航段信息组装查询结果
                         */

                        for (ExecuteResult4M sourceResult : resultList) {
                            /*
                             * 按照新旧航段信息将对应的PNR执行结果列表封装到ExecuteRecord实体类。
                             */

                            List<PnrExecuteResult4M> originalList = sourceResult
                                    .getPnrExecuteResultList();

                            if (originalList != null) {
                                /*
                                 * 根据传入的OldDeptAirport和OldArrvAirport拼接成一个key，
                                 * 这里注意airline key不包含fltNumber
                                 */
                                String key = CommonUtils.joinWithDash(
                                        sourceResult.getSourceDeptAirport(),
                                        sourceResult.getSourceArrvAirport());

                                // When joinWithDash returns null, the records go under the failure
                                // label, which getRouteName returns for the index one past the
                                // last segment.
                                if (key == null) {
                                    key = fragment
                                            .getString(R.string.bgsp_navigation_execution_failure);
                                }

                                // A later result with the same route key replaces this holder in
                                // the map, so only the last result for a route is kept.
                                List<ExecuteRecord> successRecordList = new ArrayList<ExecuteRecord>();
                                List<ExecuteRecord> failureRecordList = new ArrayList<ExecuteRecord>();
                                // Starts as the server's failed count and is overwritten after
                                // grouping with the number of records actually placed in the
                                // failure list.
                                int totalFailedMovePsrNum = sourceResult
                                        .getTotalFailedMovePsrNum();
                                // The holder starts with sortType 0 (unsorted) and holds the same
                                // list objects that are filled below, so records added after the
                                // put are still visible through the map.
                                ExecuteRecords records = new ExecuteRecords(
                                        successRecordList, failureRecordList,
                                        totalFailedMovePsrNum, 0);
                                // 将封装好的ExecuteRecords以key为依据放入Map对象
                                fragment.recordsByRoute.put(key, records);
                                // 遍历当前新航段对应的所有PNR中的乘机人列表
                                for (PnrExecuteResult4M executeResult : originalList) {
                                    // PNR中的乘机人列表
                                    List<ExecuteRecord4M> recordList = executeResult
                                            .getExecuteRecordList();
                                    if (recordList != null) {
                                        // 遍历一个PNR中的所有乘机人
                                        for (ExecuteRecord4M record4m : recordList) {
                                            // 乘机人与新航段信息整合成为一个整体对象
                                            String passengerCHNName = record4m
                                                    .getPassengerCHNName();
                                            String passengerENGName = record4m
                                                    .getPassengerENGName();
                                            // Flight, cabin, airport and date come from the
                                            // PNR-level result, while names, check-in and result
                                            // code come from the passenger, so each row carries
                                            // both.
                                            String targetAirlineCode = executeResult
                                                    .getTargetAirlineCode();
                                            String targetFltNumber = executeResult
                                                    .getTargetFltNumber();
                                            String targetFltSuffix = executeResult
                                                    .getTargetFltSuffix();
                                            String sourceCabin = executeResult
                                                    .getSourceCabin();
                                            String targetCabin = executeResult
                                                    .getTargetCabin();
                                            String targetDeptAirport = executeResult
                                                    .getTargetDeptAirport();
                                            String targetArrvAirport = executeResult
                                                    .getTargetArrvAirport();
                                            String targetScheduleDeptDate = executeResult
                                                    .getTargetScheduleDeptDate();
                                            String checkINStatus = record4m
                                                    .getCheckINStatus();
                                            String executeResultCode = record4m
                                                    .getExecuteResultCode();
                                            String executeResultMsg = record4m
                                                    .getExecuteResultMsg();
                                            ExecuteRecord record = new ExecuteRecord(
                                                    passengerCHNName,
                                                    passengerENGName,
                                                    targetAirlineCode,
                                                    targetFltNumber,
                                                    targetFltSuffix,
                                                    sourceCabin,
                                                    targetCabin,
                                                    targetDeptAirport,
                                                    targetArrvAirport,
                                                    targetScheduleDeptDate,
                                                    checkINStatus,
                                                    executeResultCode,
                                                    executeResultMsg);
                                            // Records are split on the code "0", the same test the
                                            // adapter uses to pick its success style; any other
                                            // code, including null, counts as a failure.
                                            if ("0".equals(executeResultCode)) {
                                                successRecordList.add(record);
                                            } else {
                                                failureRecordList.add(record);
                                            }
                                        }
                                    }
                                }
                                // 更新失败记录数
                                records
                                        .setTotalFailedMovePsrNum(failureRecordList
                                                .size());
                            }
                        }
                    } else {
                        // -1 only when the code is 0 but the data list is null; an empty list
                        // still returns 0.
                        result = -1;
                    }
                } else {
                    // For a non-zero server code, a server message replaces the default one.
                    if (response.getMsg() != null) {
                        fragment.errorMessage = response.getMsg();
                    }
                }
            }
        } catch (ErrorCodeException exception) {
            // Only ErrorCodeException is caught, and it is reported as a timeout with result 3.
            fragment.errorMessage = fragment
                    .getString(R.string.common_operate_timeout_message);
            AppLogger.error(BgspHistoryFragment.TAG, exception.getMessage(),
                    exception);
            result = 3;
        }
        return result;
    }

    /**
     * 根据查询结果更新界面.
     */
    @Override
    protected final void onPostExecute(Integer result) {
        // Cleared before any branch, so selectRoute starts reading the map even after an error.
        fragment.firstLoad = false;
        // The loading layout is hidden first; the no-data branches make it visible again through
        // showLoadingMessage.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.titleNameView.setEnabled(true);
        fragment.sortImageView.setEnabled(true);

        switch (result) {
        case 0:
            // 成功
            // Only the currently selected route is copied into the adapter list, on this thread,
            // failures first. Other routes are read later by selectRoute.
            String navigationKey = fragment
                    .getRouteName(
                            fragment.activity
                            .getCurrentSegment());
            AppLogger.debug(BgspHistoryFragment.TAG, "key == " + navigationKey);
            // 检查递交到Adapter的选项
            if (fragment.recordsByRoute
                    .containsKey(navigationKey)) {
                ExecuteRecords records3 = fragment.recordsByRoute
                        .get(navigationKey);
                fragment.records.addAll(records3
                        .getFailureRecordList());
                fragment.records.addAll(records3
                        .getSuccessRecordList());
            }
            // 更新导航项的失败人数
            List<View> navigationViews = fragment.activity.getNavigationViews();
            // Each navigation item's trimmed leg text is used as a map key, so a badge shows a
            // count only when that text equals a route key built from the airports; all other
            // badges show 0.
            for (int i = 0, size = navigationViews.size(); i < size; i++) {
                View view = navigationViews.get(i);
                TextView legContent = (TextView) view
                        .findViewById(R.id.bgsp_navigation_item_flight_leg_textview);
                TextView legBadgeView = (TextView) view
                        .findViewById(R.id.bgsp_navigation_item_flight_leg_badgeview);
                String leg = legContent.getText().toString().trim();
                if (fragment.recordsByRoute.containsKey(leg)) {
                    ExecuteRecords records = fragment.recordsByRoute.get(leg);
                    // Example: a route with 3 failure records shows 3, whatever failed count the
                    // server sent.
                    legBadgeView.setText(String.valueOf(records
                            .getTotalFailedMovePsrNum()));
                } else {
                    legBadgeView.setText("0");
                }
            }

            // The navigation is shown only on this success path.
            fragment.activity.setNavigationVisible(true);
            // 加载数据集到adapter，并退出progressBar
            if (fragment.records.size() > 0) {
                fragment.adapter.notifyDataSetChanged();
            } else {
                // With nothing to show for the current route, sorting is switched off and the
                // no-data text replaces the list.
                fragment.titleNameView.setClickable(false);
                fragment.sortImageView.setClickable(false);
                fragment.showLoadingMessage(fragment
                        .getString(R.string.common_label_no_data_available));
            }
            break;
        case 1:// 失败
        case 3:// 超时
        // Codes 1 and 3, and every server code not listed, show errorMessage, which holds the
        // server message, the timeout text or the default failure text.
        default:
            // 显示错误信息
            CommonUtils.showCommonDialog(fragment.getFragmentManager(),
                    fragment.errorMessage);
            break;
        case -1:
            // 无数据
            fragment.showLoadingMessage(fragment
                    .getString(R.string.common_label_no_data_available));
            break;
            // 会话失效
        case 10001:
            // Session-invalid code: the activity creates the dialog, and it is posted to the UI
            // thread.
            fragment.activity
                    .runOnUiThread(fragment.activity.createDialogRunnable(
                            R.id.dialog_session_invalid));
            break;
        }
    }

    @Override
    protected final void onCancelled() {
        // When the task is cancelled from onDestroy, this runs instead of onPostExecute, so no
        // view of the fragment is touched.
        super.onCancelled();
        AppLogger.info(BgspHistoryFragment.TAG, "onCancelled");
    }
}
