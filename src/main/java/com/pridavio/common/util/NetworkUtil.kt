/*
 * Returns the enum constant's name for the network type that NetworkUtils reports.
 */
package com.pridavio.common.util

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils

object NetworkUtil {

    fun getNetworkType(context: Context): String = NetworkUtils.getNetworkType().name
}
