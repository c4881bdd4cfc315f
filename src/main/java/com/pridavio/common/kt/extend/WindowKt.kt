/*
 * Shows the popup at window coordinates computed from an anchor view's position and size: centered
 * above, centered below, right-aligned below, or left-aligned below. The popup's measured size is
 * used for centering and for placing it above, so a zero measurement falls back to the caller's
 * defaults.
 */
@file:JvmName("WindowKt")

package com.pridavio.common.kt.extend

import android.view.Gravity
import android.view.View
import razerdp.basepopup.BasePopupWindow

const val View_CENTER_BOTTOM = 1
const val View_CENTER_TOP = 2
const val View_LEFT = 3
const val View_RIGHT = 4

fun BasePopupWindow.showWindowCustomLocation(
    view: View,
    gravity: Int = View_CENTER_BOTTOM,
    defaultWidth: Int = 0,
    defaultHeight: Int = 0,
    marginWidth: Int = 0,
    marginHeight: Int = 0
) {
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val viewWidth = view.measuredWidth
    val viewHeight = view.measuredHeight
    var contentWidth = contentView.measuredWidth
    var contentHeight = contentView.measuredHeight

    // An unmeasured content view reports 0, which would skew centering and make top placement
    // overlap the anchor.
    if(contentWidth == 0){
        contentWidth = defaultWidth
    }
    if(contentHeight == 0){
        contentHeight = defaultHeight
    }

    // showPopupWindow(x, y) treats the point as a 1x1 anchor, so the content's top-left is aligned to it.
    setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.LEFT or Gravity.TOP)
    when (gravity) {
        View_CENTER_TOP -> {
            // Example: anchor at x=100, width 200, content width 80 gives x = 100 + 100 - 40 =
            // 160.
            showPopupWindow(
                (viewWidth / 2 + location[0]) - contentWidth / 2 + marginWidth,
                location[1] - contentHeight + marginHeight
            )
        }
        View_RIGHT -> {
            // Right edges align; marginWidth is subtracted here, so a positive margin moves left.
            showPopupWindow(
                viewWidth + location[0] - contentWidth - marginWidth,
                location[1] + viewHeight + marginHeight
            )
        }
        View_CENTER_BOTTOM -> {
            showPopupWindow(
                (viewWidth / 2 + location[0]) - contentWidth / 2 + marginWidth,
                location[1] + viewHeight + marginHeight
            )
        }
        // View_LEFT and any other value
        else -> {
            showPopupWindow(
                location[0] + marginWidth,
                location[1] + viewHeight + marginHeight
            )
        }
    }
}
