// Stand-in for the WHOOP developer API (WHOOP_BASE_URL) and its authorize page (WHOOP_AUTH_URL):
// OAuth 2 authorize redirect with a code and the app's state, oauth/oauth2/token (form body; code
// and refresh grants) and the v2 workout, sleep and cycle collections (start/end ISO instants,
// nextToken paging), answered from the "whoop" days of stubs/tracker-data.json with an issued token.
package stubs.trackers

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import okhttp3.mockwebserver.MockResponse

class WhoopServer : TrackerServer("whoop") {
    private val days = data("whoop").getAsJsonArray("days")

    override val routes: Map<String, (Req) -> MockResponse> = mapOf(
        "GET oauth/oauth2/auth" to { r ->
            val state = r.query("state") ?: ""
            if (state.length < 8) throw Denied(400, "invalid_state")
            authorize(r, CLIENT_ID, REDIRECT_URI, "&state=$state")
        },
        "POST oauth/oauth2/token" to ::token,
        "GET developer/v2/activity/workout" to { r -> collection(r, "workouts") },
        "GET developer/v2/activity/sleep" to { r -> collection(r, "sleeps") },
        "GET developer/v2/cycle" to { r -> collection(r, "cycles") },
    )

    private fun token(r: Req): MockResponse {
        val f = r.form
        if (f["client_id"] != CLIENT_ID || f["client_secret"] != CLIENT_SECRET) throw Denied(401, "invalid_client")
        val (access, refresh) = when (f["grant_type"]) {
            "authorization_code" -> exchangeCode(f["code"], f["redirect_uri"])
            "refresh_token" -> refresh(f["refresh_token"])
            else -> throw Denied(400, "unsupported_grant_type")
        }
        return json(200, mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to 3600,
            "scope" to "offline read:recovery read:cycles read:workout read:sleep", "token_type" to "bearer"))
    }

    /** The records of one kind whose start lies in start..end, one page of [limit]. */
    private fun collection(r: Req, kind: String): MockResponse {
        requireToken(r)
        val start = Instant.parse(r.query("start") ?: throw Denied(400, "start required"))
        val end = r.query("end")?.let { Instant.parse(it) } ?: Instant.now()
        val limit = r.query("limit")?.toInt() ?: 10
        val offset = r.query("nextToken")?.toInt() ?: 0
        val zone = ZoneId.systemDefault()
        val records = days.map { it.asJsonObject }.flatMap { d ->
            val date = LocalDate.now().plusDays(d.get("day").asLong)
            (d.getAsJsonArray(kind) ?: com.google.gson.JsonArray()).map { rec ->
                val o = rec.asJsonObject.deepCopy()
                val from = startOf(d.get("day").asLong, o.remove("startTime").asString, zone)
                val minutes = o.remove("minutes").asLong
                // Whoop's cycle ids are numbers; workout and sleep ids are texts.
                if (kind == "cycles") o.addProperty("id", from.epochSecond) else o.addProperty("id", "$kind-$date-${from.epochSecond}")
                o.addProperty("start", from.toString())
                o.addProperty("end", from.plusSeconds(minutes * 60).toString())
                o.addProperty("timezone_offset", "+00:00")
                o.addProperty("score_state", "SCORED")
                from to o
            }
        }.filter { (from, _) -> !from.isBefore(start) && from.isBefore(end) }.sortedBy { it.first }.map { it.second }
        val page = records.drop(offset).take(limit)
        val next = if (offset + limit < records.size) (offset + limit).toString() else null
        return json(200, mapOf("records" to page, "next_token" to next))
    }

    companion object {
        const val CLIENT_ID = "YOUR_WHOOP_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_WHOOP_CLIENT_SECRET"
        const val REDIRECT_URI = "adm://whooplocalhost"
    }
}
