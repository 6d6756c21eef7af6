// Stand-in for Umeng social (common base of the per-platform share contents), written from the app's callers; not the
// real library.
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setShareContent(String text) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareMedia(UMImage image) {
	}
}
