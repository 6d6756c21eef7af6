package com.global.times.beans;

/**
 * A country to subscribe to. type 1 marks a letter header row the list adds itself; firstLetter is
 * the upper-case first letter of typeNameEN.
 */
public class CountryBean {
	private String typeID;
	private String typeNameEN;
	private String typeNameCN;
	private int type;

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTypeNameEN() {
		return typeNameEN;
	}

	public void setTypeNameEN(String typeNameEN) {
		this.typeNameEN = typeNameEN;
	}

	public String getTypeNameCN() {
		return typeNameCN;
	}

	public void setTypeNameCN(String typeNameCN) {
		this.typeNameCN = typeNameCN;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A null or empty English name gives char 0. For example, "france" gives 'F'.
	 */
	public char getFirstLetter() {
		if (typeNameEN == null || typeNameEN.length() == 0)
			return 0;
		return Character.toUpperCase(typeNameEN.charAt(0));
	}
}
