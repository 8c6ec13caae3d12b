/*
 * Read-only details of one vaccination for one baby: three text blocks about the vaccine, whether
 * and when it was given, and the birthday. It is Serializable, so the whole record can be passed
 * on.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

/** 一条接种记录的详情：疫苗知识、注意事项、疾病介绍，接种日期与状态，宝宝生日 */
public class table_ymtx_ymjl_item implements Serializable {

	private String baby_id;

	private String vaccine_id;

	private String vaccine_knowledge;

	private String vaccine_attention;

	private String vaccine_introduce;

	/**
	 * A string flag for the vaccination state; compare it as text.
	 */
	private String is_vaccine;

	private String vaccine_send_time;

	private String birthday;

	public String getBaby_id() {
		return baby_id;
	}

	public String getVaccine_id() {
		return vaccine_id;
	}

	public String getVaccine_knowledge() {
		return vaccine_knowledge;
	}

	public String getVaccine_attention() {
		return vaccine_attention;
	}

	public String getVaccine_introduce() {
		return vaccine_introduce;
	}

	public String getIs_vaccine() {
		return is_vaccine;
	}

	public String getVaccine_send_time() {
		return vaccine_send_time;
	}

	public String getBirthday() {
		return birthday;
	}
}
