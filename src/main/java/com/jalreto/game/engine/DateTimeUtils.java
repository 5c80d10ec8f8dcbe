package com.jalreto.game.engine;

/**
 * This class regroup utilities functions for manipulating date and time.
 */
public final class DateTimeUtils {


	/**
	 * Gets the day count in a specified number of milliseconds
	 * @param value
	 * @return The day count
	 */
	public static final long getDays(long value)
	{
		// Integer division truncates: 172799999 ms gives 1 day, not 2.
		return (value / 86400000);
	}
	
	/**
	 * Gets the hours count in the time you passed in parameter
	 * @param value
	 * @return
	 */
	public static final long getHours(long value)
	{
		return (value / 3600000);
	}
	
	/**
	 * Gets the minutes count in the time you passed in parameter
	 * @param value
	 * @return
	 */
	public static final long getMinutes(long value)
	{
		return (value / 60000);
	}
	
	/**
	 * Gets the seconds count in the time you passed in parameter
	 * @param value
	 * @return
	 */
	public static final long getSeconds(long value)
	{
		return (value / 1000);
	}
	
	/**
	 * Create a timestamp value from the date
	 * @param day
	 * @param hours
	 * @param minutes
	 * @param seconds
	 * @return The timestamp value
	 */
	public static final long MakeTime(int day, int hours, int minutes, int seconds)
	{
		// Long literals keep the sum in long; int math would overflow from 25 days (2160000000
		// ms). 1 day 2 hours gives 93600000.
		return (day * 86400000L) + (hours * 3600000L) + (minutes * 60000L) + (seconds * 1000L);
	}
	
}
