/*
 * Extends the binding adapter with one full-size FrameLayout that stacks status views (original,
 * empty, network error, retry), each tagged with its status under R.id.custom_tag. The first
 * onCreateViewHolder call fills the frame with the default layouts plus the empty view and applies
 * the stored status. After that, the frame stands in for a row whenever the view type is 1365 or
 * there is no data, header or footer. updateStatus shows only the children whose tag matches, and
 * the Boolean overload picks that status from the network result and the data, then refreshes the
 * list.
 */
package com.pridavio.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.pridavio.common.R
import com.pridavio.common.kt.extend.setVisible
import com.pridavio.common.util.AppStack

/**
 * 支持网络状态处理
 */
abstract class BaseStatusBindingAdapter<P : ViewDataBinding, T>(datas: List<T>? = arrayListOf()) :
        BaseBindingAdapter<P, T>(datas) {

    /**
     * 布局组合
     */
    private val mStatusGroupLayout: Lazy<FrameLayout> = lazy {
        // Created on first use; it falls back to AppStack.resumeContext while mContext is still
        // null, and -1 means MATCH_PARENT in both directions.
        FrameLayout(mContext ?: AppStack.resumeContext).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
    }
    /**
     * Kept so that a status set before the frame is bound is applied on the first binding.
     */
    private var mCurrentStatus: String = WidgetStatus.SHOW_ORIGINAL_STATE
    private var mDefaultViewsAdded = false
    private var mStatusLayoutBound = false


    object WidgetStatus {
        const val SHOW_ORIGINAL_STATE = "show_original_state" // 原始布局
        const val SHOW_EMPTY = "show_empty" // 空布局
        const val SHOW_INTERNET_ERROR = "show_internet_error" // 断网
        const val SHOW_INTERNET_ERROR_RETRY = "show_internet_error_retry" // 断网重试
    }

    /**
     * Children whose tag matches are shown and all others hidden; a status that no child carries
     * hides every child.
     */
    fun updateStatus(status: String) {
        this.mCurrentStatus = status
        mStatusGroupLayout.value.run {
            val count = childCount
            for (i in 0 until count) {
                if (getChildAt(i).getTag(R.id.custom_tag) == status) {
                    getChildAt(i).setVisible(true)
                } else {
                    getChildAt(i).setVisible(false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Stored before the frame is read below, so a frame first created here uses the parent's
        // context.
        mContext = parent.context
        // Binds the status layout only once; a status or custom view set before the first holder
        // is kept.
        if (!mStatusLayoutBound) {
            mStatusLayoutBound = true
            mStatusGroupLayout.value.also {
                initStatusLayout(it)
                // 绑定空布局
                getEmptyView()?.also { emptyView ->
                    if (it.indexOfChild(emptyView) == -1) {
                        emptyView.setTag(R.id.custom_tag, WidgetStatus.SHOW_EMPTY)
                        it.addView(emptyView)
                    }
                }
            }
            updateStatus(mCurrentStatus)
        }
        // 处理断网状态或数据为空（1365 为空布局类型）
        return if (viewType == 1365 || isOriginalDataEmpty()) {
            // The status holder wraps the shared frame instead of inflating a row.
            createBaseViewHolder(mStatusGroupLayout.value)
        } else super.onCreateViewHolder(parent, viewType)
    }

    private fun initStatusLayout(viewGroup: ViewGroup?) {
        // Adds the three default views once, before the first custom view replaces one of them.
        if (mDefaultViewsAdded) return
        // Set before the calls below, because each setter calls back into initStatusLayout and
        // would otherwise recurse.
        mDefaultViewsAdded = true
        // Clears the frame first, so only these three defaults are present before custom views
        // replace them.
        mStatusGroupLayout.value.removeAllViews()
        setOriginalStateView(R.layout.adapter_original_state, viewGroup)
        setInternetErrorView(R.layout.adapter_internet_error, viewGroup)
        setInternetErrorRetryView(R.layout.adapter_internet_retry, viewGroup)
    }

    /**
     * 创建添加自定义的视图，替换同状态的已有视图
     */
    private fun createStateView(@LayoutRes res: Int, viewGroup: ViewGroup?, status: String) {
        initStatusLayout(viewGroup)
        // Inflated with viewGroup's layout params but not attached to it.
        val lastView = LayoutInflater.from(viewGroup?.context).inflate(res, viewGroup, false)
        lastView.setTag(R.id.custom_tag, status)
        var child: View? = null
        mStatusGroupLayout.value.apply {
            for (i in 0 until childCount) {
                // Finds the first child already holding this status, so the new view replaces it.
                if (getChildAt(i).getTag(R.id.custom_tag) == status) {
                    child = getChildAt(i)
                    break
                }
            }
        }
        child?.let {
            mStatusGroupLayout.value.removeView(it)
        }
        // 新视图默认隐藏
        lastView.setVisible(false)
        mStatusGroupLayout.value.addView(lastView)
    }

    fun setOriginalStateView(@LayoutRes res: Int, viewGroup: ViewGroup?) {
        createStateView(res, viewGroup, WidgetStatus.SHOW_ORIGINAL_STATE)
    }


    fun setInternetErrorView(@LayoutRes res: Int, viewGroup: ViewGroup?) {
        createStateView(res, viewGroup, WidgetStatus.SHOW_INTERNET_ERROR)
    }

    fun setInternetErrorRetryView(@LayoutRes res: Int, viewGroup: ViewGroup?) {
        createStateView(res, viewGroup, WidgetStatus.SHOW_INTERNET_ERROR_RETRY)
    }

    fun updateStatus(netSuccess: Boolean) {
        // Example: a failed request with no body items gives SHOW_INTERNET_ERROR; a success with
        // empty data and no header or footer gives SHOW_EMPTY; anything else, including a failure
        // while data remains, shows the original state.
        val status = if (!netSuccess && data.isEmpty()) WidgetStatus.SHOW_INTERNET_ERROR else {
            if (isOriginalDataEmpty()) WidgetStatus.SHOW_EMPTY else WidgetStatus.SHOW_ORIGINAL_STATE
        }
        updateStatus(status)
        notifyDataSetChanged()
    }


    /**
     * 判断原始的数据是否为空。仅包括 BodyData、Head、Footer
     */
    private fun isOriginalDataEmpty() = data.isEmpty() && headerLayoutCount == 0 && footerLayoutCount == 0
}
