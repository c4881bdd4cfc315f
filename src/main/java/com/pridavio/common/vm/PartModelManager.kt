/*
 * Owns a ViewModelStore and hands out providers built with the application's
 * AndroidViewModelFactory.
 */
package com.pridavio.common.vm

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils

class PartModelManager : ViewModelStoreOwner {
    private val mAppViewModelStore: ViewModelStore = ViewModelStore()
    private val mFactory: ViewModelProvider.AndroidViewModelFactory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(Utils.getApp())

    fun getViewModelProvider(): ViewModelProvider {
        // Each call makes a new provider over the same store, so a repeated class or key returns
        // the existing view model.
        return ViewModelProvider(this, mFactory)
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore
}
