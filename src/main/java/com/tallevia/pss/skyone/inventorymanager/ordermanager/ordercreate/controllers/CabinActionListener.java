package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;

/**
 * Callbacks from CabinAdapter: cabinAdapterPosition is the position given to updateCabins, and
 * cabinPosition is the cabin's index in that list.
 */
public interface CabinActionListener {
    /**
     * Called when a cabin item is selected.
     * @param cabinAdapterPosition position of the adapter
     * @param cabinPosition position of the cabin
     */
    void onCabinClicked(int cabinAdapterPosition, int cabinPosition);

    
    /**
     * @param cabinAdapterPosition position of the adapter
     * @param cabinPosition position of the cabin
     * @param view navigation view
     * @param cabin current cabin VO
     */
    void onCabinDetailRequested(int cabinAdapterPosition, int cabinPosition,
	NavigationView view, AVCabinVo cabin);

}
