/*
 * Pairs a SegmentVo4M with an ROResponse4M. Two instances count as equal when only their segVo
 * values match.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * 航班详细信息
 * 
 */
public class FlightInfo4M implements Serializable {

	private static final long serialVersionUID = 1L;

	private SegmentVo4M segVo;

    private ROResponse4M roResponse;

    public SegmentVo4M getSegVo() {
        return segVo;
    }

    public void setSegVo(SegmentVo4M segVo) {
        this.segVo = segVo;
    }

    public ROResponse4M getRoResponse() {
        return roResponse;
    }

    public void setRoResponse(ROResponse4M roResponse) {
        this.roResponse = roResponse;
    }

    /**
     * Hashes segVo alone to agree with equals: the result is 31 * 1 plus its hash code, so a null
     * segVo gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((segVo == null) ? 0 : segVo.hashCode());
        return result;
    }

    /**
     * roResponse is ignored, so two objects with the same segment but different responses are
     * equal and collapse into one entry in a HashSet or as map keys. The instanceof check also
     * lets subclasses compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof FlightInfo4M))
            return false;
        FlightInfo4M other = (FlightInfo4M) obj;
        if (getSegVo() == null)
            return other.getSegVo() == null;
        if (!getSegVo().equals(other.getSegVo()))
            return false;
        return true;
    }

}
