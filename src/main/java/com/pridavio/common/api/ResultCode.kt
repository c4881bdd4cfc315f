/*
 * Server result code meaning the user must log in again.
 */
package com.pridavio.common.api

object ResultCode {
    const val CODE_NEED_LOGIN = 401
}
