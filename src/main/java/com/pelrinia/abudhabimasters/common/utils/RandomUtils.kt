package com.pelrinia.abudhabimasters.common.utils

import java.security.SecureRandom

object RandomUtils {

    private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    private val random = SecureRandom()

    /**
     * Letters and digits only, so the result is safe in a URL or an OAuth nonce without encoding.
     */
    fun getRandomString(length: Int): String {
        val builder = StringBuilder(length)
        repeat(length) {
            builder.append(ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)])
        }
        return builder.toString()
    }
}
