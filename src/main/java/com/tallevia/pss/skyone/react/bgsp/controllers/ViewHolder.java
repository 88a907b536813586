/*
 * Holds a sort-option row's label and icon, stored as that row's tag.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    /**
     * 文字Label
     */
    TextView label;
    
    /**
     * 图标
     */
    ImageView icon;
}
