package com.pridavio.common.kt.extend

fun saveSp(builder:(SpBuild)->Unit){
    // A fresh SpBuild is given to builder on each call, and nothing is returned.
    SpBuild().apply {
        builder(this)
    }
}
