/*
 * Starts an Activity of the given class and fills its extras from an optional Bundle builder. With
 * a null receiver it starts from the application context in a new task. An Activity with a nonzero
 * code uses startActivityForResult, and every other case uses a plain startActivity, so any
 * nonzero code passed with a non-Activity context is ignored.
 */
package com.pridavio.common.kt.extend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.Utils

/**
 * 跳转Activity封装
 */
fun Context?.jump(clazz: Class<*>, code: Int = 0, params: (Bundle.() -> Unit)? = null) {
    printLog("Develop日志", "jump_class:${
        if (this == null) {
            "空"
        } else {
            this.javaClass.simpleName
        }
    }")
    if (this == null) {
        Utils.getApp().let {
            Intent(Utils.getApp(), clazz)
        }.apply {
            // The application context is not an Activity, so starting from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.run {
            params?.let {
                val bundle = Bundle()
                it(bundle)
                // replaceExtras discards any earlier extras and keeps only what the builder put
                // in.
                replaceExtras(bundle)
            }
            Utils.getApp().startActivity(this)
        }
        return
    }

    if (code == 0 || this !is Activity) {
        Intent(this, clazz).apply {
            params?.let {
                val bundle = Bundle()
                it(bundle)
                replaceExtras(bundle)
            }
        }.run {
            this@jump.startActivity(this)
        }
    } else {
        Intent(this, clazz).apply {
            params?.let {
                val bundle = Bundle()
                it(bundle)
                replaceExtras(bundle)
            }
        }.run {
            this@jump.startActivityForResult(this, code)
        }
    }
}
