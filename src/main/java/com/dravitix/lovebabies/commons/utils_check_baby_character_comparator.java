/*
 * Comparator that orders check-baby records by their initial key and then by name, with two marker
 * keys pinned to the ends of the order.
 */
package com.dravitix.lovebabies.commons;

import com.dravitix.lovebabies.databases.table_check_baby;

import java.util.Comparator;

public class utils_check_baby_character_comparator implements Comparator<table_check_baby> {

	@Override
	public int compare(table_check_baby lhs, table_check_baby rhs) {
		// By the pinyin initial: "@" sorts first and "#" last; within one initial, by name.
		if(lhs.getBaby_py().equals(rhs.getBaby_py())){
			// Equal keys fall through to the name, so two records compare as 0 only when key and
			// name both match.
			return lhs.getBaby_name().compareTo(rhs.getBaby_name());
		}else if(lhs.getBaby_py().equals("@")||rhs.getBaby_py().equals("#")){
			return -1;
		}else if(lhs.getBaby_py().equals("#")||rhs.getBaby_py().equals("@")){
			return 1;
		}else{
			// String comparison is by UTF-16 code units, so uppercase keys sort before lowercase
			// ones.
			return lhs.getBaby_py().compareTo(rhs.getBaby_py());
		}
	}

}
