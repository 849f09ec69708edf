/*
 * Turns a per-sport content-type function into one that takes a list index.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.SportData

class ItemContentTypeLambda(
    private val contentType: (SportData) -> Any?,
    private val items: List<SportData>,
):Function1<Int,Any?>{
    override fun invoke(p1: Int): Any? {
        // An index outside items throws.
        return contentType.invoke(items[p1])
    }
}
