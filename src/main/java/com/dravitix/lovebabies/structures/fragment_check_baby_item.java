/*
 * Holds three TextView references for one contact row, each starting as null and exposed through a
 * getter and setter. The letter, name and class views are independent, so setting one never
 * changes the others.
 */
package com.dravitix.lovebabies.structures;

import android.widget.TextView;

public class fragment_check_baby_item {
	
	private TextView contacts_letter = null;
	private TextView contacts_name = null;
	private TextView contacts_class = null;
	
	
	public TextView getContacts_letter() {
		return contacts_letter;
	}
	public void setContacts_letter(TextView contacts_letter) {
		this.contacts_letter = contacts_letter;
	}
	public TextView getContacts_name() {
		return contacts_name;
	}
	public void setContacts_name(TextView contacts_name) {
		this.contacts_name = contacts_name;
	}
	public TextView getContacts_class() {
		return contacts_class;
	}
	public void setContacts_class(TextView contacts_class) {
		this.contacts_class = contacts_class;
	}	
	
}
