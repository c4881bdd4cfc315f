/*
 * Request tag values; NO_TOKEN inside an IntArray tag blanks the Authorization header.
 */
package com.pridavio.common.api

object ApiTag {
    const val NO_TOKEN = 999
    const val FORCE_SERVER_REQUEST = "force_server_request"
}
