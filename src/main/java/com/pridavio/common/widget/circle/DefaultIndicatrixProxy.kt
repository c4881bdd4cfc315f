/*
 * Draws a leader line from each pie wedge out to a left or right edge and places that wedge's
 * label beside the line. For each entry, onDrawIndicatrixLine draws the line and calls
 * onDrawIndicatrixText, which only computes and records a baseline y and the label for that side.
 * mAutoLeftY and mAutoRightY hold the last baseline on each side, so each new label is stacked
 * against the previous one. onDrawFinish must run after every entry of a frame: it pulls labels
 * back inside the canvas, draws them, and clears all recorded state.
 */
package com.pridavio.common.widget.circle

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.pridavio.common.R
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.util.ResourceManager
import kotlin.math.cos
import kotlin.math.sin

class DefaultIndicatrixProxy : BaseCircleIndicatrixProxy() {

    private var mLeftTextY = ArrayList<Float>()
    private var mLeftTextList = ArrayList<String>()
    private var mRightTextY = ArrayList<Float>()
    private var mRightTextList = ArrayList<String>()
    private var mAutoLeftY = 0f
    private var mAutoRightY = 0f
    private var pointY = 0f
    private var mLeft = 0f
    private var mRight = 0f

    override fun onDrawIndicatrixLine(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        left: Float,
        right: Float,
        radius: Float,
        entry: CircleEntry
    ) {
        mPaint.color = entry.paintColor
        mPaint.style = Paint.Style.STROKE
        mPath.reset()
        mLeft = left
        mRight = right
        // (start + end) × π / 360 is the mid-angle in radians, for example 0° to 90° gives π/4.
        // The line runs from the arc at radius out to getOuterRadius along that angle.
        val startx = centerX + (radius) * cos(((entry.startAngle + entry.endAngle) * Math.PI / 360)).toFloat()
        val starty = centerY + (radius) * sin(((entry.startAngle + entry.endAngle) * Math.PI / 360)).toFloat()
        val endx = centerX + getOuterRadius(radius) * cos(((entry.startAngle + entry.endAngle) * Math.PI / 360)).toFloat()
        val endy = centerY + getOuterRadius(radius) * sin(((entry.startAngle + entry.endAngle) * Math.PI / 360)).toFloat()

        mPath.moveTo(startx, starty)
        mPath.lineTo(endx, endy)
        // The side depends on whether the arc point lies right of the center. A point exactly at
        // centerX goes to the left.
        val rightPoint = startx > centerX
        val endx2 = if (rightPoint) right else left
        mPath.lineTo(endx2, endy)
        canvas.drawPath(mPath, mPaint)
        // The label is only recorded here. It is drawn in onDrawFinish, once every position is
        // known.
        onDrawIndicatrixText(canvas, endx2, endy, rightPoint, entry)
    }

    override fun onDrawIndicatrixText(canvas: Canvas, endx: Float, endY: Float, rightPoint: Boolean, entry: CircleEntry) {
        if (!TextUtils.isEmpty(entry.data)) {
            mPaint.strokeWidth = 1f
            mPaint.style = Paint.Style.FILL
            // For an entry starting past 270°, a right-side tracker already below the canvas is
            // reset to 0, so the next label is not placed further down.
            if (entry.startAngle > 270 && mAutoRightY > canvas.height)
                mAutoRightY = 0f
            pointY = if (rightPoint) {
                // The natural baseline (endY + half the text height) is kept when the line end
                // lies below both the first and the last right label. Otherwise getRealY stacks
                // it.
                if (mRightTextY.size > 0 && endY - mTextHeight / 2 > mRightTextY[0] && endY - mTextHeight / 2 > mAutoRightY) {
                    endY + mTextHeight / 2
                } else {
                    getRealY(canvas.height.toFloat(), endY, rightPoint)
                }
            } else {
                getRealY(canvas.height.toFloat(), endY, rightPoint)
            }
            if (rightPoint) {
                mAutoRightY = pointY
                mRightTextY.add(pointY)
                mRightTextList.add(entry.data)
            } else {
                mAutoLeftY = pointY
                mLeftTextY.add(pointY)
                mLeftTextList.add(entry.data)
            }
        }
    }

