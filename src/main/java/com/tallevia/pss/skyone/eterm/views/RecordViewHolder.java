package com.tallevia.pss.skyone.eterm.views;

import android.view.View;
import android.widget.TextView;

/**
 * @ClassName: RecordViewHolder
 * @Description: 记录的ViewHolder
 */
final class RecordViewHolder {
    /**
     * 根视图
     */
    View rootView;
    /** 名称 */
    TextView nameText;

}
