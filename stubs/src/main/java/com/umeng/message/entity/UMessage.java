// Stand-in for Umeng push (UMessage: one pushed message), written from the app's callers; not the real library.
package com.umeng.message.entity;

public class UMessage {

	/** Custom payload; the app reads it as JSON with newsType and newsId. */
	public String custom;
	/** Notification style; the app draws its own layout for 1. */
	public int builder_id;
	public String title;
	public String text;

	public UMessage() {
	}
}
