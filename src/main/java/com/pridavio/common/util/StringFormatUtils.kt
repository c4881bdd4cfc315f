package com.pridavio.common.util

object StringFormatUtils {

    /**
     * The query part of url, "" when it has none.
     */
    fun getParamsStr(url: String): String = url.substringAfter('?', "")
}
