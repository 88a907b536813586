package com.tallevia.pss.skyone.main.controllers;

import android.widget.TextView;

/**
 * Menu item holder.
 */
final class MenuItemHolder {

    /** Menu label */
    TextView label;
}
