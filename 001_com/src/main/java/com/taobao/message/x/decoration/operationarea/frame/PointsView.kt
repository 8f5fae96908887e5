/*
 * Draws a row or column of small filled dots, spaced by four times the 2dp radius. The first
 * showCount dots use R.color.E and the remaining hideCount dots use R.color.G. update sets the two
 * counts and triggers a redraw.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat

import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.quatavio.R

class PointsView(context: Context): View(context) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.G)
    }
    private val radius: Float = DisplayUtil.dip2px(2f).toFloat()
    private val offset: Float = radius * 4
    private var showCount: Int = 0
    private var hideCount: Int = 0

    // 1: vertical
    private var mOrientation: Int = 1

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var centerX: Float = paddingLeft + radius
        var centerY: Float = paddingTop + radius

        // Each centre moves by offset before its dot is drawn, so the first dot sits one offset
        // past padding plus radius. For example, update(2, 3) gives five dots, two of them in the
        // highlight colour.
        for (i in 0 until showCount + hideCount) {
            mPaint.color =
                if (i < showCount) ContextCompat.getColor(context, R.color.E) else ContextCompat.getColor(
                    context,
                    R.color.G
                )
            if (mOrientation == 1) {
                centerY += offset
            } else {
                centerX += offset
            }
            canvas.drawCircle(centerX, centerY, radius, mPaint)
        }
    }

    fun update(showCount: Int, hideCount: Int) {
        this.showCount = showCount
        this.hideCount = hideCount
        invalidate()
    }
}
