// Stand-in for the app's backend server (the ApiService host): the preference endpoints that record
// the user's tracker statuses (prefrence/addPrefrences, prefrence/getPrefrences). One function per
// endpoint; routes() maps method + path to them.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal class TrackerApi(private val s: Services) {

    fun routes(): Map<String, Handler> = mapOf(
        "POST prefrence/addPrefrences" to ::addPreferences,
        "GET prefrence/getPrefrences" to ::getPreferences,
    )

    /**
     * The body of one of the five request models: tracker statuses (booleans, stored as 0/1 on the
     * user) and/or id lists (sport_id, meal_id, fitness_goal_id, equipment_access_id, ...), stored
     * on the user's preference record. Answers AddPreferenceResponseModel {prefrenceData, userData}.
     */
    fun addPreferences(call: Call): Reply {
        val user = s.requireUser(call)
        val body = call.json
        val userId = body.get("user_id")?.takeIf { it.isJsonPrimitive }?.asString
        if (!userId.isNullOrEmpty() && userId != user.id) badRequest("You can only update your own preferences")
        val record = user.profile.getAsJsonObject(RECORD) ?: JsonObject().also {
            it.addProperty("_id", Ids.objectId())
            it.addProperty("user_id", user.id)
            it.addProperty("createdAt", Clock.now())
            user.profile.add(RECORD, it)
        }
        for ((key, value) in body.entrySet()) {
            when {
                key.endsWith("_status") && value.isJsonPrimitive ->
                    user.profile.addProperty(key, if (parseFlag(value.asString) == true) 1 else 0)
                value.isJsonArray -> record.add(key, value.deepCopy())
            }
        }
        record.addProperty("updatedAt", Clock.now())
        user.touch()
        val data = JsonObject()
        data.add("prefrenceData", record.deepCopy().apply { addProperty("__v", 0) })
        data.add("userData", userView(user))
        return Reply.ok("Preferences saved successfully", data)
    }

    /** ?user_id= : the user's preference record with user_data carrying the tracker statuses. */
    fun getPreferences(call: Call): Reply {
        val user = s.requireUser(call)
        val item = (user.profile.getAsJsonObject(RECORD)?.deepCopy() ?: JsonObject().apply {
            addProperty("_id", Ids.objectId())
            addProperty("user_id", user.id)
        })
        item.add("user_data", userView(user))
        return Reply.ok("Preferences fetched successfully", JsonArray().apply { add(item) })
    }

    private fun userView(user: User): JsonObject = Views.user(user).apply {
        for (key in TRACKER_STATUSES) addProperty(key, user.int(key))
    }

    companion object {
        private const val RECORD = "preference_record"
        val TRACKER_STATUSES = listOf(
            "google_fit_status", "starva_status", "garmin_status", "fitbit_status", "health_connect_status", "whoop_status"
        )
    }
}
