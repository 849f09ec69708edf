// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// While enabled, the chart draws each data set's colour and label along its bottom.
package com.github.mikephil.charting.components

class Legend : ComponentBase()
