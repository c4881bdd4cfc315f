/*
 * Robolectric tests for the base screen classes and the app-wide registries. They cover the
 * BaseActivity hooks, intent extras and view-model scopes, a BaseFragment that drives its host's
 * status layers, AppStack tracking and clearing, and view models shared between activities that
 * carry the same PartRangeType key. AppStack lives for the whole process, so the @Before step
 * empties it. That keeps activities left over from one test from changing the top entry or the
 * clear callbacks in the next test. Later tests destroy activities through their Robolectric
 * controllers and then check how AppStack and PartViewModelManager respond.
 */
package com.pridavio.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.pridavio.common.base.status.StatusConfig
import com.pridavio.common.kt.PartViewModelManager
import com.pridavio.common.util.Account
import com.pridavio.common.util.AppStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Empty view model used only as a key, so tests can check which scope hands back the same
 * instance.
 */
class Counter : ViewModel()

/**
 * Counts onActivityResult calls, so a test can see whether the host activity passes a result on to
 * its child fragments.
 */
class ResultFragment : Fragment() {
    var results = 0
    /**
     * Marked deprecated like the framework method it overrides.
     */
    @Deprecated("test")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results++ }
}

@RunWith(RobolectricTestRunner::class)
class ScreenTest {

    @Before
    fun emptyStack() {
        // Pops the top entry until none remains. getTopStack is read twice on each pass because
        // pop needs a non-null activity.
        while (AppStack.getTopStack() != null) AppStack.pop(AppStack.getTopStack()!!)
    }

    @Test
    fun baseActivityBindsRunsHooksAndReadsExtras() {
        // Extras of three types, read back through the protected BaseActivity helpers that
        // HookActivity exposes.
        val intent = Intent().putExtra("s", "x").putExtra("i", 7).putExtra("b", true)
        // setup() takes the activity through create, start and resume, so every recorded hook has
        // run by the time get() returns.
        val activity = Robolectric.buildActivity(HookActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById<View>(R.id.tv_positive))
        // The expected list fixes the hook order: binding first, then observers, views and
        // listeners, and the request last.
        assertEquals(listOf("initDataBinding", "initObserver", "initViews", "initListener", "doRequest"), activity.hooks)
        assertEquals(listOf("x", 7, true), listOf(activity.string("s"), activity.int("i"), activity.bool("b")))
        // Missing keys fall back to an empty string, to the -1 default passed by HookActivity.int
        // and to false.
        assertEquals(listOf("", -1, false), listOf(activity.string("none"), activity.int("none"), activity.bool("none")))

        val other = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // The app-scoped model is one object across two activities, while the activity-scoped
        // model differs between them but stays the same within one activity.
        assertSame(activity.appModel(Counter::class.java), other.appModel(Counter::class.java))
        assertNotSame(activity.activityModel(Counter::class.java), other.activityModel(Counter::class.java))
        assertSame(activity.activityModel(Counter::class.java), activity.activityModel(Counter::class.java))

        val fragment = ResultFragment()
        // commitNow attaches the fragment synchronously, so it is already in the fragment manager
        // when result(1) runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "r").commitNow()
        // result() calls the activity's onActivityResult. A count of 1 shows the call reached the
        // added fragment.
        activity.result(1)
        assertEquals(1, fragment.results)
    }

    @Test
    fun fragmentDrivesTheHostsStatusLayers() {
        val host = Robolectric.buildActivity(StatusActivity::class.java).setup().get()
        val fragment = StatusFragment().apply { arguments = Bundle().apply { putString("s", "a"); putInt("i", 2) } }
        // R.id.custom_tag is the id of StatusActivity's content container, so the fragment sits
        // inside the host that implements the status bridge. Right after attaching, the host shows
        // loading, hides content and has seen one request.
        host.supportFragmentManager.beginTransaction().add(R.id.custom_tag, fragment).commitNow()
        assertEquals(View.VISIBLE, host.loading.visibility)
        assertEquals(View.INVISIBLE, host.content.visibility)
        assertEquals(1, fragment.requests)

        // Putting the fragment in the network-error state makes the error layer visible. Refresh
        // then asks for data a second time, and the back button restores content, hides the error
        // layer and calls onErrorBackPress once.
        fragment.updateStatus(StatusConfig.STATUS_NETWORK_ERROR)
        assertEquals(View.VISIBLE, host.error.visibility)
        host.refresh.performClick()
        assertEquals(2, fragment.requests)
        host.back.performClick()
        assertEquals(View.VISIBLE, host.content.visibility)
        assertEquals(View.INVISIBLE, host.error.visibility)
        assertEquals(1, host.errorBacks)

        assertEquals(listOf("a", 2, false), fragment.args())
        // Three clicks in a row reach doOnClick only once, so repeats that come too fast are
        // filtered before the fragment's handler.
        repeat(3) { fragment.onClick(fragment.requireView()) }
        assertEquals(1, fragment.clicks)
        val controller = NavController(host)
        // nav() returns the controller attached to the fragment's root view.
        Navigation.setViewNavController(fragment.requireView(), controller)
        assertSame(controller, fragment.navController())
    }

