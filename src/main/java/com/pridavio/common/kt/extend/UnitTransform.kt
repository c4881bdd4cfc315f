/*
 * Converts sizes to pixels and rounds or subtracts numbers as decimals. dp scales by the ratio of
 * the current screen width to the design width from AutoSizeConfig, while editModeDp and sp go
 * through TypedValue with the system display metrics. Rounding and subtraction use BigDecimal;
 * most Float and Double inputs pass through toString first, so the short decimal form is the
 * starting value.
 */
package com.pridavio.common.kt.extend

import android.content.res.Resources
import android.util.TypedValue
import java.math.BigDecimal
import me.jessyan.autosize.AutoSizeConfig

/**
 * Example: with design width 360 and screen width 1080, 10f.dp is 10 * 1080 / 360 = 30 px.
 */
val Float.dp
    get() = this * AutoSizeConfig.getInstance().screenWidth / AutoSizeConfig.getInstance().designWidthInDp

val Int.dp
    get() = this.toFloat() * AutoSizeConfig.getInstance().screenWidth / AutoSizeConfig.getInstance().designWidthInDp

/**
 * 按系统DisplayMetrics将dp转换为px
 */
val Int.editModeDp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    )

val Int.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics
    )

val Float.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics
    )

fun String.round(
    length: Int,
    type: Int = BigDecimal.ROUND_HALF_UP
): String {
    // Dividing by one at scale length fixes the number of decimals; "2.345".round(2) gives "2.35"
    // under ROUND_HALF_UP. A string that is not a number makes the BigDecimal constructor throw
    // NumberFormatException.
    return BigDecimal(this).divide(BigDecimal("1"), length, type).toString()
}

fun String.roundFloat(
    length: Int
): Float {
    return BigDecimal(this).divide(BigDecimal("1"), length, BigDecimal.ROUND_HALF_UP).toFloat()
}

fun Float?.round(
    length: Int
): String {
    // Null counts as zero, so null.round(2) gives "0.00"; toString turns 0.1f into "0.1" before
    // BigDecimal reads it.
    return BigDecimal((this?:0f).toString()).divide(BigDecimal("1"), length, BigDecimal.ROUND_HALF_UP).toString()
}

fun Double?.round(
    length: Int
): String {
    return BigDecimal((this?:0.0).toString()).divide(BigDecimal("1"), length, BigDecimal.ROUND_HALF_UP).toString()
}

fun Float.roundFloat(
    length: Int
): Float {
    return BigDecimal(this.toString()).divide(BigDecimal("1"), length, BigDecimal.ROUND_HALF_UP).toFloat()
}

fun Float.subtract(
    amount: Float
): String {
    var b1 = BigDecimal(this.toString())
    var b2 = BigDecimal(amount.toString())
    // Exact decimal difference, e.g. 0.3f.subtract(0.1f) gives "0.2".
    return b1.subtract(b2).toString()
}

fun Double.sub(
    d: Double,
    length: Int? = null
): String {
    // Without length the raw difference is returned as a string; with it, the difference goes back
    // to Double and is rounded by Double?.round.
    length ?: let {
        return BigDecimal(this).subtract(BigDecimal(d)).toString()
    }
    return BigDecimal(this).subtract(BigDecimal(d)).toDouble().round(length)
}

fun Double.sub(
    d: Double
): Double {
    return BigDecimal(this).subtract(BigDecimal(d)).toDouble()
}
