/*
 * Maps a list index to its item's content type by applying the contentType function.
 */
package com.pelrinia.abudhabimasters.screens.other

internal class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
