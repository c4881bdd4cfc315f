package com.pridavio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 优化版本的 constraint layer
 */
class SuperLayer : Layer {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Without a ConstraintLayout parent (as while inflating) only the layer takes the alpha.
        // Only the first mCount referenced views get the alpha.
        val views = getViews(parent as? ConstraintLayout ?: return)
        for (index in 0 until mCount) {
            views[index].alpha = alpha
        }
    }

    /**
     * Each referenced view gets its own animator, and the same setup block runs on each.
     */
    fun animates(call: ViewPropertyAnimator.() -> Unit) {
        val views = getViews(parent as ConstraintLayout)
        views.forEach {
            call.invoke(it.animate())
        }
    }
}
