package com.global.times.beans;

/**
 * Envelope of every server reply. data keeps the payload as JSON text for a second parse; the
 * error text arrives as errorMsg or error_msg and is kept in one field behind both names.
 */
public class BaseBean {
	private boolean success;
	/**
	 * The payload stays JSON text and is parsed a second time into the class each caller expects.
	 */
	private String data;
	private String errorMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * The error_msg accessors use the same field, so a reply with either key fills errorMsg.
	 */
	public String getError_msg() {
		return errorMsg;
	}

	public void setError_msg(String error_msg) {
		this.errorMsg = error_msg;
	}
}
