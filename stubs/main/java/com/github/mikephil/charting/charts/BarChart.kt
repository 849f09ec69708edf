// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// A View that draws the bars of the BarData it is given on its Canvas, laid out as the library
// does: axis ranges with 10 % space above and below the data (a set axisMinimum wins), rounded
// label steps, half a unit of room left and right of the outer bars, offsets of at least 15dp plus
// the extra offsets. It draws grid lines, axis lines and labels (x labels through the axis's
// ValueFormatter, thinned out where they would overlap), the bars, their value labels, the legend
// and the description. A tap highlights the bar under it in the data set's highlight colour; a
// second tap on it, or a tap beside the bars, clears the highlight. drawBar is where a subclass
// changes the shape of a bar. The chart never zooms or scrolls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Each onDraw pass rebuilds the whole chart from data and the component settings: it derives both
 * y ranges and their label values, fits the content rectangle with layoutContent, and then draws
 * in a fixed order, so the bars lie over the grid and the labels, legend and description lie over
 * the bars. The content rectangle is shared by px, py and onTouchEvent, so a tap is mapped to an x
 * value through the rectangle of the last draw. The paints are shared as well, so each step sets
 * the colour it needs, and for text the alignment, before it draws. This class extends View, while
 * the library's charts extend ViewGroup.
 */
