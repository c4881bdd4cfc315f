/*
 * Holds a generic response: numeric code, message, optional typed data and success flag.
 */
package com.pridavio.common.api

/**
 * 返回值类
 */
open class ResultEntity<T> {
    /**
     * 返回码
     */
    var code = 0
    /**
     * 返回消息
     */
    var msg: String? = null
    /**
     * 返回数据
     */
    var data: T? = null

    var success: Boolean? = false
}
