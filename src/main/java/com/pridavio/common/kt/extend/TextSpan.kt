/*
 * Builds styled and clickable text for a TextView: each helper wraps a string in a
 * SpannableString, attaches colour, pixel-size, bold and click spans over a range, then sets the
 * result as the view's text. Ranges come either as explicit start and end indices or from the
 * first match of a substring. Helpers that take a click handler also install LinkMovementMethod,
 * which is what delivers taps to a ClickableSpan. SpanBuild collects separately styled pieces,
 * which initSpan or appendSpan then append to the view in the order they were added.
 */
package com.pridavio.common.kt.extend

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * 设置颜色、字号与加粗样式
 * @param msg String
 * @param start Int
 * @param end Int
 * @param color Int
 */
fun TextView.setColorSpan(
    msg: String? = "",
    @ColorInt color: Int = 0,
    start: Int,
    end: Int,
    size: Float = 0f,
    bold: Boolean = false) {
    // A null or empty msg restyles the view's current text instead.
    val span: Spannable = SpannableString(if (msg.isNullOrEmpty()) text else msg)
    if (color != 0)
        // Bold is set inside the colour span, so bold only takes effect when a non-zero colour is
        // given.
        span.setSpan(object : ForegroundColorSpan(color) {
            override fun updateDrawState(ds: TextPaint) {
                ds.isFakeBoldText = bold
                super.updateDrawState(ds)
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (size != 0f) {
        // Size is in pixels because the dip flag is false, and toInt truncates it, e.g. 14.7f
        // becomes 14 px.
        span.setSpan(AbsoluteSizeSpan(size.toInt(), false), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(span)
}

fun TextView.insertSpan(
        allcontent: String = "",
        insertContent: String = "",
        @ColorInt color: Int = 0,
        size: Float = 0f,
        bold: Boolean = false,
        underline: Boolean = false,
        callback: (() -> Unit)? = null
) {
    val span = SpannableString(allcontent)
    // Only the first occurrence of insertContent is styled; e.g. "ab ab" with "ab" gives index 0,
    // so the spans cover 0 up to 2.
    val index = allcontent.indexOf(insertContent)
    val length = insertContent.length
    if (color != 0)
        span.setSpan(object : ForegroundColorSpan(color) {
            override fun updateDrawState(ds: TextPaint) {
                ds.isFakeBoldText = bold
                super.updateDrawState(ds)
            }
        }, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (size != 0f) {
        span.setSpan(AbsoluteSizeSpan(size.toInt(), false), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (callback != null) {
        span.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // Without a call to super the default link look is replaced, so the text takes
                // this color when one is given and is underlined only when asked.
                if (color != 0) ds.color = color
                ds.isUnderlineText = underline
            }

            override fun onClick(widget: View) {
                callback.invoke()
            }
        }, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Needed so taps on the text reach ClickableSpan.onClick.
        movementMethod = LinkMovementMethod()
    }
    setText(span)
}

/**
 * 对多个区间设置颜色与加粗样式
 * @param msg String
 * @param color Int
 * @param range Array<IntArray>
 * @param bold Boolean
 */
fun TextView.setColorSpan(
    msg: String = "",
    @ColorInt color: Int,
    range: Array<IntArray>,
    bold: Boolean = false
) {
    // Each IntArray is read as start at index 0 and an exclusive end at index 1; any further
    // entries are ignored.
    val span: Spannable = SpannableString(if (msg.isEmpty()) text else msg)
    range.forEach {
        span.setSpan(object : ForegroundColorSpan(color) {
            override fun updateDrawState(ds: TextPaint) {
                ds.isFakeBoldText = bold
                super.updateDrawState(ds)
            }
        }, it[0], it[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(span)
}

/**
 * 设置点击
 * @receiver TextView
 * @param msg String
 * @param color Int
 * @param start Int
 * @param end Int
 * @param underline Boolean
 * @param callback Function0<Unit>
 */
fun TextView.setClickSpan(
        msg: String = "",
        @ColorInt color: Int,
        start: Int,
        end: Int,
        underline: Boolean = false,
        callback: () -> Unit) {
    val span: Spannable = SpannableString(if (msg.isEmpty()) text else msg)
    span.setSpan(object : ClickableSpan() {
        // Not calling super replaces the default link look, so the text takes exactly this colour
        // and is underlined only when asked.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }

        override fun onClick(widget: View) {
            callback.invoke()
        }

    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    movementMethod = LinkMovementMethod()
    setText(span)
}

fun TextView.setClickSpan2(
    @ColorInt color: Int,
    content: String,
    underline: Boolean = false,
    callback: () -> Unit
) {
    // The range comes from the first match of content in the current text; e.g. text "Read terms"
    // and content "terms" give start 5 and end 10.
    val start = text.indexOf(content)
    val end = start + content.length
    val span: Spannable = SpannableString(text)
    span.setSpan(object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }

        override fun onClick(widget: View) {
            callback.invoke()
        }

    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    movementMethod = LinkMovementMethod()
    setText(span)
}



fun TextView.initSpan(block: SpanBuild.() -> Unit) {
    // Clearing first makes initSpan replace the shown text, while appendSpan adds after whatever
    // is already there.
    text = ""
    appendSpan(block)
}

fun TextView.appendSpan(block: SpanBuild.() -> Unit){
    val builder = SpanBuild()
    builder.block()
    for (it in builder.spanContentList) {
        // Each piece keeps its own spans when appended, so the pieces are styled independently of
        // one another.
        append(it)
    }
    // Set on every call, whether or not any piece has a callback.
    movementMethod = LinkMovementMethod()
}

class SpanBuild {

    /**
     * Pieces in the order span() was called; appendSpan reads them once, after the builder block
     * has run.
     */
    val spanContentList = ArrayList<CharSequence>()

    /**
     * Adds text styled like the helpers above: colour (0 for none), size in px (0 for none), bold,
     * and a click callback.
     */
    fun span(
        text: String,
        @ColorInt color: Int = 0,
        size: Float = 0f,
        bold: Boolean = false,
        callback: (() -> Unit)? = null
    ) {
        val span = SpannableString(text)
        // Bold alone still needs this span; with colour 0 super is skipped, so the paint keeps its
        // current colour and only gains fake bold.
        if (color != 0 || bold)
            span.setSpan(object : ForegroundColorSpan(color) {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isFakeBoldText = bold
                    if (color != 0) super.updateDrawState(ds)
                }
            }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (size != 0f) {
            span.setSpan(AbsoluteSizeSpan(size.toInt(), false), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (callback != null) {
            // No updateDrawState override here, so ClickableSpan's default link colour and
            // underline apply.
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback.invoke()
                }
            }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spanContentList.add(span)
    }
}
