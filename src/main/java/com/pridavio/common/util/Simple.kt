/*
 * Kotlin extension helpers for showing and hiding the soft keyboard, ignoring repeated clicks and
 * setting view visibility.
 */
package com.pridavio.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun Activity.hideSoftKeyboard() {
    // Does nothing when no view has focus, because the window token is taken from the focused
    // view.
    currentFocus?.let {
        val methodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun EditText.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun EditText.openKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

inline fun View.setOnSingleClickListener(
    intervalTime: Long = 450L,
    crossinline onSingleClick: (View) -> Unit
) {
    // Each call captures its own lastClickTime in the listener, so repeated clicks are ignored
    // separately for each view and each registration.
    var lastClickTime = 0L
    setOnClickListener {
        val time = System.currentTimeMillis()
        // Only accepted clicks update lastClickTime. With the default 450 ms, a click at 1000 is
        // accepted, one at 1300 is ignored and one at 1460 is accepted.
        if (time - lastClickTime > intervalTime) {
            onSingleClick.invoke(it)
            lastClickTime = time
        }
    }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
