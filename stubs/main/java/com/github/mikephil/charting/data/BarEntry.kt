// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// One bar: its position x and its height y.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float)
