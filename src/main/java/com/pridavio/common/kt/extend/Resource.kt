/*
 * Resolves colors, drawables and strings. Plain colors come from the application context, while
 * skin variants and strings come from AppStack.resumeContext.
 */
package com.pridavio.common.kt.extend

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.Utils
import com.pridavio.common.R
import com.pridavio.common.util.AppStack
import com.pridavio.common.util.ResourceManager

fun getResourceColor(@ColorRes res:Int) : Int = ResourceManager.getColor(Utils.getApp(),res)

/**
 * An unparseable string such as "abc" falls back to the white color resource instead of throwing.
 */
fun getParseColor(color:String): Int = try {
    Color.parseColor(color)
}catch (e:Exception){
    getResourceColor(R.color.white)
}

val Int.skinDrawable : Drawable?
    get() = ResourceManager.getDrawable(AppStack.resumeContext,this)

val Int.skinColor : Int
    get() = ResourceManager.getColor(AppStack.resumeContext,this)

val Int.string
    get() = AppStack.resumeContext.getString(this)
