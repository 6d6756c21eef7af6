/*
 * Base for full-screen popups. The constructor inflates the given layout into a PopupWindow that
 * matches the parent in both directions, then passes the inflated root to the subclass's
 * initLayout to find views and wire listeners. Subclasses read the protected listener fields,
 * which callers fill after construction through the setters.
 */
package com.global.times.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public abstract class CommentPopUtils {
	protected PopupWindow popupWindow;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected View.OnClickListener onClickListener;
	private View anchor;

	public CommentPopUtils(View anchor,Context context,int layout) {
		this.anchor=anchor;
		View view = LayoutInflater.from(context).inflate(layout, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// This runs inside the superclass constructor, before the subclass's field initializers. A
		// field that has an initializer would overwrite anything initLayout stored in it, so
		// initLayout may only assign fields without one.
		initLayout(view, context);
	}
	
	public void showAsDropDown() {
		// The background, outside-touchable and focusable settings are made before each show, so a
		// touch outside the popup or the back key closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(anchor);
		popupWindow.update();
	}

	public void showAtLocation() {
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public void setItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public abstract void initLayout(View v, Context context);

}
