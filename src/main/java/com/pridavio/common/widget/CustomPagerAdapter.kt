/*
 * Base PagerAdapter configured by a PagerBuild lambda that runs once at construction; subclasses
 * only name the page layout. Each page is inflated, bound through the build's convert callback,
 * added to the container and later removed, with the view itself serving as the page key.
 */
package com.pridavio.common.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

//基础pagerAdapter
abstract class CustomPagerAdapter<T>(val builder: PagerBuild<T>.() -> Unit) : PagerAdapter() {
    val build: PagerBuild<T> = PagerBuild<T>().apply { builder.invoke(this) }

    override fun getCount(): Int {
        return build.pagerCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getPageWidth(position: Int): Float {
        return build.mWeight
    }

    abstract fun getPagerLayout(): Int

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(container.context).inflate(getPagerLayout(), container, false)
        // Position wraps over the data, so with the endless default count, position 7 over 3 items
        // binds item 1.
        val index = position % build.getPagerSize()
        val data = build.getData(index)
        val transform = build.mConvertCall
        transform?.invoke(view, data)
        container.addView(view)
        return view
    }

}
