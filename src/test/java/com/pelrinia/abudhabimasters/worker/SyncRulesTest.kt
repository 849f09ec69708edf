/*
 * Tests the tracker sync helpers against the tracker servers started by TrackerHosts. OAuth codes
 * and tokens are fetched over plain HTTP and stored in PrefManager, where the sync entry points
 * read them. run() then drives each sync by pumping the main looper until its completion callback
 * fires. Results are read from the shared static day maps in FitbitConstants, WhoopConstants and
 * Constants. Garmin's OAuth 1.0a header is checked by rebuilding the signature independently.
 */
package com.pelrinia.abudhabimasters.worker

import com.google.gson.JsonParser
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.garmin.data.GarminDailySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminSleepSummary
import com.pelrinia.abudhabimasters.strava.data.AthleteStravaActivity
import com.pelrinia.abudhabimasters.strava.util.StravaUtils
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants
import com.pelrinia.abudhabimasters.fitbit.FitbitUtils
import com.pelrinia.abudhabimasters.garmin.utils.GarminUtils
import com.pelrinia.abudhabimasters.whoop.WhoopConstants
import com.pelrinia.abudhabimasters.whoop.api.WhoopUtils
import java.net.URLEncoder
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Base64
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.Device
import stubs.trackers.FitbitServer
import stubs.trackers.TrackerHosts
import stubs.trackers.WhoopServer

/**
 * The rules the tracker sync rests on: the day window, the per-tracker merging of daily records
 * into the day maps (Fitbit and Whoop against their stand-ins, Strava and Garmin from their
 * replies), and Garmin's OAuth 1.0a signature.
 */
@RunWith(RobolectricTestRunner::class)
class SyncRulesTest {
    /**
     * Redirects are not followed, so the authorize reply's Location header, which carries the
     * code, can be read.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    /**
     * Fixed when the test instance is made, and every day key below is built from it.
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        TrackerHosts.start()
        Device.boot()
    }

    /** An authorization code from the stand-in's authorize page, as the browser gets it. */
    private fun code(base: String, path: String, clientId: String, redirect: String): String {
        // For a Location of ...?code=abc&state=test-state, the text between "code=" and the next
        // "&" gives "abc".
        val url = "$base$path?client_id=$clientId&redirect_uri=$redirect&response_type=code&state=test-state"
        return http.newCall(Request.Builder().url(url).build()).execute()
            .use { it.header("Location")!!.substringAfter("code=").substringBefore("&") }
    }

    private fun tokens(request: Request) = http.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /**
     * start receives a suspend callback that releases the latch. The loop waits in 50 ms slices
     * and idles the main looper each time, so work posted to the main thread actually runs;
     * without that it would never run and the loop would never end.
     */
    private fun run(start: (suspend () -> Unit) -> Unit) {
        val done = CountDownLatch(1)
        start { done.countDown() }
        while (!done.await(50, TimeUnit.MILLISECONDS)) ShadowLooper.idleMainLooper()
    }

    private fun syncFitbit(lastSync: LocalDate?): Int {
        // An empty last date together with firstTimeDay30 false is the case expected to give 30
        // days.
        PrefManager.putBoolean("firstTimeDay30", lastSync != null)
        PrefManager.putString("tracker_last_date", lastSync?.toString() ?: "")
        run { FitbitUtils.startFitbitApiCalls(it) }
        // Returns the number of day entries left in the shared Fitbit map.
        return FitbitConstants.finalFitbitDataHashMap.size
    }

