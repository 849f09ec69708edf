/*
 * Callback whose implementation in CalendarViewFragment switches the month pager's swiping on or
 * off.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

interface RecyclerViewLastScrolledListener {
    fun onFirstAndLastIndexScrolled(isScrolled: Boolean)
}
