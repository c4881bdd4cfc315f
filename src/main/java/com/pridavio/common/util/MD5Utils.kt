package com.pridavio.common.util

import java.security.MessageDigest

object MD5Utils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
