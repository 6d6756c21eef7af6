/*
 * Holds one vote question with its count and item list; SurveyDetialBean keeps a list of these. It
 * has the same fields as SurveyItemsBean, except that voteMust here starts at "0".
 */
package com.global.times.beans;

import java.util.ArrayList;

public class NewsVoteDataBean {

	private String voteID;

	private String voteQ;

	private String voteCount;

	private ArrayList<VoteItemsBean> voteItems;

	// 0:非必填
	// 1：必填
	private String voteMust = "0";
	

	
	/**
	 * Returns "0" until setVoteMust runs, so an instance never filled in reads as not required,
	 * whereas SurveyItemsBean's getVoteMust returns null in that case.
	 */
	public String getVoteMust() {
		return voteMust;
	}

	public void setVoteMust(String voteMust) {
		this.voteMust = voteMust;
	}

	public String getVoteID() {
		return voteID;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	public String getVoteQ() {
		return voteQ;
	}

	public void setVoteQ(String voteQ) {
		this.voteQ = voteQ;
	}

	public String getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(String voteCount) {
		this.voteCount = voteCount;
	}

	public ArrayList<VoteItemsBean> getVoteItems() {
		return voteItems;
	}

	public void setVoteItems(ArrayList<VoteItemsBean> voteItems) {
		this.voteItems = voteItems;
	}

}
