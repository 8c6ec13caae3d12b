/*
 * Checks the week arithmetic in utils_common_date that the attendance calendar's strip is built
 * from. It covers weekday numbers, the seven days of a Monday-to-Sunday week, the five-week strip
 * around a day with one day checked, and how a week is put in front of the strip.
 */
package com.dravitix.lovebabies.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq_week;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The date rules that the attendance calendar's week strip rests on. */
public class CalendarDatesTest {

	/**
	 * Parses yyyy-MM-dd text into a Date through the same helper the code under test uses.
	 */
	private static Date day(String text) {
		return utils_common_date.stringToDate(text, "yyyy-MM-dd");
	}

	@Test
	public void weeksRunMondayToSundayAcrossMonthAndYearEnds() {
		// Weekdays count from 1 for Monday to 7 for Sunday. These two days are a Sunday and the
		// Monday that opens its week.
		assertEquals(7, utils_common_date.getWeekOfDateInt(day("2026-12-13")));
		assertEquals(1, utils_common_date.getWeekOfDateInt(day("2026-12-07")));

		// A week that crosses the turn of the year keeps its seven days together, and its Sunday
		// falls in the next year. Month and day come back without zero padding.
		List<table_kq_rq> week = utils_common_date.getWeekDatesByDate(day("2026-12-31"));
		assertEquals("2026-12-28", week.get(0).getFormatDateString());
		assertEquals("2027-01-03", week.get(6).getFormatDateString());
		assertEquals("1", week.get(6).getYf());
		assertEquals("3", week.get(6).getRq());
		assertEquals("日", week.get(6).getXq());
		assertEquals("2027-01", week.get(6).getFormatDateStringYm());

		// a Sunday belongs to the week that began the Monday before
		assertEquals("2026-12-07", utils_common_date.getWeekDatesByDate(day("2026-12-13")).get(0).getFormatDateString());
	}

	@Test
	public void theStripHoldsFiveWeeksAroundADayWithTheCheckedDayMarked() {
		// The strip covers the first date's week plus two weeks on each side, so 5 × 7 = 35 days.
		// Only the second date is marked checked.
		List<table_kq_rq_week> weeks = utils_common_date.getDateZone2Week(day("2026-12-16"), day("2026-12-18"));
		assertEquals(5, weeks.size());
		assertEquals("2026-11-30", weeks.get(0).getTable_kq_rq_array()[0].getFormatDateString());
		assertEquals("2027-01-03", weeks.get(4).getTable_kq_rq_array()[6].getFormatDateString());
		List<String> checked = new ArrayList<String>();
		for (table_kq_rq_week week : weeks)
			for (table_kq_rq rq : week.getTable_kq_rq_array())
				if (rq.isChecked())
					checked.add(rq.getFormatDateString());
		assertEquals("[2026-12-18]", checked.toString());

		// swiping past the first week puts the week before in front, and the old list is emptied
		table_kq_rq_week before = utils_common_date.getDateOfHisWeek("2026-11-30", "yyyy-MM-dd");
		assertEquals("2026-11-23", before.getTable_kq_rq_array()[0].getFormatDateString());
		// The returned list is a new one with the earlier week at index 0, and the list passed in
		// is left empty.
		List<table_kq_rq_week> strip = utils_common_date.addFirstKqWeek(weeks, before);
		assertEquals(6, strip.size());
		assertTrue(strip.get(0) == before);
		assertTrue(weeks.isEmpty());
	}
}
