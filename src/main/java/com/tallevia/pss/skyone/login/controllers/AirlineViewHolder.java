package com.tallevia.pss.skyone.login.controllers;

import android.widget.ImageView;

/**
 * ViewHolder for Airline<br >
 *
 */
final class AirlineViewHolder {

    /**
     * Airline Icon
     */
    ImageView icon;

}
