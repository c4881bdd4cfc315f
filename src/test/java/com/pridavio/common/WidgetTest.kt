/*
 * Robolectric tests for the custom views and drawables. They check the navigation bar's attributes
 * and back handling, the circle chart's slices and labels in three indicator styles, the bar
 * graph's proxy hook, and several single-purpose widgets. Attribute sets are built in code and
 * passed to the constructors as inflated XML would pass them. The drawn helper measures and lays
 * out a view at 320 by 320, draws it into a RecordingCanvas and returns the logged call strings,
 * which the assertions filter by prefix.
 */
package com.pridavio.common

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pridavio.common.example.MainActivity
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.widget.CustomPagerAdapter
import com.pridavio.common.widget.DividerLinearLayout
import com.pridavio.common.widget.NavigationView
import com.pridavio.common.widget.SuperLayer
import com.pridavio.common.widget.banner.ZoomPageTransformer
import com.pridavio.common.widget.circle.CircleChart
import com.pridavio.common.widget.circle.CircleEntry
import com.pridavio.common.widget.circle.DefaultCircleProxy
import com.pridavio.common.widget.decoration.GroupCode
import com.pridavio.common.widget.drawable.RoundDrawable
import com.pridavio.common.widget.graph.BarGraphChart
import com.pridavio.common.widget.graph.BarGraphDrawProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Two slices, 0 to 120 and 120 to 360 degrees, with the given labels, one colour each.
 */
class Slices(first: String, second: String) : DefaultCircleProxy() {
    init {
        mCircleEntryList = arrayListOf(CircleEntry(0f, 120f, first, 0), CircleEntry(120f, 360f, second, 0))
        mColors = intArrayOf(Color.RED, Color.BLUE)
    }
}

/**
 * Exposes the protected hasDividerBeforeChildAt so the test can ask about a single child index.
 */