open class BarChart : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)

    /**
     * Setting new data clears the highlight and redraws.
     */
    var data: BarData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var drawGridBackground = false
    private val extraOffsets = FloatArray(4)
    private var highlighted: Pair<BarDataSet, BarEntry>? = null

    private val density = resources.displayMetrics.density
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10f * density }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 9f * density
        textAlign = Paint.Align.CENTER
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val content = RectF()

    /**
     * The chart has no zoom, so there is nothing to switch; the call is accepted as the library's.
     */
    fun setScaleEnabled(enabled: Boolean) {
    }

    /**
     * The chart has no zoom, so there is nothing to switch; the call is accepted as the library's.
     */
    fun setPinchZoom(enabled: Boolean) {
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
        invalidate()
    }

    /**
     * Extra room around the chart, in dp, added to the computed offsets.
     */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraOffsets[0] = left * density
        extraOffsets[1] = top * density
        extraOffsets[2] = right * density
        extraOffsets[3] = bottom * density
        invalidate()
    }

    fun notifyDataSetChanged() {
        highlighted = null
        invalidate()
    }

    /**
     * Draws one bar; the bar's rectangle is already in pixels.
     */
    protected open fun drawBar(canvas: Canvas, bar: RectF, paint: Paint) {
        canvas.drawRect(bar, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barData = data
        if (barData == null || barData.entryCount == 0) {
            labelPaint.color = Color.rgb(247, 189, 51)
            labelPaint.textAlign = Paint.Align.CENTER
            canvas.drawText(NO_DATA_TEXT, width / 2f, height / 2f, labelPaint)
            return
        }

        val entries = barData.dataSets.flatMap { it.entries }
        val xMin = entries.minOf { it.x } - 0.5f
        val xMax = entries.maxOf { it.x } + 0.5f
        val leftRange = yRange(axisLeft, barData)
        val rightRange = yRange(axisRight, barData)
        val leftValues = axisValues(axisLeft, leftRange)
        val rightValues = axisValues(axisRight, rightRange)

        layoutContent(barData, leftValues, rightValues)
        if (content.width() <= 0f || content.height() <= 0f) return

        if (drawGridBackground) {
            fillPaint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(content, fillPaint)
        }

        val xValues = xLabelValues(xMin, xMax)
        drawXGrid(canvas, xValues, xMin, xMax)
        drawYGrid(canvas, axisLeft, leftValues, leftRange)
        drawYGrid(canvas, axisRight, rightValues, rightRange)
        drawAxisLines(canvas)
        drawBars(canvas, barData, xMin, xMax, leftRange, rightRange)
        drawXLabels(canvas, xValues, xMin, xMax)
        drawYLabels(canvas, axisLeft, leftValues, leftRange)
        drawYLabels(canvas, axisRight, rightValues, rightRange)
        drawLegend(canvas, barData)
        drawDescription(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val barData = data ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val entries = barData.dataSets.flatMap { set -> set.entries.map { set to it } }
                if (entries.isNotEmpty() && content.width() > 0f) {
                    val xMin = entries.minOf { it.second.x } - 0.5f
                    val xMax = entries.maxOf { it.second.x } + 0.5f
                    val x = xMin + (event.x - content.left) / content.width() * (xMax - xMin)
                    val hit = entries.firstOrNull { abs(it.second.x - x) <= barData.barWidth / 2f }
                    highlighted = if (hit == null || hit == highlighted) null else hit
                    invalidate()
                }
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun yRange(axis: YAxis, barData: BarData): Pair<Float, Float> {
        val ys = barData.dataSets.filter { it.axisDependency == axis.axisDependency }
            .flatMap { set -> set.entries.map { it.y } }
            .ifEmpty { barData.dataSets.flatMap { set -> set.entries.map { it.y } } }
        var dataMin = ys.min()
        var dataMax = ys.max()
        if (dataMin == dataMax) {
            dataMax += 1f
            dataMin -= 1f
        }
        val range = abs(dataMax - dataMin)
        val axisMin = if (axis.isAxisMinCustom) axis.axisMinimum else dataMin - range / 100f * SPACE_PERCENT
        val axisMax = max(dataMax + range / 100f * SPACE_PERCENT, axisMin + 1f)
        return axisMin to axisMax
    }

    private fun axisValues(axis: AxisBase, range: Pair<Float, Float>): List<Float> {
        val (axisMin, axisMax) = range
        var interval = roundToNextSignificant((axisMax - axisMin) / LABEL_COUNT.toDouble())
        if (axis.isGranularityEnabled && interval < axis.granularity) interval = axis.granularity.toDouble()
        val magnitude = roundToNextSignificant(10.0.pow(floor(log10(interval))))
        if ((interval / magnitude).toInt() > 5) interval = floor(10 * magnitude)
        if (interval <= 0.0) return emptyList()
        val first = ceil(axisMin / interval) * interval
        val values = mutableListOf<Float>()
        var v = first
        while (v <= axisMax + interval * 1e-6) {
            values += (if (abs(v) < interval * 1e-6) 0.0 else v).toFloat()
            v += interval
        }
        return values
    }

    private fun roundToNextSignificant(number: Double): Double {
        if (number.isInfinite() || number.isNaN() || number == 0.0) return 0.0
        val d = ceil(log10(if (number < 0) -number else number))
        val pw = 1 - d.toInt()
        val magnitude = 10.0.pow(pw)
        return Math.round(number * magnitude) / magnitude
    }

    private fun showsLabels(axis: AxisBase) = axis.isEnabled && axis.drawLabels

    private fun textHeight(paint: Paint): Float = paint.descent() - paint.ascent()

    private fun layoutContent(barData: BarData, leftValues: List<Float>, rightValues: List<Float>) {
        val xOffset = 5f * density
        labelPaint.textAlign = Paint.Align.LEFT
        val leftWidth = if (showsLabels(axisLeft)) leftValues.maxOfOrNull { labelPaint.measureText(format(it)) }?.plus(xOffset) ?: 0f else 0f
        val rightWidth = if (showsLabels(axisRight)) rightValues.maxOfOrNull { labelPaint.measureText(format(it)) }?.plus(xOffset) ?: 0f else 0f
        val xLabelHeight = if (showsLabels(xAxis)) textHeight(labelPaint) + xOffset else 0f
        val legendHeight = if (legend.isEnabled && barData.dataSets.isNotEmpty()) textHeight(labelPaint) + 6f * density else 0f
        val minOffset = MIN_OFFSET_DP * density

        val left = max(minOffset, extraOffsets[0] + leftWidth)
        val right = max(minOffset, extraOffsets[2] + rightWidth)
        val top = max(minOffset, extraOffsets[1] + if (xAxis.position == XAxis.XAxisPosition.TOP) xLabelHeight else 0f)
        val bottom = max(
            minOffset,
            extraOffsets[3] + legendHeight + if (xAxis.position == XAxis.XAxisPosition.BOTTOM) xLabelHeight else 0f
        )
        content.set(
            paddingLeft + left,
            paddingTop + top,
            width - paddingRight - right,
            height - paddingBottom - bottom
        )
    }

    private fun px(x: Float, xMin: Float, xMax: Float) = content.left + (x - xMin) / (xMax - xMin) * content.width()

    private fun py(y: Float, range: Pair<Float, Float>) =
        content.bottom - (y - range.first) / (range.second - range.first) * content.height()

    private fun xLabelValues(xMin: Float, xMax: Float): List<Float> {
        val step = if (xAxis.isGranularityEnabled) xAxis.granularity else 1f
        if (step <= 0f) return emptyList()
        val all = mutableListOf<Float>()
        var v = ceil(xMin / step) * step
        while (v <= xMax) {
            all += v
            v += step
        }
        if (all.isEmpty()) return all
        // Labels that would touch their neighbour are skipped, keeping every n-th one.
        labelPaint.textAlign = Paint.Align.CENTER
        val widest = all.maxOf { labelPaint.measureText(xAxis.label(it)) } + 4f * density
        val unitWidth = content.width() / (xMax - xMin) * step
        val every = if (unitWidth <= 0f) all.size else max(1, ceil(widest / unitWidth).toInt())
        return all.filterIndexed { i, _ -> i % every == 0 }
    }

    private fun AxisBase.label(value: Float): String = valueFormatter?.getAxisLabel(value, this) ?: format(value)

    private fun format(value: Float): String =
        if (value == floor(value)) value.toLong().toString() else String.format("%.1f", value)

    private fun drawXGrid(canvas: Canvas, xValues: List<Float>, xMin: Float, xMax: Float) {
        if (!xAxis.isEnabled || !xAxis.drawGridLines) return
        linePaint.color = xAxis.gridColor
        xValues.forEach {
            val x = px(it, xMin, xMax)
            canvas.drawLine(x, content.top, x, content.bottom, linePaint)
        }
    }

    private fun drawYGrid(canvas: Canvas, axis: YAxis, values: List<Float>, range: Pair<Float, Float>) {
        if (!axis.isEnabled || !axis.drawGridLines) return
        linePaint.color = axis.gridColor
        values.forEach {
            val y = py(it, range)
            canvas.drawLine(content.left, y, content.right, y, linePaint)
        }
    }

    private fun drawAxisLines(canvas: Canvas) {
        linePaint.color = Color.GRAY
        if (xAxis.isEnabled && xAxis.drawAxisLine) {
            val y = if (xAxis.position == XAxis.XAxisPosition.TOP) content.top else content.bottom
            canvas.drawLine(content.left, y, content.right, y, linePaint)
        }
        if (axisLeft.isEnabled && axisLeft.drawAxisLine) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint)
        }
        if (axisRight.isEnabled && axisRight.drawAxisLine) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint)
        }
    }

    private fun drawBars(
        canvas: Canvas,
        barData: BarData,
        xMin: Float,
        xMax: Float,
        leftRange: Pair<Float, Float>,
        rightRange: Pair<Float, Float>
    ) {
        canvas.save()
        canvas.clipRect(content)
        val half = barData.barWidth / 2f
        val bar = RectF()
        barData.dataSets.forEach { set ->
            val range = if (set.axisDependency == YAxis.AxisDependency.LEFT) leftRange else rightRange
            set.entries.forEach { entry ->
                bar.set(
                    px(entry.x - half, xMin, xMax),
                    py(max(entry.y, 0f), range),
                    px(entry.x + half, xMin, xMax),
                    py(min(entry.y, 0f), range)
                )
                fillPaint.color = set.color
                drawBar(canvas, bar, fillPaint)
                if (highlighted?.first === set && highlighted?.second === entry) {
                    fillPaint.color = set.highLightColor
                    fillPaint.alpha = set.highLightAlpha
                    drawBar(canvas, bar, fillPaint)
                }
            }
        }
        canvas.restore()

        // Every set with drawValues on gets its value labels, however many bars the chart holds;
        // the library draws them only while the chart has fewer entries than its maximum visible
        // count, which is 100 by default.
        barData.dataSets.filter { it.drawValues }.forEach { set ->
            val range = if (set.axisDependency == YAxis.AxisDependency.LEFT) leftRange else rightRange
            valuePaint.color = Color.rgb(63, 63, 63)
            set.entries.forEach { entry ->
                val x = px(entry.x, xMin, xMax)
                val y = if (entry.y >= 0f) py(entry.y, range) - 3f * density else py(entry.y, range) + textHeight(valuePaint)
                canvas.drawText(format(entry.y), x, y, valuePaint)
            }
        }
    }

    private fun drawXLabels(canvas: Canvas, xValues: List<Float>, xMin: Float, xMax: Float) {
        if (!showsLabels(xAxis)) return
        labelPaint.color = xAxis.textColor
        labelPaint.textAlign = Paint.Align.CENTER
        val offset = 5f * density
        val baseline = if (xAxis.position == XAxis.XAxisPosition.TOP) {
            content.top - offset - labelPaint.descent()
        } else {
            content.bottom + offset - labelPaint.ascent()
        }
        xValues.forEach { canvas.drawText(xAxis.label(it), px(it, xMin, xMax), baseline, labelPaint) }
    }

    private fun drawYLabels(canvas: Canvas, axis: YAxis, values: List<Float>, range: Pair<Float, Float>) {
        if (!showsLabels(axis)) return
        labelPaint.color = axis.textColor
        val offset = 5f * density
        val left = axis.axisDependency == YAxis.AxisDependency.LEFT
        labelPaint.textAlign = if (left) Paint.Align.RIGHT else Paint.Align.LEFT
        val x = if (left) content.left - offset else content.right + offset
        val centre = (labelPaint.descent() + labelPaint.ascent()) / 2f
        values.forEach { canvas.drawText(axis.label(it), x, py(it, range) - centre, labelPaint) }
    }

    private fun drawLegend(canvas: Canvas, barData: BarData) {
        if (!legend.isEnabled) return
        labelPaint.color = legend.textColor
        labelPaint.textAlign = Paint.Align.LEFT
        val form = 8f * density
        val baseline = height - paddingBottom - 3f * density - labelPaint.descent()
        var x = paddingLeft + 5f * density
        barData.dataSets.forEach { set ->
            fillPaint.color = set.color
            val formTop = baseline + (labelPaint.ascent() + labelPaint.descent()) / 2f - form / 2f
            canvas.drawRect(x, formTop, x + form, formTop + form, fillPaint)
            x += form + 5f * density
            canvas.drawText(set.label, x, baseline, labelPaint)
            x += labelPaint.measureText(set.label) + 10f * density
        }
    }

    private fun drawDescription(canvas: Canvas) {
        if (!description.isEnabled || description.text.isEmpty()) return
        labelPaint.color = description.textColor
        labelPaint.textAlign = Paint.Align.RIGHT
        val size = labelPaint.textSize
        labelPaint.textSize = 8f * density
        canvas.drawText(
            description.text,
            width - paddingRight - 5f * density,
            height - paddingBottom - 5f * density,
            labelPaint
        )
        labelPaint.textSize = size
    }

    private companion object {
        const val NO_DATA_TEXT = "No chart data available."
        const val SPACE_PERCENT = 10f
        const val LABEL_COUNT = 6
        const val MIN_OFFSET_DP = 15f
    }
}
