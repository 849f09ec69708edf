/*
 * Gives an index's key by applying key to items[index]; out-of-range indices throw.
 */
package com.pelrinia.abudhabimasters.screens.challenge

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
