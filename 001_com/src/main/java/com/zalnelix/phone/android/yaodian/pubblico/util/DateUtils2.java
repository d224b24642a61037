/*
 * Formats and parses dates, clock times and durations for display. Most methods build their text
 * from java.util.Calendar fields using the device's default time zone. The timestamp formatters
 * take a flag that says whether the input is in seconds or milliseconds, and the short wrappers
 * fix that flag. Duration formatters split milliseconds into days, hours, minutes and seconds, and
 * formatAgo buckets an age in seconds into Chinese labels.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {
	
	/**
	 * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
	 * threads; the default locale and time zone apply.
	 */
	public static String formatDate(String pattern){
		return new SimpleDateFormat(pattern).format(new Date());
	}
	
	public static String nowFileStamp() {
		// Gives only digits and one underscore, so stamps sort in time order as plain strings.
		return formatDate("yyyyMMdd_HHmmss");
	}
	
	public static String currentTime() {
		return formatDate("HH:mm");
	}
	
	/**
	 * Needs exactly three dash-separated parts (year, month, day) and returns null otherwise; a
	 * non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	public static Calendar parseCalendar(String date) {
		String[] tmp = date.split("-");
		Calendar calendar = null;
		if(tmp.length==3){
			calendar = Calendar.getInstance();
			// Calendar months are zero-based, so the month part has 1 subtracted; the time of day
			// is left at the current time.
			calendar.set(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1])-1, Integer.parseInt(tmp[2]));
		}
		return calendar;
	}
	/**
	 * The clock string is epoch milliseconds as text, shown as HH:mm.
	 */
	public static String formatClock(String clock) {
		String s = "";
		// Null, empty and the literal text "null" all give an empty string instead of reaching
		// Long.valueOf.
		if (clock == null || clock.isEmpty()|| clock.equals("null")) {
			return s;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(new Date(Long.valueOf(clock)));
	}
	
	public static String currentDateMinute() {
		return formatDate("yyyy-MM-dd HH:mm");
	}
	
	//格式化时间 yyyy-MM-dd
	public static String formatDay(long date){
		// Treats the argument as seconds since the epoch.
		return formatDayOf(date, false);
	}
	
	// 格式化时间 yyyy-MM-dd HH:mm
	public static String formatDateTime(long date) {
		return formatDateTimeOf(date, false);
	}

	// 格式化时间，若是今天显示HH:mm，若是今年显示MM-dd HH:mm，若是今年之前显示yyyy-MM-dd HH:mm
	
	public static String formatRelative(long date) {
		return formatRelativeTime(date, false);
	}

	/**
	 * When isMillis is false the seconds are scaled to milliseconds before use; the now calendar
	 * is not read here.
	 */
	public static String formatDayOf(long timeStamp, boolean isMillis) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();

		if (!isMillis) {
			timeStamp *= 1000L;
		}

		calendar.setTimeInMillis(timeStamp);

		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(calendar.get(Calendar.YEAR)).append("-");
		// Calendar.MONTH is zero-based, so 1 is added and single digits get a leading zero: month
		// index 2 becomes "03".
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.MONTH) + 1).append("-");
		
		if (calendar.get(Calendar.DATE) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.DATE));
		LogUtils.d("看看时间对不对==" + mBuffer.toString());
		return mBuffer.toString();
	}
	
	/**
	 * Same date part as formatDayOf plus a space and zero-padded 24-hour HH:mm, giving yyyy-MM-dd
	 * HH:mm.
	 */
	public static String formatDateTimeOf(long timeStamp, boolean isMillis) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();

		if (!isMillis) {
			timeStamp *= 1000L;
		}

		calendar.setTimeInMillis(timeStamp);

		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(calendar.get(Calendar.YEAR)).append("-");

		// 格式化
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.MONTH) + 1).append("-");

		if (calendar.get(Calendar.DATE) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.DATE)).append(" ");

		// 格式化小时
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");

		// 格式化分钟
		if (calendar.get(Calendar.MINUTE) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.MINUTE));
		LogUtils.d("看看时间对不对==" + mBuffer.toString());
		return mBuffer.toString();
	}
	
	/**
	 * Picks the shortest form by comparing with now: an earlier year gives full yyyy-MM-dd plus
	 * time; the same or a later year with a different month or day gives MM-dd plus time; matching
	 * month and day gives only HH:mm.
	 */
	public static String formatRelativeTime(long timeStamp, boolean isMillis) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();

		if (!isMillis) {
			timeStamp *= 1000L;
		}
			
		calendar.setTimeInMillis(timeStamp);
				
		StringBuffer mBuffer = new StringBuffer();
		if (calendar.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
			mBuffer.append(calendar.get(Calendar.YEAR)).append("-");

			// 格式化
			if (calendar.get(Calendar.MONTH) + 1 < 10) {
				mBuffer.append("0");
			}
			mBuffer.append(calendar.get(Calendar.MONTH) + 1).append("-");

			if (calendar.get(Calendar.DATE) < 10) {
				mBuffer.append("0");
			}
			mBuffer.append(calendar.get(Calendar.DATE)).append(" ");

		} else {
			// Month and day are compared without the year, because the branch above has already
			// handled earlier years.
			if (calendar.get(Calendar.MONTH) != now.get(Calendar.MONTH) || calendar.get(Calendar.DATE) != now.get(Calendar.DATE)) {
				if (calendar.get(Calendar.MONTH) + 1 < 10) {
					mBuffer.append("0");
				}
				mBuffer.append(calendar.get(Calendar.MONTH) + 1).append("-");

				if (calendar.get(Calendar.DATE) < 10) {
					mBuffer.append("0");
				}
				mBuffer.append(calendar.get(Calendar.DATE)).append(" ");
			}
		}

		// 格式化小时
		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":");

		// 格式化分钟
		if (calendar.get(Calendar.MINUTE) < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(calendar.get(Calendar.MINUTE));
		LogUtils.d("看看时间对不对==" + mBuffer.toString());
		return mBuffer.toString();
	}

	//获得1990年1月1日的时间
	public static Calendar calendarFrom1990() {
		Calendar calendar = Calendar.getInstance();
		// Only the date is set; the time of day keeps the current time.
		calendar.set(1990, Calendar.JANUARY, 1);
		return calendar;
	}
	
	//格式化
	public static String formatRelativeMillis(long millis) {
		// Takes milliseconds, as FileUtils passes File.lastModified values here.
		return formatRelativeTime(millis, true);
	}
	
	/**
     * 解析yyyy-MM-dd格式的日期，返回毫秒数
     */
    public static long parseDateMillis(String str) {
 
        // The parsed day is read as local midnight in the default time zone, and getTime gives its
        // epoch milliseconds.
        SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date=null ;
 
		try {
			date = myFmt.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
    }
    
    /**
     * duration is milliseconds and must not be null, since it is unboxed. Example: 3,725,000 gives
     * 0 days, 1 hour, 2 minutes, 5 seconds, so " 01 : 02 : 05" with a leading space; a day count
     * appears only when it is above zero.
     */
    public static String formatDuration(Long duration) {
    	Integer msPerSecond = 1000;
		Integer msPerMinute = msPerSecond * 60;
		Integer msPerHour = msPerMinute * 60;
		Integer msPerDay = msPerHour * 24;

		// Each unit is what remains after the larger units are taken off, so hours stay within 0
		// to 23 and minutes and seconds within 0 to 59 for non-negative input.
		Long days = Long.valueOf(duration / msPerDay);
		Long hours = Long.valueOf((duration - days * msPerDay) / msPerHour);

		Long minutes = Long
				.valueOf((duration - days * msPerDay - hours * msPerHour)
						/ msPerMinute);
		Long seconds = Long.valueOf((duration - days * msPerDay - hours
				* msPerHour - minutes * msPerMinute)
				/ msPerSecond);
		StringBuffer mBuffer = new StringBuffer();
		if (days>0) {
			mBuffer.append(days + "天");
		}
		if (hours >= 0) {
			// A single-character value is padded with a leading zero.
			if (("" + hours).length() == 1) {
				mBuffer.append(" 0" + hours + " : ");
			} else {
				mBuffer.append(" " + hours + " : ");
			}
		}
		if (minutes >= 0) {
			if (("" + minutes).length() == 1) {
				mBuffer.append("0"+minutes + " : ");
			} else {
				mBuffer.append(minutes+ " : ");
			}
		}
		if (seconds >= 0) {
			if (("" + seconds).length() == 1) {
				mBuffer.append("0"+seconds);
			} else {
				mBuffer.append(seconds);
			}
		}
		return mBuffer.toString();
    }
    
    /**
     * time is epoch seconds as text. The age is bucketed: under 30 minutes "刚刚", under 1 hour
     * "半小时前", under 5 hours "1小时前", under 24 hours "5小时前", under 48 hours "昨天", and anything older
     * "前天".
     */
    public static String formatAgo(String time){
    	long clickTime = Long.parseLong(time);
    	// Milliseconds are divided by 1000 to match the seconds in time; a time in the future
    	// gives a negative age and falls into the first bucket.
    	long curr = System.currentTimeMillis()/1000;
    	long off = curr - clickTime;
    	if(off<30*60){
    		return "刚刚";
    	}else if((off>=30*60)&&(off<60*60)){
    		return "半小时前";
    	}else if((off>=60*60)&&(off<60*60*5)){
    		return "1小时前";
    	}else if((off>=60*60*5)&&(off<60*60*24)){
    		return "5小时前";
    	}else if((off>=60*60*24)&&(off<60*60*24*2)){
    		return "昨天";
    	}else{
    		return "前天" ;
    	}	
    }
    
    /**
     * Same split as formatDuration, with Chinese unit suffixes; hours appear only above zero and
     * are not padded, so 3,725,000 gives "1时02分05秒".
     */
    public static String formatDurationChinese(Long duration) {
    	Integer msPerSecond = 1000;
		Integer msPerMinute = msPerSecond * 60;
		Integer msPerHour = msPerMinute * 60;
		Integer msPerDay = msPerHour * 24;

		Long days = Long.valueOf(duration / msPerDay);
		Long hours = Long.valueOf((duration - days * msPerDay) / msPerHour);

		Long minutes = Long
				.valueOf((duration - days * msPerDay - hours * msPerHour)
						/ msPerMinute);
		Long seconds = Long.valueOf((duration - days * msPerDay - hours
				* msPerHour - minutes * msPerMinute)
				/ msPerSecond);
		StringBuffer mBuffer = new StringBuffer();
		if (days>0) {
			mBuffer.append(days + "天");
		}
		if (hours > 0) {
				mBuffer.append(hours + "时");
			
		}
		if (minutes >= 0) {
			if (("" + minutes).length() == 1) {
				mBuffer.append("0"+minutes+ "分");
			} else {
				mBuffer.append(minutes + "分");
			}
		}
		if (seconds >= 0) {
			if (("" + seconds).length() == 1) {
				mBuffer.append("0"+seconds+ "秒");
			} else {
				mBuffer.append(seconds+ "秒");
			}
		}
		return mBuffer.toString();
    }
    
    /**
     * Like formatDurationChinese, but days and hours are always written, so 3,725,000 gives
     * "0天1时02分05秒".
     */
    public static String formatDurationWithDays(Long duration) {
    	Integer msPerSecond = 1000;
		Integer msPerMinute = msPerSecond * 60;
		Integer msPerHour = msPerMinute * 60;
		Integer msPerDay = msPerHour * 24;

		Long days = Long.valueOf(duration / msPerDay);
		Long hours = Long.valueOf((duration - days * msPerDay) / msPerHour);

		Long minutes = Long
				.valueOf((duration - days * msPerDay - hours * msPerHour)
						/ msPerMinute);
		Long seconds = Long.valueOf((duration - days * msPerDay - hours
				* msPerHour - minutes * msPerMinute)
				/ msPerSecond);
		StringBuffer mBuffer = new StringBuffer();
		if (days>=0) {
			mBuffer.append(days + "天");
		}
		if (hours >= 0) {
				mBuffer.append(hours + "时");
			
		}
		if (minutes >= 0) {
			if (("" + minutes).length() == 1) {
				mBuffer.append("0"+minutes+ "分");
			} else {
				mBuffer.append(minutes + "分");
			}
		}
		if (seconds >= 0) {
			if (("" + seconds).length() == 1) {
				mBuffer.append("0"+seconds+ "秒");
			} else {
				mBuffer.append(seconds+ "秒");
			}
		}
		return mBuffer.toString();
    }
}
