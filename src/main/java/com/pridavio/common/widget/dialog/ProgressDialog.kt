/*
 * A BaseDialog for the progress layout that only shows the remind text it is given, with no
 * listeners and no click handling.
 */
package com.pridavio.common.widget.dialog

import android.content.Context
import android.view.View
import com.pridavio.common.R
import com.pridavio.common.databinding.DialogProgressBinding

class ProgressDialog(context: Context, private val remind: String): BaseDialog<DialogProgressBinding>(context){

    override fun initListener() {}

    override fun initView() {
        mBinding.tvProgressRemind.text = remind
    }

    override fun getResource(): Int = R.layout.dialog_progress

    override fun doOnClick(v: View?) {}
}
