/*
 * Draws a bar chart frame and hands the bars themselves to a BarGraphDrawProxy. The init block
 * reads the XML attributes, then initPaint builds the shared Paint and measures text heights.
 * setDrawProxy passes the cap, bar width and padding to the proxy and registers invalidate as its
 * data observer. onDraw draws the axis, top and dashed lines first, then the labels, then the
 * proxy's bars. A direction of 1 lays labels along a bottom baseline; any other value draws a
 * vertical line at mHoriStartMargin with labels stacked to its left. All steps share mPaint and
 * change its color, path effect and text size as they go.
 */
package com.pridavio.common.widget.graph

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.pridavio.common.R
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.kt.extend.sp
import com.pridavio.common.util.ResourceManager

/**
 * description : 条形，柱形图表
 */
@Suppress("MemberVisibilityCanBePrivate")
class BarGraphChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Direction codes compared with the graph_bar_direction attribute; any value other than
     * HORI_BAR takes the vertical branch everywhere.
     */
    private val HORI_BAR = 1
    private val VERT_BAR = 2

    /** 数目 */
    private var mCount = 0

    /** 间距 */
    private var mMargin = 0f

    /** 开始间距 */
    private var mStartMargin = 0f

    /** 条宽度 */
    private var mBarWidth = 0f

    /** 线帽类型 1: BUTT  2: ROUND  3: SQUARE */
    private var mCapType = 0

    /** 条紧贴的间距 */
    private val defaultBarPadding = 3.dp

    /** 分段 */
    private var mLevel = 0

    /** 紧贴间距 */
    private var mBarPadding = 0f

    /** 标题字体大小 */
    private var mTitleTextSize = 0f

    /** 标签 */
    private var mTitles: Array<out String>? = null

    /** Paint */
    private lateinit var mPaint: Paint

    /** 文字颜色 */
    private var mTextColor = 0

    /** 线条颜色 */
    private var mLineColor = 0

    /** 文字高度 */
    private var mTextHeight = 0f

    /** 视图高度 */
    private var mViewHeight = 0f

    /** 图表方向 */
    private var mDirection = HORI_BAR

    /** 自定义标题高度 */
    private var mCustomTitleHeight = 0f

    /** 条形起始间距 */
    private var mHoriStartMargin = 0f

    /** 居中 */
    private var mGravity = false

    /** 绘制条形的最大长度 */
    private var mMaxLength = 0f

    /**
     * While null, onDraw draws only the baseline and labels, with no bars, top line or dashed
     * lines.
     */
    private var mProxy: BarGraphDrawProxy? = null

    init {
        // Assigned before the attributes are read, so no XML attribute overrides it.
        mBarPadding = defaultBarPadding
        // 获取属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BarGraphChart)
        mCount = ta.getInt(R.styleable.BarGraphChart_graph_count, 2)
        mMargin = ta.getDimension(R.styleable.BarGraphChart_graph_bar_margin, 20.dp)
        mBarWidth = ta.getDimension(R.styleable.BarGraphChart_graph_bar_width, 5.dp)
        mStartMargin = ta.getDimension(R.styleable.BarGraphChart_graph_start_margin, 5.dp)
        mCustomTitleHeight =
            ta.getDimension(R.styleable.BarGraphChart_graph_custom_title_height, 0.dp)
        // The code is mapped to a Paint.Cap only inside setDrawProxy, so it has no effect until a
        // proxy is set.
        mCapType = ta.getInt(R.styleable.BarGraphChart_graph_bar_paint_cap, 1)
        mLevel = ta.getInt(R.styleable.BarGraphChart_graph_level, 1)
        mTextColor = ResourceManager.getColor(
            context,
            ta.getResourceId(R.styleable.BarGraphChart_graph_title_color, R.color.text_color_1)
        )
        mLineColor = ResourceManager.getColor(
            context,
            ta.getResourceId(R.styleable.BarGraphChart_graph_line_color, R.color.text_color_2)
        )
        mTitleTextSize =
            ta.getDimension(R.styleable.BarGraphChart_graph_title_size, 10.sp)
        mDirection =
            ta.getInt(R.styleable.BarGraphChart_graph_bar_direction, HORI_BAR)
        mHoriStartMargin = ta.getDimension(
            R.styleable.BarGraphChart_graph_bar_hori_margin_start,
            0.dp
        )
        mGravity = ta.getBoolean(R.styleable.BarGraphChart_graph_gravity_center, false)
        mMaxLength =
            ta.getDimension(R.styleable.BarGraphChart_graph_bar_maxlength, 0.dp)
        ta.recycle()
        // Must run after the attributes are read, because the Paint takes mTextColor and
        // mTitleTextSize.
        initPaint()
    }

    @Suppress("unused")
    fun initLineColor(color: Int) {
        // Only stores the color; it shows at the next drawLine pass, since nothing is invalidated
        // here.
        mLineColor = color
    }


    /**
     * 初始化paint
     */
    private fun initPaint() {
        mPaint = Paint().apply {
            isAntiAlias = true
            color = mTextColor
            textSize = mTitleTextSize
        }
        val mFontMetrics = mPaint.fontMetrics
        val rect = Rect()
        // Measures the glyph box of a two-character sample; with top -9 and bottom 1, mTextHeight
        // becomes -(1 + -9) = 8.
        mPaint.getTextBounds("资产", 0, 2, rect)
        mTextHeight = -(rect.bottom + rect.top).toFloat()
        // Full font line height, used to reserve 1.2 lines below the baseline in getBottomY and as
        // a tenth for tick length.
        mViewHeight =
            mFontMetrics.bottom - mFontMetrics.top
    }

    /**
     * 初始化title 标签
     *
     * @param titles 标签
     */
    @Suppress("unused")
    fun initTitle(vararg titles: String) {
        // Copies the varargs into an owned array, so mTitles does not share the caller's array.
        val copied = Array(titles.size) { "" }
        for (i in titles.indices) {
            copied[i] = titles[i]
        }
        mTitles = copied
        // Deferred with post so measuredHeight is set; centering spreads labels around the middle,
        // e.g. height 300, three titles, margin 100 gives mStartMargin 50 and positions 50, 150,
        // 250.
        post {
            if (mGravity) {
                val viewHeight = measuredHeight.toFloat()
                mStartMargin = (viewHeight - (mTitles!!.size - 1) * mMargin) / 2
            }
        }
    }

    @Suppress("unused")
    fun setDrawProxy(proxy: BarGraphDrawProxy) {
        mProxy = proxy
        // Unknown cap codes fall back to BUTT, the same as code 1.
        val cap = when (mCapType) {
            1 -> {
                Paint.Cap.BUTT
            }
            2 -> {
                Paint.Cap.ROUND
            }
            3 -> {
                Paint.Cap.SQUARE
            }
            else -> {
                Paint.Cap.BUTT
            }
        }
        mProxy?.run {
            setDrawProperty(cap, mBarWidth, mBarPadding)
            // The proxy triggers a redraw through this callback when its data changes.
            setDataObserver { invalidate() }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // 绘制底部线条
        drawLine(canvas)
        drawTitle(canvas)
        mProxy?.run {
            // The horizontal call passes the vertical plot range and label spacing; the vertical
            // call passes the x range from the axis line to the view width plus mMaxLength.
            if (mDirection == HORI_BAR) {
                onDraw(
                    canvas, getTopY(), getBottomY(), mStartMargin, mMargin,
                    mBarWidth, mBarPadding, mCustomTitleHeight
                )
            } else {
                onDraw(
                    canvas,
                    mHoriStartMargin,
                    measuredWidth.toFloat(),
                    mStartMargin,
                    mMargin,
                    mBarWidth,
                    mMaxLength,
                )
            }
        }
    }

    /**
     * 绘制底部线条
     */
    private fun drawLine(canvas: Canvas?) {
        // Resets the color and dash left from the previous pass, since drawTitle switches to the
        // text color.
        mPaint.apply {
            color = mLineColor
            pathEffect = null
        }
        if (mDirection == HORI_BAR) {
            canvas?.drawLine(0f, getBottomY(), measuredWidth.toFloat(), getBottomY(), mPaint)
            mProxy?.run {
                if (drawTopLine()) {
                    // 绘制顶部线条
                    canvas?.drawLine(0f, getTopY(), measuredWidth.toFloat(), getTopY(), mPaint)
                }
            }
        } else {
            // 绘制竖线
            canvas?.drawLine(mHoriStartMargin, 0f, mHoriStartMargin, canvas.height.toFloat(), mPaint)
        }
        mProxy?.run {
            if (drawDashLine()) {
                // Dashes 10 px drawn, 10 px skipped.
                val pathEffect: PathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
                mPaint.pathEffect = pathEffect
                // 绘制虚线
                var i = 0
                // Draws mLevel lines at fractions i/mLevel from the top, so the bottom is not
                // dashed; with top 0, bottom 100 and mLevel 4 they fall at 0, 25, 50, 75.
                while (i < mLevel) {
                    canvas?.drawLine(
                        0f,
                        getTopY() + (getBottomY() - getTopY()) * i / mLevel,
                        measuredWidth.toFloat(),
                        getTopY() + (getBottomY() - getTopY()) * i / mLevel,
                        mPaint
                    )
                    i++
                }
            }
        }
        // Cleared so the labels and ticks drawn next are solid.
        mPaint.pathEffect = null
    }

    /**
     * 绘制标题
     */
    private fun drawTitle(canvas: Canvas?) {
        // With no labels, neither text nor tick marks are drawn.
        if (mTitles == null || mTitles!!.isEmpty()) return
        mPaint.color = mTextColor
        if (mDirection == HORI_BAR) {
            // 绘制底部标签
            val height = measuredHeight - mTextHeight / 10
            for (i in 0..mTitles!!.size - 1) {
                val text = mTitles!![i]
                // Label centre x is mStartMargin + mMargin * i; the text is shifted left by half
                // its width and a short tick drops from the baseline.
                var div = (mStartMargin + (mMargin * i))
                val space = div - mPaint.measureText(text) / 2
                canvas?.drawText(text, 0, text.length, space, height, mPaint)
                canvas?.drawLine(
                    div,
                    getBottomY(),
                    div,
                    getBottomY() + mViewHeight / 10,
                    mPaint
                )
            }
        } else {
            var div = 0f
            var space = 0f
            var textSize = 0f
            for (i in 0..mTitles!!.size - 1) {
                val text = mTitles!![i]
                div = (mStartMargin + (mMargin * i))
                // Shifting the baseline down by half the glyph height centres the text on the row
                // position.
                space = div + mTextHeight / 2
                // Shrinks the font until the label fits in mHoriStartMargin, then right-aligns it
                // 2dp left of the vertical line.
                textSize = getAutoSize(mTitleTextSize, mHoriStartMargin, text)
                mPaint.textSize = textSize
                canvas?.drawText(
                    text,
                    0,
                    text.length,
                    mHoriStartMargin - mPaint.measureText(text) - 2.dp,
                    space,
                    mPaint
                )
            }
        }
    }

    /**
     * 缩小字号直到文字能放进起始间距内，字号不会被减到负数
     */
    private fun getAutoSize(textSize: Float, start: Float, text: String): Float {
        mPaint.textSize = textSize
        // Steps down by 2 per call until the text fits or the size is below 2; a too-wide label at
        // size 10 tries 8, then 6, and so on.
        return if (start - mPaint.measureText(text) < 0 && textSize >= 2f) {
            getAutoSize(textSize - 2f, start, text)
        } else {
            textSize
        }
    }

    /**
     * Fixed top inset for the plot area and the top line.
     */
    private fun getTopY() = 2.dp

    /**
     * With labels set, reserves 1.2 line heights below the baseline for them; otherwise reserves
     * the custom title height.
     */
    private fun getBottomY() =
        if (mTitles != null) {
            measuredHeight - mViewHeight * 1.2f
        } else {
            measuredHeight - mCustomTitleHeight
        }
}
