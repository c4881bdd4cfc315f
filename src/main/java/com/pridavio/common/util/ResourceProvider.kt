/*
 * Declares the lookups that ResourceManager delegates to. A colour is returned as a plain Int,
 * while the other two lookups may return null.
 */
package com.pridavio.common.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

interface ResourceProvider {

    fun getColor(context: Context, resId: Int): Int

    fun getColorStateList(context: Context, resId: Int): ColorStateList?

    fun getDrawable(context: Context, resId: Int): Drawable?

}
