package com.pridavio.common.kt.global

import android.view.View

/**
 * maps 写法简洁版（将key的常用属性写在value中）
 */
class TextWatchEntry(
    override val key: View,
    override val value: Int = 1
) : Map.Entry<View, Int>
