/*
 * Maps a list index to its item's key by applying the key function.
 */
package com.pelrinia.abudhabimasters.screens.other

internal class ItemKeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
