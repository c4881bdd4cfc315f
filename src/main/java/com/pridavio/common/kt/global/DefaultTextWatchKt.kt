/*
 * Keeps a button or linked view on only while its watched fields pass their checks. bindWatch adds
 * listeners to length-checked TextViews, and each text change re-runs the full check in
 * comparisonLength. linkWatch configures a WatchBuild the same way, and quantityOverflowWatch
 * recolors a field whose number exceeds a limit.
 */
@file:JvmName("DefaultTextWatchKt")

package com.pridavio.common.kt.global

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import com.pridavio.common.R
import com.pridavio.common.kt.extend.getResourceColor
import com.pridavio.common.kt.extend.toSafeFloat

fun bindWatch(
    btn: View,
    views: Array<Map.Entry<View, Int>>,
    callback: ((View) -> Boolean)? = null
): () -> Unit {

    for (it in views) {
        // Other entries get no listener and are re-checked only on a length-checked text change or
        // a call to the returned function.
        if (it.key is TextView && it.value > 0) {
            (it.key as TextView).addTextChangedListener(DefaultTextCallback { text, start, before, count ->
                if (text.toString().length >= it.value) {
                    btn.isEnabled = comparisonLength(views, callback)
                } else {
                    btn.isEnabled = false
                }
            })
        }
    }

    // Call after setup or after a callback-checked view changes.
    return {
        btn.isEnabled = comparisonLength(views, callback)
    }
}

fun View.linkWatch(linkType:Int = WatchBuild.LINK_ENABLE,block:WatchBuild.()->Unit):WatchBuild{
    val build = WatchBuild(this,linkType)
    block(build)
    return build
}

// Length-checked TextViews must reach their minimum; every other entry must pass the callback.
private fun comparisonLength(
    views: Array<Map.Entry<View, Int>>,
    callback: ((View) -> Boolean)? = null
): Boolean {
    for (it in views) {
        if (it.key is TextView && it.value > 0) {
            if ((it.key as TextView).text.toString().length < it.value) return false
        } else if (callback?.invoke(it.key) != true) {
            return false
        }
    }
    return true
}

fun quantityOverflowWatch(
    textView: TextView,
    maxNum:Float,
    @ColorRes normalColor:Int = R.color.text_color_1,
    @ColorRes overflowColor:Int = R.color.color_ff4141
){
    // Resolved once: index 0 is the normal color and index 1 is the overflow color.
    val colors = arrayOf(getResourceColor(normalColor),getResourceColor(overflowColor))
    textView.addTextChangedListener(DefaultTextCallback { text, start, before, count ->
        if (text.toString().toSafeFloat() > maxNum) {
            textView.setTextColor(colors[1])
        } else {
            textView.setTextColor(colors[0])
        }
    })
}
