/*
 * Builds one shared OkHttp client and one Retrofit instance when the object is first touched, and
 * hands out Retrofit services and raw calls over them. Cookies are kept per host in memory and
 * mirrored to SharedPreferences as Gson JSON. Each request passes first through any provider
 * interceptors, then through requestInterceptor, which rewrites the URL for develop and adds auth,
 * timestamp and signature headers, and then through a body-level logger. The environment is fixed
 * at init, so a later change to the stored key does not affect this object.
 */
package com.pridavio.common.api

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.pridavio.common.R
import com.pridavio.common.kt.extend.string
import com.pridavio.common.kt.extend.printLog
import com.pridavio.common.util.Account
import com.pridavio.common.util.DeviceManagerUtils
import com.pridavio.common.util.MD5Utils
import com.pridavio.common.util.NetworkUtil
import com.pridavio.common.util.StringFormatUtils
import okhttp3.Call
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.security.SecureRandom

object CommonApiManager {
    /**
     * Seconds, used for the connect, write and read timeouts alike.
     */
    private const val DEFAULT_TIMEOUT = 6
    private val retrofit: Retrofit
    private val client: OkHttpClient
    private const val WFC_OKHTTP_COOKIE_CONFIG = "WFC_OK_HTTP_COOKIES"
    /**
     * Maps host to cookie list. loadForRequest fills it lazily from SharedPreferences, and
     * saveFromResponse replaces a host's whole entry.
     */
    private val cookieStore: ConcurrentHashMap<String, List<Cookie>> = ConcurrentHashMap<String, List<Cookie>>()
    private val gson = Gson()

    const val API_BASE_URL_KEY = "api_base_url_key"
    const val API_BASE_URL_DEVELOP = "develop"
    const val API_BASE_URL_RELEASE = "release"

    @JvmField
    val API_URL_SUFFIX = ""
    const val API_BASE_URL_SUFFIX = "/mapi/"

    /**
     * Appended last to the string that getSignMd5 hashes.
     */
    const val SALT = "YOUR_SIGN_SALT"

    /**
     * Either release, develop or the raw configured default, chosen once in init.
     */
    private val environment: String
    /**
     * Host fragments that requestInterceptor swaps; they are read from resources lazily, on the
     * first develop request.
     */
    private val developSecondUrl by lazy { R.string.base_develop_api_url_second.string }
    private val releaseSecondUrl by lazy { R.string.base_api_url_second.string }

    init {
        val clientBuilder = OkHttpClient.Builder()

        //一些基础的配置
        clientBuilder
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    // A new cookie replaces the stored one of the same name; the others stay.
                    val kept = loadForRequest(url).orEmpty().filter { old -> cookies.none { it.name() == old.name() } } + cookies
                    // Example: if a=1 and b=2 are stored and the response sets b=3, the host's
                    // entry becomes a=1, b=3.
                    cookieStore[url.host()] = kept
                    // Persists the merged list so cookies outlive the process; this is skipped
                    // when no application context exists.
                    if (Utils.getApp() != null) {
                        val sp = Utils.getApp().getSharedPreferences(WFC_OKHTTP_COOKIE_CONFIG, Context.MODE_PRIVATE)
                        val cookieSet = HashSet<String>()
                        for (cookie in kept) {
                            cookieSet.add(gson.toJson(cookie))
                        }
                        // putStringSet replaces the host's whole persisted set, and apply writes
                        // asynchronously.
                        sp.edit().putStringSet(url.host(), cookieSet).apply()
                    }
                }

