package com.pelrinia.abudhabimasters.screens

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.pelrinia.abudhabimasters.R

/**
 * A bar chart whose bars have rounded corners. The radius is in pixels; from XML it comes from the
 * radius attribute (a dimension), from code through setRadius. 0 draws square bars.
 */
class RoundedBarChart : BarChart {

    private var cornerRadius = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readRadius(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readRadius(context, attrs)
    }

    private fun readRadius(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedBarChart)
        try {
            setRadius(typedArray.getDimensionPixelSize(R.styleable.RoundedBarChart_radius, 0))
        } finally {
            typedArray.recycle()
        }
    }

    fun setRadius(radius: Int) {
        cornerRadius = radius
        invalidate()
    }

    /**
     * A bar narrower or shorter than the radius gets the largest radius that fits it.
     */
    override fun drawBar(canvas: Canvas, bar: RectF, paint: Paint) {
        val radius = minOf(cornerRadius.toFloat(), bar.width() / 2f, bar.height() / 2f)
        if (radius <= 0f) {
            super.drawBar(canvas, bar, paint)
        } else {
            canvas.drawRoundRect(bar, radius, radius, paint)
        }
    }
}
