/*
 * Date helpers built on SimpleDateFormat and Calendar: parsing and formatting strings, weekday
 * names and numbers, and building week strips of table_kq_rq day records. getWeekDatesByDate turns
 * a date into the seven days of its Monday-to-Sunday week, and the week builders shift a date by
 * whole weeks and wrap those days in table_kq_rq_week through refresh_data. Parse failures are
 * printed and give null or false instead of throwing.
 */
package com.dravitix.lovebabies.commons;

import android.view.View;

import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebabies.databases.table_kq_rq_week;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class utils_common_date {
	/**
	 * True only when d1 is strictly later than d2; equal times or an unparseable string give
	 * false.
	 */
	@SuppressWarnings("static-access")
	public static boolean compareDate(String d1,String d2){
		boolean is_before=false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		try {
            Date date1 = df.parse(d1);
            Date date2 = df.parse(d2);
            is_before=date1.after(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return is_before;
	}
	
	/**
	 * Day-precision version of compareDate: true only when d1's date falls after d2's.
	 */
	public static boolean compareDateShort(String d1,String d2){
		boolean is_before=false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
            Date date1 = df.parse(d1);
            Date date2 = df.parse(d2);
            is_before=date1.after(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
		return is_before;
	}
	
	/**
	 * Returns null if dateStr does not fit the format; the exception is only printed.
	 */
	public static Date stringToDate(String dateStr, String format) {
	    Date date = null;
	 
	    SimpleDateFormat formatter = new SimpleDateFormat(format);
	 
	    try {
	        date = formatter.parse(dateStr);
	 
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	    return date;
	}
	
	public static String getFormatDateStr(Date date,String format){
		SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(date);
	}
	public static String getWeekOfDateChina(Date dt) {
	    String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(dt);

	    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
	    // Sunday-first array; a Wednesday gives 4 - 1 = 3.
	    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	    if (w < 0)
	        w = 0;

	    return weekDays[w];
	}
	/**
	 * Same indexing as getWeekOfDateChina, but this returns only the single day character that
	 * getTableKqRq stores as the weekday.
	 */
	public static String getWeekOfDateString(Date dt) {
	    String[] weekDays = {"日", "一", "二", "三", "四", "五", "六" };
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(dt);
	    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	    if (w < 0) {
			w = 0;
		}
	    return weekDays[w];
	}
	public static int getWeekOfDateInt(Date dt) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(dt);

	    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	    // Remaps to Monday = 1 through Sunday = 7: Sunday's DAY_OF_WEEK is 1, and 1 - 1 = 0, which
	    // becomes 7.
	    if(w<=0){
	    	w=7;
	    }

	    return w;
	}
	/**
	 * Builds the week that holds the day seven days after date, with no selected day passed to
	 * refresh_data.
	 */
	public static table_kq_rq_week getDateOfNextWeek(String date,String format){
		Date todayDate=utils_common_date.stringToDate(date, format);
		Date weekOfDate=getAmountDate(todayDate, 7);
		List<table_kq_rq> kq_rq_list=utils_common_date.getWeekDatesByDate(weekOfDate);
		table_kq_rq_week rq_week=new table_kq_rq_week();
		rq_week.refresh_data(kq_rq_list, null);
		return rq_week;
	}
	/**
	 * Mirror of getDateOfNextWeek that steps seven days back.
	 */
	public static table_kq_rq_week getDateOfHisWeek(String date,String format){
		Date todayDate=utils_common_date.stringToDate(date, format);
		Date weekOfDate=getAmountDate(todayDate, -7);
		List<table_kq_rq> kq_rq_list=utils_common_date.getWeekDatesByDate(weekOfDate);
		table_kq_rq_week rq_week=new table_kq_rq_week();
		rq_week.refresh_data(kq_rq_list, null);
		return rq_week;
	}
	public static List<table_kq_rq_week> getDateZone2Week(String date,String format){
		List<table_kq_rq_week> list=new ArrayList<table_kq_rq_week>();
		Date todayDate=utils_common_date.stringToDate(date, format);
		// i from -2 to 2 gives five weeks: two before, the given week in the middle at index 2,
		// and two after.
		for(int i=-2;i<3;i++){
			Date weekOfDate=getAmountDate(todayDate, i*7);
			List<table_kq_rq> kq_rq_list=utils_common_date.getWeekDatesByDate(weekOfDate);
			table_kq_rq_week rq_week=new table_kq_rq_week();
			rq_week.refresh_data(kq_rq_list, null);
			list.add(rq_week);
		}
		
		return list;
	}
	public static List<table_kq_rq_week> getDateZone2Week(Date todayDate,Date check_date){
		List<table_kq_rq_week> list=new ArrayList<table_kq_rq_week>();
		for(int i=-2;i<3;i++){
			Date weekOfDate=getAmountDate(todayDate, i*7);
			List<table_kq_rq> kq_rq_list=utils_common_date.getWeekDatesByDate(weekOfDate);
			table_kq_rq_week rq_week=new table_kq_rq_week();
			// The selected day goes to each of the five weeks as a yyyy-MM-dd string, the same
			// form getTableKqRq stores as the day's formatted date.
			if(check_date!=null){
				String formatDateString=getFormatDateStr(check_date, "yyyy-MM-dd");
				rq_week.refresh_data(kq_rq_list, formatDateString);
			}else{
				rq_week.refresh_data(kq_rq_list, null);
			}
			
			list.add(rq_week);
		}
		
		return list;
	}
	/**
	 * Twin of getWeekDatesByDate(Date) that parses the date from a string first.
	 */
	public static List<table_kq_rq> getWeekDatesByDate(String date,String format) {
		List<table_kq_rq> list=new ArrayList<table_kq_rq>();
		Date currentDate=utils_common_date.stringToDate(date, format);
	    int inWeek=utils_common_date.getWeekOfDateInt(currentDate);
	    Date d;
	    for(int i=1;i<8;i++){
	    	if(inWeek==i){
	    		d=currentDate;
	    		list.add(getTableKqRq(d));
	    	}else{
	    		int df=i-inWeek;
	    		d=utils_common_date.getAmountDate(currentDate, df);
	    		list.add(getTableKqRq(d));
	    	}
	    }

	    return list;
	}
	public static List<table_kq_rq> getWeekDatesByDate(Date currentDate) {
		List<table_kq_rq> list=new ArrayList<table_kq_rq>();
	    int inWeek=utils_common_date.getWeekOfDateInt(currentDate);
	    Date d;
	    // Offsets each weekday slot from the given day: for a Wednesday (inWeek 3), i = 1 gives -2
	    // (Monday) and i = 7 gives +4 (Sunday), so the seven entries always run Monday to Sunday.
	    for(int i=1;i<8;i++){
	    	if(inWeek==i){
	    		d=currentDate;
	    		list.add(getTableKqRq(d));
	    	}else{
	    		int df=i-inWeek;
	    		d=utils_common_date.getAmountDate(currentDate, df);
	    		list.add(getTableKqRq(d));
	    	}
	    }

	    return list;
	}
	/**
	 * Fills one day record with the year, the month plus 1 (Calendar.MONTH is 0-based, so March is
	 * 2 + 1 = 3), the unpadded day, the weekday character and four formatted strings.
	 */
	public static table_kq_rq getTableKqRq(Date d){
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		table_kq_rq rq=new table_kq_rq();
		rq.setNf(String.valueOf(c.get(Calendar.YEAR)));
		rq.setYf(String.valueOf(c.get(Calendar.MONTH) + 1));
		rq.setRq(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		rq.setXq(utils_common_date.getWeekOfDateString(d));
		rq.setFormatDateStringYm(getFormatDateStr(d, "yyyy-MM"));
		rq.setFormatDateStringMd(getFormatDateStr(d, "MM-dd"));
		rq.setFormatDateString(getFormatDateStr(d, "yyyy-MM-dd"));
		rq.setFormatDateChina(getFormatDateStr(d, "yyyy年MM月dd日"));

		// Prints every day record built to standard output.
		System.out.println(getFormatDateStr(d, "yyyy-MM-dd") + "  星期"
				+ utils_common_date.getWeekOfDateString(d));
		return rq;
	}
	/**
	 * Calendar.add clamps the day where needed: January 31 plus one month gives the last day of
	 * February.
	 */
	public static Date getAmountMonthDate(Date date, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, amount);
		return new Date(c.getTimeInMillis());
	}
	/**
	 * Calendar.add rolls over month and year ends: January 30 plus 3 days gives February 2.
	 */
	public static Date getAmountDate(Date date, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, amount);
		return new Date(c.getTimeInMillis());
	}
	/**
	 * Returns a new list with obj first, then empties the list passed in, so callers must use the
	 * returned list from here on.
	 */
	public static List<table_kq_rq_week> addFirstKqWeek(List<table_kq_rq_week> list,table_kq_rq_week obj){
		List<table_kq_rq_week> targetList=new ArrayList<table_kq_rq_week>();
		targetList.add(obj);
		for(table_kq_rq_week temp:list){
			targetList.add(temp);
		}
		list.clear();
		return targetList;
	}
	/**
	 * Same prepend-and-clear pattern as addFirstKqWeek, for views.
	 */
	public static List<View> addFirstKqView(List<View> list,View obj){
		List<View> targetList=new ArrayList<View>();
		targetList.add(obj);
		for(View temp:list){
			targetList.add(temp);
		}
		list.clear();
		return targetList;
	}
}
