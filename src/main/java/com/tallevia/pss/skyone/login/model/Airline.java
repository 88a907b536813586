package com.tallevia.pss.skyone.login.model;

/**
 * Airline information
 * ClassName: Airline <br/>
 * Function: Airline information. <br/>
 */
public class Airline {

    /** Airline name */
    private String airline;

    /** Airline logo image id */
    private int iconStandardId;

    /** Bright logo image id */
    private int iconBrightId;

    /** Gray logo image id */
    private int iconGrayId;

    /**
     * Ctor
     *
     * @param airline
     *            airline
     * @param iconStandardId
     *            normal icon
     * @param iconBrightId
     *            focus icon
     * @param iconGrayId
     *            unfocus icon
     */
    public Airline(final String airline, final int iconStandardId, final int iconBrightId, final int iconGrayId) {

        // All three ids are drawable resource ints, so swapping the standard, bright and gray
        // arguments compiles but shows the wrong image.
        this.airline = airline;
        this.iconStandardId = iconStandardId;
        this.iconBrightId = iconBrightId;
        this.iconGrayId = iconGrayId;
    }

    public String getAirline() {

        return airline;
    }

    public void setAirline(String airline) {

        this.airline = airline;
    }

    public int getIconBrightId() {

        return iconBrightId;
    }

    public void setIconBrightId(int iconBrightId) {

        this.iconBrightId = iconBrightId;
    }

    public int getIconGrayId() {

        return iconGrayId;
    }

    public void setIconGrayId(int iconGrayId) {

        this.iconGrayId = iconGrayId;
    }

    public int getIconStandardId() {

        return iconStandardId;
    }

    public void setIconStandardId(int iconStandardId) {

        this.iconStandardId = iconStandardId;
    }
}