    @Test
    fun `Fitbit days are 30 at first, then the tracked days plus one (2 when none), merged per day`() {
        val fitbit = TrackerHosts.fitbit
        val c = code(fitbit.baseUrl, "oauth2/authorize", FitbitServer.CLIENT_ID, FitbitServer.REDIRECT_URI)
        // The token request authenticates the client with HTTP Basic, the base64 of id:secret.
        val basic = "Basic " + Base64.getEncoder().encodeToString("${FitbitServer.CLIENT_ID}:${FitbitServer.CLIENT_SECRET}".toByteArray())
        val t = tokens(Request.Builder().url("${fitbit.baseUrl}oauth2/token?grant_type=authorization_code&code=$c&redirect_uri=${FitbitServer.REDIRECT_URI}")
            .header("Authorization", basic).post(FormBody.Builder().build()).build())
        PrefManager.putString("refresh_token", t.get("refresh_token").asString)
        PrefManager.putString("user_id", t.get("user_id").asString)

        // A last sync three days ago gives 3 tracked days plus one, that is 4. A last sync today
        // gives 0 days, which becomes 2.
        assertEquals(4, syncFitbit(today.minusDays(3)))
        assertEquals(2, syncFitbit(today))
        // The null case runs last, so the map holds the 30 days that the checks below read.
        assertEquals(30, syncFitbit(null))
        val days = FitbitConstants.finalFitbitDataHashMap
        with(days[today.toString()]!!) {
            assertEquals("8200", steps)
            assertEquals(6150.0, distanceInMeters, 0.01)
            assertEquals("61", heartRate)
            // 27000 s asleep minus 30 awake minutes × 60 gives 25200 s.
            assertEquals(27000L - 30 * 60, sleepInSeconds) // asleep minus minutes awake
        }
        // The activity lists arrive on their own; the run goes to yesterday, in metres and seconds.
        val yesterday = days[today.minusDays(1).toString()]!!
        // The run only appears once the activity lists arrive, so this waits up to 10 s while the
        // distance stays 0.0.
        val until = System.currentTimeMillis() + 10_000
        while (yesterday.runDistanceInMeters == 0.0 && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals(5000.0, yesterday.runDistanceInMeters, 0.01)
        // 1680 s is the run's 28 minutes.
        assertEquals(1680L, yesterday.runDurationInSeconds)
        assertEquals(0.0, yesterday.walkDistanceInMeters, 0.01)
        // Passes whether that day is missing from the map or is present with "0" steps.
        assertEquals("0", days[today.minusDays(2).toString()]?.steps ?: "0") // a day without data stays empty
    }

    private fun syncWhoop() {
        val whoop = TrackerHosts.whoop
        val c = code(whoop.baseUrl, "oauth/oauth2/auth", WhoopServer.CLIENT_ID, WhoopServer.REDIRECT_URI)
        // Unlike Fitbit, Whoop receives the client id and secret in the form body.
        val t = tokens(Request.Builder().url("${whoop.baseUrl}oauth/oauth2/token").post(FormBody.Builder()
            .add("grant_type", "authorization_code").add("code", c).add("redirect_uri", WhoopServer.REDIRECT_URI)
            .add("client_id", WhoopServer.CLIENT_ID).add("client_secret", WhoopServer.CLIENT_SECRET).build()).build())
        PrefManager.putString("whoop_refresh_token", t.get("refresh_token").asString)
        // With this setup the Whoop sync is expected to cover 31 days, which the next test checks.
        PrefManager.putBoolean("firstTimeDay30", false)

        run { WhoopUtils.startWhoopApiCalls(it) }
    }

    @Test
    fun `Whoop workouts, cycles and sleeps merge into the day map by local date`() {
        syncWhoop()
        val days = WhoopConstants.finalWhoopDataHashMap
        assertEquals(31, days.size) // 30 days back and today
        with(days[today.toString()]!!) {
            assertEquals(5100.0, runDistanceInMeters, 0.01)
            assertEquals(1800L, runDurationInSeconds) // the run's heart-rate zone times
            assertEquals(5100.0, distanceInMeters, 0.01) // no Health Connect: walks and runs
            // 9200 kJ / 4.184 ≈ 2198.85 kcal, which rounds to 2199.
            assertEquals("2199", calories) // 9200 kJ
        }
        with(days[today.minusDays(1).toString()]!!) {
            // Yesterday's ride fills only the cycle fields; distance stays 0 because it counts
            // only walks and runs.
            assertEquals(18000.0, cycleDistanceInMeters, 0.01)
            assertEquals(2700L, cycleDurationInSeconds)
            assertEquals(0.0, distanceInMeters, 0.01)
        }
    }

    @Test
    fun `Whoop's today is the local day where that is not the UTC day`() {
        // The default time zone is JVM-wide, so it is saved here and restored in finally to keep
        // other tests unaffected.
        val zone = TimeZone.getDefault()
        // Twelve hours behind UTC before its noon, fourteen ahead after it.
        TimeZone.setDefault(TimeZone.getTimeZone(if (ZonedDateTime.now(ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Etc/GMT-14"))
        try {
            syncWhoop()
            // The calories pref must match the entry keyed by the local date. On days where the
            // local date differs from the UTC date, a key built from the UTC date would miss.
            assertEquals(WhoopConstants.finalWhoopDataHashMap[LocalDate.now().toString()]!!.calories, PrefManager.getString("calories"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun `Garmin signs a data request with HMAC-SHA1 over the OAuth 1a base string`() {
        // Stored where GarminUtils reads the token and the token secret.
        PrefManager.putString("garmin_oauth_token", "tok123")
        PrefManager.putString("garmin_oauth_token_secret", "sec456")
        // The arguments are the method, the path, the upload start, the upload end and the
        // timestamp, as the params map below pairs them.
        val header = GarminUtils.getApiRequestHeaderWithTimestamp("GET", "dailies", "1700000000", "1700086400", "1700090000")
        // Collects each key="value" pair of the Authorization header.
        val fields = Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
        val consumerKey = fields.getValue("oauth_consumer_key")
        // The sorted map orders the parameters by key, as the OAuth 1.0a base string requires. The
        // upload window is signed along with the oauth_ fields.
        val params = sortedMapOf(
            "oauth_consumer_key" to consumerKey, "oauth_nonce" to fields.getValue("oauth_nonce"),
            "oauth_signature_method" to "HMAC-SHA1", "oauth_timestamp" to "1700090000", "oauth_token" to "tok123",
            "oauth_version" to "1.0", "uploadEndTimeInSeconds" to "1700086400", "uploadStartTimeInSeconds" to "1700000000"
        )
        // The header carries only the oauth_ fields; the upload window is signed but is not part
        // of the header.
        assertEquals(params.keys - "uploadEndTimeInSeconds" - "uploadStartTimeInSeconds", fields.keys - "oauth_signature")
        // Turns URLEncoder's form encoding into RFC 3986 percent-encoding: a space becomes %20, *
        // becomes %2A and ~ stays bare.
        fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
        val base = "GET&" + enc("https://apis.garmin.com/wellness-api/rest/dailies") + "&" +
            enc(params.entries.joinToString("&") { "${it.key}=${it.value}" })
        val consumerSecret = "YOUR_GARMIN_CONSUMER_SECRET" // GarminConstants
        // The HMAC-SHA1 key is the consumer secret and the token secret joined by "&".
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("$consumerSecret&sec456".toByteArray(), "HmacSHA1")) }
        val expected = Base64.getEncoder().encodeToString(mac.doFinal(base.toByteArray()))
        // The header carries the base64 signature percent-encoded.
        assertEquals(enc(expected), fields.getValue("oauth_signature"))
    }

    @Test
    fun `Strava activities and Garmin summaries merge per day`() {
        // The map is shared and static, so it is cleared first.
        Constants.finalStravaHashMap.clear()
        // For 2026-05-01 the runs give 5000 + 3000 = 8000 m in 1500 + 900 = 2400 s, and with the
        // 20000 m ride the total distance is 28000. The manual walk is dropped, so walkDistance
        // stays 0, while the ride counts with a null manual flag.
        StravaUtils.update7DaysDistanceData(listOf(
            AthleteStravaActivity(false, 5000f, "2026-05-01T06:00:00Z", "Run", 1500),
            AthleteStravaActivity(false, 3000f, "2026-05-01T18:00:00Z", "Run", 900),
            AthleteStravaActivity(null, 20000f, "2026-05-01T12:00:00Z", "Ride", 3600),
            AthleteStravaActivity(true, 9999f, "2026-05-01T08:00:00Z", "Walk", 999), // manual: left out
            AthleteStravaActivity(false, 1200f, "2026-05-02T08:00:00Z", "Walk", 800),
        ))
        with(Constants.finalStravaHashMap.getValue("2026-05-01")) {
            assertEquals(8000f, runDistance, 0.01f)
            assertEquals(2400L, runTime)
            assertEquals(20000f, cycleDistance, 0.01f)
            assertEquals(28000f, distance, 0.01f)
            assertEquals(0f, walkDistance, 0.01f)
        }
        assertEquals(1200f, Constants.finalStravaHashMap.getValue("2026-05-02").walkDistance, 0.01f)

        Constants.finalGarminHealthHashMap.clear()
        // The third list is empty.
        GarminUtils.handleUserDataResponseForLast7Days(
            listOf(GarminDailySummary("a", "WALKING", 4000, 150, 1600, 70, 3000f, "2026-05-01"),
                GarminDailySummary("b", "WALKING", 6500, 120, 1600, 72, 2500f, "2026-05-01")),
            listOf(GarminSleepSummary("s", "25200", "2026-05-01")),
            emptyList()
        )
        // The checked figures 6500, 150 and 3000 are each the larger of the two summaries' values,
        // yet they do not all come from the same summary.
        with(Constants.finalGarminHealthHashMap.getValue("2026-05-01")) {
            assertEquals(6500, steps) // the larger of two summaries of one day
            assertEquals(150, activeKilocalories)
            assertEquals(3000f, distanceInMeters, 0.01f)
            // Taken from the sleep summary's "25200".
            assertEquals(25200L, sleepDurationInSeconds)
        }
    }
}
