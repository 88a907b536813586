package com.tallevia.pss.skyone.common.views;

/**
 * Receives the text that was chosen.
 */
public interface OnTextSelectedListener {

    /**
     * 选择文字时触发的方法
     * 
     * @param seletedText 选择的文本
     */
    void onTextSelected(String seletedText);
}
