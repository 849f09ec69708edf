// Stand-in for the app's backend server (the ApiService host): the profile/* endpoints and the
// uploaded images they store. One function per endpoint; routes() maps method + path to them.
package stubs.backend

internal class ProfileApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "PATCH profile/updateProfileDetail" to ::updateProfileDetail,
        "GET uploads/{name}" to ::upload,
        "GET profile/getProfileDetail" to ::profileDetail,
        "POST user/changeShowOnLeaderboardStatus" to ::changeShowOnLeaderboard,
    )

    /** The signed-in user's account (ProfileDetailModel), with the leaderboard flag. */
    fun profileDetail(call: Call): Reply {
        val user = s.requireUser(call)
        val id = call.query("id")
        if (!id.isNullOrEmpty() && id != user.id) badRequest("You can only read your own profile")
        return Reply.ok("Profile details", Views.user(user).apply {
            addProperty("show_on_leaderboard_status", user.bool("show_on_leaderboard"))
        })
    }

    /** Body {_id, show_on_leaderboard_status}: whether the user's name shows on leaderboards. */
    fun changeShowOnLeaderboard(call: Call): Reply {
        val user = s.requireUser(call)
        if (call.jsonString("_id")?.let { it.isNotEmpty() && it != user.id } == true) badRequest("You can only change your own status")
        val status = parseFlag(call.jsonString("show_on_leaderboard_status")) ?: badRequest("show_on_leaderboard_status is required")
        user.profile.addProperty("show_on_leaderboard", status)
        user.touch()
        return Reply.ok("Leaderboard status updated", Views.user(user).apply {
            addProperty("show_on_leaderboard_status", status)
        })
    }

    /**
     * PATCH ?id= with a multipart body of any subset of the profile fields (EditProfileViewModel:
     * names, dob, height, weight, units, residency, country, language, profile_image and
     * banner_image files; LanguageViewModel: language; the worker: last_saved_date;
     * NotificationViewModel: share_data_consent). Stores them and answers the account
     * (GetAccountDetailsResponseModel). email and _id are not changed here.
     */
    fun updateProfileDetail(call: Call): Reply {
        val user = s.requireUser(call)
        val id = call.query("id")
        if (!id.isNullOrEmpty() && id != user.id) badRequest("You can only update your own profile")
        s.applyProfile(user, call.form)
        return Reply.ok("Profile updated successfully", Views.user(user, ageAsText = true))
    }

    /** The bytes of an uploaded image (profile_image / banner_image URLs point here). */
    fun upload(call: Call): Reply {
        val upload = store.uploads[call.pathParams["name"]] ?: throw ApiError(404, "Not found")
        return Reply(bytes = upload.bytes, contentType = upload.contentType)
    }
}