class DividerProbe(context: android.content.Context) : DividerLinearLayout(context, null) {
    fun dividerBefore(index: Int) = hasDividerBeforeChildAt(index)
}

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()

    /**
     * Builds an AttributeSet from pairs of attribute resource id and string value.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Pass your own canvas to read textY afterwards; by default a fresh one is used and only the
     * call list comes back.
     */
    private fun View.drawn(canvas: RecordingCanvas = RecordingCanvas()): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 320)
        return canvas.also { draw(it) }.calls
    }

    @Test
    fun navigationViewAppliesAttributesAndHandlesBack() {
        // MainActivity's layout sets the title, a white tint, a hidden divider and an image
        // background. With an unspecified height the bar measures 45dp plus its top padding, and
        // the default back button finishes the activity.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = screen.findViewById<NavigationView>(R.id.nav_title)
        val title = nav.findViewById<TextView>(R.id.tv_title)
        assertEquals("示例", title.text)
        assertEquals(Color.WHITE, title.currentTextColor)
        assertEquals(View.GONE, nav.findViewById<View>(R.id.nav_divider).visibility)
        assertTrue(nav.background is BitmapDrawable)
        nav.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(45.dp.toInt() + nav.paddingTop, nav.measuredHeight)
        nav.getNavBackButton().performClick()
        assertTrue(screen.isFinishing)

        // Attributes turn the background off and the divider on, and tint the title. A custom back
        // listener then takes the place of finishing the activity.
        val custom = NavigationView(activity, attrs(R.attr.nv_background_show to "false", R.attr.nv_divider_show to "true",
            R.attr.nv_tint_color to "@color/color_ff4141", R.attr.nv_title to "标题"))
        activity.setContentView(FrameLayout(activity).apply { addView(custom) })
        assertNull(custom.background)
        assertEquals(ContextCompat.getColor(activity, R.color.color_ff4141), custom.findViewById<TextView>(R.id.tv_title).currentTextColor)
        assertEquals(View.VISIBLE, custom.findViewById<View>(R.id.nav_divider).visibility)
        var backs = 0
        custom.setCustomBackListener { backs++ }
        custom.getNavBackButton().performClick()
        assertEquals(1, backs)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun circleChartDrawsSlicesAndLabelsInEachIndicatorStyle() {
        // In every style, each label draws two lines, hence four. Style 3 splits a label at its
        // newline into two text calls, while the other styles draw each label as one string.
        for (style in 1..3) {
            val chart = CircleChart(activity, attrs(R.attr.circle_show_indicatrix to "true", R.attr.circle_indicatrix_style to "$style",
                R.attr.circle_split_width to "2dp", R.attr.circle_inline_radius to "10dp"))
            val twoLines = style == 3
            chart.setDrawProxy(if (twoLines) Slices("甲\n33%", "乙\n67%") else Slices("甲 33%", "乙 67%"))
            val calls = chart.drawn()
            assertEquals(listOf("arc:${Color.RED}", "arc:${Color.BLUE}"), calls.filter { it.startsWith("arc") })
            assertEquals(4, calls.count { it == "line" })
            val labels = if (twoLines) listOf("甲", "33%", "乙", "67%") else listOf("甲 33%", "乙 67%")
            assertEquals(labels.sorted(), calls.filter { it.startsWith("text:") }.map { it.removePrefix("text:") }.sorted())

            // Slices B and C are only 2 degrees wide and sit next to each other. C's label must
            // end up at least one pixel lower than B's, so crowded labels get spread apart.
            val narrow = CircleChart(activity, attrs(R.attr.circle_show_indicatrix to "true", R.attr.circle_indicatrix_style to "$style"))
            narrow.setDrawProxy(object : DefaultCircleProxy() {
                init {
                    mCircleEntryList = arrayListOf(CircleEntry(0f, 80f, "A", 0), CircleEntry(80f, 82f, "B", 0), CircleEntry(82f, 84f, "C", 0), CircleEntry(84f, 360f, "D", 0))
                    mColors = intArrayOf(Color.RED, Color.BLUE)
                }
            })
            val canvas = RecordingCanvas()
            narrow.drawn(canvas)
            assertTrue(canvas.textY["C"]!! - canvas.textY["B"]!! >= 1f)
        }
        // Without a draw proxy the chart draws nothing that is recorded.
        assertEquals(emptyList<String>(), CircleChart(activity, null).drawn())
    }

    @Test
    fun barGraphDrawsLinesTitlesAndBarsThroughItsProxy() {
        // Two columns with two titles. The proxy's onDraw is expected to run once per draw, and
        // the grid lines and both titles must be drawn.
        val chart = BarGraphChart(activity, attrs(R.attr.graph_count to "2"))
        chart.initTitle("周一", "周二")
        var bars = 0
        chart.setDrawProxy(object : BarGraphDrawProxy() {
            override fun onDraw(canvas: Canvas, left: Float, right: Float, length: Float, unit: Float, first: Float, spacing: Float, bottom: Float) { bars++ }
        })
        val calls = chart.drawn()
        assertTrue(calls.contains("line"))
        assertTrue(calls.containsAll(listOf("text:周一", "text:周二")))
        assertEquals(1, bars)
    }

    @Test
    fun otherWidgetsDoTheirOneJob() {
        val layout = DividerProbe(activity)
        layout.dividerDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_back)
        layout.showDividers = android.widget.LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.addView(View(activity))
        // The middle child sets layout_divider_hide, so no divider appears before index 1, while
        // index 2 still gets one.
        layout.addView(View(activity), layout.generateLayoutParams(attrs(android.R.attr.layout_width to "10dp", android.R.attr.layout_height to "10dp", R.attr.layout_divider_hide to "true")))
        layout.addView(View(activity))
        assertEquals(listOf(false, true), listOf(layout.dividerBefore(1), layout.dividerBefore(2)))

        // The count is Int.MAX_VALUE, so positions wrap over the three items: 7 mod 3 = 1 gives
        // "b". destroyItem removes the page from its container.
        val pager = object : CustomPagerAdapter<String>({
            initData(listOf("a", "b", "c"))
            convertLayout { view, data -> (view as TextView).text = data }
        }) {
            override fun getPagerLayout() = R.layout.adapter_original_state
        }
        val container = FrameLayout(activity)
        val page = pager.instantiateItem(container, 7) as TextView
        assertEquals("b", page.text)
        assertEquals(Int.MAX_VALUE, pager.count)
        pager.destroyItem(container, 7, page)
        assertEquals(0, container.childCount)

        val view = View(activity)
        ZoomPageTransformer().transformPage(view, 0.5f)
        // Halfway off-screen (0.5) the scale is 0.925, between full size and the 0.85 seen fully
        // off-screen at -2.
        assertEquals(0.925f, view.scaleX, 0.0001f)
        assertEquals(-0.925f, view.translationX, 0.0001f)
        ZoomPageTransformer().transformPage(view, -2f)
        assertEquals(0.85f, view.scaleY, 0.0001f)

        val parent = ConstraintLayout(activity)
        val first = View(activity).apply { id = View.generateViewId() }
        val second = View(activity).apply { id = View.generateViewId() }
        // SuperLayer reads android:alpha when it is built. After referencedIds is set, a new alpha
        // is copied to both referenced views.
        val layer = SuperLayer(activity, attrs(android.R.attr.alpha to "0.8"))
        assertEquals(0.8f, layer.alpha)
        listOf(first, second, layer).forEach { parent.addView(it) }
        layer.referencedIds = intArrayOf(first.id, second.id)
        layer.alpha = 0.5f
        assertEquals(listOf(0.5f, 0.5f), listOf(first.alpha, second.alpha))

        val round = RoundDrawable(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), floatArrayOf(6f))
        // A single 6-pixel radius gives exactly one recorded round rectangle with x radius 6.
        assertEquals(listOf("roundRect:6.0"), RecordingCanvas().also { round.draw(it) }.calls)

        val code = GroupCode().apply { index = "A"; indexTag = "tag"; floatTag = "f"; isTop = true }
        val parcel = Parcel.obtain()
        code.writeToParcel(parcel, 0)
        // Rewinds the parcel so CREATOR reads from the start of what writeToParcel wrote. All four
        // fields must survive the round trip.
        parcel.setDataPosition(0)
        val copy = GroupCode.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("A", "tag", "f", true), listOf(copy.index, copy.indexTag, copy.floatTag, copy.isTop))
    }
}
