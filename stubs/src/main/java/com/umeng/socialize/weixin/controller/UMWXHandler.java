// Stand-in for Umeng social (UMWXHandler: WeChat / WeChat Moments platform setup), written from the app's callers;
// not the real library.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void showCompressToast(boolean show) {
	}

	/** Always true, so WeChat login goes ahead. */
	public boolean isClientInstalled() {
		return true;
	}

	public void addToSocialSDK() {
	}
}
