/*
 * Holds the settings CustomPagerAdapter reads: page count (Int.MAX_VALUE by default, for endless
 * paging), the data list, a per-page bind callback and the page width fraction.
 */
package com.pridavio.common.widget

import android.view.View
import androidx.annotation.FloatRange
import com.pridavio.common.kt.extend.updateList

//pagerAdapter 构建参数
class PagerBuild<T> {
    var pagerCount: Int = Int.MAX_VALUE
    private val mData: ArrayList<T> = ArrayList()
    var mConvertCall: ((View, T?) -> Unit)? = null
    var mWeight: Float = 1f
    fun initData(datas: List<T>) {
        mData.updateList(datas)
    }

    fun convertLayout(convert: (View, T?) -> Unit) {
        mConvertCall = convert
    }

    fun setChildWeight(@FloatRange(from = 0.0, to = 1.0) weight: Float) {
        mWeight = weight
    }

    fun getPagerSize(): Int {
        return mData.size
    }

    fun getData(position: Int): T? {
        // Empty data gives null; otherwise the index wraps, e.g. 5 over 2 items gives item 1.
        if (mData.isEmpty())
            return null
        return mData[position % mData.size]
    }
}
