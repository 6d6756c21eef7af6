// Stand-in for Umeng push (PushAgent: push registration and handlers; no push service is contacted), written from the
// app's callers; not the real library. deliver() and click() are test hooks that act like the push service.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private int notificationId;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/**
	 * Test hook: delivers msg as the push service would, on the main thread. builder_id 0 with no title is a
	 * custom message (dealWithCustomMessage); anything else is a notification built by getNotification and posted
	 * through the NotificationManager.
	 */
	public void deliver(final Context context, final UMessage msg) {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (msg.builder_id == 0 && msg.title == null) {
					messageHandler.dealWithCustomMessage(context, msg);
				} else {
					Notification n = messageHandler.getNotification(context, msg);
					NotificationManager nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.notify(++notificationId, n);
				}
			}
		});
	}

	/** Test hook: the user tapped the notification of msg; calls the click handler on the main thread. */
	public void click(final Context context, final UMessage msg) {
		onMain(new Runnable() {
			@Override
			public void run() {
				clickHandler.dealWithCustomAction(context, msg);
			}
		});
	}

	/** Runs at once when already on the main thread, else posts to it. */
	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}
}
