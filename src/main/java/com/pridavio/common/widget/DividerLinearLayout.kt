/*
 * LinearLayoutCompat whose children can each suppress the divider drawn before them through a
 * layout_divider_hide layout attribute. Inflated children get this layout's own LayoutParams,
 * which read the flag, and hasDividerBeforeChildAt consults that flag only after the parent logic
 * has decided a divider belongs there.
 */
package com.pridavio.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.pridavio.common.R
import com.pridavio.common.kt.extend.printLog

/**
 * 带分隔符的LinearLayout 基于原生prop设置修改，
 * 支持独立 layout_divider_hide 标签设置分隔符显示或隐藏
 */
open class DividerLinearLayout : LinearLayoutCompat {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("RestrictedApi")
    override fun hasDividerBeforeChildAt(childIndex: Int): Boolean {
        // The parent decision, from showDividers and the child's position, comes first; the flag
        // can only remove a divider, never add one.
        val show = super.hasDividerBeforeChildAt(childIndex)
        if (show) {
            // A missing child or params of another type keep the parent's decision.
            getChildAt(childIndex)?.let {
                val params = it.layoutParams
                if (params is LayoutParams) {
                    return !params.getDividerHide()
                } else {
                    return show
                }
            }
        }
        return show
    }

    open class LayoutParams : LinearLayoutCompat.LayoutParams {
        private var hideDivider: Boolean = false

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            // The flag defaults to false, so children without the attribute keep their divider.
            val ta = c.obtainStyledAttributes(attrs, R.styleable.DividerLinearLayout_Layout)
            hideDivider =
                ta.getBoolean(R.styleable.DividerLinearLayout_Layout_layout_divider_hide, false)
            ta.recycle()
            printLog("测试自定义", "hideDivider:$hideDivider")
        }

        constructor(width: Int, height: Int) : super(width, height)
        constructor(params: ViewGroup.MarginLayoutParams) : super(params)

        fun setDividerHide(hide: Boolean) {
            hideDivider = hide
        }

        fun getDividerHide(): Boolean {
            return hideDivider
        }
    }

    /**
     * Returning the subclass here is what lets XML children carry the hide flag.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayoutCompat.LayoutParams? {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LinearLayoutCompat.LayoutParams? {
        // Defaults follow the orientation: horizontal children wrap both ways, vertical ones fill
        // the width; any other value gives null.
        when (orientation) {
            HORIZONTAL -> return LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            VERTICAL -> return LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return null
    }

    /**
     * Converted params are the plain LinearLayoutCompat type, so such children cannot hide their
     * divider.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayoutCompat.LayoutParams? {
        return LinearLayoutCompat.LayoutParams(p)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LinearLayoutCompat.LayoutParams
    }
}
