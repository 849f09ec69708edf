// Stand-in for Garmin Connect's OAuth 1.0a service (GARMIN_API_URL, standing for
// connectapi.garmin.com) and its confirm page (GARMIN_AUTH_URL): oauth-service/oauth/request_token,
// oauthConfirm (redirects to the oauth_callback with the token and a verifier) and
// oauth-service/oauth/access_token. Each token call checks the OAuth header: the registered
// consumer key and an HMAC-SHA1 signature keyed by "consumer secret&token secret" over the
// standard base string of the Garmin URL.
package stubs.trackers

import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse

class GarminServer : TrackerServer("garmin") {
    /** Token -> secret, for request tokens and access tokens; verifiers by request token. */
    private val requestTokens = ConcurrentHashMap<String, String>()
    private val verifiers = ConcurrentHashMap<String, String>()
    val accessTokenSecrets = ConcurrentHashMap<String, String>()

    override val routes: Map<String, (Req) -> MockResponse> = mapOf(
        "POST oauth-service/oauth/request_token" to { r ->
            verify(r, "oauth-service/oauth/request_token", tokenSecret = "")
            val token = token()
            requestTokens[token] = token()
            text("oauth_token=$token&oauth_token_secret=${requestTokens[token]}")
        },
        "GET oauthConfirm" to { r ->
            val token = r.query("oauth_token") ?: throw Denied(400, "oauth_token required")
            if (!requestTokens.containsKey(token)) throw Denied(401, "invalid_token")
            val callback = r.query("oauth_callback") ?: throw Denied(400, "oauth_callback required")
            val verifier = token()
            verifiers[token] = verifier
            // Redirects straight back with a verifier; Garmin's confirm page first has the user
            // sign in and allow access.
            redirect("$callback?oauth_token=$token&oauth_verifier=$verifier")
        },
        "POST oauth-service/oauth/access_token" to { r ->
            val params = oauthParams(r)
            val token = params["oauth_token"] ?: throw Denied(401, "token_rejected")
            val secret = requestTokens[token] ?: throw Denied(401, "token_rejected")
            verify(r, "oauth-service/oauth/access_token", secret)
            if (params["oauth_verifier"] == null || verifiers.remove(token) != params["oauth_verifier"]) {
                throw Denied(401, "verifier_invalid")
            }
            requestTokens.remove(token)
            val access = token()
            accessTokenSecrets[access] = token()
            text("oauth_token=$access&oauth_token_secret=${accessTokenSecrets[access]}")
        },
    )

    private fun text(body: String) = MockResponse().setHeader("Content-Type", "text/plain").setBody(body)

    private fun oauthParams(r: Req): Map<String, String> {
        val header = r.header("Authorization")?.trim() ?: throw Denied(401, "missing_authorization")
        if (!header.startsWith("OAuth ")) throw Denied(401, "missing_authorization")
        return header.removePrefix("OAuth ").split(",").map { it.trim() }.filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            k to URLDecoder.decode(v.trim('"'), "UTF-8")
        }
    }

    private fun verify(r: Req, endpoint: String, tokenSecret: String) {
        val params = oauthParams(r)
        if (params["oauth_consumer_key"] != CONSUMER_KEY) throw Denied(401, "invalid_consumer_key")
        if (params["oauth_signature_method"] != "HMAC-SHA1") throw Denied(401, "signature_method_rejected")
        val all = params.filterKeys { it != "oauth_signature" && it != "realm" }.toMutableMap()
        r.request.requestUrl?.let { url -> url.queryParameterNames.forEach { all[it] = url.queryParameter(it) ?: "" } }
        val expected = signature(r.request.method!!, GARMIN_URL + endpoint, all, CONSUMER_SECRET, tokenSecret)
        if (params["oauth_signature"] != expected) throw Denied(401, "signature_invalid")
    }

    companion object {
        const val CONSUMER_KEY = "YOUR_GARMIN_CONSUMER_KEY"
        const val CONSUMER_SECRET = "YOUR_GARMIN_CONSUMER_SECRET"
        const val GARMIN_URL = "https://connectapi.garmin.com/"

        private fun enc(s: String) = java.net.URLEncoder.encode(s, "UTF-8")
            .replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

        /** OAuth 1.0a (RFC 5849) HMAC-SHA1 signature, Base64. */
        fun signature(method: String, url: String, params: Map<String, String>, consumerSecret: String, tokenSecret: String): String {
            val normalized = params.map { enc(it.key) to enc(it.value) }.sortedWith(compareBy({ it.first }, { it.second }))
                .joinToString("&") { "${it.first}=${it.second}" }
            val base = "${method.uppercase()}&${enc(url)}&${enc(normalized)}"
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec("${enc(consumerSecret)}&${enc(tokenSecret)}".toByteArray(), "HmacSHA1"))
            return Base64.getEncoder().encodeToString(mac.doFinal(base.toByteArray()))
        }
    }
}
