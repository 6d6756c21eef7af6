// Stand-in for Umeng social (QZoneSsoHandler: QQ Zone platform setup), written from the app's callers; not the real library.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
