package com.dravitix.lovebabies.commons;

import com.dravitix.lovebabies.databases.table_interaction_contacts;

import java.util.Comparator;

public class utils_character_comparator implements Comparator<table_interaction_contacts> {

	@Override
	public int compare(table_interaction_contacts lhs, table_interaction_contacts rhs) {
		// Entries whose letter is "@" sort first and "#" sorts last; every other letter compares
		// as a string, and two equal letters are equal.
		if(lhs.getFirst_letter().equals(rhs.getFirst_letter())){
			return 0;
		}else if(lhs.getFirst_letter().equals("@")||rhs.getFirst_letter().equals("#")){
			return -1;
		}else if(lhs.getFirst_letter().equals("#")||rhs.getFirst_letter().equals("@")){
			return 1;
		}else{
			return lhs.getFirst_letter().compareTo(rhs.getFirst_letter());
		}
	}

}
