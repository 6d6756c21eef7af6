package com.global.times.beans;

import java.util.ArrayList;

/**
 * The answer to one survey question: its voteID and the itemIDs checked.
 */
public class JsonItemBean {
	private String voteID;
	/**
	 * items holds itemIDs, not names. The list is stored as given and may be null.
	 */
	private ArrayList<String> items;

	public String getVoteID() {
		return voteID;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
}
