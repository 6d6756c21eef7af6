// Stand-in for Umeng push (UmengMessageHandler: handles an arriving message), written from the app's callers; not the
// real library.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** A custom (non-notification) message arrived. Default: nothing. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** The notification shown for msg. Default: a plain one with the app icon, title and text. */
	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true).build();
	}
}
