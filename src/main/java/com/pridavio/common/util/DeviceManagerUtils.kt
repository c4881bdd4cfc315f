package com.pridavio.common.util

import android.content.Context

object DeviceManagerUtils {

    /**
     * The device id the project keeps in SP (device_uuid).
     */
    fun getUniqueId(context: Context): String = Account.getCacheUUID()

    fun getVersonName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getAgent(): String = System.getProperty("http.agent") ?: ""
}
