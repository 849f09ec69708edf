// Stand-in for the app's backend server (the ApiService host): the profile tab and fitness history
// endpoints, computed from the per-day tracker records in the store (watchData: user_id, date,
// steps, distance in metres, calories, and optionally heart_rate, sleep_time in seconds, breathing),
// and the Garmin summaries the backend keeps for a user connected to Garmin (the "garmin" days of
// stubs/tracker-data.json).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import stubs.trackers.TrackerServer

internal class WatchDataApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "GET profile/details" to ::details,
        "GET watchData/FitnessData" to ::fitnessData,
        "GET watchData/getWatchData" to ::watchData,
        "GET watchData/garminDailiesDataByUser" to { c -> garmin(c, "dailies") },
        "GET watchData/garminSleepsDataByUser" to { c -> garmin(c, "sleeps") },
        "GET watchData/garminActivitiesDataByUser" to { c -> garmin(c, "activities") },
    )

    private fun recordsOf(userId: String): List<JsonObject> =
        store.watchData.map { it.asJsonObject }.filter { it.get("user_id")?.asString == userId }

    private fun JsonObject.num(key: String): Double = get(key)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0

    private fun date(text: String?, name: String): LocalDate =
        runCatching { LocalDate.parse(text) }.getOrElse { badRequest("$name must be yyyy-MM-dd") }

    /** The user's details and the at-a-glance averages over the days that have records. */
    fun details(call: Call): Reply {
        val user = s.requireUser(call)
        val days = recordsOf(user.id).groupBy { it.get("date").asString }
        val today = LocalDate.now().toString()
        val completed = store.challenges.map { it.asJsonObject }.count { c ->
            c.getAsJsonArray("joined_user_ids")?.any { it.asString == user.id } == true &&
                (c.get("end_date")?.asString?.take(10) ?: today) < today
        }
        val details = JsonObject().apply {
            addProperty("first_name", user.str("first_name") ?: "")
            addProperty("last_name", user.str("last_name") ?: "")
            addProperty("profile_image", user.str("profile_image") ?: "")
            addProperty("banner_image", user.str("banner_image") ?: "")
            addProperty("promotional_notification_status", user.bool("marketing_notifications"))
            addProperty("show_on_leaderboard_status", user.bool("show_on_leaderboard"))
            addProperty("createdAt", user.createdAt)
            add("my_sport_list", JsonArray())
        }
        val glance = JsonObject().apply {
            val n = days.size.coerceAtLeast(1)
            addProperty("avg_daily_steps", (days.values.sumOf { d -> d.sumOf { it.num("steps") } } / n).toLong())
            addProperty("challenge_completed", completed.toLong())
            addProperty("avg_daily_distance", (days.values.sumOf { d -> d.sumOf { it.num("distance") } } / n).toLong())
        }
        return Reply.ok("Dashboard details", JsonObject().apply {
            add("user_details", details)
            add("at_a_glance", glance)
        })
    }

    /**
     * Active energy per day of the range (day = day of the month), or per month for a year
     * (day = month number). The type is the app's period label, lowercased; a range longer than
     * a month counts as a year whatever its language.
     */
    fun fitnessData(call: Call): Reply {
        val user = s.requireUser(call)
        val start = date(call.query("start_date"), "start_date")
        val end = date(call.query("end_date"), "end_date")
        if (end < start) badRequest("end_date is before start_date")
        val byYear = call.query("type") == "year" || end.toEpochDay() - start.toEpochDay() > 31
        val records = recordsOf(user.id).filter { LocalDate.parse(it.get("date").asString) in start..end }
        val out = JsonArray()
        if (byYear) {
            var month = YearMonth.from(start)
            while (month <= YearMonth.from(end)) {
                val energy = records.filter { YearMonth.from(LocalDate.parse(it.get("date").asString)) == month }.sumOf { it.num("calories") }
                out.add(JsonObject().apply {
                    addProperty("day", month.monthValue); addProperty("month", month.monthValue); addProperty("energy_burned", energy)
                })
                month = month.plusMonths(1)
            }
        } else {
            var day = start
            while (day <= end) {
                val energy = records.filter { it.get("date").asString == day.toString() }.sumOf { it.num("calories") }
                out.add(JsonObject().apply {
                    addProperty("day", day.dayOfMonth); addProperty("month", day.monthValue); addProperty("energy_burned", energy)
                })
                day = day.plusDays(1)
            }
        }
        return Reply.ok("Fitness data", out)
    }

    /** The day's totals, and which days of its month have records (the calendar's marks). */
    fun watchData(call: Call): Reply {
        val user = s.requireUser(call)
        val day = date(call.query("date"), "date")
        val records = recordsOf(user.id)
        val month = YearMonth.from(day)
        val marks = JsonArray()
        for (d in 1..month.lengthOfMonth()) {
            val date = month.atDay(d).toString()
            marks.add(JsonObject().apply {
                addProperty("date", date); addProperty("is_available", records.any { it.get("date").asString == date })
            })
        }
        val ofDay = records.filter { it.get("date").asString == day.toString() }
        val watch = if (ofDay.isEmpty()) null else JsonObject().apply {
            addProperty("_id", "${user.id}-$day")
            addProperty("user_id", user.id)
            addProperty("todays_date", day.toString())
            addProperty("steps_in_count", ofDay.sumOf { it.num("steps") }.toInt())
            addProperty("distance", ofDay.sumOf { it.num("distance") }.toString())
            addProperty("energy_burned", ofDay.sumOf { it.num("calories") }.toString())
            ofDay.map { it.num("heart_rate") }.filter { it > 0 }.takeIf { it.isNotEmpty() }
                ?.let { addProperty("heart_rate", it.average().toString()) }
            addProperty("sleep_time", ofDay.sumOf { it.num("sleep_time") }.toLong().toString())
            ofDay.map { it.num("breathing") }.filter { it > 0 }.takeIf { it.isNotEmpty() }
                ?.let { addProperty("breathing", it.average().toString()) }
        }
        return Reply.ok("Watch data", JsonObject().apply {
            add("full_month_data", marks)
            add("watch_data", watch)
        })
    }

    /**
     * ?startDate=&endDate= (yyyy-MM-dd): one stored Garmin push per day of the range that has
     * [kind] (dailies, sleeps or activities), each {_id, __v, createdAt, updatedAt, <kind>: [...]};
     * an empty list for a user not connected to Garmin.
     */
    private fun garmin(call: Call, kind: String): Reply {
        val user = s.requireUser(call)
        val start = date(call.query("startDate"), "startDate")
        val end = date(call.query("endDate"), "endDate")
        val out = JsonArray()
        if (user.int("garmin_status") != 1) return Reply.ok("Garmin data", out)
        val zone = ZoneId.systemDefault()
        for ((day, d) in TrackerServer.daysIn(TrackerServer.data("garmin").getAsJsonArray("days"), start, end)) {
            val items = JsonArray()
            when (kind) {
                "dailies" -> items.add(JsonObject().apply {
                    addProperty("summaryId", "${user.id}-$day")
                    addProperty("calendarDate", day.toString())
                    addProperty("startTimeInSeconds", day.atStartOfDay(zone).toEpochSecond())
                    addProperty("durationInSeconds", 86400)
                    for (key in listOf("steps", "activeKilocalories", "distanceInMeters", "averageHeartRateInBeatsPerMinute")) add(key, d.get(key))
                })
                "sleeps" -> d.getAsJsonObject("sleep")?.let { sleep ->
                    items.add(JsonObject().apply {
                        addProperty("calendarDate", day.toString())
                        add("durationInSeconds", sleep.get("durationInSeconds"))
                    })
                }
                else -> d.getAsJsonArray("activities")?.forEach { a ->
                    items.add(a.asJsonObject.deepCopy().apply {
                        val from = day.atTime(LocalTime.parse(remove("startTime").asString)).atZone(zone)
                        addProperty("startTimeInSeconds", from.toEpochSecond())
                        addProperty("summaryId", "${user.id}-${from.toEpochSecond()}")
                    })
                }
            }
            if (items.size() == 0) continue
            out.add(JsonObject().apply {
                // Built anew on each call, so the same day comes back with a new _id, and with
                // createdAt and updatedAt set to the time of the call; a stored record would keep
                // its own.
                addProperty("_id", Ids.objectId())
                addProperty("__v", 0)
                addProperty("createdAt", Clock.now())
                addProperty("updatedAt", Clock.now())
                add(kind, items)
            })
        }
        return Reply.ok("Garmin data", out)
    }
}
