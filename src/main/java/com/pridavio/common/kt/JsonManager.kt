/*
 * Holds one shared JSONObject that chained calls rebuild, fill and read back, so every caller sees
 * the same data and each build call resets it for all. put, putJsonArray, getValues and
 * getJsonArrayChild need a prior build. getJson, getJsonString and getJsonValues check
 * isInitialized and return null, an empty string or an empty map instead.
 */
package com.pridavio.common.kt

import android.text.TextUtils
import com.pridavio.common.kt.extend.getSafe
import com.pridavio.common.kt.extend.putSafe
import org.json.JSONArray
import org.json.JSONObject

/**
 * JsonManager
 */
object JsonManager {

    private lateinit var json: JSONObject

    fun build(): JsonManager {
        json = JSONObject()
        return this
    }


    /**
     * Each value is stored as its toString text, so numbers and booleans in the map become
     * strings.
     */
    fun put(map: HashMap<String, Any>): JsonManager {
        for (entry in map.entries) {
            json.put(entry.key, entry.value.toString())
        }
        return this
    }

    fun put(name: String, value: Any?): JsonManager {
        if (value is Boolean) {
            json.putSafe(name, value)
        } else {
            // Any non-Boolean value, null included, goes in as its Kotlin toString text, so a null
            // value becomes the string "null".
            json.putSafe(name, value.toString())
        }
        return this
    }


    /**
     * The callback gets this manager and a fresh empty object, and the object it returns becomes
     * the only element of the new array.
     */
    fun putJsonArray(name: String, callback: (JsonManager, JSONObject) -> JSONObject): JsonManager {
        val objectJson = JSONObject()
        val array = JSONArray()
        json.putSafe(name, array.put(callback(this, objectJson)))
        return this
    }

    fun get(data: JSONObject, name: String): Any? {
        return data.getString(name)
    }

    fun getJsonValues(name: String = ""): HashMap<String, Any?> {
        if (::json.isInitialized) {
            val map = HashMap<String, Any?>()
            val jsonChild = if (TextUtils.isEmpty(name)) json else json.getJSONObject(name)
            val iterator = jsonChild.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map[key] = jsonChild.getSafe(key)
            }
            return map
        }
        return HashMap()
    }

    fun getJsonArrayChild(name: String, index: Int): JsonManager {
        // Replaces the held object with one array element: from {"a":[{"x":1}]}, name "a" with
        // index 0 leaves {"x":1}, and later calls see only that child.
        json = JSONObject(JSONArray(json.get(name).toString()).get(index).toString())
        return this
    }


    fun build(value: String): JsonManager {
        json = JSONObject(value)
        return this
    }

    fun getJson(): JSONObject? {
        return if (::json.isInitialized) {
            json
        } else null
    }

    fun getJsonString(): String {
        return if (::json.isInitialized) {
            json.toString()
        } else ""
    }

    fun getValues(names: Array<String>): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (name in names) {
            // Keys whose getSafe result is null map to an empty string rather than null.
            if (json.getSafe(name) == null) {
                map[name] = ""
            } else {
                map[name] = json.getSafe(name)
            }
        }
        return map
    }

}
