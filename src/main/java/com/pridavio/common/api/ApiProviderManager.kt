/*
 * Holds one ApiProvider, which CommonApiManager reads once while building its client.
 */
package com.pridavio.common.api

object ApiProviderManager {
    var provider: ApiProvider? = null
        private set

    fun registerProvider(provider: ApiProvider) {
        this.provider = provider
    }
}
