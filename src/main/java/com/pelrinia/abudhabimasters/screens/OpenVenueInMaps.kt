/*
 * Opens the venue's coordinates in the Maps app, labelled with its title, and falls back to a web
 * maps search.
 */
package com.pelrinia.abudhabimasters.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.pelrinia.abudhabimasters.datamodels.VenueList

internal class OpenVenueInMaps(
    private val venueItem: VenueList,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // The q value repeats the coordinates with the title in parentheses as a label. Uri.encode
        // leaves parentheses unescaped, so they are turned into %28 and %29 by hand to keep them
        // from closing the label early.
        val gmmIntentUri =
            Uri.parse("geo:${venueItem.venueId.latitude},${venueItem.venueId.longitude}?q=${venueItem.venueId.latitude},${venueItem.venueId.longitude}(${Uri.encode(venueItem.venueId.title).replace("(", "%28").replace(")", "%29")})")
        val mapIntent =
            Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                setPackage("com.google.android.apps.maps")
            }
        // Any exception, such as no activity for the Maps package, triggers a coordinates-only
        // browser search.
        try {
            context.startActivity(mapIntent)
        } catch (e: Exception) {
            // Fallback to browser if Maps app not installed
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/search/?api=1&query=${venueItem.venueId.latitude},${venueItem.venueId.longitude}")
            )
            context.startActivity(browserIntent)
        }
    }

}
