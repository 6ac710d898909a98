package com.sylavan.app.tools.date

import android.content.res.Resources
import com.sylavan.app.R
import com.sylavan.app.tools.Injector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {

	private val resources: Resources by lazy { Injector.resources }

	/**
	 * The standard API format
	 * The date/time fields must follow this format
	 */
	private val apiDateFormat by lazy {
		// SimpleDateFormat instances are not thread-safe, and these lazy instances are shared by
		// all callers.
		SimpleDateFormat(resources.getString(R.string.apiDateFormat))
	}

	/**
	 * Date format for hour display (ie. 04:30 PM)
	 */
	private val hourFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.hourFormat))
	}

	/***
	 * Date format for day and month text, without the year
	 */
	private val dayMonthFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.dayMonthFormat))
	}

	/**
	 * Format for event in less than 1 hour
	 *
	 * Example: in 35mn
	 */
	private val lessThanOneHourFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.lessThanOneHourFormat))
	}

	/**
	 * Format for event happening today
	 *
	 * Example: Today, 5:00 PM
	 */
	private val todayFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.todayFormat))
	}

	/**
	 * Format for event happening tomorrow
	 *
	 * Example: Tomorrow, 5:00 PM
	 */
	private val tomorrowFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.tomorrowFormat))
	}

	/**
	 * Format when displaying a full day
	 * ie: Saturday May 05 2018
	 */
	private val fullDayFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.fullDayFormat))
	}

	/**
	 * Format when displaying a full day the short way
	 * ie: 05/05/18
	 */
	private val shortDayFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.shortDayFormat))
	}

	/**
	 * Format for day, month and year
	 *
	 * Example: Dec 24, 2018
	 */
	private val dayMonthYearFormat by lazy {
		SimpleDateFormat(resources.getString(R.string.dayMonthYearFormat))
	}

	/**
	 * Converts the API date to a timestamp
	 *
	 * @param apiDate
	 * @return nullable Long
	 */
	fun apiDateToLong(apiDate: String?): Long? {
		// Null or blank input gives null. Non-blank text that does not match the API pattern makes
		// parse throw a ParseException.
		if (apiDate.isNullOrBlank()) return null
		return apiDateFormat.parse(apiDate)?.time
	}

	/**
	 * Converts the timestamp to API date
	 *
	 * @param timestamp
	 * @return nullable String
	 */
	fun timestampToApiDate(timestamp: Long): String? {
		return apiDateFormat.format(Date(timestamp))
	}

	/**
	 * Displays the hour of the given date
	 */
	fun getHour(timestamp: Long): String {
		return hourFormat.format(timestamp)
	}

	/**
	 * 	Displays the day and month of the given date
	 */
	fun getDayMonth(timestamp: Long): String {
		return dayMonthFormat.format(timestamp)
	}

	/**
	 * Returns a full day (monday, febuary 12, 2018)
	 */
	fun getFullDay(timestamp: Long): String {
		return fullDayFormat.format(timestamp)
	}

	/**
	 * Returns a short day (12/02/18)
	 */
	fun getShortDay(timestamp: Long): String {
		return shortDayFormat.format(timestamp)
	}

	/**
	 * Display the date the correct way for a notification object.
	 */
	fun getNotifDate(date: Long): String {
		return if (isToday(date)){
			getHour(date)
		} else {
			getShortDay(date)
		}
	}

	/**
	 * Gets the correct representation of the period of an event from begin to end dates
	 *
	 * @param begin
	 * @param end
	 *
	 * @return String
	 */
	fun getEventDate(begin: Long, end: Long?): String {
		return when {
			// Checked before isToday so that an event starting within the next hour shows the
			// countdown rather than today's time. Events that have already started fail this check
			// and fall through to the later branches.
			isLessThanOneHour(begin) -> {
				lessThanOneHourFormat.format(begin - getNow())
			}
			isToday(begin) -> {
				todayFormat.format(begin)
			}
			isTomorrow(begin) -> {
				tomorrowFormat.format(begin)
			}
			// A range is shown only when the event lasts more than a day and ends on a different
			// calendar day. For example, 22:00 to 02:00 the next day shows only the start day.
			end != null -> {
				// Event that spans over many days
				if (end - begin > ComparableDate.Field.DAYS.inMillis && !isSameDay(begin, end)) {
					"${getDayMonth(begin)} - ${getDayMonth(end)}"
				} else {
					getDayMonth(begin)
				}
			}
			else -> {
				getDayMonth(begin)
			}
		}
	}

	/**
	 * Returns the date(s) of an event the full-way
	 *
	 * example: Friday February 12, 2018
	 */
	fun getFullEventDate(begin: Long, end: Long?): String {
		// Two dates are shown only when begin and end fall on different calendar days, whatever
		// the duration.
		return if (end != null && !isSameDay(begin, end)) {
			resources.getString(R.string.fullDaysText, getFullDay(begin), getFullDay(end))
		} else {
			getFullDay(begin)
		}
	}

	/***
	 * Returns only a date as day, month, year
	 */
	fun getDayMonthYearDate(date: Long): String {
		return dayMonthYearFormat.format(date)
	}

	/**
	 * Determines if two dates are the same day
	 */
	fun isSameDay(date1: Long, date2: Long): Boolean {
		val cal1 = Calendar.getInstance()
		val cal2 = Calendar.getInstance()

		cal1.timeInMillis = date1
		cal2.timeInMillis = date2

		// Compares calendar days in the default time zone, not 24-hour spans. For example, 23:59
		// and 00:01 the next day are different days.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
			cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
	}

	private fun getNow() = System.currentTimeMillis()

	/**
	 * Checks if date has past already
	 */
	fun hasPast(date: Long): Boolean {
		return date < getNow()
	}

	/**
	 * Returns if the given date is less than an hour to come
	 */
	fun isLessThanOneHour(date: Long): Boolean {
		// Returns false when the date is now or in the past, so only future dates get the
		// countdown.
		return if (date > getNow()) {
			date - getNow() < ComparableDate.Field.HOURS.inMillis
		} else {
			// Event already started
			false
		}
	}

	/**
	 * Checks if date is happening today
	 *
	 * @param date - timestamp
	 */
	fun isToday(date: Long): Boolean {
		val cal1 = Calendar.getInstance()
		val cal2 = Calendar.getInstance()

		cal1.timeInMillis = date
		cal2.timeInMillis = getNow()

		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
			cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
	}

	/**
	 * Checks if date is happening tomorrow
	 *
	 * @param date - timestamp
	 */
	fun isTomorrow(date: Long): Boolean {
		val cal1 = Calendar.getInstance()
		val cal2 = Calendar.getInstance()

		cal1.timeInMillis = date
		cal2.timeInMillis = getNow()
		// Move to the next day so that year boundaries are handled
		cal2.add(Calendar.DAY_OF_YEAR, 1)

		// The day is added before comparing, so for Dec 31 "tomorrow" is Jan 1 of the next year,
		// not day 366 of the same year.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
			cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
	}

	/**
	 * Gets the start of the day (ie. 5:00 AM -> 12:00 AM)
	 */
	fun getDay(date: Long): Long {

		val dateCal = Calendar.getInstance().also {
			it.timeInMillis = date
		}

		// Starts from the current time and overwrites every field down to milliseconds, so nothing
		// of "now" leaks into the result. For example, 05:00 gives 00:00 of the same day.
		val dayCal = Calendar.getInstance().apply {
			this.set(Calendar.YEAR, dateCal.get(Calendar.YEAR))
			this.set(Calendar.DAY_OF_YEAR, dateCal.get(Calendar.DAY_OF_YEAR))
			this.set(Calendar.HOUR_OF_DAY, 0)
			this.set(Calendar.MINUTE, 0)
			this.set(Calendar.SECOND, 0)
			this.set(Calendar.MILLISECOND, 0)
		}

		return dayCal.time.time
	}
}
