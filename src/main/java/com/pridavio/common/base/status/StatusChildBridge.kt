/*
 * Lets a child screen drive a parent StatusLayoutBridge. updateStatus shows the parent's loading,
 * error or content layout to match the status, and the observer methods register this child with
 * that parent. When hookParent returns null, every default here does nothing.
 */
package com.pridavio.common.base.status

import com.pridavio.common.kt.extend.setVisibleLight

interface StatusChildBridge {

    /**
     * 刷新内容
     */
    fun startRefresh()

    /**
     * 主动显示空布局
     */
    fun showStatusLayout() :Boolean = false

    /**
     * 获取链接的Parent
     */
    fun hookParent() : StatusLayoutBridge?

    /**
     * 子状态联动
     */
    fun updateStatus(status :StatusConfig){
        // The status layout follows showStatusLayout, not the status, so it can stay visible
        // alongside any of the other three.
        hookParent()?.getStatusLayout().setVisibleLight(showStatusLayout())
        hookParent()?.getLoadingLayout().setVisibleLight(status == StatusConfig.STATUS_LOADING)
        hookParent()?.getErrorLayout().setVisibleLight(status == StatusConfig.STATUS_NETWORK_ERROR)
        hookParent()?.getContentLayout().setVisibleLight(status == StatusConfig.STATUS_SUCCESS)
    }

    /**
     * 显示下方提示
     */
    fun showBottomTips(){

    }

    /**
     * 隐藏下方提示
     */
    fun hideBottomTips(){

    }

    fun addStatusObserver(child: StatusChildBridge){
        hookParent()?.addStatusObserver(child)
    }

    fun removeStatusObserver(child: StatusChildBridge){
        hookParent()?.removeStatusObserver(child)
    }

    companion object{
        const val TAG_CACHE_SERVER_ERROR = "cache_server_error"
        const val TAG_CACHE_NETWORK_ERROR = "cache_network_error"
    }
}
