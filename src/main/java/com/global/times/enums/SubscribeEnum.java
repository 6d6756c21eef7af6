package com.global.times.enums;

/**
 * 订阅界面的类型
 */
public enum SubscribeEnum {
	/**
	 * 我的订阅
	 */
	MY,
	/**
	 * 收藏的新闻
	 */
	COLLECT,
	/**
	 * 返回列表
	 */
	BACK
}
