/*
 * Supplies a null content type for every leaderboard index; reading items[index] still throws when
 * out of range.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import com.pelrinia.abudhabimasters.datamodels.LederboardDaum

internal class ItemsIndexedContentType(
    private val items: List<LederboardDaum>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
