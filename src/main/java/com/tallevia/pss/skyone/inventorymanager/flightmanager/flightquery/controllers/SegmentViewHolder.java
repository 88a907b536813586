/*
 * Holds the child views of one flight segment row, found once when FlightSegmentAdapter.getView
 * inflates the row and kept as that row's tag, so recycled rows skip the lookups.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatDownView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatUpView;

/**
 * 视图容器
 */
final class SegmentViewHolder {
    ImageView checkboxImage;
    TextView segmentText;
    TextView flightNumberText;
    TextView flightTypeText;
    TextView dateText;
    TextView weekText;
    TextView rateText;
    TextView groupText;
    /**
     * The up view gets the cabin list whenever the list is not null, and the down view only when
     * there are more than 14 cabins.
     */
    CustomAvailableSeatUpView upSeatView;
    CustomAvailableSeatDownView downSeatView;
    RelativeLayout unfoldLayout;
    ImageView cityApostropheImage;
    ImageView unfoldArrowImage;
    ImageView foldArrowImage;
}
