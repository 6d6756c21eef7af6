// Stand-in for Umeng social (UMImage: the picture attached to a share), written from the app's callers; not the real
// library.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
