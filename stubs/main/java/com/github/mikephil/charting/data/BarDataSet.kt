// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// The bars of one series with their colour, highlight colour and value-label switch.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis

class BarDataSet(entries: List<BarEntry>, val label: String) {
    val entries: List<BarEntry> = entries.toList()

    var color: Int = Color.rgb(140, 234, 255)
    var highLightColor: Int = Color.BLACK

    /**
     * 0 (transparent) to 255 (opaque).
     */
    var highLightAlpha: Int = 120
    var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT

    internal var drawValues = true

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}
