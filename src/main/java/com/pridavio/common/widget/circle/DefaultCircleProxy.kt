/*
 * Draws a pie chart with one filled wedge per CircleEntry, colored by the entry's list position.
 * onDrawProxy paints the wedges itself. onDrawInlineCircle passes each entry to mBridge.drawArea
 * and then calls mBridge.drawFinish. mColors is lateinit, so a subclass must assign it before
 * onDrawProxy runs. The paints, text height, text color and entry list are protected state that
 * subclasses fill and read.
 */
package com.pridavio.common.widget.circle

import android.graphics.Canvas
import android.graphics.Paint
import com.blankj.utilcode.util.Utils
import com.pridavio.common.R
import com.pridavio.common.kt.extend.getTextHeight
import com.pridavio.common.kt.extend.initConfig
import com.pridavio.common.kt.extend.sp
import com.pridavio.common.util.ResourceManager

abstract class DefaultCircleProxy : CircleDrawProxy() {

    protected val mPaint = Paint().initConfig()
    protected val mTextPaint =
        Paint().initConfig(textSize = 12.sp, paintColor = R.color.text_color_1)

    protected var mTextHeight = mTextPaint.getTextHeight()

    protected var mText = ""
    protected var mTextColor = ResourceManager.getColor(Utils.getApp(), R.color.text_color_1)
    protected var mCircleEntryList = ArrayList<CircleEntry>()

    protected lateinit var mColors: IntArray

    override fun onDrawInlineCircle(canvas: Canvas?) {
        // With fewer than two entries nothing reaches the bridge, so a single-entry chart gets no
        // drawArea or drawFinish calls.
        if (mCircleEntryList.isNullOrEmpty() || mCircleEntryList.size <= 1)
            return
        for (entry in mCircleEntryList) {
            mBridge?.drawArea(canvas, entry)
        }
        mBridge?.drawFinish(canvas)
    }

    override fun onDrawTopOfCircle(canvas: Canvas?, centerX: Float, centerY: Float, radius: Float) {}

    override fun onDrawProxy(canvas: Canvas?, centerX: Float, centerY: Float, radius: Float) {
        if (mCircleEntryList.isNullOrEmpty())
            return
        var entry: CircleEntry
        for (i in 0..mCircleEntryList.size - 1) {
            entry = mCircleEntryList[i]
            // An entry with equal start and end angles is skipped, but i still advances, so each
            // color stays tied to its entry's position.
            if (entry.startAngle != entry.endAngle) {
                // Colors cycle by index: with three colors, entry 4 gets mColors[1].
                mPaint.color = mColors[i % mColors.size]
                // The square bounds have side 2 × radius around the center, the sweep is end minus
                // start, and useCenter true closes the arc into a wedge.
                canvas?.drawArc(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius,
                    entry.startAngle,
                    entry.endAngle - entry.startAngle,
                    true,
                    mPaint
                )
            }
        }
    }
}
