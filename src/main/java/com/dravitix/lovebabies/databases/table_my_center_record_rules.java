/*
 * Describes one points rule and supplies the create and drop statements for the local table
 * holding the rules. Each row pairs a rule code with the reason shown, the points awarded and a
 * daily cap.
 */
package com.dravitix.lovebabies.databases;

/** 积分规则：做什么事得多少积分，每天最多几次，表 t_my_center_points_rules */
public class table_my_center_record_rules {

	/**
	 * There is no primary key or unique constraint on rule_id or rule_code, so storing the rules
	 * again without clearing the table first leaves duplicate rows.
	 */
	public String sql_create() {
		return "create table if not exists t_my_center_points_rules(rule_id varchar(20),rule_code varchar(50),"
				+ "integral_reason varchar(200),integral_count varchar(10),count_limit varchar(10),remark varchar(500))";
	}

	public String sql_drop() {
		return "drop table if exists t_my_center_points_rules";
	}

	private String rule_id;

	/**
	 * Code that identifies the rule; integral_reason holds the text shown for it.
	 */
	private String rule_code;

	private String integral_reason;

	/**
	 * Points as text; parse before adding, e.g. "5" becomes 5.
	 */
	private String integral_count;

	/**
	 * The daily cap as text; for example, "3" allows three awards a day under this rule.
	 */
	private String count_limit;

	private String remark;

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public String getRule_code() {
		return rule_code;
	}

	public void setRule_code(String rule_code) {
		this.rule_code = rule_code;
	}

	public String getIntegral_reason() {
		return integral_reason;
	}

	public void setIntegral_reason(String integral_reason) {
		this.integral_reason = integral_reason;
	}

	public String getIntegral_count() {
		return integral_count;
	}

	public void setIntegral_count(String integral_count) {
		this.integral_count = integral_count;
	}

	public String getCount_limit() {
		return count_limit;
	}

	public void setCount_limit(String count_limit) {
		this.count_limit = count_limit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
