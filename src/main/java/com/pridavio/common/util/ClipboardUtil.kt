/*
 * Puts text on the system clipboard and reads back link text from it. Both go through the
 * ClipboardManager system service.
 */
package com.pridavio.common.util

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

   fun copy(context:Context?,s: String?) {
       // Null or empty text, or no context, leaves the clipboard unchanged.
       if(s.isNullOrEmpty())return
       val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
       clipboard.setText(s)
   }

    // 仅返回以 http:// 或 https:// 开头的剪切板文本
    fun getClipboardText(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Returns an empty string rather than null when there is no text.
        if (!clipboard.hasText()) {
            return ""
        } else {
            return if (clipboard.text.toString().startsWith("http://")
                || clipboard.text.toString().startsWith("https://")
            ) {
                clipboard.text.toString()
            } else {
                ""
            }
        }
    }
}
