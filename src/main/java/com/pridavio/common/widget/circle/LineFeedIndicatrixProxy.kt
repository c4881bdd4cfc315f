/*
 * Draws leader lines and multi-line labels for the slices of a circle chart, placing the text just
 * outside each line's horizontal end. Each slice's line runs from the middle of its arc out to an
 * outer radius, then horizontally to the left or right edge. onDrawIndicatrixText only records
 * each label's anchor Y and split lines, stacking it against the previous label on the same side.
 * onDrawFinish must run once after all slices: it pulls the anchors inside the canvas, draws every
 * line of every label as a block centred on its anchor, and clears the collected state.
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

class LineFeedIndicatrixProxy : BaseCircleIndicatrixProxy() {

    /**
     * mRightTextY[i] and mRightTextList[i] describe one label because they are appended together,
     * and the left pair works the same way.
     */
    private val mLeftTextY = ArrayList<Float>()
    private val mLeftTextList = ArrayList<List<String>>()
    private val mRightTextY = ArrayList<Float>()
    private val mRightTextList = ArrayList<List<String>>()

    /**
     * These hold the anchor Y of the label placed most recently on each side. A value of 0 means
     * no label has been placed yet in this pass.
     */
    private var mAutoLeftY = 0f
    private var mAutoRightY = 0f
    private var pointY = 0F

    /**
     * These hold the edges from the latest onDrawIndicatrixLine call, and all labels on that side
     * use them.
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

        // PI * (start + end) / 360 is the middle angle in radians. For example, a slice from 0 to
        // 90 degrees gives 45 degrees.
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
        // A point exactly on the centre line counts as left.
        val rightPoint = startX > centerX
        val endx: Float = if (rightPoint) right else left
        mPath.lineTo(endx, endY)

        canvas.drawPath(mPath, mPaint)

        // Nothing is drawn here. The label is only queued for onDrawFinish.
        onDrawIndicatrixText(canvas, endx, endY, rightPoint, entry)
    }

    override fun onDrawIndicatrixText(
        canvas: Canvas, endx: Float, endY: Float, rightPoint: Boolean, entry: CircleEntry
    ) {
        if (!TextUtils.isEmpty(entry.data)) {
            mPaint.strokeWidth = 1f
            mPaint.style = Paint.Style.FILL

            // If a slice starts past 270 degrees and the right stack has already passed the canvas
            // bottom, the stack restarts from 0.
            if (entry.startAngle > 270 && mAutoRightY > canvas.height) mAutoRightY = 0F
            pointY = if (rightPoint) {
                if (mRightTextY.size > 0) {
                    // When this point is more than half a text height below the first right label
                    // and the previous one, no stacking is applied.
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
                // split always yields at least one element, so every queued label has at least one
                // line.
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


        // A value of -1 means no text colour was set, so the text_color_1 resource is used.
        if (textColor != -1) {
            mPaint.color = textColor
        } else
            mPaint.color = ResourceManager.getColor(Utils.getApp(), R.color.text_color_1)

        // Push the right labels up from the bottom edge so they don't overlap
        var autoAdjust = false
        // This pass runs only if the last right anchor lies below the canvas. For example, with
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
        // This pass runs only if the last left anchor lies within one text height of the top. That
        // anchor becomes one height plus 2dp, and each earlier anchor is kept at least one height
        // below the next.
        for (index in (mLeftTextY.size - 1) downTo 0) {
            if (index == mLeftTextY.size - 1 && mLeftTextY[index] < mTextHeight)
                autoAdjust = true
            if (!autoAdjust) continue
            if (index == mLeftTextY.size - 1)
                mLeftTextY[index] = mTextHeight + 2.dp
            else if (mLeftTextY[index] < mLeftTextY[index + 1] + mTextHeight)
                mLeftTextY[index] = mLeftTextY[index + 1] + mTextHeight
        }
        // Inside the inner apply, size is the line count of this label, not the number of labels.
        // Line i of n is drawn at anchor - (n+1)h/2 + (i+1)h, which centres the block; with h 20
        // and three lines the baselines are anchor - 20, anchor and anchor + 20. Right text starts
        // textPadding past mRight.
        mRightTextList.apply {
            for (index in 0..(size - 1)) {
                this[index].apply {
                    forEachIndexed { line, it ->
                        canvas.drawText(
                            it, 0, it.length, mRight + textPadding, mRightTextY[index] - (size + 1) * mTextHeight / 2 + (line + 1) * mTextHeight, mPaint
                        )
                    }
                }
            }
        }
        // Each line is measured separately so that it ends exactly textPadding before mLeft, which
        // right-aligns the block against the line.
        mLeftTextList.apply {
            for (index in 0..(size - 1)) {
                this[index].apply {
                    forEachIndexed { line, it ->
                        canvas.drawText(
                            it, 0, it.length, mLeft - textPadding - mPaint.measureText(it),
                            mLeftTextY[index] - (size + 1) * mTextHeight / 2 + (line + 1) * mTextHeight, mPaint
                        )
                    }
                }
            }
        }

        // The lists and anchors are reset so the next pass starts empty and the first left label
        // again uses its own endY.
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
     * left, the first label keeps endY. A later left label that comes within that distance of the
     * previous one, or follows an anchor near the top, goes 1.5 heights above it; for example,
     * previous 200 and endY 190 give 180.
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
