/*
 * Holds a month name with day fields defaulting to 0 and month number to 1.
 */
package com.pelrinia.abudhabimasters.datamodels

data class MonthListAdapterModel(
    val date: Int = 0,
    val month: String,
    val currentDate: Int = 0,
    val monthNumber:Int=1
)
