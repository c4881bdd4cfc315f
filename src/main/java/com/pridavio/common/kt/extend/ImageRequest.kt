/*
 * Wraps a Glide drawable request builder and changes it in place, so every call here configures
 * the same shared builder. The constructor always adds a cross-fade transition first. Null
 * placeholder or error arguments leave the builder unchanged.
 */
package com.pridavio.common.kt.extend

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

@SuppressLint("CheckResult")
class ImageRequest(val build: RequestBuilder<Drawable>) {

    var resultWidth = 0f
    var resultHeight = 0f

    init {
        crossfade()
    }

    fun crossfade(){
        build.transition(DrawableTransitionOptions
            .withCrossFade(  DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
    }

    /**
     * Radius and margin are converted from dp with the dp extension and truncated to whole pixels
     * before the rounded-corner transformation is built.
     */
    fun radius(radius:Int,margin:Int =  0){
        build.apply(
            RequestOptions.bitmapTransform(RoundedCornersTransformation(radius.dp.toInt(), margin.dp.toInt())))
    }

    /**
     * Records the size and submits the builder at that size, truncating fractions (120.7f submits
     * 120); options set after this call do not reach the submitted request.
     */
    fun size(width: Float,height: Float){
        resultWidth = width
        resultHeight = height
        build.submit(width.toInt(),height.toInt())
    }

    fun placeholder(drawable:android.graphics.drawable.Drawable?){
        drawable?.let {
            build.placeholder(it)
        }
    }

    fun placeholder(@DrawableRes drawable:Int?){
        drawable?.let {
            build.placeholder(it)
        }
    }

    fun error(@DrawableRes drawable:Int?){
        drawable?.let {
            build.error(it)
        }
    }

    fun error(drawable: Drawable?){
        drawable?.let {
            build.error(it)
        }
    }



}
