/*
 * Holds the bundle keys, the pager's page count and the shared last-seen month label.
 */
@file:JvmName("CalendarViewFragmentKt")

package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
internal const val NUM_PAGES = 24
var selectedMonth=""
