/*
 * The states that updateStatus maps onto the loading, error and content layouts.
 */
package com.pridavio.common.base.status

enum class StatusConfig {
    STATUS_LOADING,
    STATUS_NETWORK_ERROR,
    STATUS_SUCCESS,
}
