/*
 * Holds a row's CheckBox and its text label so both are looked up once.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 视图容器
 */
final class CheckBoxViewHolder {

    CheckBox checkBox;

    TextView label;
}
