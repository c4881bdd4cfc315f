/*
 * Builds Android drawables in code from colour resources or colour ints: solid or gradient
 * rectangles with optional rounded corners and stroke, state-dependent backgrounds, layer stacks
 * and fixed-size dividers. Every colour resource is resolved through ResourceManager with the
 * application context from Utils.getApp(), so the methods can be called without an Activity or
 * View. A solid fill is made as a GradientDrawable whose two gradient colours are the same. The
 * state-list builders add the state-specific entry first and the unconditional fallback second,
 * which is the order StateListDrawable needs to pick the right one.
 */
package com.pridavio.common.kt

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.Utils
import com.pridavio.common.util.ResourceManager

object DrawableBuilder {

    /**
     * 状态类型枚举
     */
    enum class DrawableStates(val mRes: Int) {
        SELECT(android.R.attr.state_selected),
        CHECK(android.R.attr.state_checked),
        ENABLE(android.R.attr.state_enabled)
    }

    /**
     * 简单创建一个[Divider]
     */
    fun createDivider(@ColorRes color: Int, height: Float, width: Float = -1.0f): Drawable {
        // A width of -1 gives an intrinsic width of -1, which Android treats as having no
        // intrinsic width, so the divider stretches to the space it is given.
        return DividerDrawable(height, width, ResourceManager.getColor(Utils.getApp(), color))
    }

    /**
     * 简单创建一个[Divider]
     */
    fun createDivider2(@ColorInt color: Int, height: Float, width: Float = -1.0f): Drawable {
        return DividerDrawable(height, width, color)
    }

    /**
     * 创建[GradientDrawable]
     */
    fun createBackground(
        @ColorRes colorRes: Int = android.R.color.transparent,
        radius: Float = 0f,
        @ColorRes strokeColorRes: Int = 0,
        strokeWidth: Float = 1f
    ): Drawable {
        val context = Utils.getApp()
        val color = ResourceManager.getColor(context, colorRes)
        // Both gradient colours are the same, so the result draws as a solid fill.
        return GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(color, color)
        ).apply {
            cornerRadius = radius
            // A stroke colour of 0 means no border is drawn; strokeWidth is truncated to whole
            // pixels, so 1.9f gives a 1px stroke.
            if (strokeColorRes != 0) {
                setStroke(strokeWidth.toInt(), ResourceManager.getColor(Utils.getApp(), strokeColorRes))
            }
        }
    }

    /**
     * 创建[GradientDrawable]
     */
    fun createBackground(@ColorRes colorRes: Int, radius: FloatArray): Drawable {
        val color = ResourceManager.getColor(Utils.getApp(), colorRes)
        return GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(color, color)
        ).apply {
            // GradientDrawable reads this array as x/y radius pairs for the top-left, top-right,
            // bottom-right and bottom-left corners, so it needs at least 8 values.
            cornerRadii = radius
        }
    }

    /**
     * 根据状态判断是获取[disableDrawable]还是[enableDrawable]
     */
    fun createSelectBackground(
        disableDrawable: Drawable?,
        enableDrawable: Drawable?,
        state: DrawableStates = DrawableStates.ENABLE
    ): Drawable {
        return StateListDrawable().apply {
            // StateListDrawable uses the first entry whose spec matches the current state, and an
            // empty spec matches every state, so the state entry must be added before the fallback
            // or it would never be shown.
            addState(intArrayOf(state.mRes), enableDrawable)
            addState(intArrayOf(), disableDrawable)
        }
    }

    /**
     * 根据状态判断是获取[disableColorRes]还是[enableColorRes]
     */
    fun createSelectBackground(
        @ColorRes disableColorRes: Int,
        @ColorRes enableColorRes: Int,
        radius: Float = 0f,
        state: DrawableStates = DrawableStates.ENABLE
    ): Drawable {
        val stateListDrawable = StateListDrawable()
        val disableColor = ResourceManager.getColor(Utils.getApp(), disableColorRes)
        val enableColor = ResourceManager.getColor(Utils.getApp(), enableColorRes)
        val disableDrawable = GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(disableColor, disableColor)
        )
        val enableDrawable = GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(enableColor, enableColor)
        )
        disableDrawable.cornerRadius = radius
        enableDrawable.cornerRadius = radius
        // Same ordering as the drawable overload: the state entry comes first and the catch-all
        // entry second.
        stateListDrawable.addState(intArrayOf(state.mRes), enableDrawable)
        stateListDrawable.addState(intArrayOf(), disableDrawable)
        return stateListDrawable
    }

    /**
     * 根据状态判断是获取[disableColorRes]还是[enableColorRes]
     */
    fun createSelectBackground(
        @ColorRes disableColorRes: Int,
        @ColorRes enableColorRes: Int,
        radius: FloatArray,
        state: DrawableStates = DrawableStates.ENABLE
    ): Drawable {
        val stateListDrawable = StateListDrawable()
        val disableColor = ResourceManager.getColor(Utils.getApp(), disableColorRes)
        val enableColor = ResourceManager.getColor(Utils.getApp(), enableColorRes)
        val disableDrawable = GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(disableColor, disableColor)
        )
        val enableDrawable = GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(enableColor, enableColor)
        )
        disableDrawable.cornerRadii = radius
        enableDrawable.cornerRadii = radius
        // The same radii array is given to both drawables.
        stateListDrawable.addState(intArrayOf(state.mRes), enableDrawable)
        stateListDrawable.addState(intArrayOf(), disableDrawable)
        return stateListDrawable
    }

    /**
     * 创建渐变
     */
    fun createGradientDrawable(
        @ColorRes colorStart: Int,
        @ColorRes colorEnd: Int,
        radius: Float? = null,
        radiusArray: FloatArray? = null,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ): Drawable {
        val startColor = ResourceManager.getColor(Utils.getApp(), colorStart)
        val endColor = ResourceManager.getColor(Utils.getApp(), colorEnd)
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            this.orientation = orientation
            radius?.let {
                cornerRadius = it
            }
            // radiusArray is applied after radius, so when both are passed, the per-corner radii
            // are the ones in effect.
            radiusArray?.let {
                cornerRadii = it
            }
            colors = intArrayOf(startColor, endColor)
        }
    }

    /**
     * 创建一个[LayerDrawable]
     */
    fun createLayerDrawable(vararg drawables: Drawable): Drawable {
        // Layers are drawn in argument order, so the first drawable is at the bottom and the last
        // is on top.
        return LayerDrawable(drawables)
    }

    /**
     * Its intrinsic size comes from height and width truncated to Int, so a height of 0.5f gives
     * an intrinsic height of 0.
     */
    open class DividerDrawable(val height: Float, val width: Float, color: Int) : ColorDrawable(color) {
        override fun getIntrinsicHeight(): Int {
            return height.toInt()
        }

        override fun getIntrinsicWidth(): Int {
            return width.toInt()
        }
    }
}
