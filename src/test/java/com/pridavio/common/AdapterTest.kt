/*
 * Checks the library's binding adapters and divider extensions under Robolectric by putting each
 * adapter in a RecyclerView measured and laid out at 320x480 px. Two small adapters bind
 * dialog_progress rows, one writing the position and the item, the other the bare item. The tests
 * cover the item and long-click listeners, the status adapter's switching between the views of
 * each status, and the offsets and drawing of list and grid dividers.
 */
package com.pridavio.common

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.pridavio.common.base.BaseBindingAdapter
import com.pridavio.common.base.BaseStatusBindingAdapter
import com.pridavio.common.base.BaseStatusBindingAdapter.WidgetStatus
import com.pridavio.common.base.CommonAdapter
import com.pridavio.common.databinding.DialogProgressBinding
import com.pridavio.common.kt.extend.divider
import com.pridavio.common.kt.extend.gridDivider
import com.pridavio.common.kt.extend.notifyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class LabelAdapter(data: List<String>) : BaseBindingAdapter<DialogProgressBinding, String>(data) {
    override fun getLayoutResId(viewType: Int) = R.layout.dialog_progress
    override fun onBindItem(binding: DialogProgressBinding?, item: String, position: Int, holder: BaseViewHolder?) {
        binding!!.tvProgressRemind.text = "$position:$item"
    }
}

class StatusLabelAdapter(data: List<String>) : BaseStatusBindingAdapter<DialogProgressBinding, String>(data) {
    override fun getLayoutResId(viewType: Int) = R.layout.dialog_progress
    override fun onBindItem(binding: DialogProgressBinding?, item: String, position: Int, holder: BaseViewHolder?) {
        binding!!.tvProgressRemind.text = item
    }
}

@RunWith(RobolectricTestRunner::class)
class AdapterTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()

    private fun list(adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager = LinearLayoutManager(activity)) =
        RecyclerView(activity).apply {
            layoutManager = manager
            this.adapter = adapter
            // Without an explicit measure and layout, the RecyclerView has no size and creates no
            // children, so getChildAt would find nothing.
            layout()
        }

    private fun RecyclerView.layout() {
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 480)
    }

    private fun RecyclerView.text(i: Int) = getChildAt(i).findViewById<TextView>(R.id.tv_progress_remind).text.toString()

    @Test
    fun itemsBindWithTheirPositionAndReachTheListeners() {
        val adapter = LabelAdapter(arrayListOf("a", "b"))
        val clicks = ArrayList<String>()
        adapter.setItemClickListener(object : CommonAdapter.OnItemClickListener<String> {
            override fun onItemClick(item: String, holder: RecyclerView.ViewHolder, position: Int) { clicks += "$position:$item" }
        })
        adapter.setOnItemLongClickListener(object : CommonAdapter.OnItemLongClickListener<String> {
            override fun onItemLongClick(item: String, holder: RecyclerView.ViewHolder, position: Int): Boolean { clicks += "long:$item"; return true }
        })
        val list = list(adapter)
        assertEquals(listOf("0:a", "1:b"), listOf(list.text(0), list.text(1)))
        // The expected list holds "1:b" only once, so the second of two clicks in a row must not
        // reach the listener.
        list.getChildAt(1).performClick()
        list.getChildAt(1).performClick()
        // performLongClick reports true because the listener returns true. The entry comes after
        // the click, as the expected order shows.
        assertTrue(list.getChildAt(0).performLongClick())
        assertEquals(listOf("1:b", "long:a"), clicks)
    }

    @Test
    fun statusAdapterShowsTheViewOfEachStatus() {
        val data = arrayListOf<String>()
        val adapter = StatusLabelAdapter(data)
        adapter.setEmptyView(TextView(activity).apply { text = "空" })
        adapter.setInternetErrorRetryView(R.layout.dialog_progress, FrameLayout(activity))
        val list = list(adapter)
        // With no data, the adapter shows one row: a FrameLayout holding a view for each status,
        // tagged under R.id.custom_tag. shown() lists the tags of the visible ones.
        val group = list.getChildAt(0) as FrameLayout
        fun shown() = (0 until group.childCount).map { group.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { it.getTag(R.id.custom_tag) }

        assertEquals(listOf(WidgetStatus.SHOW_ORIGINAL_STATE), shown())
        adapter.notifyStatus(true)
        assertEquals(listOf(WidgetStatus.SHOW_EMPTY), shown())
        adapter.notifyStatus(false)
        assertEquals(listOf(WidgetStatus.SHOW_INTERNET_ERROR), shown())
        adapter.updateStatus(WidgetStatus.SHOW_INTERNET_ERROR_RETRY)
        assertEquals(listOf(WidgetStatus.SHOW_INTERNET_ERROR_RETRY), shown())
        // The retry view was inflated from dialog_progress, so its text view is found inside the
        // group, and its container must be visible.
        assertEquals(View.VISIBLE, (group.findViewById<View>(R.id.tv_progress_remind).parent as View).visibility)
        adapter.updateStatus("unknown")
        assertEquals(emptyList<Any>(), shown())

        // Once an item exists, notifyStatus(false) returns to the original state rather than the
        // error view. The list must be laid out again before the new row exists.
        data += "x"
        adapter.notifyStatus(false)
        list.layout()
        assertEquals(listOf(WidgetStatus.SHOW_ORIGINAL_STATE), shown())
        assertEquals("x", list.text(0))
    }

    @Test
    fun dividersOffsetAndDrawLines() {
        val red = ContextCompat.getColor(activity, R.color.color_ff4141)
        val list = list(LabelAdapter(listOf("a", "b", "c")))
        list.divider(4f, R.color.color_ff4141)
        list.layout()
        val manager = list.layoutManager!!
        // With thickness 4 over three rows, row 0 has no top line, rows 0 and 1 have 4 below them,
        // and the last row has 0.
        assertEquals(listOf(0, 4, 4, 0), listOf(manager.getTopDecorationHeight(list.getChildAt(0)),
            manager.getBottomDecorationHeight(list.getChildAt(0)), manager.getBottomDecorationHeight(list.getChildAt(1)),
            manager.getBottomDecorationHeight(list.getChildAt(2))))
        val canvas = RecordingCanvas()
        list.draw(canvas)
        assertEquals(listOf("rect:$red", "rect:$red"), canvas.calls)

        val grid = list(LabelAdapter(listOf("a", "b", "c")), GridLayoutManager(activity, 2))
        grid.gridDivider(3f, R.color.color_ff4141)
        grid.layout()
        val gm = grid.layoutManager!!
        // Two spans and three items: position 0 gets 3 on its right and bottom, position 1 in the
        // last column gets no right line, and position 2 in the last row gets no bottom line.
        assertEquals(listOf(3, 3, 0, 0), listOf(gm.getRightDecorationWidth(grid.getChildAt(0)), gm.getBottomDecorationHeight(grid.getChildAt(0)),
            gm.getRightDecorationWidth(grid.getChildAt(1)), gm.getBottomDecorationHeight(grid.getChildAt(2))))
    }
}
