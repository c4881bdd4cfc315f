/*
 * Ends both the pull-to-refresh and load-more states on any RefreshLayout in one call.
 */
package com.pridavio.common.kt.extend

import com.scwang.smart.refresh.layout.api.RefreshLayout

fun RefreshLayout.finishLoad(){
    this.finishLoadMore()
    this.finishRefresh()
}
