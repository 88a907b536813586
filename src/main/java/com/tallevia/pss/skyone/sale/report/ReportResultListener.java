package com.tallevia.pss.skyone.sale.report;

/**
 * 查询结构监听器
 */
public interface ReportResultListener {

	/**
	 * 出发查询结果
	 * @param code 查询结果代码
	 * @param data
	 * @param message
	 */
	void onResult(final Integer code, final String data, final String message);

}
