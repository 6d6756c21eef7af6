// Stand-in for Umeng social (QZoneShareContent: what is shared to QZone), written from the app's callers; not the real library.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
