// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// The text drawn at the chart's bottom right while enabled.
package com.github.mikephil.charting.components

class Description : ComponentBase() {
    var text: String = "Description Label"
}
