/*
 * Holds one parameter change and turns it into an underscore-separated string with convert2String;
 * equality and hashing use only area, actionType, airportOrPair and compartmentOrClasses.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

public class ParamModification {

	private Integer index;
	private String area;
	private String actionType;
	private String dayChange;
	private String airportOrPair;
	private String direction;
	private String compartmentOrClasses;
	private String capacity;
	private String modValue;
	private String extraType;
	
	private static final String UNDERLINE="_";
	
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getDayChange() {
		return dayChange;
	}
	public void setDayChange(String dayChange) {
		this.dayChange = dayChange;
	}
	public String getAirportOrPair() {
		return airportOrPair;
	}
	public void setAirportOrPair(String airportOrPair) {
		this.airportOrPair = airportOrPair;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getCompartmentOrClasses() {
		return compartmentOrClasses;
	}
	public void setCompartmentOrClasses(String compartmentOrClasses) {
		this.compartmentOrClasses = compartmentOrClasses;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getModValue() {
		return modValue;
	}
	public void setModValue(String modValue) {
		this.modValue = modValue;
	}
	public String getExtraType() {
		return extraType;
	}
	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}
	/**
	 * Fields are joined with "_". An empty dayChange keeps its place as a space, while empty
	 * direction and capacity are left out entirely, so the number of parts varies. Null area,
	 * actionType, airportOrPair, compartmentOrClasses or modValue appear as the text "null".
	 * Example: area A, actionType B, null dayChange, pair P, empty direction, class Y, null
	 * capacity, modValue 5 and no extraType give "A_B_ _P_Y_5".
	 */
	public String convert2String(){
		StringBuilder sb = new StringBuilder();
		sb.append(area+UNDERLINE);
		sb.append(actionType+UNDERLINE);
		if(dayChange !=null && !"".equals(dayChange)){
			sb.append(dayChange+UNDERLINE);
		}else{
			sb.append(" "+UNDERLINE);
		}
		
		sb.append(airportOrPair+UNDERLINE);
		if(direction !=null && !"".equals(direction)){
			sb.append(direction+UNDERLINE);
		}
		sb.append(compartmentOrClasses+UNDERLINE);
		if(capacity !=null && !"".equals(capacity)){
			sb.append(capacity+UNDERLINE);
		}
		if(extraType!=null &&!"".equals(extraType)){
			sb.append(modValue+UNDERLINE);
			sb.append(extraType);
		}else{
			sb.append(modValue);
		}
		return sb.toString();
	}
	
	/**
	 * Uses the same four fields as equals, so equal objects hash alike; changes that differ only
	 * in value, capacity, direction, dayChange or extraType count as equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((actionType == null) ? 0 : actionType.hashCode());
		result = prime * result
				+ ((airportOrPair == null) ? 0 : airportOrPair.hashCode());
		result = prime * result + ((area == null) ? 0 : area.hashCode());
		result = prime
				* result
				+ ((compartmentOrClasses == null) ? 0 : compartmentOrClasses
						.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ParamModification))
			return false;
		ParamModification other = (ParamModification) obj;
		// Precondition: this object's four compared fields must be non-null, because their equals
		// methods are called directly.
		return getArea().equals(other.getArea())
				&& getCompartmentOrClasses().equals(other.getCompartmentOrClasses())
				&& getAirportOrPair().equals(other.getAirportOrPair())
				&& getActionType().equals(other.getActionType());
	}
	
}
