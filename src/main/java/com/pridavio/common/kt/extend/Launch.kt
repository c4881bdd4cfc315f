/*
 * Provides main-thread dispatch and coroutine launch helpers. launchWithDialog can show the shared
 * LaunchDialog progress dialog before starting background work. The dialog stays up until
 * hideProgressDialog is called; nothing here hides it when the job ends.
 */
package com.pridavio.common.kt.extend

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val mainHandler = Handler(Looper.getMainLooper())

fun getMainHandler() = mainHandler

/**
 * Off the main thread the block is always posted. On the main thread, a zero delay runs the block
 * synchronously in the caller, while a nonzero delay posts it after time milliseconds.
 */
fun runOnUiWork(time:Long = 0,block:()->Unit){
    if (Thread.currentThread() != Looper.getMainLooper().getThread()){
        if (time == 0L) {
            mainHandler.post {
                block()
            }
        }else{
            mainHandler.postDelayed({
                block()
            }, time)
        }
    }else{
        if (time == 0L){
            block()
        }else{
            mainHandler.postDelayed({
                block()
            },time)
        }
    }
}

/**
 * The dialog is shown only when a context is given and the message is non-empty; the block then
 * runs on Dispatchers.Default either way.
 */
fun CoroutineScope.launchWithDialog(msg:String,context: Context?,block: suspend CoroutineScope.() -> Unit): Job {
    if (context != null && msg.isNotEmpty()){
        LaunchDialog.showProgressDialog(msg, context)
    }
   return launch(Dispatchers.Default, block = block)
}

fun CoroutineScope.launchDefault(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.Default, block = block)
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
   return withContext(Dispatchers.Main,block)
}

fun hideProgressDialog(){
    LaunchDialog.dismissDialog()
}

fun showProgressDialog(msg:String,context: Context){
    LaunchDialog.showProgressDialog(msg,context)
}
