// Stand-in plumbing for the fitness trackers' web APIs (Fitbit, Strava, Whoop, Garmin): a small
// HTTP server on 127.0.0.1 with a route table, the OAuth 2 codes and tokens a provider issues and
// checks, and the per-day tracker data of stubs/tracker-data.json ("day" counts from today: 0 is
// today, -1 yesterday), filtered by the dates a call asks for.
package stubs.trackers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One provider's stand-in: [routes] maps "METHOD path-regex" to a handler. */
abstract class TrackerServer(val name: String) {
    private val server = MockWebServer()
    protected val gson = Gson()
    /** Issued codes (code -> redirect URI), access tokens and refresh tokens. */
    protected val codes = ConcurrentHashMap<String, String>()
    protected val accessTokens = ConcurrentHashMap.newKeySet<String>()
    protected val refreshTokens = ConcurrentHashMap.newKeySet<String>()
    /** Every request path with its query, oldest first (what the app asked for). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    protected abstract val routes: Map<String, (Req) -> MockResponse>

    /**
     * When a record of [day] (0 is today) at [time] starts. A tracker holds no record that starts
     * later than now, so one of today's whose time is still ahead starts a minute ago instead.
     */
    protected fun startOf(day: Long, time: String, zone: ZoneId): Instant {
        val date = LocalDate.now().plusDays(day)
        val at = date.atTime(LocalTime.parse(time)).atZone(zone).toInstant()
        return minOf(at, maxOf(date.atStartOfDay(zone).toInstant(), Instant.now().minusSeconds(60)))
    }

    val baseUrl: String by lazy {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        "http://127.0.0.1:${server.port}/"
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.trimStart('/')
        requests.add(path + (url.encodedQuery?.let { "?$it" } ?: ""))
        for ((key, handler) in routes) {
            val (method, pattern) = key.split(" ", limit = 2)
            val match = Regex(pattern).matchEntire(path) ?: continue
            if (method != request.method) continue
            val reply = try {
                handler(Req(request, match.groupValues.drop(1)))
            } catch (e: Denied) {
                json(e.code, JsonObject().apply { addProperty("error", e.message) })
            }
            println("[$name] ${request.method} $path -> ${reply.status}")
            return reply
        }
        println("[$name] ${request.method} $path -> 404")
        return json(404, JsonObject().apply { addProperty("error", "not_found") })
    }

    class Denied(val code: Int, message: String) : RuntimeException(message)

    class Req(val request: RecordedRequest, val groups: List<String>) {
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
        fun header(name: String): String? = request.getHeader(name)
        val body: String by lazy { request.body.clone().readUtf8() }
        /** A form-encoded body's fields. */
        val form: Map<String, String> by lazy {
            body.split("&").filter { it.contains("=") }.associate {
                val (k, v) = it.split("=", limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
        }
        val bearer: String? get() = header("Authorization")?.removePrefix("Bearer")?.trim()
    }

    protected fun json(code: Int, body: Any): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    protected fun redirect(location: String): MockResponse =
        MockResponse().setResponseCode(302).setHeader("Location", location)

    /** The authorize page: a known client and redirect URI get a one-time code back. */
    protected fun authorize(req: Req, clientId: String, redirectUri: String, extra: String = ""): MockResponse {
        if (req.query("client_id") != clientId) throw Denied(400, "invalid_client")
        if (req.query("redirect_uri") != redirectUri) throw Denied(400, "invalid_redirect_uri")
        if (req.query("response_type") != "code") throw Denied(400, "unsupported_response_type")
        val code = token()
        codes[code] = redirectUri
        return redirect("$redirectUri?code=$code$extra")
    }

    /** Takes a code once (for its redirect URI) and issues a token pair. */
    protected fun exchangeCode(code: String?, redirectUri: String?): Pair<String, String> {
        val expected = code?.let { codes.remove(it) } ?: throw Denied(400, "invalid_grant")
        if (redirectUri != null && redirectUri != expected) throw Denied(400, "invalid_grant")
        return issue()
    }

    protected fun refresh(refreshToken: String?): Pair<String, String> {
        if (refreshToken == null || !refreshTokens.remove(refreshToken)) throw Denied(400, "invalid_grant")
        return issue()
    }

    private fun issue(): Pair<String, String> {
        val access = token()
        val refresh = token()
        accessTokens.add(access)
        refreshTokens.add(refresh)
        return access to refresh
    }

    /** A data call needs a token this server issued. */
    protected fun requireToken(req: Req) {
        if (req.bearer !in accessTokens) throw Denied(401, "invalid_token")
    }

    protected fun token(): String = UUID.randomUUID().toString().replace("-", "")

    fun shutdown() = server.shutdown()

    companion object {
        /** The provider's section of stubs/tracker-data.json. */
        fun data(provider: String): JsonObject =
            JsonParser.parseString(File("stubs/tracker-data.json").readText()).asJsonObject.getAsJsonObject(provider)

        /** The records of [days] whose date (today + "day") lies in start..end. */
        fun daysIn(days: Iterable<com.google.gson.JsonElement>, start: LocalDate, end: LocalDate) =
            days.map { it.asJsonObject }.map { LocalDate.now().plusDays(it.get("day").asLong) to it }
                .filter { (date, _) -> !date.isBefore(start) && !date.isAfter(end) }
    }
}

/** Starts the four tracker stand-ins once per JVM and points the app's settings at them. */
object TrackerHosts {
    val fitbit by lazy { FitbitServer() }
    val strava by lazy { StravaServer() }
    val whoop by lazy { WhoopServer() }
    val garmin by lazy { GarminServer() }

    @Synchronized
    fun start() {
        System.setProperty("FITBIT_BASE_URL", fitbit.baseUrl)
        System.setProperty("FITBIT_AUTH_URL", fitbit.baseUrl + "oauth2/authorize")
        System.setProperty("STRAVA_BASE_URL", strava.baseUrl)
        System.setProperty("STRAVA_AUTH_URL", strava.baseUrl + "oauth/mobile/authorize")
        System.setProperty("WHOOP_BASE_URL", whoop.baseUrl)
        System.setProperty("WHOOP_AUTH_URL", whoop.baseUrl + "oauth/oauth2/auth")
        System.setProperty("GARMIN_API_URL", garmin.baseUrl)
        System.setProperty("GARMIN_AUTH_URL", garmin.baseUrl + "oauthConfirm")
    }
}
