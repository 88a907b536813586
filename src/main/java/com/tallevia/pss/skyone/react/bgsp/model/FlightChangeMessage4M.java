package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保存航变信息
 * */
public class FlightChangeMessage4M implements Serializable {
    /**
     * Fixed serialVersionUID. Changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = -2567277623959092617L;

    /**
     * Identity strings default to "" so that concatenating them never produces the text "null", as
     * long as no setter stores null.
     */
    private String            airlineCode      = "";
    
    private String            fltNumber        = "";
    
    private String            fltSuffix        = "";
    
    /**
     * The three lists stay null until set. Old segments, old legs and current legs are
     * independent, and no relation between their sizes is enforced.
     */
    private List<SegmentVo4M> oldSegs;
    
    private List<FltLegInfo4M> currentLegs;
    
    private List<FltLegInfo4M> oldLegs;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getFltNumber() {
        return fltNumber;
    }

    public void setFltNumber(String fltNumber) {
        this.fltNumber = fltNumber;
    }

    public String getFltSuffix() {
        return fltSuffix;
    }

    public void setFltSuffix(String fltSuffix) {
        this.fltSuffix = fltSuffix;
    }

    /**
     * Get the oldLegs
     * @return the oldLegs
     */
    public List<FltLegInfo4M> getOldLegs() {
    	return oldLegs;
    }

    /**
     * Set the oldLegs
     * @param oldLegs the oldLegs to set
     */
    public void setOldLegs(final List<FltLegInfo4M> oldLegs) {
    	this.oldLegs = oldLegs;
    }

    /**
     * Get the oldSegs
     * @return the oldSegs
     */
    public List<SegmentVo4M> getOldSegs() {
    	return oldSegs;
    }

    /**
     * Set the oldSegs
     * @param oldSegs the oldSegs to set
     */
    public void setOldSegs(final List<SegmentVo4M> oldSegs) {
    	this.oldSegs = oldSegs;
    }

    /**
     * Get the currentLegs
     * @return the currentLegs
     */
    public List<FltLegInfo4M> getCurrentLegs() {
    	return currentLegs;
    }

    /**
     * Set the currentLegs
     * @param currentLegs the currentLegs to set
     */
    public void setCurrentLegs(final List<FltLegInfo4M> currentLegs) {
    	this.currentLegs = currentLegs;
    }
}
