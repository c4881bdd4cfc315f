/*
 * Renders a ring or pie chart whose segments are drawn by a CircleDrawProxy given through
 * setDrawProxy. The view hands that proxy a bridge back into itself, so the proxy can ask for a
 * segment's split lines and indicator line, plus a data observer that calls invalidate. Radius,
 * inner hole, split width and indicator settings come from XML attributes read once at
 * construction. Drawing happens in an offscreen layer so a transparent paint with SRC_OUT can
 * erase colour already drawn there.
 */
package com.pridavio.common.widget.circle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.pridavio.common.R
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.util.ResourceManager

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.max
import kotlin.math.min

class CircleChart (context: Context, attrs: AttributeSet?) : View(context, attrs) {

  // 半径长度
  private var mRadius = 0f

  // 中央空白内切圆半径
  private var mInlineRadius = 0f

  // 间隔宽度
  private var mSplitWidth = 0f
  /**
   * Unset until setDrawProxy is called; onMeasure and onDraw check isInitialized, so before then
   * the view draws nothing and measures to the bare circle size.
   */
  private lateinit var mProxy: CircleDrawProxy
  private var mPaint: Paint

  // 是否显示指示线
  private var mShowIndicatrix = false

  // 指示线长度 占两边循环圆的宽度之和的百分比
  private var mIndicatrixLengthPercent = 0f
  private val mIndicatrixProxy: BaseCircleIndicatrixProxy
  private val mIndicatrixTextColor: Int

  fun setDrawProxy(proxy: CircleDrawProxy) {
    mProxy = proxy
    // These callbacks read this view's current centre and measured width, so they give useful
    // geometry only after measurement.
    mProxy.setChartBridge(object : CircleDrawProxy.CircleChartBridge {
      override fun drawArea(canvas: Canvas, entry: CircleEntry) {
        // A zero-width segment gets neither split lines nor an indicator line.
        if (entry.startAngle == entry.endAngle)
          return
        if (mSplitWidth != 0f) {
          // 两条分割线
          var aimX = centerX + mRadius * cos(entry.startAngle * PI / 180).toFloat()
          var aimY = centerY + mRadius * sin(entry.startAngle * PI / 180).toFloat()
          canvas.drawLine(centerX.toFloat(), centerY.toFloat(), aimX, aimY, mPaint)
          aimX = centerX + mRadius * cos(entry.endAngle * PI / 180).toFloat()
          aimY = centerY + mRadius * sin(entry.endAngle * PI / 180).toFloat()
          canvas.drawLine(centerX.toFloat(), centerY.toFloat(), aimX, aimY, mPaint)
        }

        if (mShowIndicatrix) {
          // 绘制指示线
          if (!mProxy.onDrawIndicatrixIntercept(entry))
            mIndicatrixProxy.onDrawIndicatrixLine(canvas, centerX.toFloat(), centerY.toFloat(), indicatrixLeftBoundary, indicatrixRightBoundary, mRadius, entry)
        }
      }

      override fun drawFinish(canvas: Canvas) {
        mIndicatrixProxy.onDrawFinish(canvas)
      }
    })
    mProxy.setDataObserver(CircleDrawProxy.DataChangeObserver { this@CircleChart.invalidate() })
  }

  // 指示线左边界
  private val indicatrixLeftBoundary: Float
    get() = centerX - mRadius - (centerX - mRadius) * mIndicatrixLengthPercent

