/*
 * Builds two-state ColorStateLists from color resources, resolved through the application context.
 */
package com.pridavio.common.kt

import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.Utils
import com.pridavio.common.util.ResourceManager

object ColorBuilder {

    fun createColorState(
        @ColorRes disableColorRes: Int,
        @ColorRes enableColorRes: Int,
        state: ColorStates = ColorStates.ENABLE
    ): ColorStateList {
        // State sets are matched in order: a view in the given state (enabled by default) takes
        // the enable color. The empty set matches every other view, giving the disable color.
        val states = arrayOf(
            intArrayOf(state.mRes),
            intArrayOf()
        )
        val colors = intArrayOf(
            ResourceManager.getColor(Utils.getApp(), enableColorRes),
            ResourceManager.getColor(Utils.getApp(), disableColorRes)
        )
        return ColorStateList(states, colors)
    }

    enum class ColorStates(val mRes: Int) {

        SELECT(android.R.attr.state_selected),
        CHECK(android.R.attr.state_checked),
        ENABLE(android.R.attr.state_enabled)
    }
}
