/*
 * Adapts a lambda to TextWatcher, forwarding only onTextChanged arguments; the before and after
 * hooks do nothing.
 */
package com.pridavio.common.kt.global

import android.text.Editable
import android.text.TextWatcher

class DefaultTextCallback(
    private val callback: (CharSequence?, Int, Int, Int) -> Unit
) : TextWatcher{
    override fun afterTextChanged(edit: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        callback(s,start,before,count)
    }

}
