/*
 * Holds one weakly referenced linked view, its minimum text length and optional check.
 */
package com.pridavio.common.kt.global

import android.view.View
import java.lang.ref.WeakReference

data class WatchLinkParams(val view: WeakReference<View>,
                           val size:Int = 0,
                           val callback:((View)->Boolean)? = null)
