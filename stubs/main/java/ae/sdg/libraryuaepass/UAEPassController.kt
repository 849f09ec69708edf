// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves.
// It behaves as the SDK does once the user has approved the request in UAE Pass: getAccessToken
// hands its callback an access token, and getUserProfile then hands its callback the profile.
// Token and profile come from a small properties file: the path in the Java system property
// UAEPASS_PROFILE_FILE, else stubs/uaepass-profile.properties. Callbacks run on the main thread,
// after the call has returned, as the SDK's do.
package ae.sdg.libraryuaepass

import ae.sdg.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel
import ae.sdg.libraryuaepass.business.profile.model.ProfileModel
import ae.sdg.libraryuaepass.business.profile.model.UAEPassProfileRequestModel
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Properties

object UAEPassController {

    private const val PROFILE_FILE_PROPERTY = "UAEPASS_PROFILE_FILE"
    private const val DEFAULT_PROFILE_FILE = "stubs/uaepass-profile.properties"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The token handed out by the last getAccessToken; the profile call needs it. */
    private var accessToken: String? = null

    fun getAccessToken(
        context: Context,
        requestModel: UAEPassAccessTokenRequestModel,
        callback: UAEPassAccessTokenCallback,
    ) {
        val settings = readSettings()
        mainHandler.post {
            val token = settings.getOrElse { null }?.getProperty("accessToken")
            when {
                settings.isFailure -> callback.getToken(null, requestModel.state, settings.exceptionOrNull()?.message)
                token.isNullOrEmpty() -> callback.getToken(null, requestModel.state, "No accessToken in the UAE Pass settings")
                else -> {
                    accessToken = token
                    callback.getToken(token, requestModel.state, null)
                }
            }
        }
    }

    fun getUserProfile(
        context: Context,
        requestModel: UAEPassProfileRequestModel,
        callback: UAEPassProfileCallback,
    ) {
        val settings = readSettings()
        mainHandler.post {
            when {
                accessToken == null -> callback.getProfile(null, requestModel.state, "No access token: call getAccessToken first")
                settings.isFailure -> callback.getProfile(null, requestModel.state, settings.exceptionOrNull()?.message)
                else -> {
                    val values = settings.getOrThrow()
                    val profile = ProfileModel(
                        uuid = values.getProperty("uuid"),
                        idn = values.getProperty("idn"),
                        passportNumber = values.getProperty("passportNumber"),
                        email = values.getProperty("email"),
                        photo = values.getProperty("photo"),
                        gender = values.getProperty("gender"),
                        dob = values.getProperty("dob"),
                        firstnameEN = values.getProperty("firstnameEN"),
                        firstnameAR = values.getProperty("firstnameAR"),
                        lastnameEN = values.getProperty("lastnameEN"),
                        lastnameAR = values.getProperty("lastnameAR"),
                    )
                    callback.getProfile(profile, requestModel.state, null)
                }
            }
        }
    }

    /**
     * The SDK finishes a pending request when UAE Pass redirects back to the app. Here the user's
     * approval is immediate, so no request is ever left waiting for the redirect.
     */
    fun resume(url: String?) {
    }

    private fun readSettings(): Result<Properties> = runCatching {
        val file = File(System.getProperty(PROFILE_FILE_PROPERTY) ?: DEFAULT_PROFILE_FILE)
        require(file.isFile) { "UAE Pass settings not found: ${file.path}" }
        Properties().apply { file.reader(Charsets.UTF_8).use { load(it) } }
    }
}
