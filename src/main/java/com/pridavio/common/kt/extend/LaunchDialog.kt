/*
 * Holds one progress dialog shared app-wide. Showing creates a new dialog for the given context,
 * and dismissing does nothing until a dialog exists and is showing.
 */
package com.pridavio.common.kt.extend

import android.content.Context
import com.pridavio.common.widget.dialog.ProgressDialog

object LaunchDialog{

    lateinit var dialog:ProgressDialog

    fun showProgressDialog(msg:String,context: Context){
        // Each call replaces the stored dialog, dismissing one still showing.
        dismissDialog()
        dialog = ProgressDialog(context,msg).Build() as ProgressDialog
        dialog.show()
    }

    fun dismissDialog(){
        if (::dialog.isInitialized&&dialog.isShowing){
            dialog.hideDialog()
        }
    }
}
