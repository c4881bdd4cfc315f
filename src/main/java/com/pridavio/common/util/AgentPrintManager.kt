package com.pridavio.common.util

import org.json.JSONObject

/**
 * Broadcasts key and JSON pairs to every registered listener, in the order they registered. A
 * listener that is already registered is not added twice, and removing one that is absent does
 * nothing.
 */
object AgentPrintManager {

    private val mObservers = arrayListOf<AgentListener>()

    fun printAgent(key:String, value: JSONObject?) {
        for (it in mObservers) {
            it.onPrintMessage(key, value)
        }
    }

    fun registerAgentListener(listener: AgentListener) {
        if (mObservers.contains(listener)) return
        mObservers.add(listener)
    }

    fun unregisterAgentListener(listener: AgentListener) {
        if (!mObservers.contains(listener)) return
        mObservers.remove(listener)
    }

    interface AgentListener {
        fun onPrintMessage(key:String, value: JSONObject?)
    }
}
