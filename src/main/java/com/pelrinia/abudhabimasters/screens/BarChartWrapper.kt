/*
 * Draws energy burned for the chosen week, month or year inside Compose by hosting an
 * MPAndroidChart RoundedBarChart view. The selected period picks both the data list and the x-axis
 * labels, and mapDataToBarEntries turns each DayEnergyData into a bar at its list index. The
 * factory builds and styles the chart view once, while update swaps in a freshly styled data set
 * and label formatter, so switching period redraws the same view.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrinia.abudhabimasters.screens.other.EnergyTimePeriod
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.utils.Utils

/**
 * A bar's x is its position in the list, not its day number, so entry n lines up with label n;
 * records for days 5, 9 and 12 become bars at x = 0, 1 and 2.
 */
private fun mapDataToBarEntries(data: List<DayEnergyData>): List<BarEntry> {
    return data.mapIndexed { i, dayData ->
        BarEntry(i.toFloat(), dayData.energy_burned) // Use x = index for spacing
    }
}

@Composable
fun BarChartWrapper(
    selectedPeriod: EnergyTimePeriod,
    barColor: Color,
    highlightColor: Color,
    weekData: List<DayEnergyData>,
    monthData: List<DayEnergyData>,
    yearData: List<DayEnergyData>
) {
    val context = LocalContext.current

    // Only the chosen period's list is charted; the other two lists are ignored.
    val selectedData = when (selectedPeriod) {
        EnergyTimePeriod.Week -> weekData
        EnergyTimePeriod.Month -> monthData
        EnergyTimePeriod.Year -> yearData
    }

    val currentEntries = mapDataToBarEntries(selectedData)

    val labels = when (selectedPeriod) {
        // Week and year labels are fixed at 7 and 12 initials and are matched to bars by index, so
        // any bar past the last label gets an empty label.
        EnergyTimePeriod.Week -> listOf("S", "M", "T", "W", "T", "F", "S")
        EnergyTimePeriod.Month -> {
            // Month labels come from each record's day field, in bar order, so 30 records give 30
            // labels.
            selectedData.map { it.day.toString() }
        }
        EnergyTimePeriod.Year -> listOf("J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D")
    }

    // The factory runs once to create the view; update runs after it and again on later
    // recompositions, so current data and colours are applied there.
    AndroidView(
        factory = {
            RoundedBarChart(context).apply {
                // The radius setter takes pixels, so 10 dp is converted first.
                setRadius(Utils.convertDpToPixel(10f).toInt())
                description.isEnabled = false
                legend.isEnabled = false
                setScaleEnabled(false)
                setPinchZoom(false)
                setDrawGridBackground(false)
                setExtraOffsets(0f, 0f, 0f, 10f) // Extra space below the chart

                xAxis.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                    // Steps of 1 keep x labels on whole indices, one per bar, instead of repeating
                    // a label between bars.
                    granularity = 1f
                    textColor = Color.Black.toArgb()
                    valueFormatter = IndexAxisValueFormatter(labels)
                }

                axisLeft.apply {
                    setDrawGridLines(true)
                    setDrawLabels(true)
                    setDrawAxisLine(false)
                    // Bars start from zero so their heights stay proportional to the energy
                    // values.
                    axisMinimum = 0f
                    textColor = Color.Black.toArgb()
                    gridColor = Color.Black.copy(alpha = 0.3f).toArgb()
                }

                axisRight.isEnabled = false

                // This first data set has the library's default look; update replaces it straight
                // away with the styled one.
                data = BarData(BarDataSet(currentEntries, "Energy"))
                invalidate()
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp),
        update = { ch ->
            val dataSet = BarDataSet(currentEntries, "Active Energy").apply {
                // Value text above bars is off, and bars are scaled against the left axis, the
                // only one shown.
                setDrawValues(false)
                color = barColor.toArgb()
                highLightColor = highlightColor.toArgb()
                // Full alpha draws a highlighted bar in solid highlightColor.
                highLightAlpha = 255
                axisDependency = YAxis.AxisDependency.LEFT
            }
            ch.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
            ch.axisLeft.apply {
                // Axis colours are set again on each update, matching the factory's values.
                textColor = Color.Black.toArgb()
                gridColor = Color.Black.copy(alpha = 0.3f).toArgb()
            }
            ch.data = BarData(dataSet).apply { barWidth = 0.6f }
            ch.notifyDataSetChanged()
            ch.invalidate()
        }
    )
}
