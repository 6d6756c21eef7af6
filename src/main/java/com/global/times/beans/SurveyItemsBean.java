/*
 * Holds one survey question: an ID, the question text, a count, voteMust and a list of
 * VoteItemsBean choices; it is the element type of SurveyDetailBean's surveyItems. Unlike
 * NewsVoteDataBean, voteMust has no default here, so getVoteMust returns null until set.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class SurveyItemsBean {

	private String voteID;

	private String voteQ;

	private String voteCount;

	private String voteMust;

	private ArrayList<VoteItemsBean> voteItems;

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

	public String getVoteMust() {
		return voteMust;
	}

	public void setVoteMust(String voteMust) {
		this.voteMust = voteMust;
	}

	public ArrayList<VoteItemsBean> getVoteItems() {
		return voteItems;
	}

	public void setVoteItems(ArrayList<VoteItemsBean> voteItems) {
		this.voteItems = voteItems;
	}

}
