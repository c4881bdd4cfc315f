/*
 * Process-wide login state held in memory and backed by SPUtils preferences. The token is read
 * from "login_token" only while the in-memory value is empty. A device UUID is created once and
 * kept under "device_uuid". clearAccount wipes the login fields and their stored keys but leaves
 * mRegId and the invite fields as they are.
 */
package com.pridavio.common.util

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import java.util.UUID

object Account {

    var token: String = ""

    var userId: String = ""
    var phone: String = ""
    var  phoneCountryCode: String = ""

    var mRegId: String = ""

    var toBeInviteSender: String = ""
    var toBeInviteRoomId: String = ""
    var toBeInviteCallId: String = ""

    var goodsCount: Int = 0



     /**
      * Also blanks "login_pwd", which this object never reads.
      */
     fun clearAccount() {
        token = ""
        userId = ""
        phone = ""
        phoneCountryCode = ""
        goodsCount = 0
        SPUtils.getInstance().put("login_token", "")
        SPUtils.getInstance().put("login_userId", "")
        SPUtils.getInstance().put("login_phone", "")
        SPUtils.getInstance().put("login_pwd", "")
    }

    //设备唯一标识,缓存在 device_uuid 中
    private var uuid = ""
    fun getCacheUUID(): String {
        if (uuid.isEmpty()) {
            val cache = SPUtils.getInstance().getString("device_uuid")
            // A stored id is returned as is and not copied into uuid, so later calls read
            // preferences again.
            return if (cache.isNullOrEmpty()) {
                val id = UUID.randomUUID().toString()
                SPUtils.getInstance().put("device_uuid", id)
                uuid = id
                id
            } else {
                cache
            }
        }
        return uuid
    }

    fun clearUUID() {
        uuid = ""
        SPUtils.getInstance().put("device_uuid", "")
    }

    fun getNewOrCacheToken(): String {
        // If nothing is stored either, token stays empty and the next call reads storage again.
        if (token.isEmpty()) {
            token = loadCacheToken()
        }
        return token
    }

    /**
     * Looks only at the in-memory token, not at storage.
     */
    fun isFirstTokenInvalid(): Boolean {
        return token.isEmpty()
    }

    fun loadCacheToken(): String {
        return getTokenFromCache()
    }

    private fun getTokenFromCache(): String {
        return SPUtils.getInstance().getString("login_token", "")
    }

    fun getEncryptedNumber(): String {
        return if (TextUtils.isEmpty(phone)) {
            ""
        } else {
            // Example: "13812345678" becomes "138****12345678", and removing indices 7 to 10
            // leaves "138****5678". The phone needs at least 7 characters, or the range calls
            // throw.
            val builder = StringBuilder(phone)
            builder.insert(3, "****")
            builder.removeRange(7, 11).toString()
        }
    }
}
