/*
 * Wraps a single URL string with a getter and a setter.
 */
package com.global.times.beans;

public class DepthImagesBean {
	private String URL;

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

}
