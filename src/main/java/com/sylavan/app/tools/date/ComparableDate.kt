package com.sylavan.app.tools.date

/**
 * The time from one timestamp to another, split into whole days, then the hours and minutes left
 * over. From now to 1 day 2 h 5 min later gives DAYS 1, HOURS 2, MINUTES 5.
 */
class ComparableDate(from: Long, to: Long) {

	enum class Field(val inMillis: Long) {
		DAYS(86400000),
		HOURS(3600000),
		MINUTES(60000)
	}

	private val diff = to - from

	/**
	 * Whole days for DAYS; for the other fields, what remains once the larger fields are taken out.
	 */
	operator fun get(field: Field): Long {
		return when (field) {
			Field.DAYS -> diff / field.inMillis
			Field.HOURS -> diff % Field.DAYS.inMillis / field.inMillis
			Field.MINUTES -> diff % Field.HOURS.inMillis / field.inMillis
		}
	}

	fun getAsString(field: Field): String {
		return get(field).toString()
	}
}
