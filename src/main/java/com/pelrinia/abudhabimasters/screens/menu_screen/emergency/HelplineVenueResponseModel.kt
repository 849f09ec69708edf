package com.pelrinia.abudhabimasters.screens.menu_screen.emergency

import com.google.gson.annotations.SerializedName

/**
 * One venue of venues/allVenueList, as the emergency helpline list shows it: its name in both
 * languages and its contact number. Keys follow the venue objects of the other venue calls.
 */
data class HelplineVenueResponseModel(
    @SerializedName("_id") val id: String,
    val title: String,
    @SerializedName("title_ar") val titleAr: String,
    @SerializedName("contact_number1") val contactNumber1: String
)