  // 指示线右边界
  private val indicatrixRightBoundary: Float
    get() = centerX + mRadius + (measuredWidth - centerX - mRadius) * mIndicatrixLengthPercent

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val width: Int
    // In wrap_content or unspecified modes the size is the diameter plus the proxy's extra width,
    // e.g. the default 20dp radius gives 40dp when no proxy is set.
    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
      width = (circleWidth + if (::mProxy.isInitialized) mProxy.expandWidht else 0f).toInt()
    } else {
      width = measuredWidth
    }
    val height: Int
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      height = (circleHeight + if (::mProxy.isInitialized) mProxy.expandHeight else 0f).toInt()
    } else {
      height = measuredHeight
    }

    setMeasuredDimension(width, height)
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas?) {
    if (!::mProxy.isInitialized)
      return

    // The layer confines the SRC_OUT drawing below, so cleared pixels expose only this layer's
    // transparency and not whatever lies behind the view.
    val sc = canvas?.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
    mProxy.onDrawProxy(canvas, centerX.toFloat(), centerY.toFloat(), mRadius)
    // mPaint is transparent, so under SRC_OUT every pixel it covers becomes transparent; the inner
    // circle therefore punches a hole through the segments already drawn.
    mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    mProxy.onDrawInlineCircle(canvas)
    if (mInlineRadius>0){
      canvas?.drawCircle(centerX.toFloat(),centerY.toFloat(),mInlineRadius,mPaint)
    }
    mProxy.onDrawTopOfCircle(canvas, centerX.toFloat(), centerY.toFloat(), mRadius)
    // Reset so the next pass through drawArea starts with mPaint in its default transfer mode.
    mPaint.xfermode = null
    if (canvas != null) {
      // Composites the layer back onto the view's canvas.
      canvas.restoreToCount(sc!!)
    }
  }

  private val circleWidth: Float
    get() = mRadius * 2

  private val circleHeight: Float
    get() = mRadius * 2

  private val centerX: Float
    get() = (measuredWidth / 2).toFloat()

  /**
   * Integer division happens before conversion, e.g. height 201, paddingTop 20, paddingBottom 0
   * give 110, shifting the centre down by half the top padding.
   */
  private val centerY: Float
    get() = ((measuredHeight + paddingTop - paddingBottom) / 2).toFloat()

  init {

    val style = context.obtainStyledAttributes(attrs, R.styleable.CircleChart)
    mRadius = style.getDimension(R.styleable.CircleChart_circle_radius, 20.dp)
    mInlineRadius = style.getDimension(R.styleable.CircleChart_circle_inline_radius, 0f)
    mSplitWidth = style.getDimension(R.styleable.CircleChart_circle_split_width, 0f)
    mShowIndicatrix = style.getBoolean(R.styleable.CircleChart_circle_show_indicatrix, false)
    mIndicatrixLengthPercent = style.getFloat(R.styleable.CircleChart_circle_indicatrix_length_percent, .5f)
    // -1 marks an absent attribute, which falls back to the text_color_1 resource.
    val mIndicatrixTextColorRes = style.getResourceId(R.styleable.CircleChart_circle_indicatrix_text_color, -1)
    mIndicatrixTextColor = if (mIndicatrixTextColorRes != -1) ResourceManager.getColor(context, mIndicatrixTextColorRes)
    else ResourceManager.getColor(context, R.color.text_color_1)
    // Styles 2 and 3 select the line-feed and double-line variants; 1 and any other value use the
    // default proxy.
    mIndicatrixProxy = when (style.getInt(R.styleable.CircleChart_circle_indicatrix_style, 1)) {
      2 -> LineFeedIndicatrixProxy()
      3 -> DoubleLineIndicatrixProxy()
      else -> DefaultIndicatrixProxy()
    }
    mIndicatrixProxy.setTextColor(mIndicatrixTextColor)
    // Clamped after reading so out-of-range XML values cannot push the indicator boundaries past
    // the view edges or inside the circle.
    mIndicatrixLengthPercent = min(1f, mIndicatrixLengthPercent)
    mIndicatrixLengthPercent = max(0f, mIndicatrixLengthPercent)
    style.recycle()
    // With its transparent colour this paint changes pixels only while a clearing mode such as the
    // SRC_OUT set in onDraw is active.
    mPaint = Paint()
    mPaint.isAntiAlias = true
    mPaint.strokeWidth = mSplitWidth
    mPaint.color = Color.TRANSPARENT
  }
}
