package com.global.times.beans;

/**
 * A category (country, business channel or subject) or one of the user's subscriptions.
 */
public class CategoryBean {
	/**
	 * Both values are kept as strings, exactly as sent. ClassAdapter shows typeName.
	 */
	private String typeID;
	private String typeName;

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
