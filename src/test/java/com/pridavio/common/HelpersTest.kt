/*
 * Unit-tests the small helpers: MyCountDownTimer through start, pause, restart, stop and interval
 * changes, and the resource lookups that go through the provider registered with ResourceManager.
 * It also covers the color and drawable builders, text spans, and the watchers that enable or
 * select a view from input lengths. Number formatting and dp/sp scaling close it out. Time is
 * driven by idling the shadow main looper, so timer ticks arrive only when the test advances it.
 */
package com.pridavio.common

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridavio.common.kt.ColorBuilder
import com.pridavio.common.kt.DrawableBuilder
import com.pridavio.common.kt.extend.dp
import com.pridavio.common.kt.extend.format
import com.pridavio.common.kt.extend.formateBig
import com.pridavio.common.kt.extend.formatePercent
import com.pridavio.common.kt.extend.getParseColor
import com.pridavio.common.kt.extend.getResourceColor
import com.pridavio.common.kt.extend.initConfig
import com.pridavio.common.kt.extend.initSpan
import com.pridavio.common.kt.extend.insertSpan
import com.pridavio.common.kt.extend.appendSpan
import com.pridavio.common.kt.extend.round
import com.pridavio.common.kt.extend.setColorSpan
import com.pridavio.common.kt.extend.skinColor
import com.pridavio.common.kt.extend.sp
import com.pridavio.common.kt.extend.sub
import com.pridavio.common.kt.global.TextWatchEntry
import com.pridavio.common.kt.global.WatchBuild
import com.pridavio.common.kt.global.bindWatch
import com.pridavio.common.kt.global.linkWatch
import com.pridavio.common.kt.global.quantityOverflowWatch
import com.pridavio.common.util.DefaultResourceProvider
import com.pridavio.common.util.MyCountDownTimer
import com.pridavio.common.util.ResourceManager
import com.pridavio.common.util.ResourceProvider
import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private fun color(res: Int) = ContextCompat.getColor(app, res)

    /**
     * Records each remaining-time value passed to onTick and counts onFinish calls.
     */
    class Timer(total: Long, interval: Long) : MyCountDownTimer(total, interval) {
        val ticks = ArrayList<Long>()
        var finishes = 0
        override fun onTick(millisUntilFinished: Long) { ticks += millisUntilFinished }
        override fun onFinish() { finishes++ }
    }

    @Test
    fun countdownTicksPausesRestartsStopsAndFinishes() {
        val timer = Timer(3000, 1000)
        timer.start()
        // start posts its first tick to the main looper, which fires at 3000 once idled; one more
        // second gives 2000.
        idle()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(3000L, 2000L), timer.ticks)
        timer.pause()
        // While paused, no tick arrives even after 5 s.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(2, timer.ticks.size)
        timer.restart()
        looper.idleFor(Duration.ofSeconds(4))
        // restart resumes from the remaining 2000: it ticks 2000 again, then 1000, then finishes
        // once with no tick at 0.
        assertEquals(listOf(3000L, 2000L, 2000L, 1000L), timer.ticks)
        assertEquals(1, timer.finishes)

        val stopped = Timer(3000, 1000).start() as Timer
        idle()
        stopped.stop()
        stopped.restart()
        looper.idleFor(Duration.ofSeconds(4))
        // After stop, restart does nothing: only the first tick exists and onFinish never runs.
        assertEquals(1, stopped.ticks.size)
        assertEquals(0, stopped.finishes)

        val faster = Timer(2000, 1000).start() as Timer
        idle()
        faster.updateCountDownInterval(500)
        looper.idleFor(Duration.ofMillis(500))
        // Changing the interval re-ticks the current remaining time, 2000, and later ticks come
        // 500 ms apart, so 1500 follows.
        assertEquals(listOf(2000L, 2000L, 1500L), faster.ticks)
        faster.stop()

        val empty = Timer(0, 1000).start() as Timer
        // A total of 0 finishes at once inside start, with no tick and no looper idling.
        assertEquals(1, empty.finishes)
        assertTrue(empty.ticks.isEmpty())
    }

    @Test
    fun registeredProviderServesEveryLookupAndBuildersUseIt() {
        // Every color lookup in the try block comes from this provider, so all three return green
        // whatever resource is asked for.
        ResourceManager.registerResourceProvider(object : ResourceProvider {
            override fun getColor(context: android.content.Context, resId: Int) = Color.GREEN
            override fun getColorStateList(context: android.content.Context, resId: Int): ColorStateList? = null
            override fun getDrawable(context: android.content.Context, resId: Int): Drawable? = null
        })
        try {
            assertEquals(Color.GREEN, getResourceColor(R.color.white))
            assertEquals(Color.GREEN, R.color.white.skinColor)
            assertEquals(Color.GREEN, Paint().initConfig(paintColor = R.color.white).color)
        } finally {
            // Restored in finally, so the later checks read real resource colors.
            ResourceManager.registerResourceProvider(DefaultResourceProvider())
        }
        val red = color(R.color.color_ff4141)
        val states = ColorBuilder.createColorState(R.color.text_color_2, R.color.color_ff4141)
        // The second color applies in the enabled state, the first in any other state.
        assertEquals(red, states.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
        assertEquals(color(R.color.text_color_2), states.getColorForState(intArrayOf(), 0))

        val select = DrawableBuilder.createSelectBackground(R.color.white, R.color.color_ff4141, 4f, DrawableBuilder.DrawableStates.SELECT)
        select.state = intArrayOf(android.R.attr.state_selected)
        // The SELECT background shows the second color when selected and the first otherwise.
        assertEquals(red, (select.current as GradientDrawable).colors!![0])
        select.state = intArrayOf()
        assertEquals(Color.WHITE, (select.current as GradientDrawable).colors!![0])

        val gradient = DrawableBuilder.createGradientDrawable(R.color.white, R.color.color_ff4141) as GradientDrawable
        assertTrue(gradient.colors!!.contentEquals(intArrayOf(Color.WHITE, red)))
        // A divider of 2f has an intrinsic height of 2.
        assertEquals(2, DrawableBuilder.createDivider(R.color.color_ff4141, 2f).intrinsicHeight)
        assertEquals(red, (DrawableBuilder.createBackground(R.color.color_ff4141, 3f) as GradientDrawable).colors!![0])

        assertEquals(Color.RED, getParseColor("#FF0000"))
        // A string that cannot be parsed as a color falls back to white.
        assertEquals(Color.WHITE, getParseColor("red1"))
        val paint = Paint().initConfig(Paint.Style.STROKE, 12f, 2f, R.color.color_ff4141, app)
        // The positional arguments are style, text size 12, stroke width 2, a color resource and a
        // context; anti-aliasing comes out on.
        assertEquals(listOf(red, 12f, 2f, true), listOf(paint.color, paint.textSize, paint.strokeWidth, paint.isAntiAlias))
    }

    @Test
    fun spansAndWatchersStyleTextAndLinkButtons() {
        val text = TextView(app)
        var clicks = 0
        text.initSpan {
            span("红", color = Color.RED, bold = true)
            span("点我", callback = { clicks++ })
        }
        text.appendSpan { span("!", size = 20f) }
        // initSpan sets the text from its spans and appendSpan adds to it, giving the three pieces
        // joined.
        assertEquals("红点我!", text.text.toString())
        val spanned = text.text as android.text.Spanned
        assertEquals(Color.RED, spanned.getSpans(0, 1, ForegroundColorSpan::class.java)[0].foregroundColor)
        // The callback becomes a ClickableSpan over the two characters at 1..3, and invoking it
        // runs the callback.
        spanned.getSpans(1, 3, ClickableSpan::class.java)[0].onClick(text)
        assertEquals(1, clicks)
        text.initSpan { span("新") }
        // initSpan replaces the existing text rather than adding to it.
        assertEquals("新", text.text.toString())
        text.setColorSpan("abcdef", Color.BLUE, 0, 2)
        // Exactly one color span is laid over characters 0 to 2.
        assertEquals(1, (text.text as android.text.Spanned).getSpans(0, 2, ForegroundColorSpan::class.java).size)
        text.insertSpan("同意协议", "协议", callback = {})
        val link = android.text.TextPaint().apply { color = Color.BLACK }
        (text.text as android.text.Spanned).getSpans(2, 4, ClickableSpan::class.java)[0].updateDrawState(link)
        // The clickable span inserted over the matched substring at 2..4 leaves the paint color as
        // it is.
        assertEquals(Color.BLACK, link.color)

        val button = View(app)
        val name = EditText(app)
        val code = EditText(app)
        val agreed = CheckBox(app)
        // The button is enabled only when name has at least 3 characters, code at least 2, and the
        // lambda returns true; the returned function re-runs the check on demand.
        val recheck = bindWatch(button, arrayOf(TextWatchEntry(agreed, 0), TextWatchEntry(name, 3), TextWatchEntry(code, 2))) { agreed.isChecked }
        agreed.isChecked = true
        recheck()
        // Calling recheck after checking the box still leaves the button disabled, since both
        // fields are empty.
        assertFalse(button.isEnabled)
        name.setText("abc")
        code.setText("12")
        // Text changes re-run the check by themselves: 3 and 2 characters enable the button, and
        // cutting code to 1 disables it again.
        assertTrue(button.isEnabled)
        code.setText("1")
        assertFalse(button.isEnabled)

        val selected = View(app)
        // LINK_SELECT drives isSelected, which stays true while name has at least 4 characters.
        selected.linkWatch(WatchBuild.LINK_SELECT) { link(name, 4) }
        name.setText("abcd")
        assertTrue(selected.isSelected)
        name.setText("a")
        assertFalse(selected.isSelected)

        val count = TextView(app)
        quantityOverflowWatch(count, 10f)
        count.text = "11"
        // A number above 10 turns the text red; text that is not a number restores text_color_1.
        assertEquals(color(R.color.color_ff4141), count.currentTextColor)
        count.text = "x"
        assertEquals(color(R.color.text_color_1), count.currentTextColor)
    }

    @Test
    fun numbersFormatAndUnitsScale() {
        // Values of 10^8 and above are divided by 10^8 and shown with two decimals and a unit, so
        // 123456789 gives 1.23.
        assertEquals("1.23 亿", 123456789.0.formateBig())
        // 20000 divided by 10^4 gives 2.00 with the smaller unit; the + prefix is not added to a
        // negative value.
        assertEquals("-2.00 万", (-20000.0).formateBig("+"))
        // Below 10^4 no unit follows, only a space, and the prefix is added.
        assertEquals("+12.50 ", 12.5.formateBig("+"))
        // 2.345 rounds up to 2.35, and NaN prints as 0.00.
        assertEquals("2.35", format(2.345, 2))
        assertEquals("0.00", format(Double.NaN, 2))
        // The value is multiplied by the given factor, so 0.1234 × 100 gives 12.34; without a
        // factor, 5.0 prints as 5.00.
        assertEquals("12.34%", 0.1234f.formatePercent(100f))
        assertEquals("+5.00%", 5.0.formatePercent(prefix = "+"))
        assertEquals("2.00", "2".round(2))
        // 0.3 − 0.1 is 0.19999999999999998 as a double; sub still gives 0.20 to two places.
        assertEquals("0.20", 0.3.sub(0.1, 2))
        val config = AutoSizeConfig.getInstance()
        assertEquals(360, config.designWidthInDp)
        // dp scales by the screen width over the 360 dp design width, so 10.dp is screenWidth /
        // 36.
        assertEquals(10f * config.screenWidth / 360, 10.dp, 0.001f)
        // sp matches the platform's own SP conversion for the system display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, android.content.res.Resources.getSystem().displayMetrics), 10.sp, 0.001f)
    }
}
