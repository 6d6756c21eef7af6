/*
 * The layout passed in must contain the three share icons, because initLayout looks each one up by
 * id and makes this class its click handler; onClickListener may stay null.
 */
package com.global.times.pop;

import android.content.Context;
import android.view.View;

import com.global.times.R;

/**
 * 分享面板：QQ、微信朋友圈、新浪微博；点击后先关闭面板，再把点击交给监听器。
 */
public class SharePopUtils extends CommentPopUtils implements View.OnClickListener {

	public SharePopUtils(View v, Context context, int layout) {
		super(v, context, layout);
	}

	@Override
	public void initLayout(View v, Context context) {
		v.findViewById(R.id.iv_qq).setOnClickListener(this);
		v.findViewById(R.id.iv_wechat).setOnClickListener(this);
		v.findViewById(R.id.iv_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
}
