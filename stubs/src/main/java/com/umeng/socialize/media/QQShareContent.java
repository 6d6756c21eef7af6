// Stand-in for Umeng social (QQShareContent: what is shared to QQ), written from the app's callers; not the real library.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
