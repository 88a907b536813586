/*
 * Reply to an exception report upload, carrying only the code and msg it inherits from BaseResult.
 */
package com.tallevia.pss.skyone.common.model;

/**
 * 异常报告上传的返回结果。
 */
public class ExceptionReportResult extends BaseResult {

	private static final long serialVersionUID = 1L;

}
