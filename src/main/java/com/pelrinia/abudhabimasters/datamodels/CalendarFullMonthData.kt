/*
 * Carries one calendar date string and its completion flag as a Parcelable value.
 */
package com.pelrinia.abudhabimasters.datamodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CalendarFullMonthData constructor(val date:String="",
                                             val is_completed:Boolean=false):Parcelable
