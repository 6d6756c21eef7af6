// Stand-in for Umeng social (UMQQSsoHandler: QQ platform setup), written from the app's callers; not the real library.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
