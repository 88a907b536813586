/*
 * Checked exception that adds an integer error code to its message. HttpRequestExecutor stores the
 * HTTP status there.
 */
package com.tallevia.mr.error;

/**
 * <h3>根据错误代码抛出异常信息</h3>
 */
public final class ErrorCodeException extends BaseException {

	/**
	 * Stays 0 unless the (int, String) constructor sets it.
	 */
	private int errorCode;

	public ErrorCodeException() {
	}

	public ErrorCodeException(String detailMessage) {
		super(detailMessage);
	}

	public ErrorCodeException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * <p>根据错误代码抛出具体的异常类型
	 * @param errorCode
	 * @param detailMessage
	 */
	public ErrorCodeException(int errorCode, String detailMessage) {
		super(detailMessage);

		this.errorCode = errorCode;
	}

	/**
	 * <p>获取错误代码
	 * @return
	 */
	public final int getErrorCode() {
		return errorCode;
	}

}
