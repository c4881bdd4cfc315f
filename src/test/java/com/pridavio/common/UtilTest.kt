/*
 * Robolectric tests for the extension functions and utilities. They cover image loading from a
 * mock server, a file and a resource, binding adapters, visibility and divider helpers, soft
 * keyboard control, activity jumps, work posted to the UI thread, LiveData and list updates,
 * toasts, the clipboard, preferences and small collection helpers. JUnit creates a new instance
 * for each test method, so the field initializers give every test its own resumed HookActivity.
 * Image loads finish asynchronously, so they are polled with waitFor, which idles the main looper
 * between short sleeps.
 */
package com.pridavio.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.pridavio.common.kt.extend.DRAWABLE_END
import com.pridavio.common.kt.extend.MockBuild
import com.pridavio.common.kt.extend.divider
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.kt.extend.finishLoad
import com.pridavio.common.kt.extend.getResult
import com.pridavio.common.kt.extend.getSafeValue
import com.pridavio.common.kt.extend.isEmpty
import com.pridavio.common.kt.extend.jump
import com.pridavio.common.kt.extend.loadFile
import com.pridavio.common.kt.extend.loadImage
import com.pridavio.common.kt.extend.loadResource
import com.pridavio.common.kt.extend.loadUrl
import com.pridavio.common.kt.extend.mockData
import com.pridavio.common.kt.extend.notify
import com.pridavio.common.kt.extend.runOnUiWork
import com.pridavio.common.kt.extend.safePop
import com.pridavio.common.kt.extend.saveSp
import com.pridavio.common.kt.extend.setDrawable
import com.pridavio.common.kt.extend.setVisible
import com.pridavio.common.kt.extend.setVisibleLight
import com.pridavio.common.kt.extend.showMsg
import com.pridavio.common.kt.extend.toDataString
import com.pridavio.common.kt.extend.updateList
import com.pridavio.common.mvvm.CommonBindingAdapter
import com.pridavio.common.util.ClipboardUtil
import com.pridavio.common.util.hideSoftKeyboard
import com.pridavio.common.util.openKeyboard
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.LinkedList

/**
 * Exposes SmartRefreshLayout's protected enable flags as a list: refresh first, then load more.
 */
