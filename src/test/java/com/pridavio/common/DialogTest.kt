/*
 * Checks the dialog and window helpers on a HookActivity. It covers BaseDialog subclasses built
 * through Build, ConfirmDialog with its texts and buttons, and the shared progress dialog in
 * LaunchDialog driven by showProgressDialog, hideProgressDialog and launchWithDialog. It also
 * covers an XBasePop placed beside an anchor for each gravity, and the floating log window of
 * FloatWindowManager fed by AgentPrintManager. The popup subclass records each requested position,
 * so the computed coordinates can be compared with where the content is actually drawn.
 */
package com.pridavio.common

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridavio.common.databinding.DialogConfirmBinding
import com.pridavio.common.databinding.DialogListBinding
import com.pridavio.common.databinding.DialogProgressBinding
import com.pridavio.common.kt.extend.LaunchDialog
import com.pridavio.common.kt.extend.View_CENTER_BOTTOM
import com.pridavio.common.kt.extend.View_CENTER_TOP
import com.pridavio.common.kt.extend.View_LEFT
import com.pridavio.common.kt.extend.View_RIGHT
import com.pridavio.common.kt.extend.hideProgressDialog
import com.pridavio.common.kt.extend.launchWithDialog
import com.pridavio.common.kt.extend.showProgressDialog
import com.pridavio.common.kt.extend.showWindowCustomLocation
import com.pridavio.common.util.AgentPrintManager
import com.pridavio.common.util.FloatWindowManager
import com.pridavio.common.widget.dialog.BaseDialog
import com.pridavio.common.widget.dialog.ConfirmDialog
import com.pridavio.common.widget.popupwindow.XBasePop
import com.lzf.easyfloat.EasyFloat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Minimal BaseDialog on the confirm layout: the positive button is registered as a click target,
 * doOnClick passes the view to the listener set through setClickListener, and cancelable is turned
 * off.
 */
class StrictDialog(context: Context) : BaseDialog<DialogConfirmBinding>(context) {
    override fun getResource() = R.layout.dialog_confirm
    override fun initView() { addSetOnClickListener(mBinding.tvPositive) }
    override fun doOnClick(v: View?) { getCall()(v!!) }
    override val cancelable = false
}

