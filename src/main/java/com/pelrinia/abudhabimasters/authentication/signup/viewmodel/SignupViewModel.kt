/*
 * Runs the sign-up flows: it checks an e-mail address, submits a regular sign-up and submits a
 * social sign-up, each through SignupRepository. Each call reports its progress on its own
 * StateFlow, which moves from the initial ideal value to loading and then to success or error, so
 * the UI observes state instead of getting return values. Both sign-up calls first turn a mutable
 * request model into a multipart form, passing some fields through Utils.encryptStringData, and
 * then send it on viewModelScope. Callers must fill that model before calling. When a failure's
 * message points to a 400 response, the error shown is taken from the server's body if it parses
 * as ErrorResponse.
 */
package com.pelrinia.abudhabimasters.authentication.signup.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.authentication.signup.repo.SignupRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.CheckMailRequestModel
import com.pelrinia.abudhabimasters.datamodels.SignupRequestModel
import com.pelrinia.abudhabimasters.datamodels.SignupResponseModel
import com.pelrinia.abudhabimasters.datamodels.SocialSignUpResponseModel
import com.pelrinia.abudhabimasters.datamodels.SocialSignupRequestModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Hilt creates this with SignupRepository injected, and all state below lasts as long as the view
 * model instance.
 */
@HiltViewModel
class SignupViewModel @Inject constructor(private val repository: SignupRepository) : ViewModel() {

    /**
     * Plain mutable values that start empty or zero. The network calls below read the two request
     * models, not these fields.
     */
    var profileImage = ""
    var firstName = ""
    var lastName = ""
    var email = ""
    var isEmailVerified = false
    var dob = ""
    var age = 0
    var height = ""
    var weight = ""
    var gender = ""
    var password = ""
    var residency = ""
    var uaePassNo = ""
    var organizationCode = ""
    var country = ""
    /**
     * The defaults form one metric set: metric measurements with kilograms and centimetres.
     */
    var measurements = "metric"
    var weightUnit = "kg"
    var heightUnit = "cm"
    /**
     * callSocialSignUpAPI reads every form value from this model at the moment it is called, so
     * the model must be filled first.
     */
    var socialSignUpRequestModel: SocialSignupRequestModel = SocialSignupRequestModel()

    /**
     * Starts at Resource.ideal, before any check has run. callCheckMail moves it to loading and
     * then to success or error.
     */
    private val _checkMailState: MutableStateFlow<Resource<Response<Void>>> =
        MutableStateFlow(Resource.ideal())
    val checkMailState: StateFlow<Resource<Response<Void>>> = _checkMailState.asStateFlow()

    /**
     * callSignUp reads this when it builds the form, so later edits don't change a request that
     * has already been built.
     */
    var signUpViewRequestModel: SignupRequestModel = SignupRequestModel()

    /**
     * Follows the same ideal, loading, then success or error sequence as checkMailState, but for
     * callSignUp.
     */
    private val _signupState: MutableStateFlow<Resource<Response<SignupResponseModel>>> =
        MutableStateFlow(Resource.ideal())
    val signupState: StateFlow<Resource<Response<SignupResponseModel>>> =
        _signupState.asStateFlow()

    /**
     * Updated only by callSocialSignUpAPI, in the same sequence.
     */
    private val _socialSignupState: MutableStateFlow<Resource<Response<SocialSignUpResponseModel>>> =
        MutableStateFlow(Resource.ideal())
    val socialSignupState: StateFlow<Resource<Response<SocialSignUpResponseModel>>> =
        _socialSignupState.asStateFlow()

    private val _errorMessage: MutableStateFlow<String> = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()


    /**
     * Puts the state back to its starting value, so observers stop seeing the result of the last
     * check.
     */
    fun resetCheckMailState() {
        _checkMailState.value = Resource.ideal()
    }

