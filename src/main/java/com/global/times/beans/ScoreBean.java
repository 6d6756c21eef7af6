package com.global.times.beans;

/**
 * One points rule: what earns points and how many.
 */
public class ScoreBean {
	private String ruleTitle;
	/**
	 * The point value is a String, which ScoreAdapter passes to setText as text.
	 */
	private String rulePoint;

	public String getRuleTitle() {
		return ruleTitle;
	}

	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}

	public String getRulePoint() {
		return rulePoint;
	}

	public void setRulePoint(String rulePoint) {
		this.rulePoint = rulePoint;
	}
}
