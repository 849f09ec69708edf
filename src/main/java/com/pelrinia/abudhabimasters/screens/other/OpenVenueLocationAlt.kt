/*
 * Opens a venue's coordinates in the Google Maps app through a geo URI, with a Maps web search as
 * the fallback.
 */
package com.pelrinia.abudhabimasters.screens.other

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.pelrinia.abudhabimasters.datamodels.VenueDaum

private class OpenVenueLocationAlt(
    private val venueItem: VenueDaum,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The title goes into the label unencoded, so any spaces or parentheses in it reach
        // Uri.parse as they are.
        val gmmIntentUri = Uri.parse("geo:${venueItem.latitude},${venueItem.longitude}" +
            "?q=${venueItem.latitude},${venueItem.longitude}" +
            "(${venueItem.title})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            context.startActivity(mapIntent)
        } catch (_: Exception) {
            // Google Maps app unavailable: open the location on the web instead
            val fallbackUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=${venueItem.latitude},${venueItem.longitude}")
            val fallbackIntent = Intent(Intent.ACTION_VIEW, fallbackUri)
            // This second launch is outside the try, so an exception here reaches the caller.
            context.startActivity(fallbackIntent)
        }
    }
}
