package com.pridavio.common.base

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavHostController
import com.pridavio.common.kt.extend.printLog

/**
 * Drops a repeat navigate call for the same id made within 500 ms of the last accepted call; any
 * other call records its time and id, then navigates. Example: the same id at 0 ms and 300 ms
 * navigates once.
 */
class CustomNavHostController(context: Context) : NavHostController(context) {

    /**
     * 点击时间间隔，单位毫秒
     */
    private val intervalMillis = 500
    private val TAG = "CustomNavHostController"
    private var mCurrentTime: Long = 0L
    private var mCurrentAction: Int = 0

    override fun navigate(resId: Int, args: Bundle?) {
        val nowMillis = System.currentTimeMillis()
        // 间隔时间内重复的同一 action 被舍弃
        if ((nowMillis - mCurrentTime < intervalMillis) && mCurrentAction == resId) {
            printLog(TAG, "舍弃action:" + resId)
            return
        } else {
            mCurrentTime = nowMillis
            mCurrentAction = resId
        }
        super.navigate(resId, args)
    }
}