                // Checks memory first. On a miss it decodes the persisted JSON set and caches the
                // result, even when that result is an empty list, so later misses skip
                // SharedPreferences.
                override fun loadForRequest(url: HttpUrl): List<Cookie>? {
                    var cookies: List<Cookie>? = cookieStore[url.host()]
                    if (cookies == null && Utils.getApp() != null) {
                        val sp = Utils.getApp().getSharedPreferences(WFC_OKHTTP_COOKIE_CONFIG, Context.MODE_PRIVATE)
                        val cookieSet = sp.getStringSet(url.host(), HashSet())
                        cookies = ArrayList()
                        if (cookieSet != null) {
                            for (json in cookieSet) {
                                cookies.add(
                                    gson.fromJson(
                                        json,
                                        Cookie::class.java
                                    )
                                )
                            }
                        }
                        cookieStore[url.host()] = cookies
                    }
                    // Null only when nothing is cached and no application context exists;
                    // saveFromResponse treats null as empty.
                    return cookies
                }
            })
            .retryOnConnectionFailure(true)

        // Provider interceptors are added first, so they run before requestInterceptor. A provider
        // must be registered before this object is first used, or none are added.
        ApiProviderManager.provider?.interceptors?.forEach {
            clientBuilder.addInterceptor(it)
        }

        // Logging is added last, so it sees the URL and headers that requestInterceptor set.
        clientBuilder.addInterceptor(requestInterceptor)
            .addInterceptor(httpLoggingInterceptor)

        client = clientBuilder.build()

        // A value stored under API_BASE_URL_KEY wins. Otherwise the resource default is used,
        // lowercased if it names release or develop (e.g. "Release" gives "release") and kept
        // verbatim if not.
        environment =
            SPUtils.getInstance().getString(
                API_BASE_URL_KEY,
                when (R.string.app_host_default_config.string.lowercase(Locale.getDefault())) {
                    API_BASE_URL_RELEASE -> API_BASE_URL_RELEASE
                    API_BASE_URL_DEVELOP -> API_BASE_URL_DEVELOP
                    else -> R.string.app_host_default_config.string
                }
            )
        // Any value other than release, including an unknown default, selects the develop base
        // URL.
        val baseUrl = if (environment == API_BASE_URL_RELEASE) {
            R.string.base_api_url.string
        } else {
            R.string.base_develop_api_url.string
        }

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }


    /**
     * Calls made here share the interceptors and cookie jar used by the Retrofit services.
     */
    fun createNewCall(request: Request): Call {
        return client.newCall(request)
    }

    /**
     * Each read builds a new logger at BODY level, which logs full request and response bodies.
     */
    private val httpLoggingInterceptor: HttpLoggingInterceptor
        private get() {
            val level = HttpLoggingInterceptor.Level.BODY
            val httpLoggingInterceptor = HttpLoggingInterceptor { message -> printLog("Retrofit", "Retrofit====Message:" + message) }
            httpLoggingInterceptor.setLevel(level)
            return httpLoggingInterceptor
        }

    /**
     * True when the tag is missing, empty, or lacks NO_TOKEN; intArrayOf(999) gives false, and
     * intArrayOf(1) gives true.
     */
    private fun needToken(tag: IntArray?): Boolean {
        return if (tag == null || tag.isEmpty()) {
            true
        } else !tag.contains(ApiTag.NO_TOKEN)
    }

    private val appId: String
        private get() = "appId"
    private val signKey: String
        private get() = "key"
    private val secureRandom = SecureRandom()
    /**
     * Each read draws a fresh value in 0..99.
     */
    private val nonce: Int
        private get() = secureRandom.nextInt(100)

    /**
     * Hashes, in this order, the URL parameter string for GET or DELETE, the MD5 of a plaintext
     * body, the timestamp, the device unique id and SALT. A null request yields an empty string.
     */
    private fun getSignMd5(originalRequest: Request?, timestamp: Long): String {
        if (originalRequest == null){
            return ""
        }
        val params = StringBuilder()
        val url = originalRequest.url()
        val urlStr = url.toString()

        var body = ""
        if (originalRequest.body() != null) {
            val requestBody = originalRequest.body()
            val buffer = Buffer()
            try {

                requestBody?.writeTo(buffer)
                val charset: Charset = requestBody?.contentType()?.charset(UTF8) ?: UTF8
                // Binary bodies leave body empty, so they add nothing to the signed string.
                if (isPlaintext(buffer)) {
                    body = buffer.readString(charset)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(body)) {
                body = MD5Utils.getMD5(body)
            }
        }

        // For any method other than GET or DELETE, URL parameters are not signed.
        val paramStrs =
            if (originalRequest.method() == "GET" || originalRequest.method() == "DELETE") StringFormatUtils.getParamsStr(
                urlStr
            ) else ""
        params.append(paramStrs).append(body).append(timestamp) //stringbuilder依次加入请求参数 body 时间戳
        params.append(DeviceManagerUtils.getUniqueId(Utils.getApp())).append(SALT) //当前设备uuid  salt
        return MD5Utils.getMD5(params.toString())
    }

    /**
     * Samples up to 16 code points from the first 64 bytes; any control character other than
     * whitespace marks the data as binary. An EOFException while reading a code point also counts
     * as binary.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()

            val byteCount = if (buffer.size() < 64) buffer.size() else 64
            // copyTo leaves the source buffer unread, so the caller can still decode it
            // afterwards.
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint: Int = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    /**
     * Seconds since the epoch; one value feeds the Timestamp, sign and Signature headers of a
     * request.
     */
    fun getSystemTimeWithDiff(): Long {
        return Date().time / 1000
    }

    /**
     * Each call creates a new service proxy over the shared Retrofit.
     */
    fun <T> getXservice(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    /**
     * Runs for every request. In develop it replaces each occurrence of the release second-URL
     * fragment with the develop one, then rebuilds the request with the same method and body plus
     * the headers below.
     */
    private val requestInterceptor: Interceptor
        private get() = Interceptor { chain ->
            val original = chain.request()
            var requestUrl = original.url().toString()
            if (environment == API_BASE_URL_DEVELOP) {
                requestUrl = requestUrl.replace(releaseSecondUrl, developSecondUrl)
            }
            val timstamp = getSystemTimeWithDiff()
            val appVer = DeviceManagerUtils.getVersonName(Utils.getApp())

            // Only an IntArray tag is consulted; with no such tag, tags is null and the token is
            // sent.
            val tags = original.tag(IntArray::class.java)
            // addHeader keeps any Connection header already present, while each header call
            // replaces existing values of that name.
            val builder = original.newBuilder()
                .addHeader("Connection", "keep-alive")
                .header("Authorization", if (needToken(tags)) Account.token else "") //取决是否从tag中拿token
                .header("Platform", "2")
                .header("Timestamp", timstamp.toString())
                .header("Accept-Language", Locale.CHINESE.getLanguage()) //选择语言
                .header("sign", appId + signKey + timstamp + nonce + appVer)
                .header("Content-Type", "application/json")
                .header("Version", appVer)
                .header("User-Agent", DeviceManagerUtils.getAgent())
                .header("Signature", getSignMd5(original, timstamp))
                .header("uuid", DeviceManagerUtils.getUniqueId(Utils.getApp()))
                .header("deviceId", DeviceUtils.getUniqueDeviceId())
                .header("Network-State", NetworkUtil.getNetworkType(Utils.getApp()))
                .header("Channel-Id", "Unknow")
                .method(original.method(), original.body())
                .url(requestUrl)
            val request = builder.build()
            chain.proceed(request)
        }

    /**
     * Declared after init, but it is only read inside interceptors at request time, after
     * initialization has finished.
     */
    private val UTF8 = Charset.forName("UTF-8")
}
