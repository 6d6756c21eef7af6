/*
 * Like the vote adapter, it assigns type after super(context), so this overrides the parent
 * constructor's value.
 */
package com.global.times.adapter;

import android.content.Context;

/**
 * 类名称：DepthSurveyResultAdapter
 * 类描述：深度内涵调查的结果页：SurveyDetialAdapter 固定为结果模式（type 0）
 */
public class DepthSurveyResultAdapter extends SurveyDetialAdapter {

	public DepthSurveyResultAdapter(Context context) {
		super(context);
		type = 0;
	}

}
