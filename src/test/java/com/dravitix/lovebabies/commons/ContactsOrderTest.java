/*
 * Sorts contacts with utils_character_comparator by first letter. It checks that "@" sorts ahead
 * of the letters, "#" sorts after them, and that two equal letters compare as 0.
 */
package com.dravitix.lovebabies.commons;

import static org.junit.Assert.assertEquals;

import com.dravitix.lovebabies.databases.table_interaction_contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The contacts' order by first letter: "@" first, "#" last, equal letters equal. */
public class ContactsOrderTest {

	@Test
	public void atSignsComeFirstHashesLastAndEqualLettersAreEqual() {
		List<table_interaction_contacts> contacts = new ArrayList<table_interaction_contacts>();
		// Seven contacts are made, with "@" and "#" each given twice so that ties can be checked
		// after the sort.
		for (String letter : "# B @ A # @ Z".split(" ")) {
			table_interaction_contacts contact = new table_interaction_contacts();
			contact.setFirst_letter(letter);
			contacts.add(contact);
		}
		Collections.sort(contacts, new utils_character_comparator());
		StringBuilder order = new StringBuilder();
		for (table_interaction_contacts contact : contacts)
			order.append(contact.getFirst_letter());
		assertEquals("@@ABZ##", order.toString());
		// After the sort, positions 5 and 6 hold the two "#" contacts and positions 0 and 1 the
		// two "@" ones.
		assertEquals(0, new utils_character_comparator().compare(contacts.get(5), contacts.get(6)));
		assertEquals(0, new utils_character_comparator().compare(contacts.get(0), contacts.get(1)));
	}
}
