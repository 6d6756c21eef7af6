// Stand-in for xUtils 2 (BitmapDisplayConfig: only used as a type by the app), written from the app's callers; not the
// real library.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
