/*
 * Adds RecyclerView, refresh-layout and adapter helpers. Item decorations are built by
 * RecyclerViewItemDecoration with a color resolved through ResourceManager. notify only changes a
 * backing list, while notifyStatus is the separate call that redraws the adapter.
 */
package com.pridavio.common.kt.extend

import android.annotation.SuppressLint
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.pridavio.common.R
import com.pridavio.common.base.BaseStatusBindingAdapter
import com.pridavio.common.util.ResourceManager
import com.pridavio.common.widget.decoration.RecyclerViewItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each call adds another decoration, so repeated calls on one view stack dividers. The default
 * transparent color makes the divider act only as spacing. The first and last lines stay hidden
 * unless requested.
 */
fun RecyclerView.divider(height:Float, @ColorRes colorRes:Int = R.color.transparent,firstShow:Boolean=false,lastShow: Boolean = false,paddingStart:Float =0f,paddingEnd:Float = 0f)   {
    addItemDecoration(
        RecyclerViewItemDecoration
            .Builder(context)
            .thickness(height)
            .color( ResourceManager.getColor(context,colorRes))
            .firstLineVisible(firstShow)
            .lastLineVisible(lastShow)
            .paddingStart(paddingStart)
            .paddingEnd(paddingEnd)
            .create()
    )
}

/**
 * Sets only thickness and color and leaves the builder's defaults for everything else.
 */
fun RecyclerView.gridDivider(height:Float, @ColorRes colorRes:Int = R.color.transparent)   {
    addItemDecoration(
        RecyclerViewItemDecoration
            .Builder(context)
            .thickness(height)
            .color( ResourceManager.getColor(context,colorRes))
            .create()
    )
}

fun SmartRefreshLayout.finishLoad(){
    this.finishLoadMore()
    this.finishRefresh()
}

/**
 * Unlike updateList, refresh defaults to false here, so data is appended unless replacement is
 * requested.
 */
fun <T>ArrayList<T>.notify(datas: MutableList<out T>?, refresh: Boolean = false){
    if (refresh) clear()
    if (datas.isNullOrEmpty()) return
    addAll(datas)
}

@SuppressLint("NotifyDataSetChanged")
fun RecyclerView.Adapter<*>?.notifyStatus(netSuccess:Boolean =true){
    if (this == null) return
    if (this is BaseStatusBindingAdapter<*,*>){
       this.updateStatus(netSuccess)
    } else{
        notifyDataSetChanged()
    }
}
