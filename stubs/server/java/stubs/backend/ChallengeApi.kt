// Stand-in for the app's backend server (the ApiService host): the community/* challenge endpoints -
// the paged challenge list, join, leave, report and the leaderboard, whose ranks are computed from
// the members' stored tracker records within the challenge's dates.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit

internal class ChallengeApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "GET community/allcommunityDetailsList" to ::list,
        "POST community/joinCommunity" to ::join,
        "GET community/getLeaderboard" to ::leaderboard,
        "POST community/leaveCommunity" to ::leave,
        "POST community/reportCommunity" to ::report,
    )

    private val listPageSize = 5
    private val boardPageSize = 10

    /** AmbassadorResponseModel: a page of the active challenges, each with the user's join state. */
    fun list(call: Call): Reply {
        val user = s.requireUser(call)
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val all = store.challenges.map { it.asJsonObject }.filter { it.get("status")?.asString != "inactive" }
        val items = JsonArray()
        all.drop((page - 1) * listPageSize).take(listPageSize).forEach { c ->
            val o = detailBase(c, user)
            o.addProperty("join_count", joined(c).size())
            items.add(o)
        }
        val totalPages = (all.size + listPageSize - 1) / listPageSize
        return Reply.ok("Community list", JsonObject().apply {
            add("community_data", items)
            add("featured", JsonArray())
            addProperty("page", page.toString())
            addProperty("per_page", listPageSize)
            addProperty("total_pages", totalPages)
            if (page < totalPages) addProperty("next_page", page + 1) else add("next_page", JsonNull.INSTANCE)
            addProperty("total", all.size)
        })
    }

    /** JoinCommunityRequestModel -> JoinCommunityResponseModel; a finished challenge cannot be joined. */
    fun join(call: Call): Reply {
        val user = s.requireUser(call)
        val c = challenge(call.jsonString("community_detail_id"))
        if (call.jsonString("user_id").let { !it.isNullOrEmpty() && it != user.id }) badRequest("You can only join for yourself")
        if (LocalDate.now().isAfter(dateOf(c, "end_date"))) badRequest("This challenge has ended")
        val ids = joined(c)
        if (ids.any { it.asString == user.id }) badRequest("You have already joined this challenge")
        ids.add(user.id)
        val row = rows(c).first { it.userId == user.id }
        val o = memberJson(c, user, row.value, row.rank)
        o.remove("userDetails_data")
        return Reply.ok("Challenge joined successfully", o)
    }

    /** LeaveChallengeRequestModel -> LeaveReportDataModel. */
    fun leave(call: Call): Reply {
        val user = s.requireUser(call)
        val c = challenge(call.jsonString("community_detail_id"))
        val ids = joined(c)
        val i = ids.indexOfFirst { it.asString == user.id }
        if (i < 0) badRequest("You have not joined this challenge")
        ids.remove(i)
        return Reply.ok("Challenge left successfully", receipt(c, user))
    }

    /** Records one report per user and challenge (LeaveReportDataModel). */
    fun report(call: Call): Reply {
        val user = s.requireUser(call)
        val c = challenge(call.jsonString("community_detail_id"))
        val reports = c.getAsJsonArray("reported_user_ids") ?: JsonArray().also { c.add("reported_user_ids", it) }
        if (reports.any { it.asString == user.id }) badRequest("You have already reported this challenge")
        reports.add(user.id)
        return Reply.ok("Challenge reported successfully", receipt(c, user))
    }

    /**
     * GetLeaderboardDataResponseModel: the challenge (with the user's contribution per activity and
     * the days left), a page of the ranked members and the user's own row.
     */
    fun leaderboard(call: Call): Reply {
        val user = s.requireUser(call)
        val c = challenge(call.query("community_detail_id"))
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val rows = rows(c)
        val totalPages = maxOf(1, (rows.size + boardPageSize - 1) / boardPageSize)
        val detail = detailBase(c, user)
        val today = LocalDate.now()
        detail.addProperty("daysLeft", maxOf(0L, ChronoUnit.DAYS.between(today, dateOf(c, "end_date"))))
        detail.addProperty("isInterest", false)
        detail.addProperty("totalAchieved", rows.sumOf { it.value })
        val mine = records(c, user.id)
        fun byType(type: String) = mine.filter { it.get("activity_type")?.asString == type }.sumOf { metric(c, it) }
        detail.addProperty("distance", byType("walking") + byType("running"))
        detail.addProperty("walking_distance", byType("walking"))
        detail.addProperty("running_distance", byType("running"))
        detail.addProperty("cycling_distance", byType("cycling"))
        detail.addProperty("swimming_distance", byType("swimming"))
        val board = JsonArray()
        rows.drop((page - 1) * boardPageSize).take(boardPageSize).forEach { board.add(memberJson(c, it.user, it.value, it.rank)) }
        val own = JsonArray()
        rows.firstOrNull { it.userId == user.id }?.let { own.add(memberJson(c, it.user, it.value, it.rank)) }
        return Reply.ok("Leaderboard", JsonObject().apply {
            add("community_detail_data", detail)
            add("lederboard_data", board)
            add("user_lederboard", own)
            addProperty("page", page)
            addProperty("per_page", boardPageSize)
            addProperty("total_pages", totalPages)
            if (page < totalPages) addProperty("next_page", page + 1) else add("next_page", JsonNull.INSTANCE)
            addProperty("total", rows.size)
        })
    }

    // ---------- helpers ----------

    private class Row(val user: User, val value: Double, val rank: Long) {
        val userId get() = user.id
    }

    private fun challenge(id: String?): JsonObject {
        if (id.isNullOrBlank()) badRequest("community_detail_id is required")
        return store.challenges.map { it.asJsonObject }.firstOrNull { it.get("_id")?.asString == id }
            ?: throw ApiError(404, "Challenge not found")
    }

    private fun joined(c: JsonObject): JsonArray =
        c.getAsJsonArray("joined_user_ids") ?: JsonArray().also { c.add("joined_user_ids", it) }

    private fun dateOf(c: JsonObject, key: String): LocalDate = LocalDate.parse(c.get(key).asString.take(10))

    private fun goal(c: JsonObject, key: String): Boolean =
        c.getAsJsonObject("community")?.get(key)?.asString.orEmpty().isNotBlank()

    /** What a tracker record adds to the challenge's goal: metres, seconds, kcal or steps, in the order the app picks the goal. */
    private fun metric(c: JsonObject, r: JsonObject): Double {
        val key = when {
            goal(c, "distance") -> "distance"
            goal(c, "duration") -> "duration"
            goal(c, "calorie") -> "calories"
            else -> "steps"
        }
        return r.get(key)?.asDouble ?: 0.0
    }

    /** A user's tracker records dated within the challenge, of its activity types. */
    private fun records(c: JsonObject, userId: String): List<JsonObject> {
        val start = dateOf(c, "start_date")
        val end = dateOf(c, "end_date")
        val types = c.getAsJsonArray("activity_types")?.map { it.asJsonObject.get("type").asString }.orEmpty()
        return store.watchData.map { it.asJsonObject }.filter { r ->
            val d = runCatching { LocalDate.parse(r.get("date").asString) }.getOrNull()
            r.get("user_id")?.asString == userId && d != null && !d.isBefore(start) && !d.isAfter(end) &&
                (types.isEmpty() || r.get("activity_type")?.asString in types)
        }
    }

    /** The members ranked by their achieved value, highest first (ties by name). */
    private fun rows(c: JsonObject): List<Row> {
        val members = joined(c).mapNotNull { store.users[it.asString] }
            .map { it to records(c, it.id).sumOf { r -> metric(c, r) } }
            .sortedWith(compareByDescending<Pair<User, Double>> { it.second }.thenBy { it.first.str("first_name").orEmpty() })
        return members.mapIndexed { i, (u, v) -> Row(u, v, i + 1L) }
    }

    /** A challenge in CommunityDaum / CommunityDetailData shape, with the user's join state. */
    private fun detailBase(c: JsonObject, user: User): JsonObject {
        val o = JsonObject()
        for (key in listOf("_id", "community_id", "start_date", "end_date", "status", "createdAt", "updatedAt")) o.add(key, c.get(key))
        val community = (c.getAsJsonObject("community") ?: JsonObject()).deepCopy()
        // The app shows the Join button while this flag is true: the challenge has not ended.
        community.addProperty("join_challenge_button_disable", !LocalDate.now().isAfter(dateOf(c, "end_date")))
        o.add("community_data", JsonArray().apply { add(community) })
        o.add("communities_activity_type", c.getAsJsonArray("activity_types")?.deepCopy() ?: JsonArray())
        o.addProperty("join_status", if (joined(c).any { it.asString == user.id }) 1 else 0)
        return o
    }

    /** One member's leaderboard row (LederboardDaum), also the join answer's shape. */
    private fun memberJson(c: JsonObject, u: User, value: Double, rank: Long): JsonObject {
        val community = c.getAsJsonObject("community") ?: JsonObject()
        val o = JsonObject()
        o.addProperty("_id", c.get("_id").asString.take(12) + u.id.takeLast(12))
        o.add("community_detail_id", c.get("_id"))
        o.addProperty("age", u.age())
        o.addProperty("residency_status", u.str("residency_status") ?: "")
        o.addProperty("gender", u.str("gender") ?: "")
        o.addProperty("is_deleted", false)
        o.addProperty("email", u.email)
        o.addProperty("community_title", community.get("title")?.asString ?: "")
        o.addProperty("community_repetition", "")
        o.add("community_start_date", c.get("start_date"))
        o.add("community_end_date", c.get("end_date"))
        o.addProperty("community_created_by", community.get("created_by")?.asString ?: "")
        o.addProperty("user_id", u.id)
        o.addProperty("step", value)
        o.addProperty("rank", rank)
        o.addProperty("status", "active")
        o.addProperty("remind_me", false)
        o.addProperty("createdAt", u.createdAt)
        o.addProperty("updatedAt", u.updatedAt)
        o.addProperty("__v", 0)
        val mine = records(c, u.id)
        for (type in listOf("running", "cycling", "swimming", "walking")) {
            o.addProperty(type, mine.filter { it.get("activity_type")?.asString == type }.sumOf { metric(c, it) })
        }
        val details = Views.user(u)
        details.addProperty("show_on_leaderboard_status", u.bool("show_on_leaderboard"))
        o.add("userDetails_data", JsonArray().apply { add(details) })
        return o
    }

    private fun receipt(c: JsonObject, u: User): JsonObject = JsonObject().apply {
        add("community_detail_id", c.get("_id"))
        addProperty("user_id", u.id)
        addProperty("_id", Ids.objectId())
        addProperty("createdAt", Clock.now())
        addProperty("updatedAt", Clock.now())
        addProperty("__v", 0)
    }
}
