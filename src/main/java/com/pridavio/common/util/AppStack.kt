/*
 * Tracks live activities through lifecycle callbacks, which initMain installs on the Application.
 * Creation pushes an activity onto the head of a LinkedList, so the first element is always the
 * newest. Destruction removes it, and an empty list fires the clear callback. The clear methods
 * finish activities from the tail, which holds the oldest ones, until one is left.
 */
package com.pridavio.common.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import java.util.LinkedList

object AppStack {

     private var clearCallback : (()->Unit)?=  null

     private val mAppStack = LinkedList<Activity>()
     private var mAppStackListener:AppStackListener? = null
     fun initMain(context: Application) {
        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                push(activity)

            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                pop(activity)
            }

        })
    }

    fun push(activity: Activity) {
        // LinkedList.push inserts at the head, which is why getTopStack reads first().
        mAppStack.push(activity)
    }

    fun pop(activity: Activity) {
        mAppStack.remove(activity)
        // Runs each time the last tracked activity is destroyed.
        if (mAppStack.size == 0) {
            clearCallback?.invoke()
        }
    }

    fun setClearCallback(callback: ()-> Unit) {
        this.clearCallback = callback
    }

    fun clearUntilOne(goProxy:Boolean = false,clearConfig: Boolean = false) {
        if (clearConfig) Account.clearAccount()
        while (mAppStack.size > 1) {
            // Example: with [C, B, A], newest first, A and then B are finished and only C stays.
            // Activities are taken out of the list before finish, so their later pop finds nothing
            // to remove.
            val ac = mAppStack.removeLast()
            ac.finish()
        }
        // Account is cleared before any activity is finished, and a new token is requested only
        // after the loop.
        if (goProxy) mAppStackListener?.getNewToken()
    }

    fun clear() {
        while (mAppStack.size > 1) {
            val ac = mAppStack.removeLast()
            ac.finish()
        }
    }

    fun getStackContext(clazz: Class<*>): Activity?{
        if (mAppStack.isEmpty()) return null
        mAppStack.forEach {
            // Needs an exact class match, so subclasses are not found; the newest match wins.
            if (it.javaClass == clazz) return it
        }
        return null
    }

    fun getTopStack(): Activity? =if (mAppStack.isEmpty()) null else mAppStack.first()

    val resumeContext: Context
        get() = getTopStack() ?: Utils.getApp()

    fun setAppStackListener(listener: AppStackListener) {
        mAppStackListener = listener
    }

    interface AppStackListener {
        fun jumpAfterClear(ac: Activity? = null)
        fun getNewToken()   //重新获取 token
    }
}
