/*
 * Base list adapter that builds each row through data binding and passes the binding to
 * subclasses. onCreateDefViewHolder inflates the layout from getLayoutResId, lets onCreateBindItem
 * set it up once, and wraps its root in a holder. convert later reads that binding back from the
 * item view, calls onBindItem, then flushes pending bindings.
 */
package com.pridavio.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

/**
 * BaseAdapter父类
 */
abstract class BaseBindingAdapter<P : ViewDataBinding, T>(datas: List<T>? = arrayListOf()) : CommonAdapter<T>(datas) {

    @LayoutRes
    protected abstract fun getLayoutResId(viewType: Int): Int

    /**
     * 默认初始一个数据绑定项
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = DataBindingUtil.inflate<P>(LayoutInflater.from(mContext), getLayoutResId(viewType), parent, false)
        onCreateBindItem(binding)
        // The non-null assertion throws if inflate returned no binding for this layout.
        return BaseViewHolder(binding!!.root)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        super.convert(holder, item)
        val binding = DataBindingUtil.getBinding<P>(holder.itemView)
        // Position is the holder's data index, after any header views.
        onBindItem(binding, item, holder.layoutPosition - headerLayoutCount, holder)
        // Runs pending bindings now, so the row shows the new item before it is drawn.
        binding?.executePendingBindings()
    }

    /**
     * 初始化DataBinding项
     */
    protected open fun onCreateBindItem(binding: P?) {}

    /**
     * 绑定 DataBinding 项
     */
    protected abstract fun onBindItem(binding: P?, item: T, position: Int, holder: BaseViewHolder?)

    /**
     * 绑定点击事件
     */
    protected fun onBindClickEvent(vararg views: View?, data: T? = null) {
        // Null views are skipped; each other view sends its clicks to onItemViewClick with the
        // same data.
        views.forEach { view ->
            view?.let { child ->
                child.setOnClickListener {
                    onItemViewClick(it, data)
                }
            }
        }
    }

    protected open fun onItemViewClick(view: View, data: T? = null) {}
}
