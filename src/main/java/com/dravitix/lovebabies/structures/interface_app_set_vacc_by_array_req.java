/*
 * Request body for setting a baby's vaccines in one call: it carries the baby id plus two arrays
 * of vaccine ids, one to add and one to delete.
 */
package com.dravitix.lovebabies.structures;

/**
 * 根据宝宝id设置疫苗(结构)
 * */
public class interface_app_set_vacc_by_array_req extends interface_head_req {
	private String baby_id=null; //宝宝唯一编号
	/**
	 * Neither array has an initializer, so each stays null until its setter runs, and the setters
	 * keep the caller's array reference.
	 */
	private String add_vaccine_id[];  //待添加的疫苗列表数据
	private String del_vaccine_id[];  //待删除的疫苗列表数据
	
	public String getBaby_id() {
		return baby_id;
	}
	public void setBaby_id(String babyId) {
		baby_id = babyId;
	}
	public String[] getAdd_vaccine_id() {
		return add_vaccine_id;
	}
	public void setAdd_vaccine_id(String[] addVaccineId) {
		add_vaccine_id = addVaccineId;
	}
	public String[] getDel_vaccine_id() {
		return del_vaccine_id;
	}
	public void setDel_vaccine_id(String[] delVaccineId) {
		del_vaccine_id = delVaccineId;
	} 
}
