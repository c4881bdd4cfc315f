/*
 * Paint helpers. One sets anti-aliasing and style, plus size, stroke and color only where they are
 * nonzero, and returns the same Paint for chaining. The others measure text height.
 */
package com.pridavio.common.kt.extend

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorRes
import com.pridavio.common.util.AppStack
import com.pridavio.common.util.ResourceManager

/**
 * 初始化Paint配置
 */
fun Paint.initConfig(
    style: Paint.Style = Paint.Style.FILL,
    textSize: Float = 0f,
    strokeWidth: Float = 0f,
    @ColorRes paintColor: Int = 0,
    context: Context? = null
): Paint {
    isAntiAlias = true
    setStyle(style)
    // A value of 0 leaves the Paint's current setting unchanged.
    textSize.let {
        if (it != 0f) setTextSize(it)
    }
    strokeWidth.let {
        if (it != 0f) setStrokeWidth(it)
    }
    paintColor.let {
        if (it != 0) {
            // A null context falls back to AppStack.resumeContext.
            color = ResourceManager.getColor(context ?: AppStack.resumeContext, it)
        }
    }
    return this
}

/**
 * 获取文字的实度高度
 */
fun Paint.getTextHeight(): Float {
    Rect().apply {
        // The bounds come from a fixed two-character sample, so the result does not depend on the
        // text actually drawn. The result is -(bottom + top): for example, top -20 and bottom 2
        // gives 18.
        this@getTextHeight.getTextBounds("资产", 0, 2, this)
    }.let {
        return -(it.bottom + it.top).toFloat()
    }
}

fun Paint.getViewHeight():Float
{
    // This is the font's full line box, from top to bottom, whatever the text.
    return fontMetrics.run { bottom - top }
}
