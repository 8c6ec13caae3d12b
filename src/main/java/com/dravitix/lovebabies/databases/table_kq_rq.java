/*
 * Describes one day for a child in the t_kq_rq table. The first seven fields match the columns in
 * sql_create, while the remaining fields, including checked, exist only in memory.
 * table_kq_rq_week places up to seven of these objects in an array and sets checked on each one
 * whose formatDateString equals a given date string. sql_create and sql_drop only return statement
 * text for the caller to run.
 */
package com.dravitix.lovebabies.databases;

public class table_kq_rq {
	
	public String sql_create(){
		String sql=null;
		try{
			// "if not exists" makes a repeated create do nothing when the table already exists.
			sql="create table if not exists t_kq_rq(";
			sql+="babyId varchar(20),";
			sql+="orgShortName varchar(200),";
			sql+="babyName varchar(200),";
			sql+="parentId varchar(20),";
			sql+="formatDateString varchar(40),";
			sql+="indate varchar(20),";
			// This is the last column clause, so it has no comma before the closing parenthesis.
			sql+="outdate varchar(20)";
			sql+=")";		
		}catch(Exception e){}
		return sql;
	}	
	
	public String sql_drop(){
		String sql=null;
		try{
			// There is no "if exists" clause, so the drop fails when the table is missing.
			sql="drop table t_kq_rq";
		}catch(Exception e){}
		return sql;
	}
	
	private String babyId;
	private String orgShortName;
	private String babyName;
	private String parentId;
	private String indate;
	private String outdate;
	
	/**
	 * table_kq_rq_week.refresh_data compares this value by exact string equality, so its format
	 * must match the date string passed there character for character.
	 */
	private String formatDateString;
	private String formatDateStringYm;
	private String nf;
	private String yf;
	private String rq;
	private String xq;
	private String formatDateChina;
	private String formatDateStringMd;
	/**
	 * Defaults to false, and refresh_data only ever sets it to true. A reused object therefore
	 * keeps true from an earlier call until setChecked(false) is called.
	 */
	private boolean checked=false;
	
	
	public table_kq_rq() {
		super();
	}


	public String getFormatDateString() {
		return formatDateString;
	}


	public void setFormatDateString(String formatDateString) {
		this.formatDateString = formatDateString;
	}


	public String getNf() {
		return nf;
	}


	public void setNf(String nf) {
		this.nf = nf;
	}


	public String getYf() {
		return yf;
	}


	public void setYf(String yf) {
		this.yf = yf;
	}


	public String getRq() {
		return rq;
	}


	public void setRq(String rq) {
		this.rq = rq;
	}


	public String getXq() {
		return xq;
	}


	public void setXq(String xq) {
		this.xq = xq;
	}


	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean checked) {
		this.checked = checked;
	}


	public String getFormatDateChina() {
		return formatDateChina;
	}


	public void setFormatDateChina(String formatDateChina) {
		this.formatDateChina = formatDateChina;
	}


	public String getFormatDateStringMd() {
		return formatDateStringMd;
	}


	public void setFormatDateStringMd(String formatDateStringMd) {
		this.formatDateStringMd = formatDateStringMd;
	}


	public String getBabyId() {
		return babyId;
	}


	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}


	public String getOrgShortName() {
		return orgShortName;
	}


	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
	}


	public String getBabyName() {
		return babyName;
	}


	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}


	public String getParentId() {
		return parentId;
	}


	public void setParentId(String parentId) {
		this.parentId = parentId;
	}


	public String getIndate() {
		return indate;
	}


	public void setIndate(String indate) {
		this.indate = indate;
	}


	public String getOutdate() {
		return outdate;
	}


	public void setOutdate(String outdate) {
		this.outdate = outdate;
	}


	public String getFormatDateStringYm() {
		return formatDateStringYm;
	}


	public void setFormatDateStringYm(String formatDateStringYm) {
		this.formatDateStringYm = formatDateStringYm;
	}
	
}
