/*
 * Adapts a two-argument key lambda to an index-only function by looking up the item at that index
 * and passing both.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import com.pelrinia.abudhabimasters.datamodels.LederboardDaum

internal class ItemsIndexedKey(
    private val key: ((index: Int, item: LederboardDaum) -> Any),
    private val items: List<LederboardDaum>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
