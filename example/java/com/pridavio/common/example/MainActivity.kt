/*
 * A data-bound screen whose button, wired in initViews, opens a confirm dialog with a title, a
 * message and a positive button.
 */
package com.pridavio.common.example

import android.view.View
import com.pridavio.common.aop.BackpressureClick
import com.pridavio.common.base.BaseActivity
import com.pridavio.common.example.databinding.ActivityMainBinding
import com.pridavio.common.widget.dialog.ConfirmDialog

/**
 * A data-bound screen with a title bar and a button that opens a ConfirmDialog.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override fun getLayoutId() = R.layout.activity_main

    override fun initViews() {
        mBinding.btnConfirm.setOnClickListener(this)
    }

    /**
     * The aspect drops a repeat click within the annotation's interval before this body runs.
     */
    @BackpressureClick
    override fun onClick(v: View) {
        ConfirmDialog(this).Build<ConfirmDialog>()
            .setTitle("提示")
            ?.setMsg("确认打开示例吗？")
            ?.setPositiveButton("好的")
            ?.show()
    }
}
