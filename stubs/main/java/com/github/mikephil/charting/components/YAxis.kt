// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// A vertical axis on the left or right side of the chart.
package com.github.mikephil.charting.components

class YAxis(val axisDependency: AxisDependency) : AxisBase() {

    enum class AxisDependency {
        LEFT, RIGHT
    }
}
