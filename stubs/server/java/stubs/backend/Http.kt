// Stand-in for the app's backend server (the ApiService host): request and reply plumbing of the
// small HTTP server in BackendServer - the JSON envelope, errors, routing, JSON and multipart bodies.
package stubs.backend

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * A failed call. The body is the app's envelope (status false, message, statusCode) sent with the
 * HTTP code [httpCode]; the app's ViewModels read the message of a "400 Bad Request" body through
 * ErrorResponse, and branch on the HTTP code of 401, 424 and 426.
 */
internal class ApiError(
    val httpCode: Int,
    override val message: String,
    val statusCode: Int = httpCode
) : RuntimeException(message)

internal fun badRequest(message: String): Nothing = throw ApiError(400, message)

/** What a handler answers: a JSON body (usually the envelope) or raw bytes, with an HTTP code. */
internal class Reply(
    val httpCode: Int = 200,
    val json: JsonElement? = null,
    val bytes: ByteArray? = null,
    val contentType: String = "application/json; charset=utf-8"
) {
    companion object {
        /** The envelope of common/network/Response.kt: {status, message, statusCode, data}. */
        fun envelope(status: Boolean, message: String, statusCode: Int, data: JsonElement?): JsonObject =
            JsonObject().apply {
                addProperty("status", status)
                addProperty("message", message)
                addProperty("statusCode", statusCode)
                add("data", data ?: JsonNull.INSTANCE)
            }

        fun ok(message: String, data: JsonElement? = null): Reply =
            Reply(json = envelope(true, message, 200, data))

        /** HTTP 200 with the given status flag and statusCode in the body, for the codes screens branch on. */
        fun body(status: Boolean, statusCode: Int, message: String, data: JsonElement? = null): Reply =
            Reply(json = envelope(status, message, statusCode, data))

        fun error(e: ApiError): Reply =
            Reply(httpCode = e.httpCode, json = envelope(false, e.message, e.statusCode, null))
    }
}

/** Reason phrases the app's error handling looks for in HttpException messages ("HTTP 400 Bad Request"). */
internal fun reasonPhrase(code: Int): String = when (code) {
    200 -> "OK"
    400 -> "Bad Request"
    401 -> "Unauthorized"
    403 -> "Forbidden"
    404 -> "Not Found"
    424 -> "Failed Dependency"
    426 -> "Upgrade Required"
    500 -> "Internal Server Error"
    else -> "Status"
}

/** One uploaded file of a multipart body. */
internal class FilePart(val fileName: String, val contentType: String?, val bytes: ByteArray)

/** A multipart/form-data body: text fields by name (last one wins) and file parts by name. */
internal class Form(val fields: Map<String, String>, val files: Map<String, FilePart>) {
    operator fun get(name: String): String? = fields[name]
    fun has(name: String): Boolean = fields.containsKey(name)
}

/** One request as a handler sees it. */
internal class Call(val request: RecordedRequest, val pathParams: Map<String, String>) {
    private val url: HttpUrl? = request.requestUrl

    val method: String = request.method ?: "GET"

    fun query(name: String): String? = url?.queryParameter(name)

    fun header(name: String): String? = request.getHeader(name)

    /** The Bearer token of the Authorization header, or null when there is none. */
    val bearerToken: String?
        get() {
            val value = header("Authorization")?.trim() ?: return null
            if (!value.startsWith("Bearer", ignoreCase = true)) return null
            return value.substring("Bearer".length).trim().takeIf { it.isNotEmpty() && it != "null" }
        }

    private val bodyBytes: ByteArray by lazy { request.body.clone().readByteArray() }

    /** The JSON object body; an empty or non-object body is a 400. */
    val json: JsonObject by lazy {
        val text = String(bodyBytes, Charsets.UTF_8)
        if (text.isBlank()) badRequest("Request body is required")
        val element = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            badRequest("Malformed JSON body")
        }
        if (!element.isJsonObject) badRequest("Malformed JSON body")
        element.asJsonObject
    }

    /** A string member of the JSON body ("" for null), or null when absent. */
    fun jsonString(name: String): String? {
        val e = json.get(name) ?: return null
        if (e.isJsonNull) return null
        return if (e.isJsonPrimitive) e.asString else e.toString()
    }

    /** The multipart/form-data body. */
    val form: Form by lazy {
        val type = header("Content-Type")?.toMediaTypeOrNull()
        val boundary = type?.parameter("boundary")
        if (type == null || type.type != "multipart" || boundary == null) {
            badRequest("Expected a multipart/form-data body")
        }
        val fields = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, FilePart>()
        try {
            MultipartReader(Buffer().write(bodyBytes), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: continue
                    val name = dispositionParam(disposition, "name") ?: continue
                    val fileName = dispositionParam(disposition, "filename")
                    val bytes = part.body.readByteArray()
                    if (fileName != null) {
                        files[name] = FilePart(fileName, part.headers["Content-Type"], bytes)
                    } else {
                        fields[name] = String(bytes, Charsets.UTF_8)
                    }
                }
            }
        } catch (e: ApiError) {
            throw e
        } catch (e: Exception) {
            badRequest("Malformed multipart body")
        }
        Form(fields, files)
    }

    private fun dispositionParam(disposition: String, param: String): String? {
        val regex = Regex("""(?:^|;)\s*${Regex.escape(param)}="((?:[^"\\]|\\.)*)"""")
        return regex.find(disposition)?.groupValues?.get(1)?.replace("\\\"", "\"")
    }
}

internal typealias Handler = (Call) -> Reply

/**
 * Routes by method and path. A path is the URL path without its leading slash, as ApiService
 * writes it ("user/login"); a segment "{name}" matches any one segment and is handed to the
 * handler as a path parameter ("venues/userVenue/{venueId}").
 */
internal class Router {
    private val routes = LinkedHashMap<String, Handler>()

    fun add(method: String, path: String, handler: Handler) {
        routes["${method.uppercase()} ${path.trim('/')}"] = handler
    }

    fun addAll(table: Map<String, Handler>) {
        for ((key, handler) in table) {
            val (method, path) = key.split(" ", limit = 2)
            add(method, path, handler)
        }
    }

    /** The handler and path parameters for a request, or null when no route matches. */
    fun find(method: String, path: String): Pair<Handler, Map<String, String>>? {
        val clean = path.trim('/')
        routes["${method.uppercase()} $clean"]?.let { return it to emptyMap() }
        val segments = clean.split("/")
        for ((key, handler) in routes) {
            val (m, template) = key.split(" ", limit = 2)
            if (m != method.uppercase() || !template.contains("{")) continue
            val parts = template.split("/")
            if (parts.size != segments.size) continue
            val params = HashMap<String, String>()
            var matches = true
            for (i in parts.indices) {
                val p = parts[i]
                if (p.startsWith("{") && p.endsWith("}")) {
                    params[p.substring(1, p.length - 1)] = segments[i]
                } else if (p != segments[i]) {
                    matches = false
                    break
                }
            }
            if (matches) return handler to params
        }
        return null
    }
}
