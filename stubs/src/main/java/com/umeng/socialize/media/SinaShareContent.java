// Stand-in for Umeng social (SinaShareContent: what is shared to Sina), written from the app's callers; not the real library.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
