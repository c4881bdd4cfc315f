/*
 * Stand-in for EasyFloat (not served by any registry here): only what this project calls, written
 * from its callers. A float is the given layout inflated into a frame laid over its activity's
 * window, kept under its tag; with drag enabled, dragging it moves it; FOREGROUND floats hide while
 * their activity is stopped.
 */
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import kotlin.math.abs

class EasyFloat private constructor(private val activity: Activity) {

    private var tag: String? = null
    private var showPattern = ShowPattern.CURRENT_ACTIVITY
    private var dragEnable = true
    private var layoutId = 0
    private var invokeView: ((View) -> Unit)? = null
    private val callbacks = CallbackBuilder()

    fun setTag(tag: String?) = apply { this.tag = tag }

    fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }

    fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

    fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
        this.layoutId = layoutId
        this.invokeView = invokeView
    }

    fun registerCallback(builder: CallbackBuilder.() -> Unit) = apply { callbacks.builder() }

    fun show() {
        val key = tag ?: activity.componentName.className
        // Showing again under a tag already in use dismisses the earlier float and replaces it
        // here, whereas EasyFloat refuses a repeated tag and keeps the existing float.
        dismiss(key)
        val frame = FloatFrame(activity, dragEnable)
        val view = LayoutInflater.from(activity).inflate(layoutId, frame, false)
        frame.addView(view)
        invokeView?.invoke(view)
        (activity.window.decorView as ViewGroup).addView(
            frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val float = FloatWindow(activity, frame, view, callbacks)
        // FOREGROUND here only hides and re-shows this frame inside its one activity as that
        // activity stops and starts; EasyFloat instead shows such a float as a system window,
        // which needs the overlay permission, over every activity while the app is in the
        // foreground.
        if (showPattern == ShowPattern.FOREGROUND) {
            activity.application.registerActivityLifecycleCallbacks(float)
        }
        floats[key] = float
        callbacks.show?.invoke(view)
    }

    class CallbackBuilder {
        internal var show: ((View) -> Unit)? = null
        internal var hide: ((View) -> Unit)? = null
        internal var dismiss: (() -> Unit)? = null

        fun show(action: (View) -> Unit) {
            show = action
        }

        fun hide(action: (View) -> Unit) {
            hide = action
        }

        fun dismiss(action: () -> Unit) {
            dismiss = action
        }
    }

    private class FloatWindow(
        val activity: Activity,
        val frame: FloatFrame,
        val view: View,
        val callbacks: CallbackBuilder
    ) : Application.ActivityLifecycleCallbacks {

        override fun onActivityStarted(activity: Activity) {
            if (activity == this.activity && frame.visibility != View.VISIBLE) {
                frame.visibility = View.VISIBLE
                callbacks.show?.invoke(view)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (activity == this.activity && frame.visibility == View.VISIBLE) {
                frame.visibility = View.GONE
                callbacks.hide?.invoke(view)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Moves itself by the drag while drag is enabled; taps still reach its children.
     */
    @SuppressLint("ViewConstructor")
    private class FloatFrame(activity: Activity, var dragEnable: Boolean) : FrameLayout(activity) {
        private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = downX
                    lastY = downY
                }
                MotionEvent.ACTION_MOVE ->
                    return dragEnable && (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop)
            }
            return false
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!dragEnable) return false
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
            }
            lastX = event.rawX
            lastY = event.rawY
            return true
        }
    }

    companion object {
        private val floats = HashMap<String, FloatWindow>()

        @JvmStatic
        fun with(activity: Activity) = EasyFloat(activity)

        @JvmStatic
        fun getFloatView(tag: String?): View? = floats[tag]?.view

        @JvmStatic
        fun dismiss(tag: String?) {
            val float = floats.remove(tag) ?: return
            float.activity.application.unregisterActivityLifecycleCallbacks(float)
            (float.frame.parent as? ViewGroup)?.removeView(float.frame)
            float.callbacks.dismiss?.invoke()
        }

        @JvmStatic
        fun dragEnable(dragEnable: Boolean, tag: String?) {
            floats[tag]?.frame?.dragEnable = dragEnable
        }
    }
}
