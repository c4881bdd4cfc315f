/*
 * View helpers: visibility toggles that accept a null view, a divider setup for
 * LinearLayoutCompat, and an empty-text check for TextView. The divider colour is resolved from a
 * colour resource through ResourceManager with the application context.
 */
package com.pridavio.common.kt.extend

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.Utils
import com.pridavio.common.R
import com.pridavio.common.kt.DrawableBuilder
import com.pridavio.common.util.ResourceManager

/**
 * View显示与隐藏
 * @param v Boolean
 */
fun View?.setVisible(v: Boolean) {
    // A null receiver does nothing, so callers can pass a view that may be absent.
    this ?: return
    // GONE frees the view's layout space; setVisibleLight uses INVISIBLE, which keeps it.
    visibility = if (v) View.VISIBLE else View.GONE
}

/**
 * View显示与占位
 * @param v Boolean
 */
fun View?.setVisibleLight(v: Boolean) {
    this ?: return
    visibility = if (v) View.VISIBLE else View.INVISIBLE
}

fun LinearLayoutCompat.divider(
    height: Float,
    @ColorRes color: Int = R.color.transparent,
    paddingStart: Float = 0f,
    paddingEnd: Float = 0f
) {
    // Dividers are drawn only between children, not before the first or after the last.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    // MATCH_PARENT is passed on as -1f, and height serves as the thickness.
    val dividerWidth =
        if (orientation == LinearLayout.HORIZONTAL) ViewGroup.LayoutParams.MATCH_PARENT.toFloat() else height
    val dividerHeight =
        if (orientation == LinearLayout.HORIZONTAL) height else ViewGroup.LayoutParams.MATCH_PARENT.toFloat()
    dividerDrawable = object : DrawableBuilder.DividerDrawable(dividerWidth, dividerHeight, ResourceManager.getColor(Utils.getApp(), color)){
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // Insets the divider by paddingStart on the left and paddingEnd on the right,
            // truncated; e.g. left 0, right 300, paddings 16.5 and 8 give 16 to 292.
            super.setBounds((left + paddingStart).toInt(), top, (right - paddingEnd).toInt(), bottom)
        }
    }
}

fun TextView.isTextEmpty(): Boolean {
    // True for null or zero-length text.
    return TextUtils.isEmpty(text)
}
