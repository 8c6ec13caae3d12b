/*
 * Serializable bean for one vaccine description row, stored in the t_ymtx_ymzs table. The table's
 * name differs from the class name, and its seven varchar columns match the fields below one to
 * one. sql_create and sql_drop only return statement strings, and the create does nothing if the
 * table already exists.
 */
package com.dravitix.lovebabies.databases;

import java.io.Serializable;

public class table_ymtx_ymzs_item  implements Serializable{
	
	public String sql_create(){
		String sql=null;
		try{
			sql="create table if not exists t_ymtx_ymzs(";
			sql+="vaccine_id varchar(20),";
			sql+="vaccine_name varchar(200),";
			// This column and the two text columns next to it are capped at 4000 characters each,
			// so longer descriptions must be shortened before they are written.
			sql+="vaccine_knowledge varchar(4000),";
			sql+="vaccine_attention varchar(4000),";
			sql+="vaccine_dissease varchar(4000),";
			sql+="vaccine_month_start varchar(2),";
			// This is the last clause, so it has no comma before the closing parenthesis.
			sql+="free varchar(2)";
			sql+=")";		
		}catch(Exception e){}
		return sql;
	}	
	
	public String sql_drop(){
		String sql=null;
		try{
			// There is no "if exists" clause, so this fails when the table is missing.
			sql="drop table t_ymtx_ymzs";
		}catch(Exception e){}
		return sql;
	}
	private String vaccine_id;
	private String vaccine_name;
	private String vaccine_knowledge;      //疫苗知识介绍
	private String vaccine_attention;      //疫苗接种注意事项 
	private String vaccine_dissease;       //疫苗接种疾病介绍
	private String vaccine_month_start;    //疫苗接种月份，1个月，2个月
	private String free;                   //疫苗属于免费的还是自费的，0-自费，1-免费
	public String getVaccine_id() {
		return vaccine_id;
	}
	public void setVaccine_id(String vaccine_id) {
		this.vaccine_id = vaccine_id;
	}
	public String getVaccine_name() {
		return vaccine_name;
	}
	public void setVaccine_name(String vaccine_name) {
		this.vaccine_name = vaccine_name;
	}
	public String getFree() {
		return free;
	}
	public void setFree(String free) {
		this.free = free;
	}
	public String getVaccine_month_start() {
		return vaccine_month_start;
	}
	public void setVaccine_month_start(String vaccine_month_start) {
		this.vaccine_month_start = vaccine_month_start;
	}
	public String getVaccine_knowledge() {
		return vaccine_knowledge;
	}
	public void setVaccine_knowledge(String vaccine_knowledge) {
		this.vaccine_knowledge = vaccine_knowledge;
	}
	public String getVaccine_attention() {
		return vaccine_attention;
	}
	public void setVaccine_attention(String vaccine_attention) {
		this.vaccine_attention = vaccine_attention;
	}
	public String getVaccine_dissease() {
		return vaccine_dissease;
	}
	public void setVaccine_dissease(String vaccine_dissease) {
		this.vaccine_dissease = vaccine_dissease;
	}
	
}
