/*
 * Data-binding adapters that layout XML can call through these attributes. The image adapter shows
 * only the placeholder when the URL is empty, and otherwise hands the URL, placeholder and corner
 * radius to loadModel. The refresh adapter turns pull-to-refresh and load-more on or off depending
 * on which listeners are bound. The divider adapter needs both of its attributes and turns the
 * height from dp into a divider drawable.
 */
package com.pridavio.common.mvvm

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.BindingAdapter
import com.pridavio.common.kt.DrawableBuilder
import com.pridavio.common.kt.extend.loadModel
import com.pridavio.common.kt.extend.dp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

object CommonBindingAdapter {

    @BindingAdapter(value = ["imageUrl", "placeHolder", "radius"], requireAll = false)
    @SuppressLint("ResourceType")
    @JvmStatic
    fun loadUrl(view: ImageView, url: String?, placeHolder: Drawable?, radius: Int) {

        // A null or empty URL loads nothing; without a placeholder the view keeps whatever image
        // it already had.
        if (url.isNullOrEmpty()) {
            if (placeHolder != null) {
                view.setImageDrawable(placeHolder)
            }
            return
        }

        val holderDrawable = placeHolder?.let {
            if (it is BitmapDrawable) {
                it
            } else {
                val intrinsicWidth = it.intrinsicWidth
                val intrinsicHeight = it.intrinsicHeight
                // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, fall
                // back to 10 by 10 pixels.
                val width = if (intrinsicWidth < 0) 10 else intrinsicWidth
                val height = if (intrinsicHeight < 0) 10 else intrinsicHeight
                val bitmap = android.graphics.Bitmap.createBitmap(
                    width,
                    height,
                    android.graphics.Bitmap.Config.ARGB_8888
                )
                // The placeholder keeps these bounds when it is passed on to loadModel below.
                it.setBounds(0, 0, width, height)
                val canvas = android.graphics.Canvas(bitmap)
                it.draw(canvas)
                it
            }
        }

        // With requireAll = false, a missing radius attribute arrives as 0.
        view.loadModel(url) {
            placeholder(holderDrawable)
            radius(radius)
        }
    }

    @BindingAdapter(value = ["selected"], requireAll = false)
    @JvmStatic
    fun selected(view: View, select: Boolean) {
        view.isSelected = select
    }

    @BindingAdapter(value = ["refreshProxy", "loadmoreProxy"], requireAll = false)
    @JvmStatic
    fun refreshProxy(
        refreshLayout: SmartRefreshLayout,
        refreshListener: OnRefreshListener?,
        loadMoreListener: OnLoadMoreListener?
    ) {
        // A null listener clears any listener set earlier, and the enable flags below follow the
        // same null check.
        refreshLayout.setOnRefreshListener(refreshListener)
        refreshLayout.setOnLoadMoreListener(loadMoreListener)
        refreshLayout.setEnableLoadMore(loadMoreListener != null)
        refreshLayout.setEnableRefresh(refreshListener != null)
    }

    /**
     * requireAll defaults to true here, so data binding applies this adapter only when both
     * attributes are set.
     */
    @BindingAdapter("dividerHeight", "dividerColor")
    @JvmStatic
    fun setDivider(
        layout: LinearLayoutCompat,
        dividerHeight: Float,
        @ColorInt dividerColor: Int,
    ) {
        layout.dividerDrawable = DrawableBuilder.createDivider2(dividerColor, dividerHeight.dp)
    }
}
