/*
 * Closed set of time periods, each carrying a string resource id as its display label.
 */
package com.pelrinia.abudhabimasters.screens.other

import com.pelrinia.abudhabimasters.R

sealed class EnergyTimePeriod(val label: Int) {
    object Month : EnergyTimePeriod(R.string.month)
    object Week : EnergyTimePeriod(R.string.week)
    object Year : EnergyTimePeriod(R.string.year)
}
