package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.TextView;

/**
 * Used to hold the view of list item.
 */
final class PassengerViewHolder {

    /** The passenger names.(Eng /Chinese). */
    TextView nameView;

}
