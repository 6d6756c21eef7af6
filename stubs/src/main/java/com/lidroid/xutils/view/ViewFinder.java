// Stand-in for xUtils 2 (ViewFinder: finds views in an Activity or a View), written from the app's callers; not the real library.
package com.lidroid.xutils.view;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

	private View view;
	private Activity activity;

	public ViewFinder(View view) {
		this.view = view;
	}

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public View findViewById(int id) {
		return view != null ? view.findViewById(id) : activity.findViewById(id);
	}
}
