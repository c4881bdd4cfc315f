/*
 * Carries a socket reply: code, typed message, success flag, two type codes.
 */
package com.pridavio.common.api

/**
 *  socket 返回实体类
 */
class SocketResultEntry<T> {
    var code = 0
    var msg: T? = null
    var successed: Boolean? = false
    var handleType = 1
    var reqType = 1
}
