/*
 * Checks HealthConnectUtils' Health Connect reads against a FakeHealthConnectClient, with the JVM
 * default zone forced to UTC+4 so local days and UTC days split differently. setUp puts the fake
 * into HealthConnectUtils and replaces its aggregate stub. That stub reads every record back and
 * sums distance and calories for records lying wholly inside the request's instant range, and only
 * from the apps the request names. insert tags records with an app by switching the fake's package
 * name. Each test then calls one reader and compares the shared maps or fields it fills.
 */
package com.pelrinia.abudhabimasters.healthconnect

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.ExerciseSessionRecord.Companion.EXERCISE_TYPE_BIKING
import androidx.health.connect.client.records.ExerciseSessionRecord.Companion.EXERCISE_TYPE_RUNNING
import androidx.health.connect.client.records.ExerciseSessionRecord.Companion.EXERCISE_TYPE_SWIMMING_OPEN_WATER
import androidx.health.connect.client.records.ExerciseSessionRecord.Companion.EXERCISE_TYPE_SWIMMING_POOL
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.testing.AggregationResult
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.health.connect.client.testing.stubs.Stub
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Health Connect reads the sync worker rests on, against connect-testing's fake client: which
 * records count, how they merge into days ("yyyy-MM-dd" in the device zone), metres and seconds.
 * The fake answers reads but not aggregates; the aggregate here sums the fake's records in the
 * request's range and from the request's apps, as Health Connect does.
 */
@RunWith(RobolectricTestRunner::class)
class HealthConnectRulesTest {
    private val zone = ZoneId.of("Asia/Dubai") // UTC+4: local days differ from UTC days
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can
     * restore the runner's zone.
     */
    private val savedZone = TimeZone.getDefault()
    private lateinit var fake: FakeHealthConnectClient
    private lateinit var today: LocalDate

    @Before
    fun setUp() {
        // Code that reads the JVM default zone then groups days the same way as the expectations,
        // which are built from zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        today = LocalDate.now(zone)
        fake = FakeHealthConnectClient()
        // The stub runs inside the fake and reads records back through fake.readRecords; its
        // result holds only total distance and total calories.
        fake.overrides.aggregate = object : Stub<AggregateRequest, AggregationResult> {
            override fun next(request: AggregateRequest) = runBlocking {
                // Both filters are private in AggregateRequest and are pulled out by reflection
                // through field(); a renamed field throws NoSuchFieldException.
                val range = field<TimeRangeFilter>(request, "timeRangeFilter")
                val origins = field<Set<DataOrigin>>(request, "dataOriginFilter")
                // The fake's reads leave out records ending at the range's end; aggregates keep them.
                suspend fun <T : Record> all(type: KClass<T>) =
                    fake.readRecords(ReadRecordsRequest(type, TimeRangeFilter.after(Instant.EPOCH))).records
                // A record counts only when both its ends lie inside the range, inclusive. A
                // local-time filter has null startTime and endTime, so the !! makes such a request
                // fail rather than sum. An empty origin set means every app.
                fun counts(start: Instant, end: Instant, record: Record) = start >= range.startTime!! && end <= range.endTime!! &&
                    (origins.isEmpty() || record.metadata.dataOrigin in origins)
                // Example: in the today test, 8000, 750 and 1200 m lie inside midnight-to-now and
                // sum to 9950 m, while yesterday's 5000 m ride starts before the range.
                val metres = all(DistanceRecord::class).filter { counts(it.startTime, it.endTime, it) }.sumOf { it.distance.inMeters }
                val kcal = all(TotalCaloriesBurnedRecord::class).filter { counts(it.startTime, it.endTime, it) }
                    .sumOf { it.energy.inKilocalories }
                @Suppress("UNCHECKED_CAST")
                AggregationResult(metrics = mapOf(
                    DistanceRecord.DISTANCE_TOTAL to Length.meters(metres),
                    TotalCaloriesBurnedRecord.ENERGY_TOTAL to Energy.kilocalories(kcal)
                ) as Map<AggregateMetric<Any>, Any>)
            }
        }
        // Every reader below gets its client from this property, including getTodayAggregateData,
        // which takes no client argument.
        HealthConnectUtils.healthConnectClient = fake
        PrefManager.putBoolean("firstTimeDay30", false) // 30 days back
    }

    @After
    fun tearDown() = TimeZone.setDefault(savedZone)

    private fun <T> field(request: AggregateRequest, name: String): T =
        @Suppress("UNCHECKED_CAST")
        (AggregateRequest::class.java.getDeclaredField(name).apply { isAccessible = true }.get(request) as T)

