/*
 * Turns a per-venue key function into an index-based one; an index outside the list throws.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.VenueDaum

class VenueKeyLookup(
    private val key: (VenueDaum) -> Any,
    private val items: List<VenueDaum>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
