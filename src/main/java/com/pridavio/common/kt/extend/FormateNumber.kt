/*
 * Turns numbers into display strings. Large values are compressed by the Chinese unit thresholds
 * and rounded half-up to two decimals through BigDecimal. Percent helpers scale a value, pass it
 * through round and append '%', with an optional prefix for positive values.
 */
package com.pridavio.common.kt.extend

import android.text.TextUtils
import java.math.BigDecimal
import kotlin.math.abs

/**
 * The literals equal 1e4, 1e8 and 1e12, matching unitsCN index by index.
 */
val valuesCN = { arrayOf(10e3, 10e7, 10e11) }()
val unitsCN = { arrayOf("万", "亿", "万亿") }()

fun Double.formateBig(prefix: String = ""): String {
    return buildString {
        // Only strictly positive values get the prefix; zero and negatives get none.
        if(this@formateBig>0&&!TextUtils.isEmpty(prefix))
            append(prefix)
        append(formateBigCN(this@formateBig, true))
    }
}

/**
 * 大于等于1万以上的数字直接压缩成中文计数单位
 */
@Suppress("SameParameterValue")
private fun formateBigCN(value: Double, showUnits: Boolean): String {
    var selectValue = abs(value)
    var selectUnit = ""
    // The loop scans from the largest threshold down, so the biggest unit that fits wins. For
    // example, 123456789 is at least 1e8, giving 1.23456789 and then "1.23 亿".
    for (i in valuesCN.indices.reversed()) {
        if (selectValue >= valuesCN[i]) {
            selectValue /= valuesCN[i]
            selectUnit = unitsCN[i]
            break
        }
    }

    // The sign comes from the original value because the scaling used abs. With showUnits a space
    // is always appended, so 500.0 gives "500.00 ".
    return String.format(
        "%s%s",
        if (value < 0) "-" else "",
        format(selectValue, 2) + if (showUnits) " $selectUnit" else ""
    )
}

fun format(value: Double, scale: Int): String? {
    var value1 = value
    // BigDecimal cannot parse NaN or infinity, so these become 0.0 first.
    value1 = if (value1.isNaN()) 0.0 else value1
    value1 = if (value1.isInfinite()) 0.0 else value1
    // Going through the decimal string rounds what is printed: 2.675 becomes 2.68.
    return BigDecimal(value1.toString()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
}

inline fun Float.formatePercent(scale: Float = 1f,round: Int = 2,prefix:String = ""): String {
    // Only a positive value gets the prefix. The text is this*scale passed through round(round),
    // then '%'.
    return if(this>0){
        prefix
    }else{
        ""
    } + (this*scale).toString().round(round)+'%'
}

inline fun Double.formatePercent(scale: Float = 1f,round: Int = 2,prefix:String = ""): String {
    // This is the Double version of the same rule; the product is a Double because the Float scale
    // widens.
    return if(this>0){
        prefix
    }else{
        ""
    } + (this*scale).toString().round(round)+'%'
}

/**
 * The number in the text, 0f when it is null, empty or not a number.
 */
fun String?.toSafeFloat(): Float = this?.toFloatOrNull() ?: 0f
