/*
 * Carries just depthID and depthCount as Strings, the same two names that OrderDataBean carries
 * alongside its title, price, images and flags.
 */
package com.global.times.beans;

public class OrderBean  {

	private String depthID;
	
	private String depthCount;
	
	
	
	public String getDepthID() {
		return depthID;
	}

	public void setDepthID(String depthID) {
		this.depthID = depthID;
	}

	public String getDepthCount() {
		return depthCount;
	}

	public void setDepthCount(String depthCount) {
		this.depthCount = depthCount;
	}

}
