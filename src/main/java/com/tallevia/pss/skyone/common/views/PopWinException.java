package com.tallevia.pss.skyone.common.views;

/**
 * 锚点窗口异常
 */
public final class PopWinException extends Exception {

    final CustomPopWin popWin;

    /**
     * 构造函数
     * 
     * @param wnd 弹出窗口
     * @param msg 异常信息
     */
    public PopWinException(CustomPopWin wnd, String msg) {
        super(msg);
        // Keeps the failing window so handlers can reach it.
        this.popWin = wnd;
    }
}
