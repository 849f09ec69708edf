/*
 * Seven weekday constants starting at Sunday, so SUN has ordinal 0 and SAT has 6.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

enum class WeekDays {
    SUN,
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT
}
