package com.pridavio.common.example

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.pridavio.common.kt.PartViewModelManager
import com.pridavio.common.util.AppStack

/**
 * The host's part: the Application joins the library's activity stack and shared view models.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppStack.initMain(this)
        PartViewModelManager.initCallback(this)
    }
}
