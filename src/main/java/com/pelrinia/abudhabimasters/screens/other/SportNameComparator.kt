/*
 * Orders sports by name, ignoring case, by lowercasing both names with the root locale before
 * comparing them.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.datamodels.SportData

import java.util.Comparator

class SportNameComparator : Comparator<SportData> {
    override fun compare(
        o1: SportData,
        o2: SportData
    )= compareValues(
        o1.name.lowercase(),
        o2.name.lowercase(),
    )

}
