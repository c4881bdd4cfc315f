/*
 * Wraps one JSONObject in a fluent builder: put methods add values, nested objects or arrays and
 * return this, so calls can be chained. Nested content is built through callbacks, each given a
 * fresh JsonBuild whose json is then attached under a name. Most scalar values are stored as their
 * toString() text; only Booleans passed to put(name, value) keep their type. The read methods
 * either query another object or read this builder's json, and getJsonArrayChild replaces that
 * json, so every read after it sees the child.
 */
package com.pridavio.common.kt

import android.text.TextUtils
import com.pridavio.common.kt.extend.getSafe
import com.pridavio.common.kt.extend.putSafe
import org.json.JSONArray
import org.json.JSONObject

class JsonBuild(var json: JSONObject = JSONObject()) {

    fun put(map: HashMap<String, Any?>): JsonBuild {
        // Every value is stored as text, so 3 becomes "3" and a null value becomes the string
        // "null".
        map.forEach { (key, value) ->
            run { json.put(key, value.toString()) }
        }
        return this
    }

    fun put(name: String, value: Any?): JsonBuild {
        // Null values are skipped and leave no key; a Boolean keeps its type, while 5 would be
        // stored as "5".
        if (value == null) {
            return this
        }
        if (value is Boolean) {
            json.putSafe(name, value)
        } else {
            json.putSafe(name, value.toString())
        }
        return this
    }

    fun put(name: String, callback: (JsonBuild) -> JsonBuild): JsonBuild {
        json.put(name, callback(JsonBuild()).json)
        return this
    }

    fun putJsonArray(name: String, callback: (JSONArray, JsonBuild) -> JsonBuild): JsonBuild {
        val array = JSONArray()
        // The callback fills array directly; the JsonBuild it returns is not used.
        callback(array, JsonBuild())
        json.putSafe(name, array)
        return this
    }

    fun <T> putJsonArray(
        name: String,
        map: HashMap<String, T>?,
        callback: (String, T?, JsonBuild) -> JsonBuild
    ): JsonBuild {
        // A null or empty map adds no key at all, not even an empty array.
        if (map == null || map.size == 0) {
            return this
        }
        val array = JSONArray()
        // Element order follows HashMap iteration order, not insertion order.
        map.forEach { (key, value) -> run { array.put(callback(key, value, JsonBuild()).json) } }
        json.putSafe(name, array)
        return this
    }

    fun putJsonArray(name: String, count: Int?, callback: (Int, JsonBuild) -> JsonBuild): JsonBuild {
        if (count == null || count <= 0) {
            return this
        }
        val array = JSONArray()
        // A count of 3 calls the callback with indexes 0, 1 and 2.
        for (index in 0 until count) {
            array.put(callback(index, JsonBuild()).json)
        }
        json.putSafe(name, array)
        return this
    }

    fun get(data: JSONObject?, name: String): Any? {
        return data?.getSafe(name)
    }

    fun get(data: String?, name: String): Any? {
        // Null or empty text is read as an empty object; text that is not a JSON object makes the
        // JSONObject constructor throw JSONException.
        val jsonObject = if (TextUtils.isEmpty(data))JSONObject() else JSONObject(data)
        return jsonObject.getSafe(name)
    }

    fun getJsonValues(name: String = ""): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        // An empty name reads the root; otherwise getJSONObject throws if the key is missing or is
        // not an object.
        val jsonChild = if (TextUtils.isEmpty(name)) json else json.getJSONObject(name)
        val keys = jsonChild.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = jsonChild.getSafe(key)
        }
        return map
    }

    fun getJsonArrayChild(name: String, index: Int): JsonBuild {
        // Replaces this builder's json with the object at index in the named array, so the builder
        // now points at the child; the toString round trip parses a separate copy.
        json = JSONObject(JSONArray(json[name].toString()).get(index).toString())
        return this
    }

    fun getValues(names: Array<String>): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        names.forEach {
            // Missing or null keys are given "" so that every requested name is in the map.
            if (json.getSafe(it) == null) {
                map[it] = ""
            } else {
                map[it] = json.getSafe(it)
            }
        }
        return map
    }


    /**
     * The parameter shadows the json property, so the root values are written into the argument,
     * which is changed in place; null values are not copied.
     */
    fun getJsonValueBodyString(json: JSONObject): String {
        val map = getJsonValues()
        map.forEach { (key, value) ->
            if (value != null) {
                json.putSafe(key, value)
            }
        }

        return json.toString()
    }

}
