/*
 * Carries the list of MOpenCabinRQ entries for a cabin data request; the list is null until
 * setCabinData is called and is returned as the same instance.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 
 * 库存设置展现Model
 */
public class MCabinDataRQ  {
	
    public List<MOpenCabinRQ> getCabinData() {
        return cabinData;
    }
    
    public void setCabinData(List<MOpenCabinRQ> cabinData) {
        this.cabinData = cabinData;
    }

	private List<MOpenCabinRQ> cabinData;

}
