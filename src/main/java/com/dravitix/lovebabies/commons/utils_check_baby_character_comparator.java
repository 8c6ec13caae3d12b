package com.dravitix.lovebabies.commons;

import com.dravitix.lovebabies.databases.table_check_baby;

import java.util.Comparator;

public class utils_check_baby_character_comparator implements Comparator<table_check_baby> {

	@Override
	public int compare(table_check_baby lhs, table_check_baby rhs) {
		// A baby name of exactly "@" sorts first and "#" sorts last; other names compare as
		// strings.
		if(lhs.getBaby_name().equals("@")||rhs.getBaby_name().equals("#")){
			return -1;
		}else if(lhs.getBaby_name().equals("#")||rhs.getBaby_name().equals("@")){
			return 1;
		}else{
			return lhs.getBaby_name().compareTo(rhs.getBaby_name());
		}
	}

}
