// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// Label i of the list for the value i; values outside the list get an empty label.
package com.github.mikephil.charting.formatter

import kotlin.math.roundToInt

class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    private val values: List<String> = values.toList()

    override fun getFormattedValue(value: Float): String = values.getOrElse(value.roundToInt()) { "" }
}
