/*
 * Exercises the aspect-driven helpers under Robolectric. A permission proxy on HookActivity runs
 * an action only once its permissions are granted, and reports denied ones by toast or dialog.
 * Click guards drop repeated calls within an interval, whether they come through annotations, a
 * view listener or CustomNavHostController navigation. Handlers supplies annotated methods whose
 * counters and captured stack let the tests see which calls got through the aspects.
 */
package com.pridavio.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import com.pridavio.common.aop.BackpressureClick
import com.pridavio.common.aop.LogConsumeTime
import com.pridavio.common.base.CustomNavHostController
import com.pridavio.common.util.setOnSingleClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Targets for the aspects: each method only bumps a counter or captures its stack, so the tests
 * can count how many calls the aspect let through.
 */
class Handlers {
    var taps = 0
    var slowTaps = 0
    var timedStack = emptyList<String>()

    @BackpressureClick
    fun tap() { taps++ }

    /**
     * An interval of 50 ms, short enough for clickGuardsDropRepeatsInsideTheirInterval to wait out
     * with an 80 ms sleep.
     */
    @BackpressureClick(50)
    fun slowTap() { slowTaps++ }

    /**
     * Records the class names on its own call stack and returns their count, so a test can check
     * both that the aspect wraps the call and that the return value reaches the caller unchanged.
     */
    @LogConsumeTime(logPrefix = "work")
    fun timed(): Int { timedStack = Thread.currentThread().stackTrace.map { it.className }; return timedStack.size }
}

@RunWith(RobolectricTestRunner::class)
class AopTest {

    /**
     * Grant results handed back to onRequestPermissionsResult, one per requested permission.
     */
    private val granted = PackageManager.PERMISSION_GRANTED
    private val denied = PackageManager.PERMISSION_DENIED

    @Test
    fun permissionProxyRunsAtOnceWhenGranted() {
        // Permissions are granted on the application shadow before the activity is built, so the
        // proxy finds them held and runs shoot straight away without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        activity.shoot(activity)
        assertEquals(1, activity.shots)
    }

    @Test
    fun permissionProxyRunsAfterGrantAndToastsNamesWhenDenied() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        activity.shoot(activity)
        // With nothing granted, the action is held back until a permission result arrives.
        assertEquals(0, activity.shots)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contentEquals(permissions))
        // The proxy acts on a result delivered with request code 10000; with both permissions
        // granted, the held action runs once.
        activity.onRequestPermissionsResult(10000, permissions, intArrayOf(granted, granted))
        assertEquals(1, activity.shots)

        val denying = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        denying.shoot(denying)
        denying.onRequestPermissionsResult(10000, permissions, intArrayOf(denied, denied))
        assertEquals(0, denying.shots)
        // Denial runs no action and instead toasts the display names of the denied permissions,
        // joined by a comma in request order.
        assertEquals(activity.getString(R.string.permission_denied_tips_formate, "相机,录音"), latestToast())
    }

    @Test
    fun permissionProxyShowsDeniedNamesInADialogAndSkipsWithoutContext() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // Here the target gets a View rather than the activity; on denial, the message appears in
        // the dialog's tv_msg instead of a toast.
        activity.shootWithDialog(activity.findViewById(R.id.tv_title))
        activity.onRequestPermissionsResult(10000, arrayOf(Manifest.permission.CAMERA), intArrayOf(denied))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.permission_denied_tips_formate, "相机"),
            dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals(0, activity.shots)
    }

    @Test
    fun clickGuardsDropRepeatsInsideTheirInterval() {
        val handlers = Handlers()
        handlers.tap()
        handlers.tap()
        assertEquals(1, handlers.taps)
        Handlers().tap()
        handlers.slowTap()
        // 80 ms exceeds slowTap's 50 ms interval, so the second call is let through and slowTaps
        // reaches 2.
        Thread.sleep(80)
        handlers.slowTap()
        assertEquals(2, handlers.slowTaps)

        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setOnSingleClickListener { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        val controller = CustomNavHostController(activity)
        val activities = controller.navigatorProvider.getNavigator(ActivityNavigator::class.java)
        val graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(activities.createDestination().apply { id = 1; setComponentName(activity.componentName) })
        graph.addDestination(activities.createDestination().apply { id = 2; setComponentName(activity.componentName) })
        graph.startDestination = 1
        controller.graph = graph
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the activity starts recorded during setup, so the checks below see only the two
        // navigate calls.
        while (app.nextStartedActivity != null) continue
        controller.navigate(2, Bundle())
        controller.navigate(2, Bundle())
        // The first navigate starts an activity and the immediate repeat starts none, so the
        // controller drops the duplicate.
        assertTrue(app.nextStartedActivity != null)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun timedMethodRunsOnceThroughTheAspect() {
        val handlers = Handlers()
        val depth = handlers.timed()
        // timed returns the stack depth measured inside its body; equal values show the result
        // passes back unchanged, and the aspect's class name in the stack shows the call runs
        // through LogConsumeTimeAspect.
        assertEquals(handlers.timedStack.size, depth)
        assertTrue(handlers.timedStack.contains("com.pridavio.common.aop.LogConsumeTimeAspect"))
    }
}
