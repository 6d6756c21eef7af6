// Stand-in for xUtils 2 (BitmapLoadFrom: where a bitmap came from; only used as a type by the app), written from the
// app's callers; not the real library.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
