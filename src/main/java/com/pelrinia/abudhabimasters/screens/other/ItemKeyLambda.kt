/*
 * Turns a per-sport key function into one that looks up the sport by its list index.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.SportData

class ItemKeyLambda(
    private val key: (SportData) -> Any?,
    private val items: List<SportData>,
):Function1<Int,Any?>{
    override fun invoke(p1: Int): Any? {
       return key(items[p1])
    }
}
