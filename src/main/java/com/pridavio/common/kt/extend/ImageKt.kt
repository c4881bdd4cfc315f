/*
 * Extension functions that load images through Glide and attach sized, optionally tinted drawables
 * to a TextView. loadImage either starts preload requests or, when given a callback, gathers every
 * drawable in a coroutine and passes the url-to-drawable map to finishCall. loadModel sends
 * strings that start with "/" to loadFile and everything else to loadUrl. Each ImageView loader
 * skips work when its Activity is destroyed or finishing, lets an ImageRequest builder change the
 * Glide request, then loads into the view. The setDrawable overloads set the bounds, tint after
 * mutate(), and place the drawable by a DRAWABLE_* code.
 */
package com.pridavio.common.kt.extend

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.pridavio.common.util.ResourceManager

import java.io.File

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.plus

/**
 * Direction codes for setDrawable; any other value matches no branch, so the compound drawables
 * are left unchanged.
 */
const val DRAWABLE_START = 1
const val DRAWABLE_TOP = 2
const val DRAWABLE_END = 3
const val DRAWABLE_BOTTOM = 4

/**
 * 预加载图片；传入 finishCall 时会在后台全部加载完成后，在主线程回调 url -> Drawable
 */
@SuppressLint("CheckResult")
fun Context?.loadImage(
    urls: List<String>?,
    builder: ImageRequest.() -> Unit = {},
    finishCall: ((HashMap<String, Drawable>) -> Unit)? = null
) {
    // A null receiver returns at once, so neither a preload nor finishCall happens.
    this ?: return
    val context = this
    if (context is Activity && context.isDestroyed) return
    if (finishCall == null) {
        urls?.forEach {
            if (!it.isNullOrEmpty()) {
                val srcRequest = Glide.with(context).asDrawable()
                val request = ImageRequest(srcRequest)
                srcRequest.load(it)
                request.builder()
                // Both sizes must be nonzero to submit with an explicit size; for example, width
                // 200 and height 0 falls back to the no-argument submit().
                if (request.resultWidth != 0f && request.resultHeight != 0f) {
                    srcRequest.submit(request.resultWidth.toInt(), request.resultHeight.toInt())
                } else {
                    srcRequest.submit()
                }
            }
        }
        return
    }
    (GlobalScope + CoroutineExceptionHandler { _, _ -> }).launchDefault {
        // Keyed by url, so a duplicate url replaces the earlier entry and finishCall gets one
        // drawable per distinct url.
        val requestLists = HashMap<String, Deferred<Drawable>>()
        urls?.forEach { url ->
            requestLists[url ?: ""] = async {
                val t = Glide.with(context).asDrawable()
                t.load(url)
                val request = ImageRequest(t).apply(builder)
                if (request.resultWidth != 0f && request.resultHeight != 0f)
                    // get() blocks the thread running this async until Glide finishes the load or
                    // throws.
                    t.submit(request.resultWidth.toInt(), request.resultHeight.toInt()).get()
                else
                    t.submit().get()

            }
        }
        val mutableMap = HashMap<String, Drawable>()
        // Awaits run in map order, so the callback fires only after every load finishes. If any
        // load fails, the work ends at the scope's exception handler and finishCall never runs.
        requestLists.forEach {
            mutableMap[it.key] = it.value.await()
        }
        withMainContext {
            finishCall(mutableMap)
        }
    }
}

fun ImageView.loadModel(model: String?, builder: (ImageRequest.() -> Unit)? = null) {
    if (model?.startsWith("/") == true) loadFile(model, builder) else
        loadUrl(model, builder)
}

fun ImageView.loadFile(path: String?, builder: (ImageRequest.() -> Unit)? = null) {
    val context = context
    if (context is Activity && (context.isDestroyed || context.isFinishing)) return
    // The builder runs before into(), so its changes apply to this request.
    val requestBuilder = Glide.with(this).load(File(path))
    builder?.let {
        it(ImageRequest(requestBuilder))
    }
    requestBuilder.into(this)
}

fun ImageView.loadUrl(url: String?, builder: (ImageRequest.() -> Unit)? = null) {
    val context = context
    if (context is Activity && (context.isDestroyed || context.isFinishing)) return
    val requestBuilder = Glide.with(this).load(url)
    if (builder != null) {
        builder(ImageRequest(requestBuilder))
    }
    requestBuilder.into(this)
}

fun ImageView.loadResource(@DrawableRes res: Int?) {
    val context = context
    if (context is Activity && (context.isDestroyed || context.isFinishing)) return
    Glide.with(this).load(res).into(this)
}

/**
 * Bounds start at the origin, and the float sizes are truncated, so 24.9 becomes 24.
 */
fun Drawable.bounds(width: Float, height: Float): Drawable {
    setBounds(0, 0, width.toInt(), height.toInt())
    return this
}

fun TextView.setDrawable(
    @DrawableRes
    resId: Int,
    drawableWidth: Float = 0f,
    drawableHeight: Float = 0f,
    @ColorRes
    tint: Int = 0,
    direction: Int
) {
    val drawable = ContextCompat.getDrawable(context, resId) ?: return
    // If either size is zero, the drawable's intrinsic size is used for both dimensions.
    if (drawableWidth == 0f || drawableHeight == 0f) {
        drawable.bounds(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
    } else {
        drawable.bounds(drawableWidth, drawableHeight)
    }
    // mutate() keeps the tint from reaching other drawables that share this resource's state.
    if (tint != 0) {
        val color = ResourceManager.getColor(context, tint)
        drawable.mutate().setTint(color)
    }
    when (direction) {
        // setCompoundDrawables fills all four slots and uses the bounds already set, so placing
        // one drawable clears the other three.
        DRAWABLE_START -> setCompoundDrawables(drawable, null, null, null)
        DRAWABLE_TOP -> setCompoundDrawables(null, drawable, null, null)
        DRAWABLE_END -> setCompoundDrawables(null, null, drawable, null)
        DRAWABLE_BOTTOM -> setCompoundDrawables(null, null, null, drawable)
    }
}

fun TextView.setDrawable(
    drawable: Drawable?,
    drawableWidth: Float = 0f,
    drawableHeight: Float = 0f,
    @ColorRes
    tint: Int = 0,
    direction: Int
) {
    // A null drawable clears all four slots, whatever the direction.
    if (drawable == null) setCompoundDrawables(null, null, null, null)
    else {
        if (drawableWidth == 0f || drawableHeight == 0f) {
            // Intrinsic bounds are applied only when none are set yet, so bounds the caller set
            // earlier, such as through bounds(), are kept.
            if (drawable.bounds.isEmpty)
                drawable.bounds(
                    drawable.intrinsicWidth.toFloat(),
                    drawable.intrinsicHeight.toFloat()
                )
        } else {
            drawable.bounds(drawableWidth, drawableHeight)
        }
        if (tint != 0) {
            val color = ResourceManager.getColor(context, tint)
            drawable.mutate().setTint(color)
        }
        when (direction) {
            DRAWABLE_START -> setCompoundDrawables(drawable, null, null, null)
            DRAWABLE_TOP -> setCompoundDrawables(null, drawable, null, null)
            DRAWABLE_END -> setCompoundDrawables(null, null, drawable, null)
            DRAWABLE_BOTTOM -> setCompoundDrawables(null, null, null, drawable)
        }
    }
}
