/*
 * Shares PartModelManager instances between activities whose class carries a PartRangeType
 * annotation. Registered lifecycle callbacks create one manager per listed key when an activity is
 * created, and clear it once the last tracked activity for that key is destroyed. The two maps
 * move together and are keyed by the same names. getPartViewModelProvider only finds a manager
 * while an activity listing that key is alive. initCallback must run before such activities are
 * created, or they are never tracked.
 */
package com.pridavio.common.kt

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pridavio.common.kt.extend.printLog
import com.pridavio.common.vm.PartModelManager
import com.pridavio.common.vm.PartRangeType

/**
 * PartViewModelManager
 */
object PartViewModelManager {

    /**
     * Each key in an activity's PartRangeType shares one PartModelManager while any activity
     * listing that key is alive.
     */
    fun initCallback(application: Application) {
        val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val partVM = activity.javaClass.getAnnotation(PartRangeType::class.java)
                if (partVM != null) {
                    val value = partVM.partVM
                    if (value != null) {
                        for (key in value) {
                            // The first activity for a key creates both the manager and its
                            // activity set, and later ones reuse them.
                            if (!mPartMap.containsKey(key)) {
                                mPartMap[key] = PartModelManager()
                                mPartMapClass[key] = HashSet()
                                printLog("PartRangeType", "PartModelManager add:$key")
                            }
                            // Activity instances are tracked, so each live instance keeps the key.
                            mPartMapClass[key]?.add(activity)
                            printLog("PartRangeType", "mPartMapClass add:${activity::class.java}")
                        }
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                val partVM = activity.javaClass.getAnnotation(PartRangeType::class.java)
                if (partVM != null) {
                    val value = partVM.partVM
                    if (value != null) {
                        for (key in value) {
                            if (mPartMap.containsKey(key)) {
                                // Only this instance is removed, so while another live activity
                                // lists the key its set stays non-empty and its manager survives.
                                mPartMapClass[key]?.remove(activity)
                            }
                            // Once no activity is left for the key, its view models are
                            // cleared and the key is dropped. A later activity listing it gets a
                            // new PartModelManager.
                            if (mPartMapClass[key]?.size == 0) {
                                // Clears the manager's viewModelStore before the entries are
                                // removed, since afterwards nothing here can reach it.
                                mPartMap[key]?.viewModelStore?.clear()
                                mPartMap.remove(key)
                                mPartMapClass.remove(key)
                                printLog("PartRangeType", "PartModelManager remove:$key")
                            }
                        }
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }
    /**
     * Holds the shared manager for each key, and an entry exists only while that key's activity
     * set is non-empty.
     */
    private val mPartMap = HashMap<String, PartModelManager>()
    /**
     * Holds the live activity instances for each key, and these decide when the key's manager is
     * discarded.
     */
    private val mPartMapClass = HashMap<String, HashSet<Activity>>()
    fun getPartViewModelProvider(clazz: Class<*>, index: Int = 0): PartModelManager? {
        val partVM = clazz.getAnnotation(PartRangeType::class.java) ?: return null
        val value = partVM.partVM
        return when {
            value == null -> null
            // The index picks one key from the annotation: for keys ["a","b"], index 1 looks up
            // "b", while index 2 or -1 gives null, and a valid key with no live activity also
            // gives null.
            index < 0 || index > value.size - 1 -> null
            else -> mPartMap[value[index]]
        }
    }
}
