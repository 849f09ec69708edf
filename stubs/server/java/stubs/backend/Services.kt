// Stand-in for the app's backend server (the ApiService host): what the endpoint handlers share -
// the store, the session check, the OTP mail log, profile-field updates and image uploads.
package stubs.backend

internal class Services(
    val store: Store,
    private val log: (String) -> Unit,
    private val mail: (email: String, text: String, otp: String?) -> Unit,
    val baseUrl: () -> String
) {
    /** The signed-in user of the request's Bearer token; a missing or unknown session is a 401. */
    fun requireUser(call: Call): User =
        store.userForToken(call.bearerToken) ?: throw ApiError(401, "Session expired. Please sign in again")

    fun log(line: String) = log.invoke(line)

    /** "Sends" an OTP: writes it to the server's outbox, where a tester reads it. */
    fun sendOtp(email: String, code: String, purpose: String) {
        mail(email, "To $email: your Abu Dhabi Masters $purpose code is $code", code)
    }

    fun sendMail(email: String, text: String) = mail(email, "To $email: $text", null)

    /** A value the app encrypted with Utils.encryptStringData; absent or empty gives "". */
    fun decryptOptional(value: String?, field: String): String =
        if (value.isNullOrEmpty()) "" else Crypto.decrypt(value, field)

    fun decryptRequired(value: String?, field: String): String {
        val plain = decryptOptional(value, field).trim()
        if (plain.isEmpty()) badRequest("$field is required")
        return plain
    }

    fun checkNewPassword(password: String) {
        if (password.length < 8) badRequest("Password must be at least 8 characters")
    }

    /** Stores an uploaded image and answers the URL it is served at. */
    fun saveImage(part: FilePart): String {
        if (part.bytes.isEmpty()) badRequest("The uploaded image is empty")
        val name = Ids.objectId() + extensionOf(part)
        store.uploads[name] = Upload(part.contentType ?: "application/octet-stream", part.bytes)
        return baseUrl() + "uploads/" + name
    }

    private fun extensionOf(part: FilePart): String {
        val b = part.bytes
        return when {
            b.size > 3 && b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() -> ".jpg"
            b.size > 4 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte() -> ".png"
            else -> ""
        }
    }

    /**
     * Copies the profile fields a multipart form carries onto the user: text fields as sent, flags
     * as booleans, images as uploads. [overrides] replaces form values (the decrypted ones).
     * "email" and "_id" are never changed here.
     */
    fun applyProfile(user: User, form: Form, overrides: Map<String, String> = emptyMap()) {
        for (key in STRING_FIELDS) {
            val value = overrides[key] ?: form[key] ?: continue
            if (key == "language") {
                // The app sends the language by name (Utils.getLanguageName, LanguageScreen) and
                // reads it back the same way (updateUILanguage); a code is taken too.
                val language = when (value.trim().lowercase()) {
                    "" -> continue
                    "english", "en" -> "English"
                    "arabic", "ar" -> "Arabic"
                    else -> badRequest("Unsupported language: $value")
                }
                user.profile.addProperty(key, language)
                continue
            }
            user.profile.addProperty(key, value.trim())
        }
        form["age"]?.trim()?.takeIf { it.isNotEmpty() }?.let { age ->
            if (age.toDoubleOrNull() == null) badRequest("Age must be a number")
            user.profile.addProperty("age", age)
        }
        for (key in BOOL_FIELDS) {
            val value = form[key]?.trim() ?: continue
            if (value.isEmpty()) continue
            user.profile.addProperty(key, parseFlag(value) ?: badRequest("Invalid value for $key: $value"))
        }
        form.files["profile_image"]?.let { user.profile.addProperty("profile_image", saveImage(it)) }
        form.files["banner_image"]?.let { user.profile.addProperty("banner_image", saveImage(it)) }
        user.touch()
    }

    /** Keeps the device fields a sign-in sends (the token decrypted where the app encrypts it). */
    fun rememberDevice(user: User, token: String?, type: String?, version: String?, name: String?) {
        token?.let { user.profile.addProperty("device_token", it) }
        type?.let { user.profile.addProperty("device_type", it) }
        version?.let { user.profile.addProperty("device_version", it) }
        name?.let { user.profile.addProperty("device_name", it) }
    }
}
