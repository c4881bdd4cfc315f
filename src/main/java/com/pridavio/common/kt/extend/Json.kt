/*
 * Adds JSONObject helpers that swallow failures. putSafe skips null values and returns the
 * receiver for chaining. getSafe returns an empty string when the key is missing.
 */
package com.pridavio.common.kt.extend

import org.json.JSONObject

fun JSONObject.putSafe(name:String,value:Any?) : JSONObject{
    return try {
        if (value != null) {
            this.put(name,value)
        }
        this
    }catch (e: Exception){
        this
    }catch (e:Throwable){
        this
    }
}

fun JSONObject.getSafe(name: String): Any? {
    return try {
        this[name]
    }catch (e:Exception){
        ""
    }
}
