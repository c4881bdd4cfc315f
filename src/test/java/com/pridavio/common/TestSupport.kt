/*
 * Shared fixtures for the Robolectric tests. There are helpers that drain the main looper and read
 * the latest toast, concrete BaseActivity and BaseFragment subclasses that record their hooks and
 * counters, a status host built from plain views, and a canvas that logs draw calls as strings.
 * ScreenTest, UtilTest and WidgetTest all create these, so changing a recorded string or a counter
 * changes what those tests expect.
 */
package com.pridavio.common

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.pridavio.common.aop.PermissionProxy
import com.pridavio.common.base.BaseActivity
import com.pridavio.common.base.BaseFragment
import com.pridavio.common.base.status.StatusChildBridge
import com.pridavio.common.base.status.StatusLayoutBridge
import com.pridavio.common.databinding.DialogConfirmBinding
import com.pridavio.common.databinding.DialogProgressBinding
import com.pridavio.common.vm.PartRangeType
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Runs the tasks queued on the main looper that are due now, so work posted to the main thread has
 * happened before an assertion reads its effect.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The text of the latest toast, which utilcode's ToastUtils shows in its own view. */
fun latestToast(): String? {
    // Idles first, so a toast posted to the main thread has been shown before it is read.
    idle()
    // The safe-call chain returns null when no toast has been shown or its view has no message
    // text.
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

/** A data-bound screen as an app writes one; it records its hooks and runs a permission proxy. */
open class HookActivity : BaseActivity<DialogConfirmBinding>() {
    /**
     * Hook names in call order, compared as a whole list by ScreenTest.
     */
    val hooks = ArrayList<String>()
    /**
     * Counts how many times the bodies of the two permission-annotated methods have run.
     */
    var shots = 0

    override fun getLayoutId() = R.layout.dialog_confirm
    override fun initDataBinding() { hooks += "initDataBinding" }
    override fun initObserver() { hooks += "initObserver" }
    override fun initViews() { hooks += "initViews" }
    override fun initListener() { hooks += "initListener" }
    override fun doRequest() { hooks += "doRequest" }

    /**
     * Public wrappers around protected BaseActivity helpers. The int wrapper uses -1 as its
     * default, and tests rely on that value.
     */
    fun string(key: String) = getStringExtra(key)
    fun int(key: String) = getIntExtra(key, -1)
    fun bool(key: String) = getBooleanExtra(key)
    fun <P : androidx.lifecycle.ViewModel> appModel(c: Class<P>): P = getAppViewModel(c)
    fun <P : androidx.lifecycle.ViewModel> activityModel(c: Class<P>): P = getActivityViewModel(c)
    /**
     * Always reports RESULT_OK with no data intent for the given request code.
     */
    fun result(code: Int) = onActivityResult(code, RESULT_OK, null)

    @PermissionProxy(request = [Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO])
    fun shoot(activity: FragmentActivity) {
        shots++
    }

    @PermissionProxy(request = [Manifest.permission.CAMERA], errorType = PermissionProxy.DIALOG_ERROR)
    fun shootWithDialog(view: View) {
        shots++
    }
}

/**
 * Both subclasses carry the same partVM key, "order", which is what makes them share one
 * view-model provider.
 */
@PartRangeType(partVM = ["order"])
class PartActivityA : HookActivity()

@PartRangeType(partVM = ["order"])
class PartActivityB : HookActivity()

/** A host that implements the status layers with plain views. */
class StatusActivity : AppCompatActivity(), StatusLayoutBridge {
    lateinit var status: View
    lateinit var loading: View
    lateinit var error: View
    lateinit var content: View
    lateinit var refresh: View
    lateinit var back: View
    var errorBacks = 0
    /**
     * Weak references returned through getResumeContentObservers. The bridge decides what goes
     * into this list.
     */
    private val observers = LinkedList<WeakReference<StatusChildBridge>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The AppCompat theme is set before super.onCreate so AppCompatActivity finds a theme it
        // accepts.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        // The content view carries R.id.custom_tag, so a fragment can be added into it by
        // container id.
        status = View(this); loading = View(this); error = View(this); content = FrameLayout(this).apply { id = R.id.custom_tag }
        refresh = View(this); back = View(this)
        val root = FrameLayout(this)
        listOf(status, loading, error, content, refresh, back).forEach { root.addView(it) }
        setContentView(root)
        // initStatus runs after setContentView, so every layer view already exists when the bridge
        // reads it through the getters.
        initStatus()
    }

    /**
     * No network-settings button is offered; the bridge gets null.
     */
    override fun getNetworkSettingButton(): View? = null
    override fun getRefreshButton() = refresh
    override fun getErrorBackButton() = back
    override fun getStatusLayout() = status
    override fun getErrorLayout() = error
    override fun getLoadingLayout() = loading
    override fun getContentLayout() = content
    override fun onErrorBackPress() { errorBacks++ }
    override fun startRefresh() {}
    override fun getResumeContentObservers() = observers
}

class StatusFragment : BaseFragment<DialogProgressBinding>() {
    var requests = 0
    override fun getLayoutId() = R.layout.dialog_progress
    override fun initViews() {}
    /**
     * Returning true makes the fragment drive its host's status layers when the host implements
     * the bridge.
     */
    override fun showStatusLayout() = true
    override fun doRequestData() { requests++ }
    var clicks = 0
    override fun doOnClick(v: View?) { clicks++ }
    /**
     * Reads arguments with defaults: an empty string, -1 and false when a key or the whole bundle
     * is missing.
     */
    fun args() = listOf(getStringExtra("s"), getIntExtra("i", -1), getBooleanExtra("b"))
    fun navController() = nav()
}

/** Records what is drawn on it. */
class RecordingCanvas : android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 320, android.graphics.Bitmap.Config.ARGB_8888)) {
    val calls = ArrayList<String>()
    val textY = HashMap<String, Float>()
    /**
     * Only rectangles with positive width and height are recorded, so empty rectangles leave no
     * trace.
     */
    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: android.graphics.Paint) { if (bottom > top && right > left) calls += "rect:${paint.color}" }
    override fun drawText(text: String, x: Float, y: Float, paint: android.graphics.Paint) { calls += "text:$text" }
    /**
     * The ranged drawText also stores the y position of each substring, so a test can compare
     * where two labels landed.
     */
    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: android.graphics.Paint) { calls += "text:" + text.substring(start, end); textY[text.substring(start, end)] = y }
    /**
     * The call is still forwarded to super so the canvas matrix stays correct for later draws.
     */
    override fun scale(sx: Float, sy: Float) { calls += "scale:$sx"; super.scale(sx, sy) }
    override fun drawArc(l: Float, t: Float, r: Float, b: Float, start: Float, sweep: Float, center: Boolean, paint: android.graphics.Paint) { calls += "arc:${paint.color}" }
    override fun drawLine(x0: Float, y0: Float, x1: Float, y1: Float, paint: android.graphics.Paint) { calls += "line" }
    override fun drawPath(path: android.graphics.Path, paint: android.graphics.Paint) { calls += "path" }
    /**
     * Records the x corner radius, so a test can check which radius was used.
     */
    override fun drawRoundRect(l: Float, t: Float, r: Float, b: Float, rx: Float, ry: Float, paint: android.graphics.Paint) { calls += "roundRect:$rx" }
}
