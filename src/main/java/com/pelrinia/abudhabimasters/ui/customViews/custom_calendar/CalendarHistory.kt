/*
 * Pairs a day number with its history state, defaulting to FALSE.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

data class CalendarHistory(
    var day: Int,
    var isHistory: HistoryEnum = HistoryEnum.FALSE
)
