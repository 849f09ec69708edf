/*
 * Provides a venue function that returns null for every venue.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.VenueDaum

object NullVenueKey : (VenueDaum) -> Nothing? {
    override fun invoke(p1: VenueDaum): Nothing? = null
}
