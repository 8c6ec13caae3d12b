/*
 * Keeps up to seven day objects in a fixed array and flags each one that matches a given date.
 */
package com.dravitix.lovebabies.databases;

import java.util.List;

public class table_kq_rq_week {
	private table_kq_rq table_kq_rq_array[]=new table_kq_rq[7];
	public table_kq_rq_week() {
		super();
	}
	
	/**
	 * The list must hold at most seven entries, since the array has seven slots. Slots past the
	 * list's size keep their earlier values, and a null list leaves the array unchanged.
	 */
	public void refresh_data(List<table_kq_rq> rq_list,String checkDateString){
		if(rq_list!=null){			
			for(int i=0;i<rq_list.size();i++){
				if(checkDateString!=null&&checkDateString.equals(rq_list.get(i).getFormatDateString())){
					rq_list.get(i).setChecked(true);
				}
				table_kq_rq_array[i]=rq_list.get(i);
			}
		}
	}
	

	public table_kq_rq[] getTable_kq_rq_array() {
		return table_kq_rq_array;
	}

	public void setTable_kq_rq_array(table_kq_rq[] table_kq_rq_array) {
		this.table_kq_rq_array = table_kq_rq_array;
	}
	
	
}
