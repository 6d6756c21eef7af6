// Stand-in for Umeng social (CircleShareContent: what is shared to WeChat Moments), written from the app's callers; not the real library.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
