/*
 * Declares four constants in order FALSE, TRUE, NA, FUTURE, with ordinals following that order.
 */
package com.pelrinia.abudhabimasters.ui.customViews.custom_calendar

enum class HistoryEnum {
    FALSE,TRUE,NA,FUTURE
}
