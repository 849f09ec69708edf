/*
 * Turns a per-venue content-type function into an index-based one by reading the venue at that
 * position.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.VenueDaum

class VenueContentTypeLookup(
    private val contentType: (VenueDaum) -> Any?,
    private val items: List<VenueDaum>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