class ProbeRefreshLayout(context: Context) : SmartRefreshLayout(context) {
    fun enabled() = listOf(mEnableRefresh, mEnableLoadMore)
}

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    private val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
    private val activity = controller.get()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Tries up to 100 times with a 50 ms sleep after each failed check, about five seconds in all,
     * then throws. Each check idles the main looper first so callbacks posted there have been
     * delivered.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Fixed 40 by 40 layout parameters give the loader a target size before the view is laid out.
     */
    private fun image() = ImageView(activity).apply { layoutParams = android.view.ViewGroup.LayoutParams(40, 40) }

    /**
     * Encodes a real 4 by 4 red PNG, so the same bytes decode whether served over HTTP or read
     * from a file.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun imagesLoadFromFileServerAndResources() {
        val server = MockWebServer()
        // Two responses are queued: one for the /a.png load and one for the /c.png load.
        // MockWebServer hands out queued responses in order, whatever the path.
        repeat(2) { server.enqueue(MockResponse().setBody(Buffer().write(png())).addHeader("Content-Type", "image/png")) }
        server.start()
        try {
            val fromUrl = image()
            fromUrl.loadUrl(server.url("/a.png").toString()) { placeholder(R.drawable.ic_back); radius(2) }
            // The load counts as done only after one request has reached the server and the view
            // holds a drawable that is not a GradientDrawable.
            waitFor { server.requestCount == 1 && fromUrl.drawable != null && fromUrl.drawable !is android.graphics.drawable.GradientDrawable }

            val file = File(app.cacheDir, "b.png").apply { writeBytes(png()) }
            val fromFile = image()
            fromFile.loadFile(file.path)
            waitFor { fromFile.drawable != null }

            val fromRes = image()
            fromRes.loadResource(R.drawable.ic_close)
            waitFor { fromRes.drawable != null }

            var loaded: Map<String, Drawable>? = null
            val url = server.url("/c.png").toString()
            // The list form of loadImage reports a map keyed by source string, so the single URL
            // must be the only key.
            activity.loadImage(listOf(url), { size(24f, 24f) }) { loaded = it }
            waitFor { loaded != null }
            assertEquals(setOf(url), loaded!!.keys)
            val crashes = ArrayList<Throwable>()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            // A missing file is loaded while a temporary default handler collects uncaught
            // exceptions. After about a second of idling the original handler is restored, and the
            // list must be empty, so a failed load must not crash any thread.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
            activity.loadImage(listOf(File(app.cacheDir, "none.png").path)) { loaded = it }
            repeat(20) { idle(); Thread.sleep(50) }
            Thread.setDefaultUncaughtExceptionHandler(handler)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            server.shutdown()
        }

        val label = TextView(activity)
        // A 20 by 10 size with DRAWABLE_END puts bounds of that size at index 2 of
        // compoundDrawables, whose order is left, top, right, bottom; the left slot stays empty.
        label.setDrawable(R.drawable.ic_back, 20f, 10f, R.color.color_ff4141, DRAWABLE_END)
        assertEquals(listOf(20, 10), label.compoundDrawables[2].bounds.let { listOf(it.width(), it.height()) })
        assertNull(label.compoundDrawables[0])

        val holder = ColorDrawable(Color.GRAY)
        val image = ImageView(activity)
        // A null URL leaves the given placeholder drawable on the view.
        CommonBindingAdapter.loadUrl(image, null, holder, 0)
        assertSame(holder, image.drawable)
    }

    @Test
    fun bindingAdaptersAndViewHelpers() {
        val view = View(activity)
        CommonBindingAdapter.selected(view, true)
        assertTrue(view.isSelected)
        // setVisible(false) gives GONE, setVisibleLight(false) gives INVISIBLE, and calling
        // setVisible on a null view does nothing that throws.
        view.setVisible(false)
        assertEquals(View.GONE, view.visibility)
        view.setVisibleLight(false)
        assertEquals(View.INVISIBLE, view.visibility)
        (null as View?).setVisible(true)

        val refresh = ProbeRefreshLayout(activity)
        // With a refresh listener and a null load-more listener, refresh is enabled and load more
        // is not.
        CommonBindingAdapter.refreshProxy(refresh, OnRefreshListener { }, null)
        assertEquals(listOf(true, false), refresh.enabled())
        refresh.addView(View(activity))
        // The layout gets a child and is attached before finishLoad is called through both
        // receiver types.
        activity.setContentView(refresh)
        refresh.finishLoad()
        (refresh as com.scwang.smart.refresh.layout.api.RefreshLayout).finishLoad()

        val column = LinearLayoutCompat(activity).apply { orientation = LinearLayout.VERTICAL }
        // divider() turns on middle dividers; with a size of 4 the expected divider height is 4.
        // setDivider with 2 is expected to match 2.dp.
        column.divider(4f, R.color.color_ff4141)
        assertEquals(LinearLayout.SHOW_DIVIDER_MIDDLE, column.showDividers)
        assertEquals(4, column.dividerDrawable.intrinsicHeight)
        CommonBindingAdapter.setDivider(column, 2f, Color.RED)
        assertEquals(2.dp.toInt(), column.dividerDrawable.intrinsicHeight)

        val edit = EditText(activity)
        activity.setContentView(edit)
        // The shadow input method manager shows whether the soft input is visible.
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        edit.openKeyboard()
        assertTrue(edit.hasFocus())
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edit, 0)
        assertTrue(keyboard.isSoftInputVisible)
        edit.hideSoftKeyboard()
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun jumpStartsActivitiesAndWorkRunsOnTheUiThread() {
        // The extras block fills the started intent, a request code routes through
        // start-for-result, and a null context falls back to the application with
        // FLAG_ACTIVITY_NEW_TASK set.
        activity.jump(HookActivity::class.java) { putString("k", "v") }
        assertEquals("v", shadowOf(activity).nextStartedActivity.getStringExtra("k"))
        activity.jump(HookActivity::class.java, 5)
        assertEquals(5, shadowOf(activity).nextStartedActivityForResult.requestCode)
        (null as Context?).jump(HookActivity::class.java)
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        var onMain: Boolean? = null
        // The worker thread posts the block. After join and idle it has run on the main looper.
        Thread { runOnUiWork { onMain = Looper.myLooper() == Looper.getMainLooper() } }.apply { start(); join() }
        idle()
        assertEquals(true, onMain)
        var later = false
        // With a 100 ms delay nothing runs until the looper clock moves forward by 100 ms.
        runOnUiWork(100) { later = true }
        assertFalse(later)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(later)

        val live = MutableLiveData(arrayListOf(1))
        val seen = ArrayList<List<Int>>()
        // Each value is copied, so later in-place changes to the same list cannot rewrite earlier
        // records.
        live.observe(activity) { seen += ArrayList(it) }
        live.notify(listOf(2), refresh = true)
        live.notify(arrayOf(3))
        // With refresh = true the contents are replaced ([2]); by default they are appended ([2,
        // 3]). Each notify emits one new value.
        assertEquals(listOf(listOf(1), listOf(2), listOf(2, 3)), seen)
        assertFalse(live.isEmpty)

        // A null message shows no toast at all.
        showMsg(null)
        assertNull(latestToast())
        showMsg("你好")
        assertEquals("你好", latestToast())
    }

    @Test
    fun clipboardPreferencesAndCollections() {
        // Link text reads back unchanged, but plain text reads back as an empty string. Copying
        // null text or using a null context leaves no link to read.
        ClipboardUtil.copy(app, "https://example.org/a")
        assertEquals("https://example.org/a", ClipboardUtil.getClipboardText(app))
        ClipboardUtil.copy(app, "plain")
        assertEquals("", ClipboardUtil.getClipboardText(app))
        ClipboardUtil.copy(app, null)
        ClipboardUtil.copy(null, "https://example.org/b")
        assertEquals("", ClipboardUtil.getClipboardText(app))

        // Values written inside saveSp are read back from SPUtils' default instance.
        saveSp {
            it.put("count", 3)
            it.put("name", "x")
            it.put("on", true)
        }
        val sp = SPUtils.getInstance()
        assertEquals(listOf(3, "x", true), listOf(sp.getInt("count"), sp.getString("name"), sp.getBoolean("on")))

        val list = arrayListOf(1)
        // updateList replaces the contents by default, appends with refresh = false, and notify
        // appends as well. toDataString writes [2,3,4,5] without spaces, and a null update leaves
        // an empty list that prints as an empty string.
        list.updateList(listOf(2, 3))
        assertEquals(listOf(2, 3), list)
        list.updateList(listOf(4), refresh = false)
        list.notify(mutableListOf(5))
        assertEquals("[2,3,4,5]", list.toDataString())
        list.updateList(null)
        assertEquals("", list.toDataString())
        // safePop returns the head of the list, or null when the list is empty.
        assertEquals(1, LinkedList(listOf(1, 2)).safePop())
        assertNull(LinkedList<Int>().safePop())
        // getResult gives false for a missing key, getSafeValue gives an empty string, and
        // mockData collects whatever its block adds.
        assertEquals(listOf(true, false), listOf(hashMapOf("a" to true).getResult("a"), hashMapOf("a" to true).getResult("b")))
        assertEquals("", hashMapOf("a" to "1").getSafeValue("b"))
        assertEquals(listOf(1, 2), mockData<Int> { add(1); add(2) })
        assertNotNull(MockBuild<Int>().getMockData())
    }
}
