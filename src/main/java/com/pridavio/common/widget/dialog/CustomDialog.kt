/*
 * A Dialog with two extra hooks. A back-press listener, once set, fully replaces the default back
 * handling. The focusHide flag makes dismiss first hide the soft keyboard when a text view has
 * focus.
 */
package com.pridavio.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class CustomDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private var backPressListener: BackPressListener? = null
    var focusHide = true
    override fun onBackPressed() {
        // While a listener is set, back no longer closes the dialog, so the listener must dismiss
        // it if that is wanted.
        if (backPressListener != null) backPressListener?.onBackPress()
        else super.onBackPressed()
    }

    fun setBackPressListener(l: BackPressListener) {
        backPressListener = l
    }

    fun setEditFocusHideKeybord(b: Boolean){
        focusHide = b
    }


    interface BackPressListener {
        fun onBackPress()
    }

    override fun dismiss() {
        // Hides the soft keyboard before dismissing, when focusHide is on and the focused view is a
        // TextView.
        val view: View? = currentFocus
        if (focusHide && view is TextView) {
            val imm: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // The keyboard is hidden before super.dismiss, while the focused view still has its window
        // token.
        super.dismiss()
    }



}
