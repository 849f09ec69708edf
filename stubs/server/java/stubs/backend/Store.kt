// Stand-in for the app's backend server (the ApiService host): its in-memory store, seeded from
// stubs/backend-seed.json - users, sessions, OTPs, uploads and the content the endpoints serve.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** One account. Profile fields are kept as JSON values under the keys the app's models read. */
internal class User(val id: String, var email: String) {
    var passwordSalt: String? = null
    var passwordHash: String? = null
    val profile = JsonObject()
    /** Linked social accounts as "social_type:social_id" (social_type lower-cased). */
    val socialLinks = LinkedHashSet<String>()
    var createdAt: String = Clock.now()
    var updatedAt: String = createdAt

    val hasPassword: Boolean get() = passwordHash != null

    fun setPassword(password: String) {
        val salt = Ids.token(8)
        passwordSalt = salt
        passwordHash = Crypto.sha256Hex(salt + password)
        touch()
    }

    fun checkPassword(password: String): Boolean {
        val salt = passwordSalt ?: return false
        val hash = passwordHash ?: return false
        return MessageDigest.isEqual(
            Crypto.sha256Hex(salt + password).toByteArray(), hash.toByteArray()
        )
    }

    fun str(key: String): String? {
        val e = profile.get(key) ?: return null
        return if (e.isJsonNull) null else if (e.isJsonPrimitive) e.asString else e.toString()
    }

    fun bool(key: String, default: Boolean = false): Boolean {
        val e = profile.get(key) ?: return default
        if (e.isJsonNull || !e.isJsonPrimitive) return default
        val p = e.asJsonPrimitive
        return if (p.isBoolean) p.asBoolean else parseFlag(p.asString) ?: default
    }

    fun int(key: String, default: Int = 0): Int {
        val e = profile.get(key) ?: return default
        if (e.isJsonNull || !e.isJsonPrimitive) return default
        return e.asString.toDoubleOrNull()?.toInt() ?: default
    }

    /** The age: the stored one when it is a number, else computed from dob (dd/MM/yyyy). */
    fun age(): Int {
        str("age")?.trim()?.toDoubleOrNull()?.let { return it.toInt() }
        val dob = str("dob")?.trim().orEmpty()
        return try {
            Period.between(LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)), LocalDate.now()).years
        } catch (e: Exception) {
            0
        }
    }

    fun linkSocial(type: String, socialId: String) {
        socialLinks.add(socialKey(type, socialId))
        touch()
    }

    fun firstSocial(): Pair<String, String>? =
        socialLinks.firstOrNull()?.let { key -> key.substringBefore(':') to key.substringAfter(':') }

    fun touch() {
        updatedAt = Clock.now()
    }

    companion object {
        fun socialKey(type: String, socialId: String): String = "${type.trim().lowercase()}:${socialId.trim()}"
    }
}

/** A one-time code sent to an email address for one purpose. */
internal class PendingOtp(val code: String, val expiresAt: Long) {
    var attempts = 0
}

/** A password-reset ticket: the "id" user/sendOtp answers, verified by user/verifyOtp. */
internal class ResetTicket(val id: String, val userId: String, var expiresAt: Long) {
    var verified = false
}

/** A UAE Pass link waiting for its OTP (user/uaeMergeEncrypt, then user/uaeVerifyOtp). */
internal class PendingMerge(val userId: String, val socialType: String, val socialId: String, val uaePassEmail: String)

/** An uploaded image, served back at uploads/{name}. */
internal class Upload(val contentType: String, val bytes: ByteArray)

internal object Clock {
    private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    fun now(): String = iso.format(Instant.now())
    fun millis(): Long = System.currentTimeMillis()
}

internal object Ids {
    private val random = SecureRandom()

    /** A 24-hex-digit id, like the ones the app's models carry in "_id". */
    fun objectId(): String = hex(12)

    fun token(bytes: Int = 32): String = hex(bytes)

    fun hex(bytes: Int): String {
        val b = ByteArray(bytes)
        random.nextBytes(b)
        return b.joinToString("") { "%02x".format(it) }
    }

    /** A random numeric code of [length] digits (leading zeros kept). */
    fun otp(length: Int): String = (1..length).joinToString("") { random.nextInt(10).toString() }
}

internal object Crypto {
    private const val DEFAULT_KEY = "AbuDhabiMastersGamesEncryptKey26"

    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * Reverses Utils.encryptStringData: Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding
     * cipher text, the key being SHA-256 of the ENCRYPTION_KEY system property (or the app's
     * constant when it is unset or empty). Throws ApiError 400 when the value does not decrypt.
     */
    fun decrypt(value: String, field: String): String {
        try {
            val keyText = System.getProperty("ENCRYPTION_KEY")?.takeIf { it.isNotEmpty() } ?: DEFAULT_KEY
            val key = MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray(Charsets.UTF_8))
            val all = Base64.getDecoder().decode(value.trim())
            if (all.size <= 16) throw IllegalArgumentException("too short")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(all.copyOfRange(0, 16)))
            return String(cipher.doFinal(all.copyOfRange(16, all.size)), Charsets.UTF_8)
        } catch (e: Exception) {
            throw ApiError(400, "Invalid encrypted value for $field")
        }
    }
}

/** "1"/"true"/"yes" and "0"/"false"/"no" as flags; anything else is null. */
internal fun parseFlag(text: String?): Boolean? = when (text?.trim()?.lowercase()) {
    "1", "true", "yes", "on" -> true
    "0", "false", "no", "off" -> false
    else -> null
}

internal fun normalizeEmail(email: String?): String = email?.trim()?.lowercase().orEmpty()

