/*
 * Gson model for a paged response whose items sit under the key list.
 */
package com.pridavio.common.api

import com.google.gson.annotations.SerializedName

class PageResult<T> {
    @SerializedName(value = "list")
    var list: List<T>? = null
}
