// Stand-in for the Strava API (STRAVA_BASE_URL) and its mobile authorize page (STRAVA_AUTH_URL):
// OAuth 2 authorize redirect with a code, oauth/token (JSON body; code and refresh grants; answers
// expires_at in epoch seconds) and api/v3/athlete/activities (after/before epoch seconds, paged),
// answered from the "strava" activities of stubs/tracker-data.json with an issued token.
package stubs.trackers

import com.google.gson.JsonParser
import java.time.Instant
import java.time.ZoneId
import okhttp3.mockwebserver.MockResponse

class StravaServer : TrackerServer("strava") {
    private val activities = data("strava").getAsJsonArray("activities")

    override val routes: Map<String, (Req) -> MockResponse> = mapOf(
        "GET oauth/mobile/authorize" to { r -> authorize(r, CLIENT_ID, REDIRECT_URI) },
        "POST oauth/token" to ::token,
        "GET api/v3/athlete/activities" to ::list,
    )

    private fun token(r: Req): MockResponse {
        val body = JsonParser.parseString(r.body).asJsonObject
        if (body.get("client_id")?.asString != CLIENT_ID || body.get("client_secret")?.asString != CLIENT_SECRET) {
            throw Denied(401, "invalid_client")
        }
        // Each refresh here consumes the old refresh token and issues a new pair; Strava keeps
        // returning the current access token until it is within an hour of expiry.
        val (access, refresh) = when (body.get("grant_type")?.asString) {
            "authorization_code" -> exchangeCode(body.get("code")?.asString, null)
            "refresh_token" -> refresh(body.get("refresh_token")?.asString)
            else -> throw Denied(400, "unsupported_grant_type")
        }
        val expiresAt = Instant.now().plusSeconds(6 * 3600).epochSecond
        return json(200, mapOf("token_type" to "Bearer", "access_token" to access, "refresh_token" to refresh,
            "expires_at" to expiresAt, "expires_in" to 6 * 3600))
    }

    private fun list(r: Req): MockResponse {
        requireToken(r)
        val after = r.query("after")?.toLong() ?: 0L
        val before = r.query("before")?.toLong() ?: Long.MAX_VALUE
        val page = r.query("page")?.toInt() ?: 1
        val perPage = r.query("per_page")?.toInt() ?: 30
        val zone = ZoneId.systemDefault()
        val all = activities.map { it.asJsonObject }.map { a ->
            val start = startOf(a.get("day").asLong, a.get("startTime").asString, zone)
            start to a
        }.filter { (start, _) -> start.epochSecond in (after + 1) until before }.sortedBy { it.first }
        // elapsed_time copies moving_time here; Strava reports the full elapsed time.
        val pageItems = all.drop((page - 1) * perPage).take(perPage).map { (start, a) ->
            mapOf("type" to a.get("type").asString, "distance" to a.get("distance").asDouble,
                "moving_time" to a.get("movingTime").asLong, "elapsed_time" to a.get("movingTime").asLong,
                "kilojoules" to a.get("kilojoules")?.asDouble, "manual" to false, "start_date" to start.toString())
        }
        return json(200, pageItems)
    }

    companion object {
        const val CLIENT_ID = "YOUR_STRAVA_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_STRAVA_CLIENT_SECRET"
        const val REDIRECT_URI = "adm://stravalocalhost"
    }
}
