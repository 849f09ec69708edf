// Stand-in for the app's backend server (the ApiService host): home, web and venue endpoints -
// home dashboard data (signed-in and guest), FAQ, terms, privacy policy and the venue list.
// One function per endpoint; routes() maps method + path to them.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

internal class ContentApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "GET home/homeData" to ::homeData,
        "GET home/guestHomeData" to ::guestHomeData,
        "GET home/faq" to ::faq,
        "GET web/getTermsAndCondition" to ::terms,
        "GET web/getPrivacyPolicy" to ::privacy,
        "GET venues/allVenueList" to ::allVenues,
    )

    // ---------- Home ----------

    /** The signed-in user's dashboard (GetHomeNewResponseModel): the user's own walked distance. */
    fun homeData(call: Call): Reply {
        val user = s.requireUser(call)
        return Reply.ok("Home data", home(user))
    }

    /** The guest dashboard: the same shape, with the distance walked by everyone. */
    fun guestHomeData(call: Call): Reply = Reply.ok("Home data", home(null))

    /**
     * community_data: the first challenge (one the user joined, else a running one, else the
     * first listed); venue_data: the first active venue; total_distance: the Walk to Mars target
     * as "<km> km"; total_achived: metres walked, summed from the stored tracker records.
     * countdown_date is the event date from the settings (GetHomeNewResponseModel has no field
     * for it; TopBar's countdown uses its own constant).
     */
    private fun home(user: User?): JsonObject {
        val o = JsonObject()
        o.add("community_data", JsonArray().apply { firstChallenge(user)?.let { add(Views.homeChallenge(it)) } })
        o.add("venue_data", JsonArray().apply { activeVenues().firstOrNull()?.let { add(Views.venue(store, it)) } })
        o.addProperty("total_distance", "${store.setting("walkToMarsTotalKm")?.asLong ?: 0L} km")
        o.addProperty("total_achived", store.distanceOf(user?.id))
        store.setting("countdownDate")?.let { o.add("countdown_date", it) }
        return o
    }

    private fun firstChallenge(user: User?): JsonObject? {
        val all = store.challenges.map { it.asJsonObject }.filter { it.get("status")?.asString != "inactive" }
        val today = LocalDate.now()
        fun running(c: JsonObject): Boolean {
            val start = dateOf(c, "start_date") ?: return true
            val end = dateOf(c, "end_date") ?: return !today.isBefore(start)
            return !today.isBefore(start) && !today.isAfter(end)
        }
        val joined = user?.let { u ->
            all.firstOrNull { c -> c.getAsJsonArray("joined_user_ids")?.any { it.asString == u.id } == true && running(c) }
        }
        return joined ?: all.firstOrNull { running(it) } ?: all.firstOrNull()
    }

    private fun dateOf(c: JsonObject, key: String): LocalDate? =
        c.get(key)?.asString?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    private fun activeVenues(): List<JsonObject> =
        store.venues.map { it.asJsonObject }.filter { (it.get("status")?.asInt ?: 1) == 1 }

    // ---------- Web content ----------

    /** FaqResponseModel list; each entry carries both languages, so lang needs no filtering. */
    fun faq(call: Call): Reply {
        s.requireUser(call)
        return Reply.ok("FAQ list", store.faq.deepCopy())
    }

    /** TermsAndConditionResponseModel.Data {_id, terms_and_condition, terms_and_condition_ar}. */
    fun terms(call: Call): Reply = Reply.ok("Terms and conditions", store.terms.deepCopy())

    /** PrivacyPolicyResponseModel.Data {_id, privacy_policy, privacy_policy_ar}. */
    fun privacy(call: Call): Reply = Reply.ok("Privacy policy", store.privacy.deepCopy())

    // ---------- Venues ----------

    /** Every active venue (VenueDaum shape; the helpline list reads _id, title, title_ar, contact_number1). */
    fun allVenues(call: Call): Reply =
        Reply.ok("Venue list", JsonArray().apply { activeVenues().forEach { add(Views.venue(store, it)) } })
}