private val EMAIL = Regex("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

internal fun isValidEmail(email: String): Boolean = EMAIL.matches(email)

/** The whole server state. Every handler runs while holding this object's lock. */
internal class Store(seed: JsonObject) {
    val settings: JsonObject = seed.getAsJsonObject("settings") ?: JsonObject()

    val users = LinkedHashMap<String, User>()
    /** Session token to user id. */
    val sessions = HashMap<String, String>()
    /** OTPs by "purpose:subject", e.g. "signup:sara@example.com". */
    val otps = HashMap<String, PendingOtp>()
    /** Emails proven by user/verifyEmailOtp, allowed to sign up. */
    val verifiedSignupEmails = HashSet<String>()
    val resetTickets = HashMap<String, ResetTicket>()
    /** Pending UAE Pass links by the registered (lower-cased) email. */
    val pendingMerges = HashMap<String, PendingMerge>()
    val uploads = HashMap<String, Upload>()

    val sportTypes: JsonArray = seed.getAsJsonArray("sportTypes") ?: JsonArray()
    val sports: JsonArray = seed.getAsJsonArray("sports") ?: JsonArray()
    val venues: JsonArray = seed.getAsJsonArray("venues") ?: JsonArray()
    val challenges: JsonArray = seed.getAsJsonArray("challenges") ?: JsonArray()
    val faq: JsonArray = seed.getAsJsonArray("faq") ?: JsonArray()
    val terms: JsonObject = seed.getAsJsonObject("terms") ?: JsonObject()
    val privacy: JsonObject = seed.getAsJsonObject("privacy") ?: JsonObject()
    val deleteReasons: JsonArray = seed.getAsJsonArray("deleteReasons") ?: JsonArray()
    /** Per-day tracker records: {user_id, date, steps, distance (metres), calories, ...}. */
    val watchData: JsonArray = seed.getAsJsonArray("watchData") ?: JsonArray()

    init {
        for (element in seed.getAsJsonArray("users") ?: JsonArray()) {
            val o = element.asJsonObject
            val user = User(o.get("_id")?.asString ?: Ids.objectId(), normalizeEmail(o.get("email")?.asString))
            for ((key, value) in o.entrySet()) {
                when (key) {
                    "_id", "email" -> {}
                    "password" -> user.setPassword(value.asString)
                    "social" -> for (link in value.asJsonArray) {
                        val l = link.asJsonObject
                        user.linkSocial(l.get("social_type").asString, l.get("social_id").asString)
                    }
                    "createdAt" -> user.createdAt = value.asString
                    else -> user.profile.add(key, value.deepCopy())
                }
            }
            user.updatedAt = user.createdAt
            users[user.id] = user
        }
    }

    fun setting(name: String): JsonElement? = settings.get(name)?.takeIf { !it.isJsonNull }

    val otpLength: Int get() = setting("otpLength")?.asInt ?: 5
    val otpTtlMillis: Long get() = (setting("otpTtlSeconds")?.asLong ?: 600L) * 1000L

    fun userByEmail(email: String): User? {
        val e = normalizeEmail(email)
        if (e.isEmpty()) return null
        return users.values.firstOrNull { it.email == e }
    }

    fun userBySocial(type: String, socialId: String): User? {
        val key = User.socialKey(type, socialId)
        return users.values.firstOrNull { key in it.socialLinks }
    }

    fun newSession(user: User): String {
        val token = Ids.token()
        sessions[token] = user.id
        return token
    }

    fun userForToken(token: String?): User? = token?.let { sessions[it] }?.let { users[it] }

    fun deleteUser(user: User) {
        users.remove(user.id)
        sessions.values.removeAll { it == user.id }
        resetTickets.values.removeAll { it.userId == user.id }
        pendingMerges.values.removeAll { it.userId == user.id }
        otps.keys.removeAll { it.endsWith(":${user.email}") }
        verifiedSignupEmails.remove(user.email)
        for (i in watchData.size() - 1 downTo 0) {
            if (watchData[i].asJsonObject.get("user_id")?.asString == user.id) watchData.remove(i)
        }
        for (c in challenges) {
            c.asJsonObject.getAsJsonArray("joined_user_ids")?.let { joined ->
                for (i in joined.size() - 1 downTo 0) if (joined[i].asString == user.id) joined.remove(i)
            }
        }
    }

    /** Creates a fresh code for purpose:subject, replacing an earlier one. */
    fun issueOtp(purpose: String, subject: String): String {
        val code = Ids.otp(otpLength)
        otps["$purpose:$subject"] = PendingOtp(code, Clock.millis() + otpTtlMillis)
        return code
    }

    /** Checks and consumes a code; a wrong, expired or missing one is a 400. */
    fun consumeOtp(purpose: String, subject: String, code: String?) {
        val key = "$purpose:$subject"
        val pending = otps[key] ?: badRequest("No OTP was requested, or it was already used. Please request a new one")
        if (Clock.millis() > pending.expiresAt) {
            otps.remove(key)
            badRequest("The OTP has expired. Please request a new one")
        }
        if (code.isNullOrBlank() || code.trim() != pending.code) {
            pending.attempts++
            if (pending.attempts >= 5) otps.remove(key)
            badRequest("Invalid OTP")
        }
        otps.remove(key)
    }

    /** Total distance of a user's stored tracker records, in metres. */
    fun distanceOf(userId: String?): Double =
        watchData.map { it.asJsonObject }
            .filter { userId == null || it.get("user_id")?.asString == userId }
            .sumOf { it.get("distance")?.asDouble ?: 0.0 }

    fun sportById(id: String): JsonObject? =
        sports.map { it.asJsonObject }.firstOrNull { it.get("_id")?.asString == id }
}
