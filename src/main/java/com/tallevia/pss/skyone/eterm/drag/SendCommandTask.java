/*
 * Sends one host command off the UI thread and applies the reply on it. doInBackground builds a
 * BlackScreenHostCmdReq from the four string arguments (command, function key, full-screen flag,
 * is-last flag) and sends it through RequestClient. The outcome is reduced to a code plus
 * resultText. onPostExecute adds the command to the owner's history and cache, then either shows
 * the session-expired dialog or appends the output to the EtermView and sets the panels' enabled
 * state to the is-last flag.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.eterm.model.BlackScreenHostCmdReq;

/**
 * <p>
 * 用于发送命令的异步线程<br>
 * </p>
 * 
 */
final class SendCommandTask extends AsyncTask<String, Void, Integer> {

	/**
	 * 返回的数据
	 */
	private String resultText;

	/**
	 * 指令
	 */
	private String inputString;

	/** 最外层 */
	final EtermHomeFragment owner;

	/**
	 * 构造函数
	 * @param owner 黑屏页面
	 */
	SendCommandTask(EtermHomeFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * 发送指令
	 * @param args 参数
	 * @return Code码
	 */
	private Integer sendCommand(String... args) {
		// Code 1 with the generic failure text remains when args is null or no reply object comes
		// back. Code 0 means success with the data as text, any other reply code shows the server
		// message, and 3 marks an ErrorCodeException.
		Integer result = 1;
		resultText = owner.getResources().getString(R.string.common_operate_failed_message);
		if (null == args) {
			inputString = null;
			return result;
		}
		inputString = args[0];
		isLast = Boolean.parseBoolean(args[3]);

		BlackScreenHostCmdReq command = new BlackScreenHostCmdReq();
		command.setInputString(inputString);
		command.setFunctionKey(args[1]);
		command.setFullScreen(args[2]);
		try {
			DataStringResult res = (DataStringResult) RequestClient.fetchByKey(
					ExtendedRequestType.ETERM_SEND_CMD,
					JsonUtils.toJson(command));
			if (res != null) {
				result = res.getCode();
				if (result == 0) {
					resultText = res.getData();
				} else {
					resultText = res.getMsg();
				}
			}
		} catch (ErrorCodeException e) {
			{
				resultText = e.getMessage();
				result = 3;
			}
		}
		return result;
	}

	/**
	 * 是否是批量命令最后一个
	 */
	private boolean isLast = true;

	@Override
	protected final Integer doInBackground(String... params) {
		return sendCommand(params);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// The history list backs the records popup, so it changes on the UI thread; the adapter
		// is told in setPanelsEnabled.
		// 加入操作列表
		if (owner.recordList.size() > owner.maxRecords - 1) {
			owner.recordList.remove(owner.maxRecords - 1);
		}
		owner.recordList.add(0, inputString);
		// 加入缓存对象
		ObjectCache.getInstance().putObject(
				MainRequestType.ETERM_LAST_OPERATE_RECORDS, owner.recordList);
		// 会话失效
		if (result.intValue() == 10001) {
			owner.setPanelsEnabled(true);
			owner.activity
					.runOnUiThread(owner.activity
							.createDialogRunnable(R.id.dialog_session_invalid));
		} else {
			// 返回的数据输出
			owner.etermView.appendOutput(resultText, inputString);
			if (owner.isAdded()) {
				owner.headView.setHeadText(owner.getString(R.string.main_left_menu_eterm_tag));
			}
			owner.setPanelsEnabled(isLast);
		}
	}

}
