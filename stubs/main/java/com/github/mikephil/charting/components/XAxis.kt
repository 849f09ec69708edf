// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// The horizontal axis; its labels go above or below the bars.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    var position: XAxisPosition = XAxisPosition.TOP

    enum class XAxisPosition {
        TOP, BOTTOM
    }
}
