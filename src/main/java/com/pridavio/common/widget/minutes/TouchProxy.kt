/*
 * Lets a view ask its parent to stop or resume intercepting touches.
 */
package com.pridavio.common.widget.minutes

interface TouchProxy {
    fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean)
}
