package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * Operations on the passenger list information.
 */
public interface PassengerCallbackRegistry {

    /**
     * Registers the given result.
     */
    void registerCallback(final BGSPFlightResult result);

    /**
     * Retrieves the index of the cabin class specified by the cabinCode.
     *
     * @param cabinCode value of the cabin code.
     *
     * @return the index of the specified cabin class.
     **/
    int findCabinIndex(final String cabinCode);

}
