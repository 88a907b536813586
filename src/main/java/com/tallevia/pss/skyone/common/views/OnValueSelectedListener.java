package com.tallevia.pss.skyone.common.views;

/**
 * Receives the chosen value as a float.
 */
public interface OnValueSelectedListener {

    /**
     * 选择数值时触发的方法
     * 
     * @param selectedValue 选择的数值
     */
    void onValueSelected(float selectedValue);
}
