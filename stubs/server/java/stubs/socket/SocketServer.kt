// Stand-in for the app's socket.io server (SOCKET_END_POINT, read by common/socket/SocketHandler):
// a netty-socketio server on 127.0.0.1 that takes the workers' "watchdata" events (one tracker day
// each) and stores the day for the payload's user in the backend stand-in's store, mapping the
// app's keys (todays_date, steps_in_count, energy_burned, ...) to the store's record keys (date,
// steps, calories, ...). Days arriving in several events (Google Fit) merge into one record.
package stubs.socket

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.JsonObject
import java.net.ServerSocket
import java.util.Collections
import stubs.backend.BackendServer

class SocketServer(private val backend: BackendServer) {
    private var server: SocketIOServer? = null

    /** Every "watchdata" payload received, as the app sent it, oldest first. */
    val events: MutableList<Map<String, Any?>> = Collections.synchronizedList(ArrayList())

    /** Starts on a free port and answers the URL for SOCKET_END_POINT, e.g. "http://127.0.0.1:40123". */
    @Synchronized
    fun start(): String {
        val port = ServerSocket(0).use { it.localPort }
        val config = Configuration().apply { hostname = "127.0.0.1"; this.port = port }
        server = SocketIOServer(config).apply {
            addEventListener("watchdata", Map::class.java) { _, data, _ ->
                @Suppress("UNCHECKED_CAST") val payload = data as Map<String, Any?>
                events.add(payload)
                val stored = backend.mergeDay(record(payload))
                println("[socket] watchdata $payload stored=$stored")
            }
            start()
        }
        return "http://127.0.0.1:$port"
    }

    @Synchronized
    fun shutdown() {
        server?.stop()
        server = null
    }

    /** The store's record for a payload: numbers stay numbers, numeric texts become numbers. */
    private fun record(payload: Map<String, Any?>): JsonObject = JsonObject().apply {
        for ((key, value) in payload) {
            val name = KEYS[key] ?: key
            when {
                key == "user_id" || key == "todays_date" -> addProperty(name, value?.toString())
                value is Number -> addProperty(name, value)
                value?.toString()?.toDoubleOrNull() != null -> addProperty(name, value.toString().toDouble())
                value != null -> addProperty(name, value.toString())
            }
        }
    }

    private companion object {
        val KEYS = mapOf("todays_date" to "date", "steps_in_count" to "steps", "energy_burned" to "calories")
    }
}
