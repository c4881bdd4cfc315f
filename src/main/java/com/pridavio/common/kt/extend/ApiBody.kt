/*
 * Extension helpers for Retrofit responses that wrap a ResultEntity. A response counts as a
 * success only when the HTTP status succeeded and the body code is 0 or 200. On failure the server
 * message is shown as a toast, and a need-login code clears the activity stack. The data and list
 * checks build on that success check, and safeExecute runs a Call on the current thread, returning
 * null on any exception.
 */
package com.pridavio.common.kt.extend

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.pridavio.common.api.PageResult
import com.pridavio.common.api.ResultCode
import com.pridavio.common.api.ResultEntity
import com.pridavio.common.util.AppStack
import retrofit2.Call
import retrofit2.Response

/**
 * A failure whose body code is in this array shows no toast.
 */
val NO_TOAST_CODE = intArrayOf(10603)

/**
 * 判断是否请求成功，并判断是否有错误提示
 */
fun <T> Response<out ResultEntity<T>>?.isRealSuccessFul(): Boolean {
    // A null response or body gives code 0. Because 0 counts as success, the result then rests
    // only on raw().isSuccessful, which is false for a null response.
    val code = this?.body()?.code ?: 0

    //code为0或者200都算成功
    val isSuccessFul = (this?.raw()?.isSuccessful ?: false) && ((code == 0) || code == 200)
    if (this != null) {
        val msg = this.body()?.msg ?: "网络错误"
        // A failed response with no body still toasts the fallback network-error text.
        if (!isSuccessFul && !TextUtils.isEmpty(msg) && !(code in NO_TOAST_CODE)) {
            ToastUtils.showShort(msg)
        }
    }

    // This check runs whatever the HTTP status is, so a need-login body code clears the stack even
    // on a failed request.
    if (code == ResultCode.CODE_NEED_LOGIN) AppStack.clearUntilOne(true, true)

    return isSuccessFul
}

/**
 * 是否返回对象数据
 */
fun <T> Response<ResultEntity<T>>?.isDataFul(): Boolean {
    return if (this.isRealSuccessFul()) {
        // This is false when the body or its data is null.
        this?.getRealData() != null
    } else {
        false
    }
}


/**
 * 是否返回列表数据
 */
fun <T> Response<ResultEntity<PageResult<T>>>.isListFul(): Boolean {
    return if (this.isDataFul()) {
        // A null page or list counts the same as an empty one.
        this.body()?.data?.list?.isNotEmpty() ?: false
    } else {
        false
    }
}

/**
 * 获取返回的真实数据
 */
fun <T> Response<ResultEntity<T>>.getRealData(): T? {
    return  this.body()?.data
}


/**
 * 异步转同步任务，并捕获异常
 */
fun <T>Call<T>.safeExecute(): Response<T>? {
    return try {
        // execute() blocks, so this must not be called on the main thread.
        execute()
    }catch (e: Exception){
        // The exception is always logged, but it is only toasted while the device reports a
        // network connection.
        if(NetworkUtils.isConnected())
            ToastUtils.showShort(e.toString())
        printLog("测试网络",e.toString())
        null
    }
}
