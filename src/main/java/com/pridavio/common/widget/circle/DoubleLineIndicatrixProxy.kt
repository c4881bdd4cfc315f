/*
 * Draws leader lines and two-line labels for the slices of a circle chart. Each slice's line runs
 * from the middle of its arc on the circle out to an outer radius, then horizontally to the left
 * or right edge. During the per-slice calls, label positions are only collected, and each new
 * label is stacked against the previous one on its side. onDrawFinish must run once after all
 * slices: it pulls the collected positions back inside the canvas, draws the text, and clears all
 * collected state for the next pass.
 */
package com.pridavio.common.widget.circle

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.pridavio.common.R
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.util.ResourceManager
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class DoubleLineIndicatrixProxy : BaseCircleIndicatrixProxy() {

    /**
     * mRightTextY[i] and mRightTextList[i] belong to the same label because onDrawIndicatrixText
     * appends to both together. The left pair works the same way.
     */
    private val mLeftTextY = ArrayList<Float>()
    private val mLeftTextList = ArrayList<List<String>>()
    private val mRightTextY = ArrayList<Float>()
    private val mRightTextList = ArrayList<List<String>>()

    /**
     * These hold the anchor Y of the label placed most recently on each side. A value of 0 means
     * no label has been placed yet in this pass, which getRealY treats as a special case for the
     * left side.
     */
    private var mAutoLeftY = 0f
    private var mAutoRightY = 0f
    private var pointY = 0F

    /**
     * These hold the edges from the latest onDrawIndicatrixLine call, and onDrawFinish uses them
     * to place every label.
     */
    private var mLeft = 0f
    private var mRight = 0f

    override fun onDrawIndicatrixLine(
        canvas: Canvas, centerX: Float, centerY: Float, left: Float, right: Float, radius: Float, entry: CircleEntry
    ) {

        mPaint.color = entry.paintColor
        mPaint.style = Paint.Style.STROKE
        mPath.reset()

        mLeft = left
        mRight = right

        // PI * (start + end) / 360 is the slice's middle angle in radians. For example, a slice
        // from 0 to 90 degrees gives 45 degrees.
        val startX =
            centerX + radius * cos(PI * (entry.startAngle + entry.endAngle) / 360).toFloat()
        val startY =
            centerY + radius * sin(PI * (entry.startAngle + entry.endAngle) / 360).toFloat()
        val endX =
            centerX + getOuterRadius(radius) * cos(PI * (entry.startAngle + entry.endAngle) / 360).toFloat()
        val endY =
            centerY + getOuterRadius(radius) * sin(PI * (entry.startAngle + entry.endAngle) / 360).toFloat()

        mPath.moveTo(startX, startY) // 设置起点
        mPath.lineTo(endX, endY) // 第一条直线的终点，也是第二条直线的起点
        // A start point right of the centre puts the label on the right edge. A point exactly on
        // the centre line goes left.
        val rightPoint = startX > centerX
        val endx: Float = if (rightPoint) right else left
        mPath.lineTo(endx, endY)

        canvas.drawPath(mPath, mPaint)

        // The label is not drawn here. Its position is only queued for onDrawFinish.
        onDrawIndicatrixText(canvas, endx, endY, rightPoint, entry)
    }

    override fun onDrawIndicatrixText(
        canvas: Canvas, endx: Float, endY: Float, rightPoint: Boolean, entry: CircleEntry
    ) {
        if (!TextUtils.isEmpty(entry.data)) {
            mPaint.strokeWidth = 1f
            mPaint.style = Paint.Style.FILL

            // If a slice starts past 270 degrees and the right stack has already run below the
            // canvas, the stack restarts from 0 so that later labels sit near their own line.
            if (entry.startAngle > 270 && mAutoRightY > canvas.height) mAutoRightY = 0F
            pointY = if (rightPoint) {
                if (mRightTextY.size > 0) {
                    // A slice lying more than half a text height below the first right label and
                    // the previous one keeps its own height.
                    if (endY - mTextHeight / 2 > mRightTextY[0] && endY - mTextHeight / 2 > mAutoRightY)
                        endY + mTextHeight / 2
                    else
                        getRealY(canvas.height.toFloat(), endY,rightPoint)
                } else
                    getRealY(canvas.height.toFloat(), endY,rightPoint)
            } else getRealY(canvas.height.toFloat(), endY,rightPoint)
            if (rightPoint) {
                mAutoRightY = pointY
                mRightTextY.add(pointY)
                // split always yields at least one element, and onDrawFinish relies on that when
                // it reads this[0].
                entry.data?.split("\n")?.let { mRightTextList.add(it) }
            } else {
                mAutoLeftY = pointY
                mLeftTextY.add(pointY)
                entry.data?.split("\n")?.let { mLeftTextList.add(it) }
            }
        }
    }

    override fun onDrawFinish(canvas: Canvas) {
        mPaint.strokeWidth = 1f
        mPaint.style = Paint.Style.FILL
        // A value of -1 means no text colour was set, so the text_color_1 resource is used
        // instead.
        if (textColor != -1) {
            mPaint.color = textColor
        } else
            mPaint.color = ResourceManager.getColor(Utils.getApp(), R.color.text_color_1)

        // Push the right labels up from the bottom edge so they don't overlap
        var autoAdjust = false
        // This pass runs only when the last right anchor lies below the canvas. For example, with
        // height 400, text height 20 and anchors [370, 390, 410], the result is [360, 380, 400].
        for (index in (mRightTextY.size - 1) downTo 0) {
            if (index == mRightTextY.size - 1 && mRightTextY[index] > canvas.height)
                autoAdjust = true
            if (!autoAdjust) continue
            if (index == mRightTextY.size - 1)
                mRightTextY[index] = canvas.height.toFloat()
            else if (mRightTextY[index] > mRightTextY[index + 1] - mTextHeight)
                mRightTextY[index] = mRightTextY[index + 1] - mTextHeight
        }
        // Push the left labels down from the top edge so they don't overlap
        autoAdjust = false
        // This pass runs only when the last left anchor is within one text height of the top. That
        // anchor becomes one text height plus 2dp, and each earlier anchor is kept at least one
        // text height below the next one.
        for (index in (mLeftTextY.size - 1) downTo 0) {
            if (index == mLeftTextY.size - 1 && mLeftTextY[index] < mTextHeight)
                autoAdjust = true
            if (!autoAdjust) continue
            if (index == mLeftTextY.size - 1)
                mLeftTextY[index] = mTextHeight + 2.dp
            else if (mLeftTextY[index] < mLeftTextY[index + 1] + mTextHeight)
                mLeftTextY[index] = mLeftTextY[index + 1] + mTextHeight
        }



        // Only the first two lines are drawn, right-aligned to mRight. The first line goes one
        // text height below the anchor and the second one text height above it.
        for (index in 0..(mRightTextList.size - 1)) {
            mRightTextList[index].apply {
                canvas.drawText(this[0], 0, this[0].length, mRight - mPaint.measureText(this[0]), mRightTextY[index] + mTextHeight, mPaint)
                if (size > 1) canvas.drawText(this[1], 0, this[1].length, mRight - mPaint.measureText(this[1]), mRightTextY[index] - mTextHeight, mPaint)
            }
        }
        for (index in 0..(mLeftTextList.size - 1)) {
            mLeftTextList[index].apply {
                canvas.drawText(this[0], 0, this[0].length, mLeft, mLeftTextY[index] + mTextHeight, mPaint)
                if (size > 1) canvas.drawText(this[1], 0, this[1].length, mLeft, mLeftTextY[index] - mTextHeight, mPaint)
            }
        }


        // The lists and anchors are reset so the next pass starts empty, because getRealY needs
        // mAutoLeftY to be 0 for the first left label.
        mLeftTextY.clear()
        mRightTextY.clear()
        mLeftTextList.clear()
        mRightTextList.clear()
        mAutoLeftY = 0f
        mAutoRightY = 0f

    }

    /**
     * The method picks an anchor and then adds half a text height. On the right, if the previous
     * anchor plus one height reaches endY plus half a height, the label goes one height below the
     * previous one; for example, height 20, previous 100 and endY 105 give 120 + 10 = 130. On the
     * left, the first label uses endY. Later left labels that come too close to the previous one,
     * or whose previous anchor is near the top, go 1.5 heights above it; for example, previous 200
     * and endY 190 give 170 + 10 = 180.
     */
    private fun getRealY(maxY: Float, endY: Float, rightPoint: Boolean): Float {
        return if (rightPoint) {
            if ((mAutoRightY + mTextHeight) >= endY + mTextHeight / 2) {
                mAutoRightY + mTextHeight
            } else
                endY
        } else {
            when {
                mAutoLeftY == 0f -> {
                    endY
                }
                mAutoLeftY - mTextHeight <= endY + mTextHeight / 2 || mAutoLeftY - mTextHeight <= 0 -> {
                    mAutoLeftY - mTextHeight * 3 / 2
                }
                else -> {
                    endY
                }
            }
        } + mTextHeight / 2
    }
}
