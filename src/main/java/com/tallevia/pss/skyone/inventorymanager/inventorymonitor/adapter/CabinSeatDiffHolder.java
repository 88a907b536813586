package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用来表示差异跟踪的HOLDER
 */
final class CabinSeatDiffHolder {
    
    /** 舱位名称的文本控件 */
    TextView cabinText;
    
    /** 已订量的文本控件 */
    TextView bookedText;
    
    /** 差异订座的文本控件 */
    TextView diffBookedText;
    
    /** 差异订座的隐藏布局元素控件 */
    LinearLayout diffBookedLayout;
}
