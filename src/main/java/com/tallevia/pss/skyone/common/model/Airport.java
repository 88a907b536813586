package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * Serializable so an Airport can be written with Java object serialization; all ten instance
 * fields are part of that form.
 */
public class Airport implements Serializable {

    /**
     * Fixed stream id: changing it makes Airport data serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3733704212182527945L;

    /**
     * Leaves every String null and every number 0; the setters fill the fields afterwards.
     */
    public Airport() {
    }

    /**
     * This eight-argument form does not touch the favorite fields, so isFavorite and favoriteTime
     * keep their default of 0.
     */
    public Airport(String airportCodes, String cnAirportCountry,
            String enAirportCountry, String cnAiportCity,
            String enAirportCity, String cnAiportName, String enAiportName,
            int selectedFlightsType) {
        super();
        // The fields are set through setters that are declared final, so a subclass cannot
        // override them and run its own code on a half-built object.
        this.setAirportCodes(airportCodes);
        this.setCnAirportCountry(cnAirportCountry);
        this.setEnAirportCountry(enAirportCountry);
        this.setCnAirportCity(cnAiportCity);
        this.setEnAirportCity(enAirportCity);
        this.setCnAirportName(cnAiportName);
        this.setEnAirportName(enAiportName);
        // The selectedFlightsType argument is stored in flightsType.
        this.setFlightsType(selectedFlightsType);
    }

    /**
     * The ten-argument form also sets the favorite flag and its time, covering every column named
     * in AirportColumn.
     */
    public Airport(String airportCodes, String cnAirportCountry,
            String enAirportCountry, String cnAiportCity,
            String enAirportCity, String cnAiportName, String enAiportName,
            int isFavorite, long favoriteTime, int selectedFlightsType) {
        super();
        this.setAirportCodes(airportCodes);
        this.setCnAirportCountry(cnAirportCountry);
        this.setEnAirportCountry(enAirportCountry);
        this.setCnAirportCity(cnAiportCity);
        this.setEnAirportCity(enAirportCity);
        this.setCnAirportName(cnAiportName);
        this.setEnAirportName(enAiportName);
        this.setIsFavorite(isFavorite);
        this.setFavoriteTime(favoriteTime);
        this.setFlightsType(selectedFlightsType);
    }

    private String airportCodes;
    private String cnAirportCountry;
    private String enAirportCountry;
    private String cnAirportCity;
    private String enAirportCity;
    private String cnAirportName;
    private String enAirportName;
    /**
     * The favorite flag is an int, not a boolean; it is 0 unless a caller sets it.
     */
    private int isFavorite;
    /**
     * The favorite time is a long and stays 0 until set; according to the column comment, it is
     * the time used to order favorite airports.
     */
    private long favoriteTime;
    private int flightsType;

    /**
     * @return the airportCodes
     */
    public String getAirportCodes() {
        // The getters return the stored reference as it is, so an unset field comes back as null,
        // or as 0 for the numeric fields.
        return airportCodes;
    }

    /**
     * @param airportCodes
     *            the airportCodes to set
     */
    public final void setAirportCodes(String airportCodes) {
        // The setters accept any value, null included, without checks.
        this.airportCodes = airportCodes;
    }

    /**
     * @return the cnAirportCountry
     */
    public String getCnAirportCountry() {
        return cnAirportCountry;
    }

    /**
     * @param cnAirportCountry
     *            the cnAirportCountry to set
     */
    public final void setCnAirportCountry(String cnAirportCountry) {
        this.cnAirportCountry = cnAirportCountry;
    }

    /**
     * @return the enAirportCountry
     */
    public String getEnAirportCountry() {
        return enAirportCountry;
    }

    /**
     * @param enAirportCountry
     *            the enAirportCountry to set
     */
    public final void setEnAirportCountry(String enAirportCountry) {
        this.enAirportCountry = enAirportCountry;
    }

    /**
     * @return the cnAirportCity
     */
    public String getCnAirportCity() {
        return cnAirportCity;
    }

    /**
     * @param cnAirportCity
     *            the cnAirportCity to set
     */
    public final void setCnAirportCity(String cnAirportCity) {
        this.cnAirportCity = cnAirportCity;
    }

    /**
     * @return the enAirportCity
     */
    public String getEnAirportCity() {
        return enAirportCity;
    }

    /**
     * @param enAirportCity
     *            the enAirportCity to set
     */
    public final void setEnAirportCity(String enAirportCity) {
        this.enAirportCity = enAirportCity;
    }

    /**
     * @return the cnAirportName
     */
    public String getCnAirportName() {
        return cnAirportName;
    }

    /**
     * @param cnAirportName
     *            the cnAirportName to set
     */
    public final void setCnAirportName(String cnAirportName) {
        this.cnAirportName = cnAirportName;
    }

    /**
     * @return the enAirportName
     */
    public String getEnAirportName() {
        return enAirportName;
    }

    /**
     * @param enAirportName
     *            the enAirportName to set
     */
    public final void setEnAirportName(String enAirportName) {
        this.enAirportName = enAirportName;
    }

    /**
     * @return the isFavorite
     */
    public int getIsFavorite() {
        return isFavorite;
    }

    /**
     * @param isFavorite
     *            the isFavorite to set
     */
    public final void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * @return the favoriteTime
     */
    public long getFavoriteTime() {
        return favoriteTime;
    }

    /**
     * @param favoriteTime
     *            the favoriteTime to set
     */
    public final void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    /**
     * @return the flightsType
     */
    public int getFlightsType() {
        return flightsType;
    }

    /**
     * @param flightsType
     *            the flightsType to set
     */
    public final void setFlightsType(int flightsType) {
        this.flightsType = flightsType;
    }

}
