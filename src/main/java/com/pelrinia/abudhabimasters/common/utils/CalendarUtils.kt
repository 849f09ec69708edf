/*
 * Keeps one shared Calendar, set by setCalendar, that the week, date and month getters read; those
 * getters throw until it is set. getDayOfWeek and getTotalDaysInMonth use the current time or
 * their arguments instead.
 */
package com.pelrinia.abudhabimasters.common.utils

import java.time.YearMonth
import java.util.Calendar

object CalendarUtils {

    private lateinit var calendarInstance: Calendar

    fun getCurrentWeek(): Int {
        return calendarInstance.get(Calendar.WEEK_OF_MONTH)
    }

    fun getCurrentDate(): Int {
        return calendarInstance.get(Calendar.DATE)
    }

    fun getDayOfWeek():Int{
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    }

    val isFirstWeek: Boolean
        get() = getCurrentWeek() == 1

    fun getCurrentMonth(): Int {
        return calendarInstance.get(Calendar.MONTH)
    }

    /**
     * Takes a 1-based month (2 in 2024 gives 29), unlike the 0-based Calendar.MONTH returned by
     * getCurrentMonth.
     */
    fun getTotalDaysInMonth(year: Int, month: Int): Int {
        val monthNow = YearMonth.of(year,month)
        return monthNow.lengthOfMonth()
    }

    /**
     * With a null day only the year and month change, so the day of month stays today's from
     * getInstance.
     */
    fun setCalendar(year: Int, month: Int, day: Int?) {
        calendarInstance = Calendar.getInstance()
        if (day == null) {
            calendarInstance.set(Calendar.YEAR, year)
            calendarInstance.set(Calendar.MONTH, month)
        } else {
            calendarInstance.set(year, month, day)
        }
    }
}
