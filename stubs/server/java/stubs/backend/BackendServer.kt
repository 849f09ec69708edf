// Stand-in for the app's backend server (the ApiService host, MAIN_BASE_URL): a small working HTTP
// server on 127.0.0.1 for tests and the start command's launcher. It answers the app's JSON
// envelope from an in-memory store seeded from stubs/backend-seed.json, with sessions, OTPs
// written to its outbox, the *Encrypt endpoints' fields decrypted, 401 for a bad session and 426
// when the app-version header is below the seed's minAppVersion.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The backend stand-in. Point the app at [start]'s URL with the MAIN_BASE_URL system property.
 * Endpoints live in per-area classes (UserApi, ContentApi, ProfileApi), one function each; a new
 * area adds its class's routes() in [init].
 */
class BackendServer(seedFile: File = File("stubs/backend-seed.json")) {

    private val store = Store(JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject)
    private val server = MockWebServer()
    private val router = Router()
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val mails = Collections.synchronizedList(ArrayList<String>())
    private val lastOtps = ConcurrentHashMap<String, String>()
    @Volatile
    private var baseUrl: String? = null

    private val services = Services(
        store = store,
        log = { line -> println("[backend] $line") },
        mail = { email, text, otp ->
            mails.add(text)
            if (otp != null) lastOtps[normalizeEmail(email)] = otp
            println("[backend] mail $text")
        },
        baseUrl = { baseUrl ?: "http://127.0.0.1/" }
    )

    init {
        router.addAll(UserApi(services).routes())
        router.addAll(ContentApi(services).routes())
        router.addAll(ProfileApi(services).routes())
        router.addAll(WatchDataApi(services).routes())
        router.addAll(TrackerApi(services).routes())
        router.addAll(ChallengeApi(services).routes())
        router.addAll(VenueSportApi(services).routes())
    }

    /** Stores a day of tracker records for a user, as the socket's "watchdata" events do. */
    fun recordDay(email: String, date: String, steps: Int, distanceMetres: Int, calories: Int) = synchronized(store) {
        val user = store.userByEmail(email) ?: error("No user $email")
        store.watchData.add(com.google.gson.JsonObject().apply {
            addProperty("user_id", user.id); addProperty("date", date); addProperty("steps", steps)
            addProperty("distance", distanceMetres); addProperty("calories", calories)
        })
    }

    /**
     * Merges one tracker day into the store, as the socket's "watchdata" events do: the record of
     * the same user and date gets the given keys, or a new record is added. Answers false for an
     * unknown user or a record without a date.
     */
    fun mergeDay(record: com.google.gson.JsonObject): Boolean = synchronized(store) {
        val userId = record.get("user_id")?.asString
        val date = record.get("date")?.asString
        if (userId == null || store.users[userId] == null || date.isNullOrEmpty()) return false
        val old = store.watchData.map { it.asJsonObject }
            .firstOrNull { it.get("user_id")?.asString == userId && it.get("date")?.asString == date }
        if (old == null) store.watchData.add(record) else record.entrySet().forEach { (k, v) -> old.add(k, v) }
        true
    }

    /** The stored tracker days of a user, oldest date first. */
    fun daysOf(email: String): List<com.google.gson.JsonObject> = synchronized(store) {
        val id = store.userByEmail(email)?.id
        store.watchData.map { it.asJsonObject.deepCopy() }.filter { it.get("user_id")?.asString == id }
            .sortedBy { it.get("date").asString }
    }

    /** Every message the server "sent" (OTP mails and notices), oldest first. */
    val outbox: List<String>
        get() = synchronized(mails) { ArrayList(mails) }

    /**
     * Starts on 127.0.0.1 at [port] (0: a free one) and answers the base URL, e.g.
     * "http://127.0.0.1:40123/".
     */
    @Synchronized
    fun start(port: Int = 0): String {
        baseUrl?.let { return it }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        val url = "http://127.0.0.1:${server.port}/"
        baseUrl = url
        println("[backend] listening on $url")
        return url
    }

    @Synchronized
    fun shutdown() {
        if (baseUrl != null) server.shutdown()
        baseUrl = null
    }

    /** The latest OTP mailed to [email], or null. */
    fun lastOtpFor(email: String): String? = lastOtps[normalizeEmail(email)]

    /** Signs [email]'s user in directly (as user/login would) and answers the session token, or null. */
    fun sessionFor(email: String): String? = synchronized(store) {
        store.userByEmail(email)?.let { store.newSession(it) }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val method = request.method ?: "GET"
        val path = request.requestUrl?.encodedPath ?: "/"
        val reply = try {
            checkAppVersion(request)
            val (handler, params) = router.find(method, path)
                ?: throw ApiError(404, "No such endpoint: $method $path")
            synchronized(store) { handler(Call(request, params)) }
        } catch (e: ApiError) {
            Reply.error(e)
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.error(ApiError(500, "Internal server error"))
        }
        println("[backend] $method $path -> ${reply.httpCode}")
        val response = MockResponse()
            .setStatus("HTTP/1.1 ${reply.httpCode} ${reasonPhrase(reply.httpCode)}")
            .setHeader("Content-Type", reply.contentType)
        return when {
            reply.bytes != null -> response.setBody(Buffer().write(reply.bytes))
            reply.json != null -> response.setBody(gson.toJson(reply.json))
            else -> response.setBody("")
        }
    }

    /** 426 when the request's app-version header is below the seed's minAppVersion. */
    private fun checkAppVersion(request: RecordedRequest) {
        val minimum = store.setting("minAppVersion")?.asString ?: return
        val sent = request.getHeader("app-version") ?: return
        if (compareVersions(sent, minimum) < 0) {
            throw ApiError(426, "A newer version of the app is required. Please update to continue")
        }
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.trim().split('.', '-').map { it.trim().toIntOrNull() ?: 0 }
        val y = b.trim().split('.', '-').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
