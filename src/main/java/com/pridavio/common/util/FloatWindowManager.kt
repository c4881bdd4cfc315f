/*
 * Shows an EasyFloat window that displays the messages AgentPrintManager reports, and offers
 * controls inside it to resize, close, toggle dragging, clear the log and jump to the bottom. The
 * init block registers one listener the first time this object is accessed. From then on, messages
 * pass through printLog only while canPrintLog is true, and the window's show, hide and dismiss
 * callbacks set that flag. printLog, clearLog and scrollToBottom find the window by
 * PRINT_WINDOW_TAG, so none of them does anything unless a window with that tag exists. Every
 * entry is appended to the shared sb, and the whole buffer is written back into the TextView each
 * time.
 */
package com.pridavio.common.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.pridavio.common.R
import com.pridavio.common.kt.extend.divider
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.widget.DividerLinearLayout
import com.pridavio.common.widget.ScaleImage
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

import org.json.JSONObject

import kotlin.math.max

object FloatWindowManager {

    const val PRINT_WINDOW_TAG = "埋点日志输出"

    /**
     * The accumulated log text. It survives hiding and dismissing the window, because only
     * clearLog empties it.
     */
    val sb = StringBuilder()

    /**
     * Set to true by the show callback and to false by the hide and dismiss callbacks, so messages
     * that arrive while no window is visible are dropped.
     */
    var canPrintLog: Boolean = false
    /**
     * Read when a window is built and flipped by that window's drag button, so the last choice
     * carries over to the next window that is created.
     */
    var canDrag = false

    init {
        AgentPrintManager.registerAgentListener(object : AgentPrintManager.AgentListener {
            override fun onPrintMessage(key: String, value: JSONObject?) {
                if(!canPrintLog) return
                printLog(key, value)
            }
        })
    }

    private fun clearLog() {
        EasyFloat.getFloatView(PRINT_WINDOW_TAG)?.let {
            sb.clear()
            val tvLog = it.findViewById<TextView>(R.id.tv_log)
            tvLog.text = sb.toString()
        }
    }

    private fun scrollToBottom() {
        EasyFloat.getFloatView(PRINT_WINDOW_TAG)?.let {
            val scrollView = it.findViewById<NestedScrollView>(R.id.nsv_content)
            // The scroll is posted so it runs after pending layout, letting fullScroll use the new
            // content height rather than the old one.
            scrollView.post {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    private fun printLog(key: String, value: JSONObject?) {
        EasyFloat.getFloatView(PRINT_WINDOW_TAG)?.let {
            val tvLog = it.findViewById<TextView>(R.id.tv_log)
            val scrollView = it.findViewById<NestedScrollView>(R.id.nsv_content)
            // A null value is written as an empty string: key "click" with a null value appends
            // "click: " followed by a newline and the dashed separator line.
            sb.append("$key: ").append("${value ?: ""}").append("\n-----------------\n")
            tvLog.text = sb.toString()
            scrollView.post {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    /**
     * A null activity returns at once, so no window is shown and canPrintLog stays unchanged.
     */
    fun showAppFloat(activity: Activity?, tag: String = PRINT_WINDOW_TAG) {
        if (activity == null) return
        EasyFloat.with(activity).setTag(tag)
            .setShowPattern(ShowPattern.FOREGROUND)
            .setDragEnable(canDrag)
            .setLayout(R.layout.module_float_window) {
                // 缩放
                val content = it.findViewById<ConstraintLayout>(R.id.group_content)
                val menu = it.findViewById<DividerLinearLayout>(R.id.group_menu)
                menu.divider(10.dp)
                // The cast requires group_content to sit in a FrameLayout. This one params object
                // is changed and reassigned on every scale event.
                val params = content.layoutParams as FrameLayout.LayoutParams
                val scale = it.findViewById<ScaleImage>(R.id.iv_scale)
                scale.setOnScaledListener(object : ScaleImage.OnScaledListener {
                    override fun onScaled(x: Float, y: Float, event: MotionEvent) {
                        // Each dimension is floored at 100 px. For example, a width of 300 with x
                        // = -250 gives max(50, 100) = 100.
                        params.width = max(params.width + x.toInt(), 100)
                        params.height = max(params.height + y.toInt(), 100)
                        content.layoutParams = params
                    }
                })

                // 关闭
                val close = it.findViewById<ImageView>(R.id.iv_close)
                close.setOnClickListener {
                    // Dismissing by tag fires the dismiss callback below, which turns off
                    // canPrintLog.
                    EasyFloat.dismiss(tag)
                }

                // 切换拖拽
                val drag = it.findViewById<TextView>(R.id.tv_switch_drag)
                drag.text = if(canDrag) "关闭拖拽" else "开启拖拽"
                drag.setOnClickListener {
                    // Updates the shared flag first, then applies it to this window through its
                    // tag, so the label and the drag state stay in step.
                    canDrag = !canDrag
                    drag.text = if(canDrag) "关闭拖拽" else "开启拖拽"
                    EasyFloat.dragEnable(canDrag, tag)
                }

                // 清空记录
                it.findViewById<TextView>(R.id.tv_clear_log).setOnClickListener {
                    clearLog()
                }

                // 快速回到底部
                it.findViewById<TextView>(R.id.tv_scroll_bottom).setOnClickListener {
                    scrollToBottom()
                }

            }
            .registerCallback {
                show {
                    canPrintLog = true
                }
                hide { canPrintLog = false }
                dismiss {
                    canPrintLog = false
                }
            }
            .show()
    }

}
