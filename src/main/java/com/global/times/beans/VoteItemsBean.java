package com.global.times.beans;

/**
 * One option of a vote question; checked is the user's local choice and starts false.
 */
public class VoteItemsBean {
	private String itemID;
	private String itemName;
	/**
	 * The vote count is text as sent.
	 */
	private String itemCount;
	/**
	 * Local choice only. It stays false until the user picks the option.
	 */
	private boolean checked;

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
