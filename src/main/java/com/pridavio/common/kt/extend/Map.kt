/*
 * Provides null-tolerant lookups that return false or an empty string for missing keys.
 */
package com.pridavio.common.kt.extend

import java.util.HashMap

fun <T> HashMap<T,Boolean>.getResult(key:T) : Boolean{
    return this[key] ?:false
}

fun HashMap<String,String>.getSafeValue(key: String) : String{
    return this[key] ?:""
}
