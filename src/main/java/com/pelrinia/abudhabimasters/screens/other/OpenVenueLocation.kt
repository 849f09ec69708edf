/*
 * Opens a venue's coordinates in the Google Maps app through a geo URI, and falls back to a Maps
 * web search URL when launching the app throws.
 */
package com.pelrinia.abudhabimasters.screens.other

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.pelrinia.abudhabimasters.datamodels.VenueDaum

internal class OpenVenueLocation(
    private val venueItem: VenueDaum,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The title is the pin label inside parentheses. Uri.encode leaves parentheses unescaped,
        // so they are replaced by hand. For example, "Arena (North)" becomes "Arena%20%28North%29"
        // and cannot close the label early.
        val gmmIntentUri = Uri.parse("geo:${venueItem.latitude},${venueItem.longitude}" +
            "?q=${venueItem.latitude},${venueItem.longitude}" +
            "(${Uri.encode(venueItem.title).replace("(", "%28").replace(")", "%29")})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            context.startActivity(mapIntent)
        } catch (_: Exception) {
            // Google Maps app unavailable: open the location on the web instead
            val fallbackUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=${venueItem.latitude},${venueItem.longitude}")
            val fallbackIntent = Intent(Intent.ACTION_VIEW, fallbackUri)
            context.startActivity(fallbackIntent)
        }
    }
}
