/*
 * Calendar callback: one method gets a tapped date model and its position, the other a month
 * string and position after scrolling.
 */
package com.pelrinia.abudhabimasters.common.callback

import com.pelrinia.abudhabimasters.ui.customViews.custom_calendar.MonthSlidePageFragment

interface CalendarHistoryClickedListener {
    fun onClickDate(date: MonthSlidePageFragment.CalendarDateModel, position: Int)
    fun onMonthScrolled(dateString: String, position: Int)
}
