/*
 * Checked exception at the root of the app's error types, with three standard constructors that
 * pass straight to Exception.
 */
package com.tallevia.mr.error;

/**
 * <h3>基础异常</h3>
 */
public class BaseException extends Exception {

    /**
     * <p>Exception子类建议都能有带String参数并且要调用super的构造函数
     */
    public BaseException() {
        super();
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

}
