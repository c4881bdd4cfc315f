/*
 * LiveData helpers: emptiness checks, re-emitting the current value so observers run again, and
 * updates that check the calling thread. On the main thread setValue delivers at once; from any
 * other thread postValue hands the value to the main thread for later delivery.
 */
package com.pridavio.common.kt.extend

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils

/**
 * LiveData是否为空
 * @return Boolean
 */
val MutableLiveData<*>.isEmpty
    get() = value == null

/**
 * LiveData是否为空
 * @return Boolean
 */
val MutableLiveData<List<*>>.isListEmpty
    get() = value.isNullOrEmpty()

/**
 * Null and empty lists both count as empty.
 */
val MutableLiveData<ArrayList<*>>.isArrayListEmpty
    get() = value.isNullOrEmpty()

/**
 * liveData已主线程重新赋值
 */
@Suppress("UNCHECKED_CAST")
fun MutableLiveData<*>.notify() {
    // Setting the value to itself re-emits it; the cast is needed because a star-projected
    // LiveData accepts no writes.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        (this as MutableLiveData<Any?>).value = this.value
    } else {
        (this as MutableLiveData<Any?>).postValue(this.value)
    }
}

fun <T> MutableLiveData<T>.notify(data: T?) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        // setValue may only be called on the main thread, hence the thread check.
        this.value = data
    } else {
        this.postValue(data)
    }
}


fun <T> MutableLiveData<ArrayList<T>>.notify(data: List<T>?, refresh: Boolean = false) {
    if (refresh) {
        // The existing list is changed in place; if value is null, clear and addAll do nothing and
        // notify re-emits null.
        value?.clear()
    }
    data?.let {
        value?.addAll(it)
    }
    notify()
}

fun <T> MutableLiveData<ArrayList<T>>.notify(data: Array<out T>?, refresh: Boolean = false) {
    if (refresh) {
        value?.clear()
    }
    data?.let {
        value?.addAll(it)
    }
    notify()
}

/**
 * 短时Toast提示
 * @param msg String?
 */
fun showMsg(msg: String?) {
    // A null message shows no toast.
    msg?.let { ToastUtils.showShort(it) }
}
