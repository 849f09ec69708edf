// Stand-in for the app's backend server (the ApiService host): the venues/* and sports/* endpoints -
// venue search (name, sport, paging), venue detail, the sport list, the paged sports with their
// type, a sport's detail with the venues offering it, and the guideline files (stubs/files/).
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.io.File

internal class VenueSportApi(private val s: Services) {
    private val store get() = s.store

    fun routes(): Map<String, Handler> = mapOf(
        "GET venues/userVenue" to ::venues,
        "GET venues/userVenue/{venueId}" to ::venue,
        "GET sports/sportList" to ::sportList,
        "GET sports/userSport" to ::userSports,
        "GET sports/userSport/{id}" to ::sport,
        "GET files/{name}" to ::file,
    )

    private fun activeVenues() = store.venues.map { it.asJsonObject }.filter { (it.get("status")?.asInt ?: 1) == 1 }
    private fun activeSports() = store.sports.map { it.asJsonObject }.filter { (it.get("status")?.asInt ?: 1) == 1 }

    /** VenueDataModel: venues whose title (either language) holds keyword, offering sport_id when given, paged. */
    fun venues(call: Call): Reply {
        val keyword = call.query("keyword")?.trim()?.lowercase().orEmpty()
        val sportId = call.query("sport_id")?.trim().orEmpty()
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limit = (call.query("limit")?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val found = activeVenues().filter { v ->
            (keyword.isEmpty() || listOf("title", "title_ar").any { v.get(it)?.asString.orEmpty().lowercase().contains(keyword) }) &&
                (sportId.isEmpty() || v.getAsJsonArray("sport_ids")?.any { it.asString == sportId } == true)
        }
        val items = JsonArray()
        found.drop((page - 1) * limit).take(limit).forEach { items.add(Views.venue(store, it)) }
        val totalPages = (found.size + limit - 1) / limit
        return Reply.ok("Venue list", JsonObject().apply {
            add("venue_data", items)
            addProperty("page", page)
            addProperty("per_page", limit)
            addProperty("total_pages", totalPages)
            if (page < totalPages) addProperty("next_page", page + 1) else add("next_page", JsonNull.INSTANCE)
            addProperty("total", found.size)
        })
    }

    /** One venue (VenueDaum). */
    fun venue(call: Call): Reply {
        val v = activeVenues().firstOrNull { it.get("_id")?.asString == call.pathParams["venueId"] }
            ?: throw ApiError(404, "Venue not found")
        return Reply.ok("Venue detail", Views.venue(store, v))
    }

    /** Every active sport (SportData) for the venue filter. */
    fun sportList(call: Call): Reply =
        Reply.ok("Sport list", JsonArray().apply { activeSports().forEach { add(sportJson(it)) } })

    /** UserSportData: a page of sports, each with its type (type_id, types). */
    fun userSports(call: Call): Reply {
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limit = (call.query("limit")?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val all = activeSports()
        val items = JsonArray()
        all.drop((page - 1) * limit).take(limit).forEach { sport ->
            val o = sportJson(sport)
            val typeId = sport.get("sports_type_id")?.asString.orEmpty()
            o.addProperty("type_id", typeId)
            store.sportTypes.map { it.asJsonObject }.firstOrNull { it.get("_id")?.asString == typeId }?.let { type ->
                o.add("types", type.deepCopy().apply { addProperty("__v", 0) })
                o.add("sportstypes", JsonArray().apply {
                    add(JsonObject().apply {
                        add("_id", type.get("_id"))
                        add("sports_type", type.get("sport_type_name"))
                        add("sports_type_ar", type.get("sport_type_name_ar"))
                        addProperty("__v", 0)
                        add("createdAt", type.get("createdAt"))
                        add("updatedAt", type.get("updatedAt"))
                    })
                })
            }
            o.add("sport_events", JsonArray())
            items.add(o)
        }
        val totalPages = (all.size + limit - 1) / limit
        return Reply.ok("Sports", JsonObject().apply {
            add("sport_data", items)
            addProperty("page", page)
            addProperty("per_page", limit)
            addProperty("total_pages", totalPages)
            if (page < totalPages) addProperty("next_page", page + 1) else add("next_page", JsonNull.INSTANCE)
            addProperty("total", all.size)
        })
    }

    /** SportDetailResponse: the sport and venue_list, the venues offering it (each with its sports). */
    fun sport(call: Call): Reply {
        val id = call.pathParams["id"]
        val sport = activeSports().firstOrNull { it.get("_id")?.asString == id } ?: throw ApiError(404, "Sport not found")
        val o = sportJson(sport)
        val list = JsonArray()
        for (v in activeVenues().filter { v -> v.getAsJsonArray("sport_ids")?.any { it.asString == id } == true }) {
            val venueId = v.get("_id").asString
            val venue = Views.venue(store, v).apply { remove("venue_sports"); addProperty("id", venueId) }
            list.add(JsonObject().apply {
                addProperty("_id", venueId.takeLast(12) + id!!.takeLast(12))
                add("venue_id", venue)
                addProperty("sport_id", id)
                add("createdAt", v.get("createdAt"))
                add("updatedAt", v.get("updatedAt"))
                addProperty("__v", 0)
                add("sportData", JsonArray().apply {
                    for (sid in v.getAsJsonArray("sport_ids")) {
                        val other = store.sportById(sid.asString) ?: continue
                        add(JsonObject().apply {
                            addProperty("_id", venueId.takeLast(12) + sid.asString.takeLast(12))
                            addProperty("venue_id", venueId)
                            add("sport_id", sportJson(other))
                            add("createdAt", v.get("createdAt"))
                            add("updatedAt", v.get("updatedAt"))
                            addProperty("__v", 0)
                        })
                    }
                })
            })
        }
        o.add("venue_list", list)
        return Reply.ok("Sport detail", o)
    }

    /** A guideline file from stubs/files/ (a PDF). */
    fun file(call: Call): Reply {
        val name = call.pathParams["name"].orEmpty()
        val f = File("stubs/files", name)
        if (name.contains("..") || !f.isFile) throw ApiError(404, "Not found")
        return Reply(bytes = f.readBytes(), contentType = if (name.endsWith(".pdf")) "application/pdf" else "application/octet-stream")
    }

    /** A sport with "id" too, its guideline path made absolute on this server. */
    private fun sportJson(sport: JsonObject): JsonObject {
        val o = Views.sport(sport)
        o.add("id", sport.get("_id"))
        val pdf = o.get("pdf")?.asString.orEmpty()
        if (pdf.startsWith("files/")) o.addProperty("pdf", s.baseUrl() + pdf)
        return o
    }
}
