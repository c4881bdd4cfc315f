/*
 * Host side of the status system: implementers supply the views and optional buttons, initStatus
 * wires the buttons, and updateStatus toggles the views directly. Children register as weakly held
 * observers in the list from getResumeContentObservers. That list is null by default, so
 * registration and observer-based refresh only work once an implementer overrides it.
 */
package com.pridavio.common.base.status

import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.pridavio.common.kt.extend.setVisibleLight
import java.lang.ref.WeakReference
import java.util.LinkedList

interface StatusLayoutBridge : StatusChildBridge {

    /**
     * 网络连接设置按钮
     */
    fun getNetworkSettingButton() : View?

    /**
     * 刷新内容的按钮
     */
    fun getRefreshButton() :View?

    /**
     * 点击错误之后,请求关闭的按钮
     */
    fun getErrorBackButton() :View?

    /**
     * 激活了[showStatusLayout]方法，影响此属性的可见性
     */
    fun getStatusLayout() : View

    /**
     * 错误的布局
     */
    fun getErrorLayout() : View

    fun getLoadingLayout() : View

    fun getContentLayout() : View

    /**
     * [getErrorBackButton]的回调
     */
    fun onErrorBackPress()

    /**
     * Call this after the views exist; a null button simply gets no listener.
     */
    fun initStatus(){
        getNetworkSettingButton()?.setOnClickListener {
            goNetworkSetting()
        }

        getRefreshButton()?.setOnClickListener {
            // With children A then B registered, refresh reaches only B, the last added; if B's
            // reference was cleared, the click does nothing.
            if(getResumeContentObservers().isNullOrEmpty()){
                /**
                 * 没有可恢复的观察者的
                 * 直接刷新自身内容
                 */
                startRefresh()
            }else{
                /**
                 * 最上层的观察者的刷新内容执行
                 */
                val observer = getResumeContentObservers()?.last()?.get()
                observer?.startRefresh()
            }
        }

        // Content visibility is restored before the host's own close handling runs.
        getErrorBackButton()?.setOnClickListener {
            updateStatus(StatusConfig.STATUS_SUCCESS)
            onErrorBackPress()
        }
    }

    fun getResumeContentObservers() :LinkedList<WeakReference<StatusChildBridge>>?{
        return null
    }

    fun goNetworkSetting(){
        NetworkUtils.openWirelessSettings()
    }

    override fun updateStatus(status: StatusConfig){
        getStatusLayout().setVisibleLight(showStatusLayout())
        getLoadingLayout().setVisibleLight(status == StatusConfig.STATUS_LOADING)
        getErrorLayout().setVisibleLight(status == StatusConfig.STATUS_NETWORK_ERROR)
        getContentLayout().setVisibleLight(status == StatusConfig.STATUS_SUCCESS)
    }

    override fun addStatusObserver(child :StatusChildBridge){
        getResumeContentObservers()?.add(WeakReference(child))
    }

    override fun removeStatusObserver(child :StatusChildBridge){
        // The whole list is scanned, so the last matching reference wins; if none matches,
        // remove(null) leaves the list unchanged.
        var goal :WeakReference<StatusChildBridge>? = null
        getResumeContentObservers()?.forEach {
            if(it.get() == child){
                goal = it
            }
        }
        getResumeContentObservers()?.remove(goal)
    }

    /**
     * A host is the top of the chain, so it reports no parent.
     */
    override fun hookParent(): StatusLayoutBridge?{
        return null
    }
}
