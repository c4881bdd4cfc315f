/*
 * Provides collection helpers that tolerate null or empty input.
 */
package com.pridavio.common.kt.extend

import java.util.ArrayList
import java.util.LinkedList

/**
 * With refresh true, null or empty data still clears the list and leaves it empty; with refresh
 * false, the list stays as it was.
 */
fun <T>ArrayList<T>.updateList(data:List<T>?,refresh:Boolean=true){
    if (refresh) clear()
    if (data.isNullOrEmpty()) return
    addAll(data)
}

fun <T> LinkedList<T>.safePop() : T? {
    return if (isEmpty()) null else pop()
}

/**
 * Joins elements with commas inside brackets, so 1 and 2 give "[1,2]". A null or empty list gives
 * "" rather than "[]".
 */
fun <T> List<T>?.toDataString(): String {
    if (this.isNullOrEmpty()) return ""
    return "[${StringBuilder().apply {
        val builder = StringBuilder()
        this@toDataString.forEach {
            builder.append(it).append(",")
        }

        // Drop the trailing separator
        if (builder.length > 1){
            builder.deleteCharAt(builder.length - 1)
        }
        append(builder.toString())

    }.toString()}]"
}
