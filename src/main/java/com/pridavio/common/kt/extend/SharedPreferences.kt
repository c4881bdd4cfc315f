package com.pridavio.common.kt.extend

import com.blankj.utilcode.util.SPUtils

fun saveSp(builder:(SpBuild)->Unit){
    // A fresh SpBuild is given to builder on each call, and nothing is returned.
    SpBuild().apply {
        builder(this)
    }
}

class SpBuild {

    /**
     * Stores value under key in the default SPUtils file, keeping its type where SPUtils has one.
     */
    fun put(key: String, value: Any) {
        val sp = SPUtils.getInstance()
        when (value) {
            is Boolean -> sp.put(key, value)
            is Int -> sp.put(key, value)
            is Long -> sp.put(key, value)
            is Float -> sp.put(key, value)
            else -> sp.put(key, value.toString())
        }
    }
}
