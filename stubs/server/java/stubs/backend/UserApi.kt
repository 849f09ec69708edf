// Stand-in for the app's backend server (the ApiService host): the user/* endpoints - sign-in and
// sessions, email sign-up with OTP, forgot/reset password, social and UAE Pass sign-in, change
// password, notification statuses and account deletion. One function per endpoint; routes() maps
// method + path to them.
package stubs.backend

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal class UserApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "POST user/login" to ::login,
        "POST user/logout" to ::logout,
        "POST user/checkMail" to ::checkMail,
        "POST user/sendEmailOtp" to ::sendEmailOtp,
        "POST user/verifyEmailOtp" to ::verifyEmailOtp,
        "POST user/signUpEncrypt" to ::signUp,
        "POST user/sendOtp" to ::sendOtp,
        "POST user/verifyOtp" to ::verifyOtp,
        "PUT user/resetPassword" to ::resetPassword,
        "POST user/socialLoginEncrypt" to ::socialLogin,
        "POST user/socialSignupEncrypt" to ::socialSignup,
        "POST user/uaeMergeEncrypt" to ::uaeMerge,
        "PUT user/uaeVerifyOtp" to ::uaeVerifyOtp,
        "POST user/changePassword" to ::changePassword,
        "POST user/changeEmailNotificationStatus" to { call -> changeNotificationStatus(call, "email_notification_status") },
        "POST user/changePushNotificationStatus" to { call -> changeNotificationStatus(call, "push_notification_status") },
        "GET user/deleteAccountReasonList" to ::deleteReasons,
        "DELETE user/deleteAccount" to ::deleteAccount,
    )

    // ---------- Email and password ----------

    /** SignInRequestModel -> SigninResponseModel with a new sessionToken. */
    fun login(call: Call): Reply {
        val email = normalizeEmail(call.jsonString("email"))
        val password = call.jsonString("password").orEmpty()
        if (email.isEmpty() || password.isEmpty()) badRequest("Email and password are required")
        val user = store.userByEmail(email)
        if (user == null || !user.checkPassword(password)) badRequest("Invalid email or password")
        s.rememberDevice(
            user, call.jsonString("device_token"), call.jsonString("device_type"),
            call.jsonString("device_version"), call.jsonString("device_name")
        )
        val token = store.newSession(user)
        return Reply.ok("Login successful", Views.user(user, token))
    }

    /** Ends the request's session; the token stops working. */
    fun logout(call: Call): Reply {
        val user = s.requireUser(call)
        call.bearerToken?.let { store.sessions.remove(it) }
        return Reply.ok("Logged out successfully", Views.user(user))
    }

    /** statusCode 200: the email is free; statusCode 201 (status false): it is already registered. */
    fun checkMail(call: Call): Reply {
        val email = validEmail(call.jsonString("email"))
        if (store.userByEmail(email) != null) return Reply.body(false, 201, "This email is already registered")
        return Reply.ok("Email is available")
    }

    /** Sends the sign-up verification OTP to an unregistered email. */
    fun sendEmailOtp(call: Call): Reply {
        val email = validEmail(call.jsonString("email"))
        if (store.userByEmail(email) != null) badRequest("This email is already registered")
        store.verifiedSignupEmails.remove(email)
        s.sendOtp(email, store.issueOtp("signup", email), "email verification")
        return Reply.ok("OTP sent to $email", JsonObject())
    }

    /** VerifyOtpOnPhoneRequestModel {email, otp}: marks the email as verified for sign-up. */
    fun verifyEmailOtp(call: Call): Reply {
        val email = validEmail(call.jsonString("email"))
        store.consumeOtp("signup", email, call.jsonString("otp"))
        store.verifiedSignupEmails.add(email)
        return Reply.ok("Email verified successfully")
    }

    /**
     * Multipart sign-up of SignupViewModel.callSignUp. email, UAE_paas_number, device_token and
     * uae_pass_email are encrypted; the email must have passed verifyEmailOtp.
     */
    fun signUp(call: Call): Reply {
        val f = call.form
        val email = validEmail(s.decryptOptional(f["email"], "email"))
        val uaeNumber = s.decryptOptional(f["UAE_paas_number"], "UAE_paas_number").trim()
        val deviceToken = s.decryptOptional(f["device_token"], "device_token")
        val uaePassEmail = normalizeEmail(s.decryptOptional(f["uae_pass_email"], "uae_pass_email"))
        if (store.userByEmail(email) != null) badRequest("This email is already registered")
        if (email !in store.verifiedSignupEmails) badRequest("Please verify your email address first")
        if (f["first_name"].isNullOrBlank()) badRequest("First name is required")
        val password = f["password"].orEmpty()
        s.checkNewPassword(password)

        val user = User(Ids.objectId(), email)
        user.setPassword(password)
        s.applyProfile(user, f, mapOf("UAE_paas_number" to uaeNumber, "uae_pass_email" to uaePassEmail))
        user.profile.addProperty("email_verified", true)
        s.rememberDevice(user, deviceToken, f["device_type"], null, null)
        store.users[user.id] = user
        store.verifiedSignupEmails.remove(email)
        val token = store.newSession(user)
        s.log("Signed up ${user.email} (${user.id})")
        return Reply.ok("Signup successful", Views.user(user, token))
    }

    // ---------- Forgot password ----------

    /** Sends a password-reset OTP; data.id is the reset ticket verifyOtp and resetPassword take. */
    fun sendOtp(call: Call): Reply {
        val email = validEmail(call.jsonString("email"))
        val user = store.userByEmail(email) ?: badRequest("No account found with this email")
        val now = Clock.millis()
        store.resetTickets.values.removeAll { it.expiresAt < now }
        // A resend keeps the ticket the OTP screen already holds, with a fresh code.
        val ticket = store.resetTickets.values.firstOrNull { it.userId == user.id }
            ?: ResetTicket(Ids.token(16), user.id, 0L).also { store.resetTickets[it.id] = it }
        ticket.verified = false
        ticket.expiresAt = now + store.otpTtlMillis
        s.sendOtp(email, store.issueOtp("reset", ticket.id), "password reset")
        return Reply.ok("OTP sent to $email", JsonObject().apply { addProperty("id", ticket.id) })
    }

    /** VerifyOtpRequestModel {otpCode, token}: token is the ticket id from sendOtp. */
    fun verifyOtp(call: Call): Reply {
        val ticket = liveTicket(call.jsonString("token"))
        store.consumeOtp("reset", ticket.id, call.jsonString("otpCode"))
        ticket.verified = true
        return Reply.ok("OTP verified successfully")
    }

    /** ResetPasswordRequestModel {id, password, confirm_password}; the user's sessions end. */
    fun resetPassword(call: Call): Reply {
        val ticket = liveTicket(call.jsonString("id"))
        if (!ticket.verified) badRequest("Please verify the OTP first")
        val password = call.jsonString("password").orEmpty()
        if (password != call.jsonString("confirm_password").orEmpty()) badRequest("Passwords do not match")
        s.checkNewPassword(password)
        val user = store.users[ticket.userId] ?: badRequest("No account found")
        user.setPassword(password)
        store.resetTickets.remove(ticket.id)
        store.sessions.values.removeAll { it == user.id }
        return Reply.ok("Password reset successfully")
    }

    private fun liveTicket(id: String?): ResetTicket {
        val ticket = id?.let { store.resetTickets[it] }
            ?: badRequest("Invalid or expired request. Please request a new OTP")
        if (Clock.millis() > ticket.expiresAt) {
            store.resetTickets.remove(ticket.id)
            badRequest("Invalid or expired request. Please request a new OTP")
        }
        return ticket
    }

    // ---------- Google and UAE Pass ----------

    /**
     * Multipart social sign-in (SignInViewModel.callSocialSignInApi). social_type, social_id, email,
     * device_token and UAE_paas_number are encrypted (email may be an empty plain string).
     * Answers, as SignInScreen/OnboardingScreen read them:
     * - linked account: HTTP 200, statusCode 200, status false, data = user with sessionToken;
     * - no account: HTTP 200, statusCode 201, status false (go to registration);
     * - UAE Pass whose email or Emirates ID belongs to an unlinked account: HTTP 424 (link it).
     */
    fun socialLogin(call: Call): Reply {
        val f = call.form
        val type = s.decryptRequired(f["social_type"], "social_type")
        val socialId = s.decryptRequired(f["social_id"], "social_id")
        val email = normalizeEmail(s.decryptOptional(f["email"], "email"))
        val deviceToken = s.decryptOptional(f["device_token"], "device_token")
        val uaeNumber = s.decryptOptional(f["UAE_paas_number"], "UAE_paas_number").trim()

        val user = store.userBySocial(type, socialId)
        if (user != null) {
            s.rememberDevice(user, deviceToken, f["device_type"], f["device_version"], f["device_name"])
            val token = store.newSession(user)
            return Reply.body(false, 200, "Login successful", Views.user(user, token))
        }
        if (type.equals(UAE_PASS, ignoreCase = true)) {
            val existing = store.userByEmail(email)
                ?: digits(uaeNumber).takeIf { it.isNotEmpty() }?.let { n ->
                    store.users.values.firstOrNull { digits(it.str("UAE_paas_number")) == n }
                }
            if (existing != null) {
                throw ApiError(424, "An account already exists for this UAE Pass user. Link it with your registered email to continue")
            }
        }
        return Reply.body(false, 201, "User not registered. Please complete sign up")
    }

    /**
     * Multipart social sign-up (SignupViewModel.callSocialSignUpAPI): creates the user and links
     * the social account. device_token, email, UAE_paas_number, social_id, social_type and
     * uae_pass_email are encrypted.
     */
    fun socialSignup(call: Call): Reply {
        val f = call.form
        val type = s.decryptRequired(f["social_type"], "social_type")
        val socialId = s.decryptRequired(f["social_id"], "social_id")
        val email = validEmail(s.decryptOptional(f["email"], "email"))
        val uaeNumber = s.decryptOptional(f["UAE_paas_number"], "UAE_paas_number").trim()
        val uaePassEmail = normalizeEmail(s.decryptOptional(f["uae_pass_email"], "uae_pass_email"))
        val deviceToken = s.decryptOptional(f["device_token"], "device_token")
        if (store.userBySocial(type, socialId) != null) badRequest("This account is already registered. Please sign in")
        if (store.userByEmail(email) != null) badRequest("This email is already registered")
        if (f["first_name"].isNullOrBlank()) badRequest("First name is required")

        val user = User(Ids.objectId(), email)
        s.applyProfile(user, f, mapOf("UAE_paas_number" to uaeNumber, "uae_pass_email" to uaePassEmail))
        user.linkSocial(type, socialId)
        user.profile.addProperty("email_verified", true)
        if (type.equals(UAE_PASS, ignoreCase = true)) user.profile.addProperty("uae_pass_verified", true)
        s.rememberDevice(user, deviceToken, f["device_type"], null, null)
        store.users[user.id] = user
        val token = store.newSession(user)
        s.log("Signed up ${user.email} (${user.id}) with $type")
        return Reply.ok("Signup successful", Views.user(user, token))
    }

    /**
     * Multipart UAE Pass link request (UAEMergeViewModel): merge_type plain; social_type, social_id,
     * email (the registered account) and uae_pass_email encrypted. Mails an OTP to the account.
     * Answers UserUAEMergeResponse itself: {message, statusCode, status, data, timestamp, success}.
     */
    fun uaeMerge(call: Call): Reply {
        val f = call.form
        if (parseFlag(f["merge_type"]) == false) badRequest("merge_type must be true")
        val type = s.decryptRequired(f["social_type"], "social_type")
        val socialId = s.decryptRequired(f["social_id"], "social_id")
        val email = validEmail(s.decryptOptional(f["email"], "email"))
        val uaePassEmail = normalizeEmail(s.decryptOptional(f["uae_pass_email"], "uae_pass_email"))
        if (!type.equals(UAE_PASS, ignoreCase = true)) badRequest("Only UAE Pass accounts can be linked")
        val user = store.userByEmail(email) ?: badRequest("No account found with this email")
        val owner = store.userBySocial(type, socialId)
        if (owner != null && owner.id != user.id) badRequest("This UAE Pass account is already linked to another user")
        store.pendingMerges[email] = PendingMerge(user.id, type, socialId, uaePassEmail)
        s.sendOtp(email, store.issueOtp("uae-merge", email), "UAE Pass account linking")
        val body = Reply.envelope(true, "OTP sent to your registered email", 200, JsonNull.INSTANCE)
        body.addProperty("timestamp", Clock.now())
        body.addProperty("success", true)
        return Reply(json = body)
    }

    /**
     * UaeMergeVerifyOTPRequest (JSON, every field but otp encrypted; UAE_paas_number may be null):
     * checks the OTP, links the UAE Pass account and signs in (data = user with sessionToken).
     */
    fun uaeVerifyOtp(call: Call): Reply {
        val type = s.decryptRequired(call.jsonString("social_type"), "social_type")
        val socialId = s.decryptRequired(call.jsonString("social_id"), "social_id")
        val email = validEmail(s.decryptOptional(call.jsonString("email"), "email"))
        val uaePassEmail = normalizeEmail(s.decryptOptional(call.jsonString("uae_pass_email"), "uae_pass_email"))
        val deviceToken = s.decryptOptional(call.jsonString("device_token"), "device_token")
        val uaeNumber = s.decryptOptional(call.jsonString("UAE_paas_number"), "UAE_paas_number").trim()
        val merge = store.pendingMerges[email] ?: badRequest("No UAE Pass link was requested for this email")
        if (merge.socialId != socialId || !merge.socialType.equals(type, ignoreCase = true)) {
            badRequest("This UAE Pass account does not match the link request")
        }
        store.consumeOtp("uae-merge", email, call.jsonString("otp"))
        store.pendingMerges.remove(email)
        val user = store.users[merge.userId] ?: badRequest("No account found with this email")
        user.linkSocial(type, socialId)
        user.profile.addProperty("uae_pass_verified", true)
        if (uaeNumber.isNotEmpty()) user.profile.addProperty("UAE_paas_number", uaeNumber)
        (uaePassEmail.ifEmpty { merge.uaePassEmail }).takeIf { it.isNotEmpty() }
            ?.let { user.profile.addProperty("uae_pass_email", it) }
        s.rememberDevice(user, deviceToken, null, null, null)
        val token = store.newSession(user)
        return Reply.ok("UAE Pass account linked successfully", Views.user(user, token))
    }

    // ---------- Signed-in account ----------

    /** ChangePasswordRequestModel {_id, password (old), new_password, confirm_password}. */
    fun changePassword(call: Call): Reply {
        val user = s.requireUser(call)
        val id = call.jsonString("_id")
        if (!id.isNullOrEmpty() && id != user.id) badRequest("You can only change your own password")
        if (!user.hasPassword) badRequest("This account signs in with Google or UAE Pass and has no password")
        if (!user.checkPassword(call.jsonString("password").orEmpty())) badRequest("Old password is incorrect")
        val newPassword = call.jsonString("new_password").orEmpty()
        if (newPassword != call.jsonString("confirm_password").orEmpty()) badRequest("Passwords do not match")
        s.checkNewPassword(newPassword)
        if (user.checkPassword(newPassword)) badRequest("The new password must differ from the old one")
        user.setPassword(newPassword)
        return Reply.ok("Password changed successfully", Views.user(user))
    }

    /** Body {_id, email_notification_status} or {_id, push_notification_status}: stores the flag. */
    fun changeNotificationStatus(call: Call, key: String): Reply {
        val user = s.requireUser(call)
        if (call.jsonString("_id")?.let { it.isNotEmpty() && it != user.id } == true) badRequest("You can only change your own status")
        user.profile.addProperty(key, parseFlag(call.jsonString(key)) ?: badRequest("$key is required"))
        user.touch()
        return Reply.ok("Notification status updated", Views.user(user))
    }

    fun deleteReasons(call: Call): Reply {
        s.requireUser(call)
        return Reply.ok("Delete reasons", store.deleteReasons.deepCopy())
    }

    /** DELETE ?_id=&reason_id=: removes the account, its sessions and its data. */
    fun deleteAccount(call: Call): Reply {
        val user = s.requireUser(call)
        val id = call.query("_id")
        if (!id.isNullOrEmpty() && id != user.id) badRequest("You can only delete your own account")
        val reasonId = call.query("reason_id")?.trim().orEmpty()
        if (reasonId.isEmpty()) badRequest("Please select a reason")
        val reason = store.deleteReasons.map { it.asJsonObject }
            .firstOrNull { it.get("_id")?.asString == reasonId } ?: badRequest("Unknown delete reason")
        store.deleteUser(user)
        s.log("Deleted account ${user.email} (${user.id}), reason: ${reason.get("reason")?.asString}")
        val message = "Account deleted successfully"
        return Reply.ok(message, JsonPrimitive(message))
    }

    /** An Emirates ID without its dashes: sign-up sends it formatted, UAE Pass sends digits. */
    private fun digits(text: String?): String = text.orEmpty().filter { it.isDigit() }

    private fun validEmail(raw: String?): String {
        val email = normalizeEmail(raw)
        if (email.isEmpty()) badRequest("Email is required")
        if (!isValidEmail(email)) badRequest("Please enter a valid email address")
        return email
    }

    private companion object {
        const val UAE_PASS = "UAE_pass"
    }
}
