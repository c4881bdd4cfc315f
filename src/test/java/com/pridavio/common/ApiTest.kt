/*
 * Drives the network layer end to end against a MockWebServer. Services from CommonApiManager get
 * a path prefix, Authorization, uuid, Timestamp and MD5 Signature headers, plus persisted cookies.
 * The ResultEntity extensions decide success, toast failures and react to 401. setUp must run
 * first: it starts the server, points ToTestServer at it and registers it through
 * ApiProviderManager, so each request built by CommonApiManager reaches the loopback server.
 * Further tests cover the JSON builders, the safe JSON accessors, and the cached token, device id
 * and masked phone in Account.
 */
package com.pridavio.common

import com.blankj.utilcode.util.SPUtils
import com.pridavio.common.api.ApiProvider
import com.pridavio.common.api.ApiProviderManager
import com.pridavio.common.api.ApiTag
import com.pridavio.common.api.CommonApiManager
import com.pridavio.common.api.PageResult
import com.pridavio.common.api.RequestBodyJson
import com.pridavio.common.api.ResultEntity
import com.pridavio.common.kt.JsonBuild
import com.pridavio.common.kt.JsonManager
import com.pridavio.common.kt.extend.getRealData
import com.pridavio.common.kt.extend.getSafe
import com.pridavio.common.kt.extend.isDataFul
import com.pridavio.common.kt.extend.isListFul
import com.pridavio.common.kt.extend.isRealSuccessFul
import com.pridavio.common.kt.extend.putSafe
import com.pridavio.common.kt.extend.safeExecute
import com.pridavio.common.util.Account
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.security.MessageDigest

/**
 * Retrofit contract used through CommonApiManager; the relative paths gain a prefix there, as the
 * recorded request paths show.
 */
interface UserService {
    @GET("user")
    fun user(@Query("id") id: Int): Call<ResultEntity<String>>
    @GET("page")
    fun page(): Call<ResultEntity<PageResult<Int>>>
}

/** The app's interceptor: sends every request to the loopback test server. */
object ToTestServer : Interceptor {
    /**
     * Set in setUp before any request; intercept dereferences it with !!, so a call made before
     * that throws.
     */
    var server: HttpUrl? = null
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Only host and port are swapped, so the path, the query and any prefix the client added
        // survive for the path assertions.
        val url = chain.request().url().newBuilder().host(server!!.host()).port(server!!.port()).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = MockWebServer()

    /**
     * Lowercase hex MD5 with two digits per byte via %02x, so a byte of 10 becomes "0a"; this is
     * the form compared with the Signature header.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Wraps a ResultEntity in an HTTP 200 Retrofit response, so only the business code, msg and
     * data vary between cases.
     */
    private fun <T> entity(code: Int, msg: String? = null, data: T? = null) =
        Response.success(ResultEntity<T>().apply { this.code = code; this.msg = msg; this.data = data })

    @Before
    fun setUp() {
        server.start()
        ToTestServer.server = server.url("/")
        ApiProviderManager.registerProvider(object : ApiProvider {
            override val interceptors: Array<Interceptor> = arrayOf(ToTestServer)
        })
        // Cleared so latestToast only sees toasts raised by the current test.
        ShadowToast.reset()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun serviceCallsCarrySignedHeadersAndCookies() {
        Account.token = "tok"
        // Three responses are queued for the three requests below and served in order; the first
        // two set the cookies sid and lang.
        server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":\"ok\"}").addHeader("Set-Cookie", "sid=1; Path=/"))
        server.enqueue(MockResponse().setBody("{\"code\":0}").addHeader("Set-Cookie", "lang=zh; Path=/"))
        server.enqueue(MockResponse().setBody("{}"))
        val service = CommonApiManager.getXservice(UserService::class.java)
        assertEquals("ok", service.user(1).execute().body()!!.data)

