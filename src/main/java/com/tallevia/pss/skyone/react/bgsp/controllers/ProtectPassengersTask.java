/*
 * Sends the cached passengers' protection moves to the server on a background thread and hands the
 * outcome to a PassengerCallbackRegistry on the main thread. buildRequest turns each cached PNR
 * into one move from the set segment to that PNR's protected flight and serializes the list as
 * JSON; protectPassengers posts it and groups the PNRs the server accepted by target flight.
 * setSegment and setListener must be called before the task runs, since the request needs the
 * segment and the grouping and result delivery use the listener.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteResult;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteResult4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrExecuteResult4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectPassengersTask extends AsyncTask {
	
	private transient Context context;
	private transient String errorMsg;
	/**
	 * Maps a target-flight key to the PNRs the server moved onto that flight, each list created on
	 * its key's first PNR.
	 */
	private transient Map<String, List<String>> pnrGroups;
	private transient List<PnrInSeg4M> pnrInSegs;
	private transient SegmentVo4M segment;
	private static final String LOG_TAG = ProtectPassengersTask.class.getSimpleName();
	/**
	 * Set to the passengers counted by buildRequest, then replaced by the server's scheduled total
	 * when the call succeeds with data.
	 */
	private transient int totalScheduleMoveCount;
	private transient int successCount;
    private transient int failedCount;
	private transient PassengerCallbackRegistry listener;
	/**
	 * Cabin indexes the listener finds for accepted PNRs; PNRs it cannot find (negative index) are
	 * skipped.
	 */
	private transient List<Integer> movedIndexes;

	@Override
	protected Object doInBackground(Object[] params) {
		return protectPassengers();
	}

	@Override
	protected void onPostExecute(Object result) {
		Integer code = (Integer) result;
		BGSPFlightResult flightResult = new BGSPFlightResult(code, pnrGroups,
				movedIndexes, totalScheduleMoveCount, successCount, failedCount, errorMsg);
		listener.registerCallback(flightResult);
	}
	
	public ProtectPassengersTask(Context context) {
        this.context = context;
        this.movedIndexes = new ArrayList<Integer>();
        this.pnrGroups = new HashMap<String, List<String>>();
        this.pnrInSegs = PassengerListCache.getInstance().getPassengers(1);
	}
	
	// Returns 1 when there is nothing to send, 3 on failure, 4 when cancelled, otherwise the server's code
	private Integer protectPassengers() {
		// Starts at 1 so that an empty or unbuildable request returns without any network call.
		int returnCode = 1;
		String requestStr = buildRequest();
		if (requestStr == null || "".equals(requestStr)) {
			return returnCode;
		}
		try {
			ExecuteResult result = (ExecuteResult) RequestClient
					.fetchByKey(ExtendedRequestType.PROTECAT_PASSENGERS,
							requestStr);
			// Checked after the blocking fetch, so a cancel during the request discards the
			// response and returns 4.
			if (isCancelled()) {
				return 4;
			}
			returnCode = result.getCode();
			if (returnCode == 0) {
				ExecuteResult4M passengerResult = result.getData();
				if (passengerResult != null) {
					List<PnrExecuteResult4M> executeList = passengerResult.getPnrExecuteResultList();
					for (PnrExecuteResult4M execute : executeList) {
						// A non-numeric or null value makes Integer.valueOf throw, leaving code at
						// -1; only a PNR reported as 0 counts as moved.
						int code = -1;
						try {
							code = Integer.valueOf(execute.getVaildPnr());
						} catch (NumberFormatException e) {
							// not a number: treated as an invalid PNR
						}
						if (code == 0) {
							// The key concatenates airline, flight number, suffix, scheduled date,
							// departure airport, '-' and arrival airport, so airline AB, number
							// 12, empty suffix, date D, AAA to BBB gives AB12DAAA-BBB.
							String flightKey = execute.getTargetAirlineCode() 
	                                + execute.getTargetFltNumber() 
	                                + execute.getTargetFltSuffix() 
	                                + execute.getTargetScheduleDeptDate()
	                                + execute.getTargetDeptAirport()
	                                + "-"
	                                + execute.getTargetArrvAirport();
							List<String> pnrList = this.pnrGroups.get(flightKey);
	                        if (pnrList == null) {
	                            pnrList = new ArrayList<String>();
	                            this.pnrGroups.put(flightKey, pnrList);
	                        }
	                        pnrList.add(execute.getPnrNumber());
	                        if (this.listener != null) {
	                            int cabinIndex = this.listener.findCabinIndex(execute.getPnrNumber());
	                            if (cabinIndex >= 0) {
	                                this.movedIndexes.add(Integer.valueOf(cabinIndex));
	                            }
	                        }
						}
					}
					this.totalScheduleMoveCount = passengerResult.getTotalScheduleMovePsrNum();
					this.successCount = passengerResult.getTotalSuccessMovePsrNum();
                    this.failedCount = passengerResult.getTotalFailedMovePsrNum();
				}
			} else {
				// Any nonzero server code is returned as is, with the server's message kept as
				// errorMsg.
				this.errorMsg = result.getMsg();
			}
		} catch (ErrorCodeException e) {
		    // A message equal to the socket-timeout class name selects the timeout text; any other
		    // error code gets the generic failure text.
		    if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
		        this.errorMsg = context.getResources().getString(R.string.common_operate_timeout_message);
		    } else {
		        this.errorMsg = context.getResources().getString(R.string.common_operate_failed_message);
		    }
            AppLogger.logError(LOG_TAG, "passengers", e);
			return 3;
		} catch (NullPointerException e) {
			AppLogger.logError(LOG_TAG, "passengers", e);
			this.errorMsg = context.getResources().getString(R.string.common_operate_failed_message);
			return 3;
		}
		return returnCode;
	}
	
	private String buildRequest() {
        String requestStr = null;
        // Without cached passengers or a segment, no request is built and the task reports 1.
        if (this.pnrInSegs != null && this.segment != null) {
            // Recounted here on each build; two PNRs with 2 and 3 passengers give 5.
            this.totalScheduleMoveCount = 0;
            List<PnrExecuteResult4M> requestList = new ArrayList<PnrExecuteResult4M>();
            try {
                for (PnrInSeg4M pnrInSeg : this.pnrInSegs) {
                    PnrExecuteResult4M execute = new PnrExecuteResult4M();
                    execute.setSourceAirlineCode(this.segment.getAirlineCode());
                    execute.setSourceFltNumber(this.segment.getFltNumber());
                    execute.setSourceFltSuffix(this.segment.getFltSuffix());
                    execute.setSourceScheduleDeptDate(this.segment.getSegSchDeptDate());
                    execute.setSourceDeptAirport(this.segment.getSegDeptAirport());
                    execute.setSourceArrvAirport(this.segment.getSegArrvAirport());
                    // Source and target cabin both come from the first passenger in the PNR, so
                    // each PNR needs at least one passenger.
                    execute.setSourceCabin(pnrInSeg.getPassengerInSeg().get(0).getIcsCabin());
                    execute.setPnrNumber(pnrInSeg.getPnrNumber());
                    execute.setTargetAirlineCode(pnrInSeg.getProtectedFlight().getSegVo().getAirlineCode());
                    execute.setTargetFltNumber(pnrInSeg.getProtectedFlight().getSegVo().getFltNumber());
                    execute.setTargetFltSuffix(pnrInSeg.getProtectedFlight().getSegVo().getFltSuffix());
                    execute.setTargetScheduleDeptDate(pnrInSeg.getProtectedFlight().getSegVo().getSegSchDeptDate());
                    execute.setTargetDeptAirport(pnrInSeg.getProtectedFlight().getSegVo().getSegDeptAirport());
                    execute.setTargetArrvAirport(pnrInSeg.getProtectedFlight().getSegVo().getSegArrvAirport());
                    execute.setTargetCabin(pnrInSeg.getPassengerInSeg().get(0).getIcsCabin());
                    requestList.add(execute);
                    this.totalScheduleMoveCount += pnrInSeg.getPassengerInSeg().size();
                }
            } catch (NullPointerException e) {
                return requestStr;
            }
            requestStr = JsonUtils.toJson(requestList);
        }
        return requestStr;
    }
	
	public final void setSegment(SegmentVo4M segment) {
        this.segment = segment;
    }

	public final void setListener(PassengerCallbackRegistry listener) {
        this.listener = listener;
    }
	
}
