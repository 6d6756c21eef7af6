/*
 * Holds one related item's ID, title, remark, time and picture reference, plus the dataC and dataB
 * values, all as Strings that stay null until set.
 */
package com.global.times.beans;

public class RelatedDataBean {

	private String dataID;

	private String dataTitle;

	private String dataRemark;

	private String dataTime;

	/**
	 * dataPic is a single String, unlike the paired Min/Max image fields in the other beans.
	 */
	private String dataPic;

	private String dataC;

	private String dataB;

	public String getDataID() {
		return dataID;
	}

	public void setDataID(String dataID) {
		this.dataID = dataID;
	}

	public String getDataTitle() {
		return dataTitle;
	}

	public void setDataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}

	public String getDataRemark() {
		return dataRemark;
	}

	public void setDataRemark(String dataRemark) {
		this.dataRemark = dataRemark;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getDataPic() {
		return dataPic;
	}

	public void setDataPic(String dataPic) {
		this.dataPic = dataPic;
	}

	public String getDataC() {
		return dataC;
	}

	public void setDataC(String dataC) {
		this.dataC = dataC;
	}

	public String getDataB() {
		return dataB;
	}

	public void setDataB(String dataB) {
		this.dataB = dataB;
	}

}
