/*
 * A custom View plots ChartEntry values as a polyline, and assigning mData redraws it. Each entry
 * gets an equal horizontal slot, and its point height is scaled to the largest value. fit keeps
 * centred texts from being clipped at the edges.
 */
package com.hfujs.qpasldk.hfgsjs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cleaner.data.chart.model.ChartEntry

/** A line through the entries' values, each point with its text above and its label below. */
class LineChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var mData: List<ChartEntry> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(46, 125, 50); strokeWidth = 4f }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 26f; textAlign = Paint.Align.CENTER }

    override fun onDraw(canvas: Canvas) {
        if (mData.isEmpty()) return
        // Kept at least 1 so an all-zero series does not divide by zero and instead draws flat
        // along the bottom.
        val max = mData.maxOf { it.value }.toFloat().coerceAtLeast(1f)
        val step = width / mData.size.toFloat()
        val top = 60f
        val bottom = height - 40f
        var lastX = 0f
        var lastY = 0f
        for ((i, e) in mData.withIndex()) {
            // The point sits at its slot's centre: with width 300 and 3 entries, x is 50, 150 and
            // 250.
            val x = step * (i + 0.5f)
            // Example: with top 60, a height of 340 (bottom 300) and max 10, a value of 5 sits at
            // y 180, halfway between.
            val y = bottom - (bottom - top) * e.value.toFloat() / max
            if (i > 0) canvas.drawLine(lastX, lastY, x, y, line)
            canvas.drawCircle(x, y, 6f, line)
            // The value text sits 16 px above the point, and the label sits on a fixed line near
            // the bottom edge.
            canvas.drawText(e.text, fit(e.text, x), y - 16f, label)
            canvas.drawText(e.label, fit(e.label, x), height - 10f, label)
            lastX = x
            lastY = y
        }
    }

    /** [x] moved so the centred [text] stays inside the view. */
    private fun fit(text: String, x: Float) = (label.measureText(text) / 2).let { x.coerceAtMost(width - it).coerceAtLeast(it) }
}
