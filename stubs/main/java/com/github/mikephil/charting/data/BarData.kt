// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// The data sets a BarChart draws; barWidth is in x units (1 unit between neighbouring bars).
package com.github.mikephil.charting.data

class BarData(vararg dataSets: BarDataSet) {
    val dataSets: List<BarDataSet> = dataSets.toList()

    var barWidth: Float = 0.85f

    val entryCount: Int
        get() = dataSets.sumOf { it.entries.size }
}
