/*
 * Response describing one organization node of a receiver tree: its id and name, its staff, its
 * babies and its child nodes.
 */
package com.dravitix.lovebabies.structures;

import com.dravitix.lovebabies.databases.table_album_my_baby;
import com.dravitix.lovebabies.databases.table_interaction_contacts;
import java.util.List;

/** 通知接收人 - 返回参数：一层组织，含教职工、宝宝和下级组织 */
public class interface_app_get_notice_receiver_list_resp extends interface_head_resp {

	private String org_id;

	private String org_name;

	private List<table_interaction_contacts> same;

	private List<table_album_my_baby> baby;

	/**
	 * Each child is the same type, so the tree is recursive, and any walk over it must stop at a
	 * null or empty orgs list.
	 */
	private List<interface_app_get_notice_receiver_list_resp> orgs;

	public String getOrg_id() {
		return org_id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public List<table_interaction_contacts> getSame() {
		return same;
	}

	public List<table_album_my_baby> getBaby() {
		return baby;
	}

	public List<interface_app_get_notice_receiver_list_resp> getOrgs() {
		return orgs;
	}
}