    /**
     * Turns a local wall-clock time in zone into an instant: at(2, 6) is 06:00 local two days ago,
     * 02:00 UTC that same day.
     */
    private fun at(daysAgo: Long, hour: Int, minute: Int = 0): Instant =
        today.minusDays(daysAgo).atTime(hour, minute).atZone(zone).toInstant()

    /**
     * Auto-recorded from a watch; the exercise reads leave out manual entries, as the manual ride
     * in the cycling test shows.
     */
    private val auto = Metadata.autoRecorded(androidx.health.connect.client.records.metadata.Device(type = androidx.health.connect.client.records.metadata.Device.TYPE_WATCH))

    /**
     * The fake stamps each inserted record with its current package name as data origin. So the
     * name is switched for the insert and put back at once, leaving later inserts under the
     * default app.
     */
    private fun insert(vararg records: Record, app: String = FakeHealthConnectClient.DEFAULT_PACKAGE_NAME) = runBlocking {
        fake.setPackageName(app)
        fake.insertRecords(records.toList())
        fake.setPackageName(FakeHealthConnectClient.DEFAULT_PACKAGE_NAME)
    }

    private fun session(type: Int, start: Instant, end: Instant, metadata: Metadata = auto) =
        ExerciseSessionRecord(start, null, end, null, metadata, type)

    private fun distance(start: Instant, end: Instant, metres: Double) =
        DistanceRecord(start, null, end, null, Length.meters(metres), auto)

    @Test
    fun `past sleep sums per day of each session's end, in seconds, in the device zone`() {
        // A stale day is seeded first; the expected map lacks it, so the reader must empty the
        // shared map before filling it.
        HealthConnectConstants.sleepSessionHashHealthConnectMap["2000-01-01"] = HealthConnectSleepSessionDataModel("1", "2000-01-01")
        // Sums go by local end date: two days back gets 27000 + 3600 = 30600 s. Three days back
        // gets 10800 s, though in UTC that session ends four days back.
        insert(
            SleepSessionRecord(at(3, 22, 30), null, at(2, 6), null, auto), // across midnight: 27000 s
            SleepSessionRecord(at(2, 14), null, at(2, 15), null, auto), // nap the same day: 3600 s
            SleepSessionRecord(at(4, 23), null, at(3, 2), null, auto), // ends 02:00 local, 22:00 UTC the day before
        )
        runBlocking {
            HealthConnectUtils.getPastSleepDataFromHealthConnect(HealthConnectUtils.healthConnectClient, { throw it }) {
                assertSame(HealthConnectConstants.sleepSessionHashHealthConnectMap, it)
            }
        }
        val days = HealthConnectConstants.sleepSessionHashHealthConnectMap
        assertEquals(mapOf(
            today.minusDays(2).toString() to HealthConnectSleepSessionDataModel("30600", today.minusDays(2).toString()),
            today.minusDays(3).toString() to HealthConnectSleepSessionDataModel("10800", today.minusDays(3).toString()),
        ), days)
    }

    @Test
    fun `past cycling and swimming take their own types' sessions, the session app's distance, per day of the start`() {
        val other = "com.other.tracker"
        // The cross-midnight ride adds 3600 s and 6000 + 4000 m to its start day, and the morning
        // ride adds 2700 s and 15000 m, giving 6300 s and 25000 m. Swims: 2400 s with 1500 m plus
        // 1800 s with 1000 m give 4200 s and 2500 m.
        insert(
            session(EXERCISE_TYPE_BIKING, at(2, 23, 30), at(1, 0, 30)), // across midnight, to its start day
            distance(at(2, 23, 30), at(1, 0), 6000.0), distance(at(1, 0), at(1, 0, 30), 4000.0),
            session(EXERCISE_TYPE_BIKING, at(2, 7), at(2, 7, 45)), distance(at(2, 7), at(2, 7, 45), 15000.0),
            session(EXERCISE_TYPE_BIKING, at(1, 10), at(1, 11), Metadata.manualEntry()), // manual: left out
            distance(at(1, 10), at(1, 11), 5000.0),
            session(EXERCISE_TYPE_RUNNING, at(1, 18), at(1, 19)), distance(at(1, 18), at(1, 19), 9000.0),
            session(EXERCISE_TYPE_SWIMMING_POOL, at(3, 8), at(3, 8, 40)), distance(at(3, 8), at(3, 8, 40), 1500.0),
            session(EXERCISE_TYPE_SWIMMING_OPEN_WATER, at(3, 17), at(3, 17, 30)), distance(at(3, 17), at(3, 17, 30), 1000.0),
        )
        // This 99999 m lies inside the morning ride but comes from another app; the expected 25000
        // m shows it is left out.
        insert(distance(at(2, 7, 10), at(2, 7, 40), 99999.0), app = other) // another app over the same ride
        val client = HealthConnectUtils.healthConnectClient
        // Read once; after the swim read it holds only the swim day, so that read replaces the
        // map's contents rather than adding to them.
        val exerciseDays = HealthConnectConstants.exerciseSessionHashHealthConnectMap

        var read = 0
        // read takes the size of what the callback gets: 2, matching the two auto-recorded rides,
        // while the day map holds one entry.
        runBlocking { HealthConnectUtils.getPastCyclingDataFromHealthConnect(client, { throw it }) { read = it.size } }
        assertEquals(2, read)
        val rideDay = today.minusDays(2).toString()
        assertEquals(mapOf(rideDay to HealthConnectExerciseSessionDataModel(
            type = "cycling", cyclingDistance = 25000.0, cyclingDuration = 6300.0, currentDate = rideDay)), exerciseDays)

        runBlocking { HealthConnectUtils.getPastSwimmingDataFromHealthConnect(client, { throw it }) { read = it.size } }
        assertEquals(2, read)
        val swimDay = today.minusDays(3).toString()
        assertEquals(mapOf(swimDay to HealthConnectExerciseSessionDataModel(
            type = "swimming", swimmingDistance = 2500.0, swimmingDuration = 4200.0, currentDate = swimDay)), exerciseDays)
    }

