package com.global.times.beans;

/**
 * An area (province, city or district) of the address pickers.
 */
public class PrioviceBean {
	/**
	 * One class serves every picker level. Nothing in it records which level an area belongs to.
	 */
	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
