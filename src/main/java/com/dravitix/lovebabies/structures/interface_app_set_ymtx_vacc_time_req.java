/*
 * Request changing a baby's vaccination: which baby and vaccine, the time, and whether the vaccine
 * was given.
 */
package com.dravitix.lovebabies.structures;

/** 修改接种时间 - 请求参数 */
public class interface_app_set_ymtx_vacc_time_req extends interface_head_req {

	private String baby_id = null;

	private String vaccine_id = null;

	private String time = null;

	/**
	 * A string, not a boolean, and nothing here checks its format.
	 */
	private String vaccinated = null;

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public void setVaccine_id(String vaccine_id) {
		this.vaccine_id = vaccine_id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVaccinated(String vaccinated) {
		this.vaccinated = vaccinated;
	}
}
