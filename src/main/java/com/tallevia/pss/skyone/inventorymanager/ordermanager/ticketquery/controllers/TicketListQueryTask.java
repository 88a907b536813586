/*
 * Runs the ticket list request for IndividualTicketInquiryFragment off the UI thread and turns its
 * outcome into an integer status for onPostExecute to act on. The background step writes the
 * result data and the message to show into owner fields, and the UI step reads them. Status 0
 * dispatches the result, 1 and 3 show the error dialog, -1 shows the empty panel, and 10001
 * requests the session-invalid dialog. The progress dialog opens in onPreExecute and is hidden
 * after every status.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.QueryTicketListTaskResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class TicketListQueryTask extends AsyncTask<String, Integer, Integer> {

    TicketListQueryTask(IndividualTicketInquiryFragment individualticketinquiryfragment) {
        
        owner = individualticketinquiryfragment;
    }
    
    @Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.showProgressDialog();
	}
    
    private Integer queryTicketList(String... inputParam) {
    	
    	// 1: no response, 3: request failed, 4: cancelled, -1: no data
    	Integer result = 1;
    	// Preset to the generic failure text, so any path that leaves it unchanged, such as a null
    	// response, still shows a message.
    	owner.queryCode = owner.getString(R.string.common_operate_failed_message);
    	
    	// The caller must pass at least two strings: the first is sent as "id" and the second as
    	// "name".
    	NameValuePair queryType = new BasicNameValuePair("id", inputParam[0]);
        NameValuePair queryItem = new BasicNameValuePair("name", inputParam[1]);
        
        try{
        	QueryTicketListTaskResult response = (QueryTicketListTaskResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_TICKET_LIST, queryType, queryItem);
        	// A task cancelled during the request reports 4 and stores nothing.
        	if (isCancelled()) {
        		return 4;
        	} else {
        		if (response != null) {
        				int code = response.getCode();
        				if (code == 0) {
        					if(response.getData() != null) {
        						owner.ticketResult = response.getData();
        					} else {
        						// Success without data reports -1, the empty-panel case.
        						return -1;
        					} 
        				} else {
        					owner.queryCode = response.getMsg();
        					// Any other server code becomes 1 so that the server message appears
        					// in the error dialog; for example, code 2 gives status 1, while 10001
        					// passes through unchanged.
        					if (code != 10001) {
        						code = 1;
        					}
        				}
        				result = code;
        		}
        	}
        } catch (ErrorCodeException e) {
        	result = 3;
        	AppLogger.error(IndividualTicketInquiryFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
            // A timeout is told apart from other failures only by the exception's message text.
            if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
                owner.queryCode = owner.getString(R.string.common_operate_timeout_message);
            } else {
                owner.queryCode = owner.getString(R.string.common_operate_failed_message);
            }

        }
    	return result;
    }
    
    @Override
    protected final Integer doInBackground(String... params) {
    	return queryTicketList(params);
    }
    
    @Override
    protected final void onPostExecute(Integer queryStatus) {
        switch (queryStatus) {
            
        case 0:
            owner.dispatchResult();
            break;

        case 1:
        case 3:
        	 owner.errorDialog.setMessage(owner.queryCode);
             CommonUtils.showFragment(owner.getFragmentManager(), owner.errorDialog);
             owner.setPanelVisibility(View.GONE, View.GONE);
            break;

        case -1:
        	owner.setPanelVisibility(View.GONE, View.VISIBLE);
            break;
            
        case 10001:
        	owner.mainActivity.runOnUiThread(owner.mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
        break;
        default:
            break;
        }
        // Runs after every case, including statuses that have no branch.
        owner.hideProgressDialog();
    }

    final IndividualTicketInquiryFragment owner;
}
