/*
 * Provides the shared setup and hooks for drawing a circle chart's indicator lines and their
 * labels: subclasses implement how a line and its text are drawn for each CircleEntry, while the
 * base prepares an anti-aliased stroke paint sized for label text, measures a label height once at
 * construction and derives an outer radius at a fixed distance from the chart.
 */
package com.pridavio.common.widget.circle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.annotation.ColorInt

import com.pridavio.common.kt.extend.dp
import com.pridavio.common.kt.extend.sp

abstract class BaseCircleIndicatrixProxy {
    val mPath = Path() // 记录路径
    val mPaint = Paint() // 画笔
    /**
     * Filled in by the init block below and used as the vertical size for centring label text.
     */
    var mTextHeight = 0f // 文字高度 用于文字居中
    val textPadding = 5.dp // 文字间距
    val textSize: Float // 文字大小
        get() = 10.sp

    var textColor: Int = Color.WHITE
        set(@ColorInt color) {
            field = color
        }

    /**
     * 画指示线
     */
    abstract fun onDrawIndicatrixLine(
        canvas: Canvas, centerX: Float, centerY: Float,
        left: Float, right: Float, radius: Float, entry: CircleEntry
    )

    /**
     * 画指示线相关文本
     */
    abstract fun onDrawIndicatrixText(
        canvas: Canvas, endx: Float, endY: Float, rightPoint: Boolean,
        entry: CircleEntry
    )

    /**
     * 绘制完成
     */
    open fun onDrawFinish(canvas: Canvas) {}


    // 设置文字颜色
    fun setTextColor(@ColorInt color: Int?) {
        // The parameter is nullable but dereferenced with !!, so passing null throws a
        // NullPointerException; callers must supply a resolved colour int.
        textColor = color!!
    }


    /**
     * Runs after the property initializers above, so mPaint already exists and textSize can be
     * read here.
     */
    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.textSize = textSize
        val bounds = Rect()
        // 计算文字高度，去除上下padding
        mPaint.getTextBounds("资产", 0, 2, bounds)
        // Text bounds are relative to the baseline with top negative, e.g. top -12 and bottom 2
        // give 10 pixels before the 2dp added next.
        mTextHeight = -(bounds.bottom + bounds.top).toFloat()
        mTextHeight += 2.dp// 补偿数值
    }

    fun getOuterRadius(radius: Float): Float {
        // The gap is a constant 15dp whatever the radius, e.g. a 100px radius gives 100px plus
        // 15dp.
        return radius + 15.dp// 根据半径计算出外部半径，这里是固定距离
    }
}
