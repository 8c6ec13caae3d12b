/*
 * Serializable bean for one child record, with a checked flag marking it as selected.
 */
package com.dravitix.lovebaobei.http.json.bean;

import java.io.Serializable;

public class KqBaby implements Serializable{
	
	public String babyId;
	public String orgShortName;
	public String babyName;
	public String parentId;
	public int babySex;
	/**是否选中的记录*/
	public boolean checked=false;

}
