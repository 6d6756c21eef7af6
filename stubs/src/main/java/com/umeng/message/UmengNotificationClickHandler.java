// Stand-in for Umeng push (UmengNotificationClickHandler: handles a click on a pushed notification), written from the
// app's callers; not the real library.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** Default: nothing. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
