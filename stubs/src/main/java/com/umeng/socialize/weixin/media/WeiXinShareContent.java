// Stand-in for Umeng social (WeiXinShareContent: what is shared to WeChat), written from the app's callers; not the real library.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