class TipPop(context: Context) : XBasePop<DialogProgressBinding>(context) {
    /**
     * Each x, y pair passed to showPopupWindow, in call order.
     */
    val shownAt = ArrayList<List<Int>>()
    override fun getLayoutRes() = R.layout.dialog_progress
    override fun initWidget() { mBinding.tvProgressRemind.text = "tip" }
    /**
     * Horizontal margins of 10 and 20; a match-parent width later shrinks by their sum, 30.
     */
    override fun getHoriMargin() = floatArrayOf(10f, 20f)
    override fun showPopupWindow(x: Int, y: Int) {
        // Recorded before delegating, so the list holds exactly the coordinates that
        // showWindowCustomLocation computed.
        shownAt += listOf(x, y)
        super.showPopupWindow(x, y)
    }
}

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    private fun activity() = Robolectric.buildActivity(HookActivity::class.java).setup().get()

    @Test
    fun confirmDialogShowsItsTextsAndButtonsCallListenersThenClose() {
        val activity = activity()
        var positives = 0
        val dialog = ConfirmDialog(activity).Build<ConfirmDialog>()
        // An empty remind text hides the remind view instead of showing a blank line.
        dialog.setTitle("标题")?.setMsg("内容")?.setRemind("")
            ?.setPositiveButton("好", object : ConfirmDialog.OnClickListener { override fun onClick() { positives++ } })
        dialog.show()
        val window = ShadowDialog.getLatestDialog()
        assertTrue(window.isShowing)
        assertEquals("内容", window.findViewById<TextView>(R.id.tv_msg).text)
        assertEquals(View.GONE, window.findViewById<View>(R.id.tv_remind).visibility)
        // The dialog window is sized to 72% of the display width, truncated to an int.
        assertEquals((activity.windowManager.defaultDisplay.width * 0.72f).toInt(), window.window!!.attributes.width)
        window.findViewById<View>(R.id.tv_positive).performClick()
        assertEquals(1, positives)
        // The positive button runs its listener once and then dismisses the dialog.
        assertFalse(window.isShowing)
    }

    @Test
    fun baseDialogKeepsCancelableAndRunsListeners() {
        val activity = activity()
        var clicks = 0
        val events = ArrayList<String>()
        val dialog = StrictDialog(activity).Build<StrictDialog>()
        dialog.setClickListener { clicks++ }
        dialog.setDialogShowListener<StrictDialog>(object : BaseDialog.OnDialogShowListener { override fun show() { events += "show" } })
        dialog.setDialogHideListener<StrictDialog>(object : BaseDialog.OnDialogHideListener { override fun hide() { events += "hide" } })
        dialog.show()
        // Show and hide listeners are delivered through the main looper, so it is idled before
        // checking.
        idle()
        val shadow = org.robolectric.Shadows.shadowOf(ShadowDialog.getLatestDialog())
        // cancelable = false in StrictDialog carries through to the shown dialog.
        assertFalse(shadow.isCancelable)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        idle()
        assertEquals(1, clicks)
        // Clicking the registered button calls the click listener once and closes the dialog,
        // firing show and then hide.
        assertEquals(listOf("show", "hide"), events)

        dialog.show()
        ShadowDialog.getLatestDialog().onBackPressed()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun progressDialogFollowsShowHideAndLaunch() {
        val activity = activity()
        showProgressDialog("加载中", activity)
        assertTrue(LaunchDialog.dialog.isShowing)
        assertEquals("加载中", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress_remind).text)
        val first = LaunchDialog.dialog
        // A second show while one is already up; hideProgressDialog afterwards leaves neither the
        // current nor the first instance showing.
        showProgressDialog("加载中", activity)
        hideProgressDialog()
        assertFalse(LaunchDialog.dialog.isShowing)
        assertFalse(first.isShowing)

        var ran = false
        // Dispatchers.Unconfined runs the block inside runBlocking, so join returns after it has
        // run.
        runBlocking { CoroutineScope(Dispatchers.Unconfined).launchWithDialog("请稍候", activity) { ran = true }.join() }
        assertTrue(ran)
        // launchWithDialog leaves the progress dialog up after the block, so the test hides it
        // itself.
        assertTrue(LaunchDialog.dialog.isShowing)
        hideProgressDialog()

        val list = DialogListBinding.inflate(LayoutInflater.from(activity))
        assertNotNull(list.rvList)
        assertNotNull(list.tvCancel)
    }

    @Test
    fun popupShowsAtTheComputedPlaceForEachGravity() {
        val activity = activity()
        val anchor = activity.findViewById<View>(R.id.tv_negative)
        // Anchor position and size, the inputs to every expected coordinate below.
        val at = IntArray(2).also { anchor.getLocationInWindow(it) }
        val w = anchor.measuredWidth
        val h = anchor.measuredHeight
        val pop = TipPop(activity).Build<TipPop>()
        assertEquals("tip", pop.mBinding.tvProgressRemind.text)
        val drawnAt = ArrayList<List<Int>>()
        for (gravity in listOf(View_CENTER_BOTTOM, View_CENTER_TOP, View_RIGHT, View_LEFT)) {
            // Dismissed without animation, so each gravity starts from a hidden popup.
            pop.dismiss(false)
            pop.showWindowCustomLocation(anchor, gravity, defaultWidth = 80, defaultHeight = 40)
            idle()
            // Where the content really landed on screen, compared with the requested positions
            // below.
            drawnAt += IntArray(2).also { pop.contentView.getLocationOnScreen(it) }.toList()
        }
        val content = pop.contentView
        // The order is centre-bottom, centre-top, right, left. Centre-bottom: x = anchor centre −
        // 40 (half of defaultWidth 80), y = anchor bottom. Centre-top: centred with half the
        // measured content width, one content height above the anchor top. Right: right edges
        // aligned, below the anchor. Left: left edges aligned, below the anchor.
        assertEquals(listOf(
            listOf(w / 2 + at[0] - 40, at[1] + h),
            listOf(w / 2 + at[0] - content.width / 2, at[1] - content.height),
            listOf(w + at[0] - content.width, at[1] + h),
            listOf(at[0], at[1] + h)), pop.shownAt)
        // The recorded requests match where the content was drawn, so each requested position is
        // used as is.
        assertEquals(pop.shownAt, drawnAt)
        assertTrue(pop.isShowing)

        // -1 asks for a match-parent width; the layout params should then hold the display width
        // minus the margins 10 + 20.
        pop.setWidth(-1)
        // BasePopupWindow keeps its layout params in a private helper, reached here by reflection.
        val helper = BasePopupWindow::class.java.getDeclaredField("mHelper").apply { isAccessible = true }.get(pop)
        val params = helper.javaClass.getDeclaredMethod("getLayoutParams").apply { isAccessible = true }.invoke(helper)
        assertEquals(activity.windowManager.defaultDisplay.width - 30, (params as ViewGroup.LayoutParams).width)
    }

    @Test
    fun floatWindowShowsLogsAndItsControlsWork() {
        val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
        // The float view is looked up again by PRINT_WINDOW_TAG.
        FloatWindowManager.showAppFloat(controller.get())
        val float = EasyFloat.getFloatView(FloatWindowManager.PRINT_WINDOW_TAG)!!
        assertTrue(float.isAttachedToWindow)
        val log = float.findViewById<TextView>(R.id.tv_log)
        // Cleared first, so the log holds only the line printed next.
        float.findViewById<View>(R.id.tv_clear_log).performClick()
        AgentPrintManager.printAgent("点击", JSONObject().put("id", 1))
        // Each entry is the tag, a colon, the JSON text and a dashed separator line.
        assertEquals("点击: {\"id\":1}\n-----------------\n", log.text.toString())
        float.findViewById<View>(R.id.tv_scroll_bottom).performClick()
        float.findViewById<View>(R.id.tv_clear_log).performClick()
        assertEquals("", log.text.toString())

        val drag = float.findViewById<TextView>(R.id.tv_switch_drag)
        val before = drag.text
        drag.performClick()
        // The drag button flips its label between two texts on each click; the second click
        // restores the starting state.
        assertEquals(if (before == "开启拖拽") "关闭拖拽" else "开启拖拽", drag.text)
        drag.performClick()

        val content = float.findViewById<View>(R.id.group_content)
        val width = content.layoutParams.width
        val scale = float.findViewById<View>(R.id.iv_scale)
        val time = SystemClock.uptimeMillis()
        scale.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        scale.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50f, 30f, 0))
        // Dragging the scale handle by (50, 30) widens the content by the 50 x offset.
        assertEquals(width + 50, content.layoutParams.width)

        controller.pause().stop()
        AgentPrintManager.printAgent("隐藏", null)
        // While the activity is stopped, printed lines are not added to the log.
        assertEquals("", log.text.toString())
        controller.start().resume()
        AgentPrintManager.printAgent("显示", null)
        // After resuming, printing works again; a null JSON leaves nothing after the colon.
        assertEquals("显示: \n-----------------\n", log.text.toString())

        float.findViewById<View>(R.id.iv_close).performClick()
        // The close button removes the window: the tag no longer resolves and the view is
        // detached.
        assertNull(EasyFloat.getFloatView(FloatWindowManager.PRINT_WINDOW_TAG))
        assertFalse(float.isAttachedToWindow)
    }
}
