/*
 * Gives an index's content type by applying contentType to items[index]; out-of-range indices
 * throw.
 */
package com.pelrinia.abudhabimasters.screens.challenge

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