    /**
     * 根据y位置调整要绘制的文字位置：右侧文字超出底部时从最后一条起依次上移，左侧文字超出顶部时从最后一条起依次下移，然后绘制文字并清空缓存
     *
     */
    override fun onDrawFinish(canvas: Canvas) {

        mPaint.strokeWidth = 1f
        mPaint.style = Paint.Style.FILL
        if (textColor != -1)
            mPaint.color = textColor
        else
            mPaint.color = ResourceManager.getColor(Utils.getApp(), R.color.text_color_1)
        var moveY = false
        // Only when the last right baseline is below the canvas is it pinned to the bottom. Each
        // earlier label is then pushed to at least one text height above the next. With height 100
        // and text height 10, [85, 98, 105] becomes [80, 90, 100].
        for (i in mRightTextY.size - 1 downTo 0) {
            if (i == mRightTextY.size - 1 && mRightTextY[i] > canvas.height) {
                moveY = true
            }

            if (moveY) {
                if (i == mRightTextY.size - 1) {
                    mRightTextY[i] = canvas.height.toFloat()
                } else if (mRightTextY[i] > mRightTextY[i + 1] - mTextHeight) {
                    mRightTextY[i] = mRightTextY[i + 1] - mTextHeight
                }
            }
        }

        moveY = false
        // This mirrors the right side upward: when the last left baseline is under one text height
        // from the top, it is set to 2dp plus the text height, and earlier labels are pushed down
        // to stay one text height apart.
        for (i in mLeftTextY.size - 1 downTo 0) {
            if (i == mLeftTextY.size - 1 && mLeftTextY[i] < mTextHeight) {
                moveY = true
            }
            if (moveY) {
                if (i == mLeftTextY.size - 1) {
                    mLeftTextY[i] = 2.dp + mTextHeight
                } else if (mLeftTextY[i] < mLeftTextY[i + 1] + mTextHeight) {
                    mLeftTextY[i] = mLeftTextY[i + 1] + mTextHeight
                }
            }
        }

        for (i in 0..mRightTextList.size - 1) {
            canvas.drawText(
                mRightTextList[i],
                0,
                mRightTextList[i].length,
                mRight + textPadding,
                mRightTextY[i],
                mPaint
            )
        }

        for (i in 0..mLeftTextList.size - 1) {
            // Left labels are right-aligned so that their end sits textPadding left of the line's
            // end.
            val leftXpoint = (mLeft - textPadding - mPaint.measureText(mLeftTextList[i]))
            canvas.drawText(
                mLeftTextList[i],
                0,
                mLeftTextList[i].length,
                leftXpoint,
                mLeftTextY[i],
                mPaint
            )
        }
        // Clearing resets state for each frame. Without it, labels from earlier draws would be
        // drawn again and would shift the new ones.
        mLeftTextY.clear()
        mRightTextY.clear()
        mLeftTextList.clear()
        mRightTextList.clear()
        mAutoLeftY = 0f
        mAutoRightY = 0f
    }

    /**
     * On the right, the natural baseline is used unless it falls within one text height of the
     * last right label. In that case the label goes 1.5 text heights below it: with h = 10, last
     * 50 and endY 52, 60 < 57 fails, giving 65. On the left, the first label is natural. A later
     * one is natural only if it is more than a text height above the last label. Otherwise it is
     * placed one text height above: with last 80 and endY 75, the result is 70.
     */
    private fun getRealY(maxY: Float, endY: Float, rightPoint: Boolean): Float {
        if (rightPoint) {
            if (mAutoRightY + mTextHeight < endY + mTextHeight / 2) {
                return endY + mTextHeight / 2
            } else {
                return mAutoRightY + mTextHeight + mTextHeight / 2
            }
        } else {
            if (mAutoLeftY == 0f) {
                return endY + mTextHeight / 2
            } else {
                if (mAutoLeftY - mTextHeight > endY + mTextHeight / 2 && mAutoLeftY - mTextHeight > 0) {
                    return endY + mTextHeight / 2
                } else {
                    return mTextHeight / 2 + (mAutoLeftY - mTextHeight * 3 / 2)
                }
            }
        }
    }
}
