// Stand-in for Umeng social (SHARE_MEDIA: the share / login platforms), written from the app's callers; not the real
// library.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
