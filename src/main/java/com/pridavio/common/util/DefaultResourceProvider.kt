/*
 * ResourceProvider that hands each lookup to ContextCompat, which resolves colors and drawables
 * against the context's theme across API levels.
 */
package com.pridavio.common.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class DefaultResourceProvider : ResourceProvider {
    /**
     * A missing resource id makes ContextCompat throw Resources.NotFoundException.
     */
    override fun getColor(context: Context, resId: Int) = ContextCompat.getColor(context, resId)
    override fun getColorStateList(context: Context, resId: Int): ColorStateList? = ContextCompat.getColorStateList(context, resId)
    override fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
