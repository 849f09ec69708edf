// Stand-in for the app's backend server (the ApiService host): the profile/* endpoints and the
// uploaded images they store. One function per endpoint; routes() maps method + path to them.
package stubs.backend

internal class ProfileApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "PATCH profile/updateProfileDetail" to ::updateProfileDetail,
        "GET uploads/{name}" to ::upload,
    )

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
