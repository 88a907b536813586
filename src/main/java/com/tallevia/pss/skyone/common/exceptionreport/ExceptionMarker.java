package com.tallevia.pss.skyone.common.exceptionreport;

/**
 * 异常标记。
 * 
 */
public interface ExceptionMarker {

}
