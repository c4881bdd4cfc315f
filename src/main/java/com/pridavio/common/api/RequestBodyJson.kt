/*
 * Builds a JSON request body: the callback fills a JsonManager-supplied JSONObject and returns the
 * string to send.
 */
package com.pridavio.common.api

import com.pridavio.common.kt.JsonManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

object RequestBodyJson {
    fun createBody(callback: (JSONObject) -> String): RequestBody {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // Throws if JsonManager yields no object.
        val json = JsonManager.build().getJson()!!
        return RequestBody.create(mediaType, callback(json))
    }
}
