/*
 * Plain holder of three strings for one points record; the point value and the time are not parsed
 * here, so a screen must convert recordTime itself before it shows a date.
 */
package com.global.times.beans;

/**
 * One entry of the user's points history; recordTime is epoch milliseconds.
 */
public class PointRecordBean {
	private String recordPoint;
	private String recordTitle;
	private String recordTime;

	public String getRecordPoint() {
		return recordPoint;
	}

	public void setRecordPoint(String recordPoint) {
		this.recordPoint = recordPoint;
	}

	public String getRecordTitle() {
		return recordTitle;
	}

	public void setRecordTitle(String recordTitle) {
		this.recordTitle = recordTitle;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
}
