// Stand-in for Umeng social (the share configuration returned by UMSocialService.getConfig()), written from the app's
// callers; not the real library.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SinaSsoHandler;

public class SocializeConfig {

	/** The platforms last given to setPlatforms; openShare answers for the first one. */
	SHARE_MEDIA[] platforms;

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setSsoHandler(SinaSsoHandler handler) {
	}
}