    @Test
    fun `today's totals run from local midnight to now and today's rides and swims fill the worker's fields`() {
        val midnight = ZonedDateTime.now(zone).toLocalDate().atStartOfDay(zone).toInstant()
        // Time since midnight, cut to a multiple of ten seconds so every tenth is whole seconds.
        // At 01:23:47 local the span is 5020 s and t(1) is 502 s after midnight.
        val span = Duration.ofSeconds(Duration.between(midnight, Instant.now()).seconds / 10 * 10) // whole seconds
        fun t(tenths: Long) = midnight.plus(span.multipliedBy(tenths).dividedBy(10))
        // All of today's records end by t(7), before now, giving 300 + 200 = 500 kcal and 8000 +
        // 750 + 1200 = 9950 m; the yesterday-evening records start before midnight.
        insert(
            TotalCaloriesBurnedRecord(t(1), null, t(2), null, Energy.kilocalories(300.0), auto),
            TotalCaloriesBurnedRecord(t(5), null, t(6), null, Energy.kilocalories(200.0), auto),
            TotalCaloriesBurnedRecord(at(1, 20), null, at(1, 21), null, Energy.kilocalories(999.0), auto), // yesterday
            session(EXERCISE_TYPE_BIKING, t(1), t(3)), distance(t(1), t(3), 8000.0),
            session(EXERCISE_TYPE_SWIMMING_POOL, t(4), t(5)), distance(t(4), t(5), 750.0),
            distance(t(6), t(7), 1200.0), // a walk: in the total only
            session(EXERCISE_TYPE_BIKING, at(1, 20), at(1, 21)), distance(at(1, 20), at(1, 21), 5000.0), // yesterday
        )
        var model: DailyHealthConnectHistoryDataModel? = null
        runBlocking { HealthConnectUtils.getTodayAggregateData { e, m -> if (e != null) throw e; model = m } }
        assertEquals(DailyHealthConnectHistoryDataModel(distanceInMeters = "9950.0", calories = "500.0",
            currentDate = today.toString()), model)
        // Besides the model, the today read sets these HealthConnectUtils fields from today's ride
        // and swim sessions, with durations in seconds.
        assertEquals(8000.0, HealthConnectUtils.cyclingDistance, 0.001)
        assertEquals(Duration.between(t(1), t(3)).seconds, HealthConnectUtils.cyclingDuration)
        assertEquals(750.0, HealthConnectUtils.swimmingDistance, 0.001)
        assertEquals(Duration.between(t(4), t(5)).seconds, HealthConnectUtils.swimmingDuration)

        // A failed read hands the worker the error and no model.
        fake.overrides.aggregate = object : Stub<AggregateRequest, AggregationResult> {
            override fun next(request: AggregateRequest): AggregationResult = throw SecurityException("no permission")
        }
        var error: Exception? = null
        runBlocking { HealthConnectUtils.getTodayAggregateData { e, m -> error = e; model = m } }
        // The exception reaches the callback as thrown, and the second call leaves model null
        // instead of keeping the first call's model.
        assertEquals("no permission", error?.message)
        assertNull(model)
    }
}
