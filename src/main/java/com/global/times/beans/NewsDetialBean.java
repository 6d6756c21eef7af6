/*
 * Holds one news article's detail as a mutable bean: scalar attributes as Strings, nested beans
 * for pictures, related items, vote data, comments and an ad, plus a boolean flag. Every field
 * starts null (false for ifCollect) until a setter runs, and no method checks or derives anything,
 * so callers must handle nulls themselves. List and bean setters store the given reference and
 * getters return it, so a change made through either side is seen by the other.
 */
package com.global.times.beans;

import java.util.ArrayList;

public class NewsDetialBean {
	
	private String newsID;

	private String newsTitle;

	private String newsRemark;

	private String newsTime;

	private String newsType;

	private String newsCountry;

	private String newsBusiness;

	private String newsFrom;

	private String newsShare;

	/**
	 * Keys are plain Strings; the list may be null or empty, and duplicates are kept as given.
	 */
	private ArrayList<String> newsKeys;

	private ArrayList<NewsPicBean> newsPics;

	private String newsContent;

	private RelatedBean newsRelated;

	/**
	 * Kept apart from newsVoteData, and nothing here keeps the two consistent: a set newsVote with
	 * a null newsVoteData is allowed.
	 */
	private String newsVote;

	private NewsVoteDataBean newsVoteData;

	/**
	 * The comment count is a String, so any arithmetic needs parsing by the caller, and a
	 * non-numeric value passes through unchanged.
	 */
	private String newsComCount;

	private ArrayList<NewsCommentBean> newsComment;

	private NewsADBean newsAD;
	


	/**
	 * Primitive boolean, so it reads false until setIfCollect(true) is called; unlike the other
	 * fields it can never be null.
	 */
	private boolean ifCollect;

	public String getNewsID() {
		return newsID;
	}

	/**
	 * Because it is named isIfCollect, JavaBeans introspection maps it to a property called
	 * ifCollect.
	 */
	public boolean isIfCollect() {
		return ifCollect;
	}

	public void setIfCollect(boolean ifCollect) {
		this.ifCollect = ifCollect;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsRemark() {
		return newsRemark;
	}

	public void setNewsRemark(String newsRemark) {
		this.newsRemark = newsRemark;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsCountry() {
		return newsCountry;
	}

	public void setNewsCountry(String newsCountry) {
		this.newsCountry = newsCountry;
	}

	public String getNewsBusiness() {
		return newsBusiness;
	}

	public void setNewsBusiness(String newsBusiness) {
		this.newsBusiness = newsBusiness;
	}

	public String getNewsFrom() {
		return newsFrom;
	}

	public void setNewsFrom(String newsFrom) {
		this.newsFrom = newsFrom;
	}

	public String getNewsShare() {
		return newsShare;
	}

	public void setNewsShare(String newsShare) {
		this.newsShare = newsShare;
	}

	public ArrayList<String> getNewsKeys() {
		return newsKeys;
	}

	public void setNewsKeys(ArrayList<String> newsKeys) {
		this.newsKeys = newsKeys;
	}

	public ArrayList<NewsPicBean> getNewsPics() {
		return newsPics;
	}

	public void setNewsPics(ArrayList<NewsPicBean> newsPics) {
		this.newsPics = newsPics;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public RelatedBean getNewsRelated() {
		return newsRelated;
	}

	public void setNewsRelated(RelatedBean newsRelated) {
		this.newsRelated = newsRelated;
	}

	public String getNewsVote() {
		return newsVote;
	}

	public void setNewsVote(String newsVote) {
		this.newsVote = newsVote;
	}

	public NewsVoteDataBean getNewsVoteData() {
		return newsVoteData;
	}

	public void setNewsVoteData(NewsVoteDataBean newsVoteData) {
		this.newsVoteData = newsVoteData;
	}

	public String getNewsComCount() {
		return newsComCount;
	}

	public void setNewsComCount(String newsComCount) {
		this.newsComCount = newsComCount;
	}

	public ArrayList<NewsCommentBean> getNewsComment() {
		return newsComment;
	}

	public void setNewsComment(ArrayList<NewsCommentBean> newsComment) {
		this.newsComment = newsComment;
	}

	public NewsADBean getNewsAD() {
		return newsAD;
	}

	public void setNewsAD(NewsADBean newsAD) {
		this.newsAD = newsAD;
	}

}
