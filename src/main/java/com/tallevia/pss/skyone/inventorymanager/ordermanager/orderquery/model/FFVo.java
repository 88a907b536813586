/*
 * Display row for a flight frequency, filled either through setters or from an FFEntity; in that
 * case the departure and arrival dates become colon-separated times and the day descriptions are
 * trimmed.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

public class FFVo implements Cloneable{
	
	private String city;            //城市
	private String arrTime;			//到达时间
	private String depTime;			//起飞时间
	private String aircraft;       //机型
	private String control;        //机号
	private String configuration;  //布局配置
	private String depDayCh;  //起飞时间描述
	private String arrDayCh;  //到达时间描述
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArrTime() {
		return arrTime;
	}
	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}
	public String getDepTime() {
		return depTime;
	}
	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}
	public String getAircraft() {
		return aircraft;
	}
	public void setAircraft(String aircraft) {
		this.aircraft = aircraft;
	}
	public String getControl() {
		return control;
	}
	public void setControl(String control) {
		this.control = control;
	}
	public String getConfiguration() {
		return configuration;
	}
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}
	public String getArrDayCh() {
		return arrDayCh;
	}
	public void setArrDayCh(String arrDayCh) {
		this.arrDayCh = arrDayCh;
	}
	public String getDepDayCh() {
		return depDayCh;
	}
	public void setDepDayCh(String depDayCh) {
		this.depDayCh = depDayCh;
	}
	public FFVo(){}
	
	/**
	 * entity and both of its day descriptions must be non-null, since trim is called on them;
	 * configuration is not copied and stays null until setConfiguration runs.
	 */
	public FFVo(FFEntity entity)
	{
		this.city=entity.getCity();
		this.depTime=formateTime(entity.getDepDate());
		this.arrTime=formateTime(entity.getArriveDate());
		this.aircraft=entity.getAircraft();
		this.control=entity.getOffcie();
		this.depDayCh=entity.getDepDayCh().trim();
		this.arrDayCh=entity.getArrDayCh().trim();
	}

	// inserts a colon after the first two characters, e.g. "0930" -> "09:30"
	private String formateTime(String time)
	{
		// Length is checked after trimming but the substrings use the untrimmed value; null or
		// fewer than four characters come back unchanged ("930" stays "930"), and longer input
		// keeps its tail, so "093000" gives "09:3000".
		if (time != null && time.trim().length() >= 4 ) {
			StringBuffer sb=new StringBuffer(time.substring(0, 2)).append(":");
			sb.append(time.substring(2));
			return sb.toString();	
		}
		
		return time;
	}
}
