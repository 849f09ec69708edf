// Stand-in for the Fitbit Web API (FITBIT_BASE_URL) and its authorize page (FITBIT_AUTH_URL):
// OAuth 2 authorize redirect with a code, oauth2/token (code and refresh grants, Basic client
// credentials), and the range and activity-list calls FitbitAuthApiService makes, answered from
// the "fitbit" days of stubs/tracker-data.json. Every data call needs an issued access token.
package stubs.trackers

import java.time.LocalDate
import java.util.Base64
import okhttp3.mockwebserver.MockResponse

/**
 * Tokens issued here never expire and open every endpoint, though the reply gives expires_in 28800
 * and a scope list; Fitbit rejects expired tokens and tokens that lack the needed scope.
 */
class FitbitServer : TrackerServer("fitbit") {
    private val data = data("fitbit")
    private val userId = data.get("userId").asString
    private val days = data.getAsJsonArray("days")

    override val routes: Map<String, (Req) -> MockResponse> = mapOf(
        "GET oauth2/authorize" to { r -> authorize(r, CLIENT_ID, REDIRECT_URI) },
        "POST oauth2/token" to ::token,
        "GET 1/user/([^/]+)/activities/(steps|calories|distance|heart)/date/([0-9-]+)/([0-9-]+)\\.json" to ::series,
        "GET 1/user/([^/]+)/br/date/([0-9-]+)/([0-9-]+)\\.json" to { r -> range(r, 1, "br") { d, o ->
            mapOf("dateTime" to d, "value" to mapOf("breathingRate" to o.get("breathingRate").asDouble)) } },
        "GET 1\\.2/user/([^/]+)/sleep/date/([0-9-]+)/([0-9-]+)\\.json" to { r -> range(r, 1, "sleep") { d, o ->
            val s = o.getAsJsonObject("sleep")
            // Every night is reported as the main, auto-detected sleep; Fitbit gives each log its
            // own isMainSleep and logType.
            mapOf("dateOfSleep" to d, "duration" to s.get("durationMs").asLong, "minutesAwake" to s.get("minutesAwake").asInt,
                "timeInBed" to s.get("timeInBed").asInt, "logType" to "auto_detected", "isMainSleep" to true) } },
        "GET 1/user/([^/]+)/activities/list\\.json" to ::activities,
    )

    private fun token(r: Req): MockResponse {
        val basic = "Basic " + Base64.getEncoder().encodeToString("$CLIENT_ID:$CLIENT_SECRET".toByteArray())
        if (r.header("Authorization") != basic) throw Denied(401, "invalid_client")
        val (access, refresh) = when (r.query("grant_type")) {
            "authorization_code" -> exchangeCode(r.query("code"), r.query("redirect_uri"))
            "refresh_token" -> refresh(r.query("refresh_token"))
            else -> throw Denied(400, "unsupported_grant_type")
        }
        return json(200, mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to "28800",
            "scope" to "activity heartrate sleep profile respiratory_rate", "token_type" to "Bearer", "user_id" to userId))
    }

    private fun checkUser(r: Req, user: String) {
        requireToken(r)
        if (user != "-" && user != userId) throw Denied(403, "insufficient_permissions")
    }

    private fun range(r: Req, first: Int, key: String, item: (String, com.google.gson.JsonObject) -> Any): MockResponse {
        checkUser(r, r.groups[0])
        val start = LocalDate.parse(r.groups[first])
        val end = LocalDate.parse(r.groups[first + 1])
        return json(200, mapOf(key to daysIn(days, start, end).map { (date, o) -> item(date.toString(), o) }))
    }

    private fun series(r: Req): MockResponse {
        val metric = r.groups[1]
        return range(Req(r.request, listOf(r.groups[0], r.groups[2], r.groups[3])), 1, "activities-$metric") { d, o ->
            when (metric) {
                "heart" -> mapOf("dateTime" to d, "value" to mapOf("restingHeartRate" to o.get("restingHeartRate").asInt))
                "distance" -> mapOf("dateTime" to d, "value" to o.get("distanceKm").asString)
                else -> mapOf("dateTime" to d, "value" to o.get(metric).asString)
            }
        }
    }

    /** Logged activities from afterDate on (of the asked activityId when one is given). */
    private fun activities(r: Req): MockResponse {
        checkUser(r, r.groups[0])
        val after = LocalDate.parse(r.query("afterDate") ?: throw Denied(400, "afterDate required"))
        val type = r.query("activityId")?.toIntOrNull()
        val list = daysIn(days, after, LocalDate.now()).flatMap { (date, o) ->
            (o.getAsJsonArray("activities") ?: com.google.gson.JsonArray()).map { it.asJsonObject }
                .filter { type == null || it.get("activityTypeId").asInt == type }
                .map { a ->
                    mapOf("activityTypeId" to a.get("activityTypeId").asInt, "activityName" to a.get("name").asString,
                        "distance" to a.get("distanceKm").asDouble, "distanceUnit" to "Kilometer",
                        "duration" to a.get("durationMs").asLong, "logType" to "auto_detected",
                        "startTime" to "${date}T${a.get("startTime").asString}")
                }
        }
        // Fitbit requires sort, offset and limit (at most 100); here sort and offset are ignored,
        // limit defaults to 100 with no cap, and the activities keep the data file's order.
        return json(200, mapOf("activities" to list.take((r.query("limit") ?: "100").toInt())))
    }

    companion object {
        const val CLIENT_ID = "YOUR_FITBIT_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_FITBIT_CLIENT_SECRET"
        const val REDIRECT_URI = "adm://fitbitlocalhost"
    }
}
