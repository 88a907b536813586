package com.tallevia.pss.skyone.react.bgsp.model;

/**
 * Plain holder for one flight segment's identity and schedule; not Serializable. Every field
 * starts as "", so a freshly built object never returns null. The setters store whatever they are
 * given, null included, and never check the length or format of codes, dates or times, so any
 * validation belongs to the caller.
 */
public class FlightVo {
    /**
     * 航空公司二字码
     * */
    private String airlineCode                      = "";

    /**
     * 航班号
     * */
    private String flightNumber                     = "";

    /**
     * 航班号后缀
     * */
    private String flightSuffix                     = "";

    /**
     * 航段起飞机场三字码
     * */
    private String flightDepartureAirport           = "";

    /**
     * 航段降落机场三字码
     * */
    private String flightArrivalAirport             = "";

    /**
     * 航班起飞日期（航段日期）
     * */
    private String flightScheduleDepartureDate      = "";

    /**
     * 航班起飞时间（航段时间）
     * */
    private String flightScheduleDepartureTime      = "";

    /**
     * 到达时间
     * */
    private String flightEstimateArrivalDateTime    = "";

    /**
     * Get the airlineCode
     * 
     * @return the airlineCode
     */
    public String getAirlineCode() {
        return airlineCode;
    }

    /**
     * Set the airlineCode
     * 
     * @param airlineCode
     *            the airlineCode to set
     */
    public void setAirlineCode( final String airlineCode ) {
        this.airlineCode = airlineCode;
    }

    /**
     * Get the flightNumber
     * 
     * @return the flightNumber
     */
    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * Set the flightNumber
     * 
     * @param flightNumber
     *            the flightNumber to set
     */
    public void setFlightNumber( final String flightNumber ) {
        this.flightNumber = flightNumber;
    }

    /**
     * Get the flightSuffix
     * 
     * @return the flightSuffix
     */
    public String getFlightSuffix() {
        return flightSuffix;
    }

    /**
     * Set the flightSuffix
     * 
     * @param flightSuffix
     *            the flightSuffix to set
     */
    public void setFlightSuffix( final String flightSuffix ) {
        this.flightSuffix = flightSuffix;
    }

    /**
     * Get the flightDepartureAirport
     * 
     * @return the flightDepartureAirport
     */
    public String getFlightDepartureAirport() {
        return flightDepartureAirport;
    }

    /**
     * Set the flightDepartureAirport
     * 
     * @param flightDepartureAirport
     *            the flightDepartureAirport to set
     */
    public void setFlightDepartureAirport( final String flightDepartureAirport ) {
        this.flightDepartureAirport = flightDepartureAirport;
    }

    /**
     * Get the flightArrivalAirport
     * 
     * @return the flightArrivalAirport
     */
    public String getFlightArrivalAirport() {
        return flightArrivalAirport;
    }

    /**
     * Set the flightArrivalAirport
     * 
     * @param flightArrivalAirport
     *            the flightArrivalAirport to set
     */
    public void setFlightArrivalAirport( final String flightArrivalAirport ) {
        this.flightArrivalAirport = flightArrivalAirport;
    }

    /**
     * Get the flightScheduleDepartureDate
     * 
     * @return the flightScheduleDepartureDate
     */
    public String getFlightScheduleDepartureDate() {
        return flightScheduleDepartureDate;
    }

    /**
     * Set the flightScheduleDepartureDate
     * 
     * @param flightScheduleDepartureDate
     *            the flightScheduleDepartureDate to set
     */
    public void setFlightScheduleDepartureDate( final String flightScheduleDepartureDate ) {
        this.flightScheduleDepartureDate = flightScheduleDepartureDate;
    }

    /**
     * Get the flightScheduleDepartureTime
     * 
     * @return the flightScheduleDepartureTime
     */
    public String getFlightScheduleDepartureTime() {
        return flightScheduleDepartureTime;
    }

    /**
     * Set the flightScheduleDepartureTime
     * 
     * @param flightScheduleDepartureTime
     *            the flightScheduleDepartureTime to set
     */
    public void setFlightScheduleDepartureTime( final String flightScheduleDepartureTime ) {
        this.flightScheduleDepartureTime = flightScheduleDepartureTime;
    }

    /**
     * Get the flightEstimateArrivalDateTime
     * 
     * @return the flightEstimateArrivalDateTime
     */
    public String getFlightEstimateArrivalDateTime() {
        // Unlike departure, which keeps date and time in two fields, arrival is held in one
        // combined string. Code that compares departure with arrival has to split or join them
        // itself.
        return flightEstimateArrivalDateTime;
    }

    /**
     * Set the flightEstimateArrivalDateTime
     * 
     * @param flightEstimateArrivalDateTime
     *            the flightEstimateArrivalDateTime to set
     */
    public void setFlightEstimateArrivalDateTime( final String flightEstimateArrivalDateTime ) {
        this.flightEstimateArrivalDateTime = flightEstimateArrivalDateTime;
    }
}
