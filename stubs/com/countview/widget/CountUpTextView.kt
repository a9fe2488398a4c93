// Stand-in for the CountUpTextView library (not served): counts from the range's start to its end over the duration.
package com.countview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

class CountUpTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var duration = 1000L
    private var postfix = ""
    private var animator: ValueAnimator? = null

    fun setDuration(ms: Long) {
        duration = ms
    }

    fun setPostfixString(text: String) {
        postfix = text
    }

    /** Starts counting from [start] to [end], shown with two decimals and the postfix. */
    fun setNumberRange(start: String, end: String) {
        val from = start.toDouble()
        val to = end.toDouble()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration).apply {
            addUpdateListener { text = String.format(Locale.US, "%.2f%s", from + (to - from) * it.animatedFraction, postfix) }
            start()
        }
    }
}
