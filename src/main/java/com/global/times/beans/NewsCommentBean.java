/*
 * Plain holder for a comment: its text and its time as strings, and the posting user as a
 * UserBean; nothing here parses the time or checks that the user is set.
 */
package com.global.times.beans;

/**
 * One comment on a news item; commentTime is epoch milliseconds.
 */
public class NewsCommentBean {
	private String commentContent;
	private String commentTime;
	private UserBean commentUser;

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public UserBean getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(UserBean commentUser) {
		this.commentUser = commentUser;
	}
}
