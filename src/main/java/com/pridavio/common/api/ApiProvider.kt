/*
 * Supplies optional OkHttp interceptors that CommonApiManager adds to its client.
 */
package com.pridavio.common.api

import okhttp3.Interceptor

interface ApiProvider {
    val interceptors: Array<Interceptor>?
}
