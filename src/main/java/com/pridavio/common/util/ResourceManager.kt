/*
 * Sends colour, colour state list and drawable lookups to one replaceable ResourceProvider, which
 * is DefaultResourceProvider until another one is registered.
 */
package com.pridavio.common.util

import android.content.Context

object ResourceManager {

    private var mProvider: ResourceProvider = DefaultResourceProvider()

    /**
     * Every later lookup goes through the new provider.
     */
    fun registerResourceProvider(provider: ResourceProvider) {
        this.mProvider = provider
    }

    fun getColor(context: Context, resId: Int) = mProvider.getColor(context, resId)

    fun getColorStateList(context: Context, resId: Int) = mProvider.getColorStateList(context, resId)

    fun getDrawable(context: Context, resId: Int) = mProvider.getDrawable(context, resId)

}
