package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

/**
 * 航线总体数据列表行
 * 
 */
final class RouteGeneralRow {

	/**
	 * 航线
	 */
	String airline;

	/**
	 * 客座率
	 */
	String plf;

	/**
	 * RPKM
	 */
	String rpkm;

	/**
	 * 平均值贡献
	 */
	String average;

	/**
	 * 团队贡献
	 */
	String teamRate;

	/**
	 * 构造函数
	 * 
	 * @param airline
	 *            航线
	 * @param plf
	 *            客座率
	 * @param rpkm
	 *            RPKM
	 * @param average
	 *            平均值贡献
	 * @param teamRate
	 *            团队贡献
	 */
	public RouteGeneralRow(String airline, String plf, String rpkm, String average, String teamRate) {
		super();
		this.airline = airline;
		// plf always gets "%": "85" becomes "85%", and an empty value becomes "%".
		this.plf = plf + "%";
		this.rpkm = rpkm;
		this.average = average;
		// "0.0" is shown as "0%" rather than "0.0%"; any other value just gets "%".
		if ("0.0".equals(teamRate)) {
			this.teamRate = "0%";
		} else {
			this.teamRate = teamRate + "%";
		}

	}

	/**
	 * 去掉百分号
	 */
	public void stripPercentSuffix() {
		// Drops the last character whatever it is, so call it only once, right after construction.
		this.plf = this.plf.substring(0, this.plf.length() - 1);
		this.teamRate = this.teamRate.substring(0, this.teamRate.length() - 1);
	}

}
