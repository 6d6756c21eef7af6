// Stand-in for Umeng social (UMSocialService: third-party login and sharing), written from the app's callers; not the
// real library. No platform is contacted: every call succeeds, answering through the listener on the main thread
// after the call has returned, with values made from the platform name (e.g. "stub_token_qq").
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	/** Answers onStart() then onComplete(first platform of setPlatforms, else WEIXIN, 200, entity). */
	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA platform = config.platforms != null && config.platforms.length > 0 ? config.platforms[0]
				: SHARE_MEDIA.WEIXIN;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	/** Answers onStart() then onComplete(platform, 200, entity). */
	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	/** Answers onStart(platform) then onComplete(bundle, platform); bundle: access_token, openid, uid. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// This stub never calls the listener's onError or onCancel, unlike the real service, which
		// reports failed and cancelled sign-ins through them.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String p = name(platform);
				Bundle value = new Bundle();
				value.putString("access_token", "stub_token_" + p);
				value.putString("openid", "stub_openid_" + p);
				value.putString("uid", "stub_uid_" + p);
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	/** Answers onStart() then onComplete(200, info); info: nickname, screen_name, unionid, access_token, uid. */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String p = name(platform);
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("nickname", "stub_name_" + p);
				info.put("screen_name", "stub_name_" + p);
				info.put("unionid", "stub_unionid_" + p);
				info.put("access_token", "stub_token_" + p);
				info.put("uid", "stub_uid_" + p);
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}

	private static String name(SHARE_MEDIA platform) {
		return platform.name().toLowerCase(Locale.US);
	}
}