    /**
     * Sends the given e-mail to the server's check-mail call and publishes the result to checkMailState.
     * emailId String - the e-mail address to check.
     */
    fun callCheckMail(emailId: String) {
        // The request runs in viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch {
            val requestModel = CheckMailRequestModel(emailId)

            try {
                // Loading is published before the suspending repository call, so observers see it
                // while the request is in flight.
                _checkMailState.emit(Resource.loading(null))
                val response = repository.checkMail(requestModel)
                // Unlike the sign-up calls, success here also carries the response's message and
                // statusCode.
                _checkMailState.emit(
                    Resource.success(
                        response, response.message, response.statusCode
                    )
                )
            } catch (error: java.lang.Exception) {
                // Retrofit's HttpException message has the form "HTTP 400 Bad Request". That text
                // passes both tests below, and "HTTP 400 " with an empty reason passes only the
                // "400" test.
                error.printStackTrace()
                if ((error.message?.contains(
                        "Bad Request",
                        ignoreCase = true
                    ) == true) || (error.message?.contains("400", ignoreCase = true) == true)
                ) {
                    // Prefer the message from the server's error body
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    // The cast and the parse both sit inside runCatching. A non-HttpException, a
                    // missing body or JSON that doesn't match gives null instead of throwing from
                    // the catch block.
                    val errorResponse: ErrorResponse? = runCatching {
                        gson.fromJson<ErrorResponse?>((error as HttpException).response()?.errorBody()?.charStream(),
                            type)
                    }.getOrNull()

                    // With a parsed body, the server's message wins. Otherwise it falls back to
                    // the exception's localizedMessage, which may itself be null.
                    _checkMailState.emit(
                        Resource.error(
                            null, errorResponse?.message ?: error.localizedMessage
                        )
                    )

                } else {
                    // Any other failure, such as a network exception with no "400" in its message,
                    // reports only the localizedMessage.
                    _checkMailState.emit(
                        Resource.error(
                            null, error.localizedMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the regular sign-up form from signUpViewRequestModel on the calling thread, then
     * sends it asynchronously. The outcome appears only in signupState.
     */
    fun callSignUp(context: Context) {

        // Email, UAE_paas_number, device_token and uae_pass_email are sent through
        // Utils.encryptStringData, while the other fields go as they are. The device token comes
        // from PrefManager's "instanceId" key, not from the model. For example, residency_status
        // "Resident" is sent as "resident", and email_verified true is sent as "true".
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("first_name", signUpViewRequestModel.first_name)
            .addFormDataPart("last_name", signUpViewRequestModel.last_name)
            .addFormDataPart("email", Utils.encryptStringData(signUpViewRequestModel.email, context))
            .addFormDataPart("phone_number", signUpViewRequestModel.phone_number)
            .addFormDataPart("dob", signUpViewRequestModel.dob)
            .addFormDataPart("height", signUpViewRequestModel.height)
            .addFormDataPart("weight", signUpViewRequestModel.weight)
            .addFormDataPart("gender", signUpViewRequestModel.gender)
            .addFormDataPart("height_unit", signUpViewRequestModel.height_unit)
            .addFormDataPart("weight_unit", signUpViewRequestModel.weight_unit)
            .addFormDataPart("age", signUpViewRequestModel.age)
            .addFormDataPart("location", signUpViewRequestModel.location)
            .addFormDataPart("language", signUpViewRequestModel.language)
            .addFormDataPart("latitude", signUpViewRequestModel.latitude)
            .addFormDataPart("longitude", signUpViewRequestModel.longitude)
            .addFormDataPart("unit_of_measurement", signUpViewRequestModel.unit_of_measurement)
            .addFormDataPart("UAE_paas_number", Utils.encryptStringData(signUpViewRequestModel.UAE_paas_number, context))
            .addFormDataPart("country", signUpViewRequestModel.country)
            .addFormDataPart("nationality", signUpViewRequestModel.nationality)
            .addFormDataPart("device_token", Utils.encryptStringData(PrefManager.getString("instanceId"), context))
            .addFormDataPart("device_type", signUpViewRequestModel.device_type)
            .addFormDataPart("password", signUpViewRequestModel.password)
            .addFormDataPart("residency_status", signUpViewRequestModel.residency_status.lowercase())
            .addFormDataPart(
                "marketing_notifications",
                signUpViewRequestModel.marketing_notifications
            ).addFormDataPart("share_data_consent", signUpViewRequestModel.privacy_consent)
            .addFormDataPart("email_verified", signUpViewRequestModel.email_verified.toString())
            .addFormDataPart("uae_pass_email", Utils.encryptStringData(signUpViewRequestModel.uae_pass_email, context))

        // The image part is added only when a file is set, with the file name "image" and a
        // generic octet-stream type. Without one, the form simply has no profile_image part.
        signUpViewRequestModel.profile_image?.let { imageFile ->
            builder.addFormDataPart(
                "profile_image",
                "image",
                imageFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }

        // The body is finished before the coroutine starts, so encryption and file wrapping happen
        // on the caller's thread.
        val body: MultipartBody = builder.build()

        viewModelScope.launch {
            try {
                // Same state sequence as the e-mail check: loading, then success with just the
                // response, or error.
                _signupState.emit(Resource.loading(null))
                val response = repository.signup(body)
                _signupState.emit(
                    Resource.success(
                        response
                    )
                )
            } catch (error: java.lang.Exception) {
                error.printStackTrace()
                // Only a message containing "Bad Request" in any case goes to the error-body
                // branch here.
                if ((error.message?.contains(
                        "Bad Request",
                        ignoreCase = true
                    ) == true)
                ) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    // As in callCheckMail, any failure to cast or parse leaves errorResponse null
                    // and falls back to the exception text.
                    val errorResponse: ErrorResponse? = runCatching {
                        gson.fromJson<ErrorResponse?>((error as HttpException).response()?.errorBody()?.charStream(),
                            type)
                    }.getOrNull()

                    _signupState.emit(
                        Resource.error(
                            null, errorResponse?.message ?: error.localizedMessage
                        )
                    )

                } else {
                    // All other failures report the exception's localizedMessage.
                    _signupState.emit(
                        Resource.error(
                            null, error.localizedMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends a social sign-up built from socialSignUpRequestModel and reports the outcome in
     * socialSignupState.
     */
    fun callSocialSignUpAPI(context: Context) {
        // The six values sent through Utils.encryptStringData are worked out first: device token,
        // email, UAE_paas_number, social id, social type and UAE pass email. The builder then adds
        // them alongside the fields that are sent as they are.
        val devicetoken = Utils.encryptStringData(PrefManager.getString("instanceId"), context)
        val emailId = Utils.encryptStringData(socialSignUpRequestModel.email, context)
        val uaePassNumber = Utils.encryptStringData(socialSignUpRequestModel.UAE_paas_number, context)
        val socialId = Utils.encryptStringData(socialSignUpRequestModel.social_id, context)
        val socialType = Utils.encryptStringData(socialSignUpRequestModel.social_type, context)
        val encryptedUAEPassEmail = Utils.encryptStringData(socialSignUpRequestModel.uae_pass_email, context)

        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("age", socialSignUpRequestModel.age)
        builder.addFormDataPart("device_token", devicetoken)
        builder.addFormDataPart("device_type", socialSignUpRequestModel.device_type)
        builder.addFormDataPart("dob", socialSignUpRequestModel.dob)
        builder.addFormDataPart("email", emailId)
        builder.addFormDataPart("phone_number", socialSignUpRequestModel.phone_number)
        builder.addFormDataPart("first_name", socialSignUpRequestModel.first_name)
        builder.addFormDataPart("gender", socialSignUpRequestModel.gender)
        builder.addFormDataPart("height", socialSignUpRequestModel.height)
        builder.addFormDataPart("height_unit", socialSignUpRequestModel.height_unit)
        builder.addFormDataPart("last_name", socialSignUpRequestModel.last_name)
        builder.addFormDataPart("latitude", socialSignUpRequestModel.latitude)
        builder.addFormDataPart("location", socialSignUpRequestModel.location)
        builder.addFormDataPart("longitude", socialSignUpRequestModel.longitude)
        // new_user is an extra field that the regular sign-up form does not have, together with
        // social_id and social_type.
        builder.addFormDataPart("new_user", socialSignUpRequestModel.new_user)
        builder.addFormDataPart(
            "residency_status",
            socialSignUpRequestModel.residency_status.lowercase()
        )
        builder.addFormDataPart("UAE_paas_number", uaePassNumber)
        builder.addFormDataPart("country", socialSignUpRequestModel.country)
        builder.addFormDataPart("social_id", socialId)
        builder.addFormDataPart("social_type", socialType)
        builder.addFormDataPart(
            "unit_of_measurement",
            socialSignUpRequestModel.unit_of_measurement
        )
        builder.addFormDataPart("weight", socialSignUpRequestModel.weight)
        builder.addFormDataPart("language", socialSignUpRequestModel.language)
        builder.addFormDataPart("weight_unit", socialSignUpRequestModel.weight_unit)
        builder.addFormDataPart(
            "marketing_notifications",
            socialSignUpRequestModel.marketing_notifications
        )
        builder.addFormDataPart("share_data_consent", socialSignUpRequestModel.privacy_consent)
        // email_verified is always sent as "true" here, whatever the model holds.
        builder.addFormDataPart("email_verified", true.toString())
        builder.addFormDataPart("uae_pass_email", encryptedUAEPassEmail)

        builder.addFormDataPart("nationality", socialSignUpRequestModel.nationality)

        // Both image values are written to the log under the DEVLOGX tag through
        // SentryLogcatAdapter before the part is added.
        SentryLogcatAdapter.e("DEVLOGX", socialSignUpRequestModel.profile_image)
        SentryLogcatAdapter.e("DEVLOGX", socialSignUpRequestModel.imageFile.toString())
        // Only the File imageFile is uploaded. The profile_image string is logged but never added
        // to the form.
        if (socialSignUpRequestModel.imageFile != null) {
            builder.addFormDataPart(
                "profile_image",
                "image",
                socialSignUpRequestModel.imageFile!!.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }


        // As in callSignUp, the form is complete before launch, so later changes to
        // socialSignUpRequestModel don't affect this request.
        val body: MultipartBody = builder.build()

        viewModelScope.launch {
            try {
                _socialSignupState.emit(Resource.loading(null))
                // The social form goes to the repository's callGoogleSignUp, whatever value
                // social_type carries.
                val response = repository.callGoogleSignUp(body)
                _socialSignupState.emit(
                    Resource.success(
                        response
                    )
                )
            } catch (error: java.lang.Exception) {
                error.printStackTrace()
                // Like the e-mail check, this matches either "Bad Request" or "400" before trying
                // to read the error body.
                if ((error.message?.contains(
                        "Bad Request",
                        ignoreCase = true
                    ) == true) || (error.message?.contains("400", ignoreCase = true) == true)
                ) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    val errorResponse: ErrorResponse? = runCatching {
                        gson.fromJson<ErrorResponse?>((error as HttpException).response()?.errorBody()?.charStream(),
                            type)
                    }.getOrNull()

                    // The server's parsed message is preferred, with the exception text as the
                    // fallback when the body is missing or doesn't parse.
                    _socialSignupState.emit(
                        Resource.error(
                            null, errorResponse?.message ?: error.localizedMessage
                        )
                    )

                } else {
                    // Other failures report just the exception's localizedMessage.
                    _socialSignupState.emit(
                        Resource.error(
                            null, error.localizedMessage
                        )
                    )
                }
            }
        }
    }
}
