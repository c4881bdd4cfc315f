/*
 * Turns touch drags into step-by-step deltas. ACTION_DOWN records the raw screen position, and
 * each ACTION_MOVE reports the distance from the previous event and then stores the new point.
 */
package com.pridavio.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 拖动缩放：reports each drag step (dx, dy in px) to the listener.
 */
class ScaleImage(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var mListener: OnScaledListener? = null
    private var mLastX = 0f
    private var mLastY = 0f

    fun setOnScaledListener(listener: OnScaledListener) {
        mListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.rawX
                mLastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates keep the delta in screen pixels even if the view moves under the
                // finger. For example, moving from (100, 200) to (110, 195) reports (10, -5).
                mListener?.onScaled(event.rawX - mLastX, event.rawY - mLastY, event)
                mLastX = event.rawX
                mLastY = event.rawY
            }
        }
        return true
    }

    interface OnScaledListener {
        fun onScaled(x: Float, y: Float, event: MotionEvent)
    }
}
