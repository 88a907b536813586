package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

/**
 * View model
 */
final class RouteRow {

    /**
     * Label.
     */
    String label;

    /**
     * Plf
     */
    String plf;

    /**
     * Rpkm
     */
    String rpkm;

    /**
     * Average
     */
    String average;

    /**
     * Constructor with args.
     * @param label
     * @param plf
     * @param rpkm
     * @param average
     */
    public RouteRow(String label, final String plf, final String rpkm, final String average) {
        this.label = label;
        // String.valueOf turns a null plf into "null%". plf always ends with "%", which
        // trimPercent relies on.
        this.plf = new StringBuilder(String.valueOf(plf)).append("%").toString();
        this.rpkm = rpkm;
        this.average = average;
    }

    /**
     * Remove the trailing percent character.
     */
    public void trimPercent() {
        // Removes exactly one trailing character, so calling it twice would cut a real character.
        plf = plf.substring(0, plf.length() - 1);
    }
}
