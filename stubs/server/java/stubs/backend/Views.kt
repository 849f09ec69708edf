// Stand-in for the app's backend server (the ApiService host): the JSON shapes it answers, built
// from the store under the keys the app's model classes read (their @SerializedName included).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/** Text profile fields, sent as JSON strings. */
internal val STRING_FIELDS = listOf(
    "first_name", "last_name", "dob", "gender", "height", "weight", "height_unit", "weight_unit",
    "unit_of_measurement", "residency_status", "country", "nationality", "location", "latitude",
    "longitude", "language", "UAE_paas_number", "uae_pass_email", "profile_image", "banner_image",
    "phone_number", "last_saved_date", "device_type"
)

/** Flag profile fields, sent as JSON booleans. */
internal val BOOL_FIELDS = listOf(
    "email_notification_status", "push_notification_status", "sms_notification_status",
    "app_notification_status", "share_data_consent", "marketing_notifications",
    "uae_pass_verified", "email_verified", "show_on_leaderboard"
)

/** Tracker status fields, sent as JSON numbers. */
internal val INT_FIELDS = listOf("starva_status", "garmin_status", "google_fit_status", "apple_health_status")

internal object Views {

    /**
     * One user in the union of the app's user models (SigninResponseModel, SocialSignInResponseModel,
     * SignupResponseModel, SocialSignUpResponseModel, GetAccountDetailsResponseModel,
     * ChangePasswordResponseModel, LogoutRequestResponseModel). No password or password hash is ever
     * included. GetAccountDetailsResponseModel reads age as a String, the others as an Int.
     */
    fun user(u: User, sessionToken: String? = null, ageAsText: Boolean = false): JsonObject {
        val o = JsonObject()
        o.addProperty("_id", u.id)
        o.addProperty("__v", 0)
        o.addProperty("email", u.email)
        for (key in STRING_FIELDS) o.addProperty(key, u.str(key) ?: "")
        for (key in BOOL_FIELDS) o.addProperty(key, u.bool(key))
        for (key in INT_FIELDS) o.addProperty(key, u.int(key))
        if (ageAsText) o.addProperty("age", u.age().toString()) else o.addProperty("age", u.age())
        val social = u.firstSocial()
        o.addProperty("social_type", social?.first ?: "")
        o.addProperty("social_id", social?.second ?: "")
        o.addProperty("blocked", false)
        o.addProperty("is_deleted", false)
        o.addProperty("status", true)
        o.addProperty("answer_equipment", u.str("answer_equipment") ?: "")
        o.addProperty("answer_fitness_goal", u.str("answer_fitness_goal") ?: "")
        o.addProperty("interest_event", u.str("interest_event") ?: "")
        o.addProperty("preference", u.str("preference") ?: "")
        o.addProperty("is_watch_connected", INT_FIELDS.any { u.int(it) != 0 })
        o.add("livelike_id", JsonNull.INSTANCE)
        o.add("livelike_token", JsonNull.INSTANCE)
        o.add("orgainization", JsonObject())
        o.addProperty("createdAt", u.createdAt)
        o.addProperty("updatedAt", u.updatedAt)
        if (sessionToken != null) o.addProperty("sessionToken", sessionToken)
        return o
    }

    /** A sport in SportId's shape (the "sport_id" object of a venue's "venue_sports"). */
    fun sport(s: JsonObject): JsonObject {
        val o = s.deepCopy()
        if (!o.has("__v")) o.addProperty("__v", 0)
        return o
    }

    /** A venue in VenueDaum's shape (also read as HelplineVenueResponseModel). */
    fun venue(store: Store, v: JsonObject): JsonObject {
        val o = JsonObject()
        for ((key, value) in v.entrySet()) if (key != "sport_ids") o.add(key, value.deepCopy())
        if (!o.has("__v")) o.addProperty("__v", 0)
        val venueSports = JsonArray()
        for (id in v.getAsJsonArray("sport_ids") ?: JsonArray()) {
            store.sportById(id.asString)?.let { sport ->
                venueSports.add(JsonObject().apply { add("sport_id", sport(sport)) })
            }
        }
        o.add("venue_sports", venueSports)
        return o
    }

    /** A challenge in CommunityData's shape: the detail's _id and its community. */
    fun homeChallenge(c: JsonObject): JsonObject {
        val o = JsonObject()
        o.add("_id", c.get("_id"))
        val list = JsonArray()
        c.getAsJsonObject("community")?.let { list.add(it.deepCopy()) }
        o.add("community", list)
        return o
    }
}