        val first = server.takeRequest()
        // The client placed the relative path user under a develop-api prefix.
        assertEquals("/develop-api/user?id=1", first.path)
        assertEquals("tok", first.getHeader("Authorization"))
        val uuid = first.getHeader("uuid")
        assertEquals(Account.getCacheUUID(), uuid)
        // For a GET, the signature is the MD5 of the query string, Timestamp, uuid and SALT
        // concatenated, here "id=1" followed by those three values.
        assertEquals(md5("id=1" + first.getHeader("Timestamp") + uuid + CommonApiManager.SALT), first.getHeader("Signature"))
        assertEquals("1.0", first.getHeader("Version"))
        assertNotNull(first.getHeader("deviceId"))
        assertNotNull(first.getHeader("Network-State"))

        service.user(2).execute()
        // The second request replays the cookie stored from the first response.
        assertEquals("sid=1", server.takeRequest().getHeader("Cookie"))
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("WFC_OK_HTTP_COOKIES", 0)
        // Cookies are kept in shared preferences keyed by host; after two responses the set holds
        // both sid and lang.
        assertEquals(2, kept.getStringSet(server.url("/").host(), null)!!.size)

        val body = RequestBodyJson.createBody { it.put("a", "b").toString() }
        // Built by hand and tagged with ApiTag.NO_TOKEN, then sent through createNewCall so it
        // still gets the common headers and path rewriting.
        val raw = Request.Builder().url(server.url("/api/save")).tag(IntArray::class.java, intArrayOf(ApiTag.NO_TOKEN)).post(body).build()
        CommonApiManager.createNewCall(raw).execute().close()
        val third = server.takeRequest()
        // The /api prefix of a raw request is replaced by /develop-api.
        assertEquals("/develop-api/save", third.path)
        // NO_TOKEN leaves the Authorization header present but empty.
        assertEquals("", third.getHeader("Authorization"))
        assertEquals("sid=1; lang=zh", third.getHeader("Cookie"))
        // With a JSON body, the body's own MD5 takes the place of the query string inside the
        // signature, giving a nested MD5.
        assertEquals(md5(md5("{\"a\":\"b\"}") + third.getHeader("Timestamp") + uuid + CommonApiManager.SALT), third.getHeader("Signature"))
        assertEquals("{\"a\":\"b\"}", third.body.readUtf8())
    }

    @Test
    fun successNeedsHttpOkAndCodeZeroOr200() {
        // Success needs HTTP 200 and a code of 0 or 200, and raises no toast.
        assertTrue(entity(0, data = "x").isRealSuccessFul())
        assertTrue(entity<String>(200).isRealSuccessFul())
        assertNull(latestToast())
        assertEquals("x", entity(0, data = "x").getRealData())
        assertTrue(entity(0, data = "x").isDataFul())
        // isDataFul is false when the call succeeded but data is null.
        assertFalse(entity<String>(0).isDataFul())
        server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":{\"list\":[1]}}"))
        // Parsed from real JSON, a page whose list has one item counts as list-ful; the empty list
        // below does not.
        assertTrue(CommonApiManager.getXservice(UserService::class.java).page().execute().isListFul())
        assertFalse(entity(0, data = PageResult<Int>().apply { list = emptyList() }).isListFul())
    }

    @Test
    fun failuresToastTheirMessageUnlessMuted() {
        assertFalse(entity<String>(500, "服务忙").isRealSuccessFul())
        // A failed code toasts the entity's msg, or a fixed fallback text when msg is absent.
        assertEquals("服务忙", latestToast())
        assertFalse(entity<String>(500).isRealSuccessFul())
        assertEquals("网络错误", latestToast())
        ShadowToast.reset()
        // Code 10603 fails silently, with no toast raised.
        assertFalse(entity<String>(10603, "静默").isRealSuccessFul())
        assertNull(latestToast())
        val httpError = Response.error<ResultEntity<String>>(502, ResponseBody.create(MediaType.parse("text/plain"), "x"))
        // An HTTP error fails on the status alone and toasts the same fallback as a missing msg.
        assertFalse(httpError.isRealSuccessFul())
        assertEquals("网络错误", latestToast())
    }

    @Test
    fun unauthorizedClearsAccountAndStack() {
        val older = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        Robolectric.buildActivity(HookActivity::class.java).setup()
        Account.token = "t"
        // 401 clears the token to an empty string and finishes activities already on the stack, as
        // the older one shows.
        assertFalse(entity<String>(401, "请登录").isRealSuccessFul())
        assertEquals("", Account.token)
        assertTrue(older.isFinishing)
    }

    @Test
    fun safeExecuteGivesNullOnFailure() {
        // A plain Retrofit client, built without CommonApiManager, so no prefix or headers are
        // added.
        val service = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(UserService::class.java)
        server.enqueue(MockResponse().setBody("{\"code\":0,\"data\":\"d\"}"))
        assertEquals("d", service.user(1).safeExecute()!!.body()!!.data)
        server.shutdown()
        // Once the server is down the call fails to connect, and safeExecute returns null rather
        // than throwing.
        assertNull(service.user(1).safeExecute())
    }

    @Test
    fun jsonBuildersWriteAndReadValues() {
        val build = JsonBuild().put("name", "a").put("n", 5).put("flag", true).put("skip", null)
            .put("child") { it.put("x", 1) }
            .putJsonArray("rows", 2) { i, row -> row.put("i", i) }
            .putJsonArray("none", 0) { _, row -> row }
            .putJsonArray("tags") { array, row -> array.put("new"); row }
        // Numbers are stored as strings (5 becomes "5") while booleans stay booleans. A null value
        // and a zero-count array are left out, and the tags lambda adds to the array it is handed.
        assertEquals("{\"name\":\"a\",\"n\":\"5\",\"flag\":true,\"child\":{\"x\":\"1\"},\"rows\":[{\"i\":\"0\"},{\"i\":\"1\"}],\"tags\":[\"new\"]}", build.json.toString())
        assertEquals(mapOf("x" to "1"), build.getJsonValues("child"))
        // Keys that are missing read as empty strings.
        assertEquals(mapOf("name" to "a", "missing" to ""), build.getValues(arrayOf("name", "missing")))
        assertEquals("", build.get("", "a"))
        assertEquals("1", JsonBuild(JSONObject(build.json.toString())).getJsonArrayChild("rows", 1).getValues(arrayOf("i"))["i"])

        val manager = JsonManager.build().put("a", 1).put("b", false).put("c", null)
        // Unlike JsonBuild, JsonManager keeps a null value as the string "null".
        assertEquals("{\"a\":\"1\",\"b\":false,\"c\":\"null\"}", manager.getJsonString())
        assertEquals("2", JsonManager.build("{\"l\":[{\"v\":1},{\"v\":2}]}").getJsonArrayChild("l", 1).getJsonValues()["v"].toString())

        val body = Buffer().also { RequestBodyJson.createBody { json -> json.put("k", "v").toString() }.writeTo(it) }
        assertEquals("{\"k\":\"v\"}", body.readUtf8())
        // putSafe skips a null value, and getSafe returns an empty string for the absent key.
        assertEquals("", JSONObject().putSafe("skip", null).getSafe("skip"))
    }

    @Test
    fun accountReadsTokenAndKeepsDeviceId() {
        SPUtils.getInstance().put("login_token", "cached")
        Account.token = ""
        // An empty in-memory token falls back to the login_token cached in SPUtils.
        assertEquals("cached", Account.getNewOrCacheToken())
        Account.clearAccount()
        assertEquals("", Account.token)
        // clearAccount empties both the in-memory token and its cached copy.
        assertEquals("", Account.loadCacheToken())

        Account.clearUUID()
        val id = Account.getCacheUUID()
        // The device uuid is generated once, persisted under device_uuid, and returned unchanged
        // on later calls.
        assertEquals(id, Account.getCacheUUID())
        assertEquals(id, SPUtils.getInstance().getString("device_uuid"))

        Account.phone = "13812345678"
        // The four digits after the first three are masked, so 13812345678 gives 138****5678; an
        // empty phone gives an empty string.
        assertEquals("138****5678", Account.getEncryptedNumber())
        Account.phone = ""
        assertEquals("", Account.getEncryptedNumber())
    }
}
