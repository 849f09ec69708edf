// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// What both axes share: labels, grid lines, axis line, the step between labels and the minimum.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class AxisBase : ComponentBase() {
    var gridColor: Int = Color.GRAY
    var valueFormatter: ValueFormatter? = null

    internal var drawGridLines = true
    internal var drawAxisLine = true
    internal var drawLabels = true
    internal var isGranularityEnabled = false
    internal var isAxisMinCustom = false

    /**
     * The smallest step between two labels; setting it turns the step check on.
     */
    var granularity: Float = 1f
        set(value) {
            field = value
            isGranularityEnabled = true
        }

    /**
     * A set minimum is used as is instead of the one taken from the data.
     */
    var axisMinimum: Float = 0f
        set(value) {
            field = value
            isAxisMinCustom = true
        }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }
}
