/*
 * Starts MainActivity under Robolectric, prints the title bar's text, clicks the confirm button
 * and prints the four text views of the dialog that opens. It asserts nothing, so the output has
 * to be read by eye.
 */
package com.pridavio.common.example

import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the example under Robolectric and prints what it shows: `mvn test -Dtest=ExampleRun`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("title: " + activity.findViewById<TextView>(com.pridavio.common.R.id.tv_title).text)
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        // The click has to run first, because the dialog read here is the latest one shown.
        val dialog = ShadowDialog.getLatestDialog()
        for (id in intArrayOf(com.pridavio.common.R.id.tv_title, com.pridavio.common.R.id.tv_msg, com.pridavio.common.R.id.tv_negative, com.pridavio.common.R.id.tv_positive)) {
            println("dialog: " + dialog.findViewById<TextView>(id).text)
        }
    }
}