    @Test
    fun fragmentWithoutStatusHostOnlyRequests() {
        // HookActivity does not implement the status bridge, so hookParent() is null. The data
        // request still runs once, and args fall back to defaults because no arguments were set.
        val host = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        val fragment = StatusFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertNull(fragment.hookParent())
        assertEquals(1, fragment.requests)
        assertEquals(listOf("", -1, false), fragment.args())
    }

    @Test
    fun appStackTracksActivitiesAndClearsDownToOne() {
        var cleared = 0
        var tokens = 0
        // Both callbacks are global on AppStack. The counters let the test see when each one
        // fires.
        AppStack.setClearCallback { cleared++ }
        AppStack.setAppStackListener(object : AppStack.AppStackListener {
            override fun jumpAfterClear(ac: android.app.Activity?) {}
            override fun getNewToken() { tokens++ }
        })
        val first = Robolectric.buildActivity(HookActivity::class.java).setup()
        val second = Robolectric.buildActivity(PartActivityA::class.java).setup()
        // The activity resumed last is both the top of the stack and resumeContext. Lookup by
        // class finds the earlier activity and returns null for a class that was never started.
        assertSame(second.get(), AppStack.getTopStack())
        assertSame(second.get(), AppStack.resumeContext)
        assertSame(first.get(), AppStack.getStackContext(HookActivity::class.java))
        assertNull(AppStack.getStackContext(PartActivityB::class.java))

        // A token is set so the test can see clearUntilOne with clearConfig empty it.
        Account.token = "t"
        // Expected result: every activity below the top finishes, the top survives, the token
        // becomes empty and getNewToken is called once.
        AppStack.clearUntilOne(goProxy = true, clearConfig = true)
        assertTrue(first.get().isFinishing)
        assertFalse(second.get().isFinishing)
        assertEquals("", Account.token)
        assertEquals(1, tokens)

        // The clear callback waits for the last tracked activity: nothing after the first destroy,
        // one call after the second, and then the stack is empty.
        first.destroy()
        assertEquals(0, cleared)
        second.destroy()
        assertEquals(1, cleared)
        assertNull(AppStack.getTopStack())
    }

    @Test
    fun partViewModelsAreSharedWhileAnyActivityOfTheKeyLives() {
        val a = Robolectric.buildActivity(PartActivityA::class.java).setup()
        val b = Robolectric.buildActivity(PartActivityB::class.java).setup()
        // PartActivityA and PartActivityB carry the same partVM key, so lookups by either class
        // return one shared provider.
        val manager = PartViewModelManager.getPartViewModelProvider(PartActivityA::class.java)
        assertNotNull(manager)
        assertSame(manager, PartViewModelManager.getPartViewModelProvider(PartActivityB::class.java))
        // A model taken from that provider is the same instance whichever class is used to look it
        // up.
        val model = manager!!.getViewModelProvider().get(Counter::class.java)
        assertSame(model, PartViewModelManager.getPartViewModelProvider(PartActivityB::class.java)!!.getViewModelProvider().get(Counter::class.java))
        // Passing the extra argument 1 finds no provider. HookActivity, which has no
        // PartRangeType, has none either.
        assertNull(PartViewModelManager.getPartViewModelProvider(PartActivityA::class.java, 1))
        assertNull(PartViewModelManager.getPartViewModelProvider(HookActivity::class.java))

        // A second PartActivityA keeps the key alive after a and b are destroyed. The provider is
        // dropped only once this last keyed activity goes.
        val twin = Robolectric.buildActivity(PartActivityA::class.java).setup()
        a.destroy()
        b.destroy()
        assertSame(manager, PartViewModelManager.getPartViewModelProvider(PartActivityB::class.java))
        twin.destroy()
        assertNull(PartViewModelManager.getPartViewModelProvider(PartActivityA::class.java))
    }
}
