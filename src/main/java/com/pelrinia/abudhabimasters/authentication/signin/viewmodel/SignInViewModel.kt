/*
 * Runs three sign-in requests (credential sign-in, social sign-in and social sign-up), each
 * launched in viewModelScope. Each request publishes its state through its own StateFlow of
 * Resource, which starts at Resource.ideal(). Every request sets loading, then either success with
 * the repository's Response or error with a message from parseErrorMessage. That message is also
 * written to errorMsg, which all three requests share, so the latest failure of any of them wins.
 * The social calls first build a multipart form body: social sign-in builds it from the passed
 * model plus a stored device id, and social sign-up builds it from socialSignUpRequestModel, which
 * the UI fills before calling.
 */
package com.pelrinia.abudhabimasters.authentication.signin.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SocialSignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SigninResponseModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.authentication.signin.repo.SignInRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.URIPathHelper
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.SocialSignUpResponseModel
import com.pelrinia.abudhabimasters.datamodels.SocialSignupRequestModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class SignInViewModel @Inject constructor(private val signInRepository: SignInRepository) :
    ViewModel() {

    /**
     * callSocialSignUp takes no model argument and reads every form value from this property, so
     * the caller must fill it before starting that call.
     */
    var socialSignUpRequestModel = SocialSignupRequestModel()

    /**
     * This flow is private so only this view model can write states, and observers read the
     * read-only socialSignUpResponse below.
     */
    private val _socialSignUpResponse =
        MutableStateFlow<Resource<Response<SocialSignUpResponseModel>>>(
            Resource.ideal()
        )

    val socialSignUpResponse: StateFlow<Resource<Response<SocialSignUpResponseModel>>> =
        _socialSignUpResponse

    private val _signInResources =
        MutableStateFlow<Resource<Response<SigninResponseModel>>>(
            Resource.ideal()
        )

    val signInResources: StateFlow<Resource<Response<SigninResponseModel>>> =
        _signInResources

    private val _socialSignInResponse =
        MutableStateFlow<Resource<Response<SocialSignInResponseModel>>>(
            Resource.ideal()
        )

    val socialSignInResponse: StateFlow<Resource<Response<SocialSignInResponseModel>>> =
        _socialSignInResponse

    /**
     * This message is shared by all three requests, and a later success never clears it. Because
     * StateFlow skips equal values, the same message failing twice in a row reaches collectors
     * only once.
     */
    private val _errorMsg = MutableStateFlow("")
    val errorMsg: StateFlow<String> = _errorMsg


    /**
     * Success here only means the repository call did not throw, so any failure carried inside the
     * returned Response is left to the observer. Thrown exceptions, including Retrofit HTTP
     * errors, become an error state with a null body.
     */
    fun callSignIn(signInRequestModel: SignInRequestModel) {
        viewModelScope.launch {
            _signInResources.value = Resource.loading(null)
            try {
                val response = signInRepository.signIn(signInRequestModel)
                _signInResources.value = Resource.success(response)

            } catch (e: Exception) {
                e.printStackTrace()
                val errorMessage = parseErrorMessage(e)
                _signInResources.value = Resource.error(null, errorMessage)
                _errorMsg.value = errorMessage
            }
        }
    }

    /**
     * The form is built inside the coroutine before loading is published. The loading state
     * therefore appears only after the image path is resolved and the fields are encrypted.
     */
    fun callSocialSignInApi(requestModel: SocialSignInRequestModel, context: Context) {
        viewModelScope.launch {

            // The profileImage string is parsed as a Uri and resolved to a file system path. A
            // null path leaves file null, which later drops the profile_image part entirely.
            val path = URIPathHelper().getPath(context, Uri.parse(requestModel.profileImage))
            val file = path?.let { File(it) }
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("social_type", requestModel.social_type)
            builder.addFormDataPart("social_id", requestModel.social_id)
            builder.addFormDataPart("email", requestModel.email)
            // The device token is the value stored in PrefManager under "instanceId", encrypted
            // with the context before it is added as a plain text part.
            builder.addFormDataPart(
                "device_token",
                Utils.encryptStringData(PrefManager.getString("instanceId"), context)
            )
            builder.addFormDataPart("device_type", requestModel.device_type)
            builder.addFormDataPart("device_version", requestModel.device_version)
            builder.addFormDataPart("device_name", requestModel.device_name)
            builder.addFormDataPart("first_name", requestModel.firstName)
            builder.addFormDataPart("last_name", requestModel.lastName)
            // The pass number is optional and sent encrypted only when present
            if (requestModel.UAE_paas_number.isNotEmpty()) {
                builder.addFormDataPart(
                    "UAE_paas_number",
                    Utils.encryptStringData(requestModel.UAE_paas_number, context)
                )
            }
            // The file's bytes are sent under the fixed file name "image" with a generic binary
            // media type rather than an image type.
            if (file != null) builder.addFormDataPart(
                "profile_image",
                "image",
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )

            val requestBodyMap = builder.build()
            _socialSignInResponse.value = Resource.loading(null)
            try {
                val response = signInRepository.callSocialSignInApi(requestBodyMap)
                _socialSignInResponse.value = Resource.success(response)

            } catch (e: Exception) {
                e.printStackTrace()
                val errorMessage = parseErrorMessage(e)
                _socialSignInResponse.value = Resource.error(null, errorMessage)
                _errorMsg.value = errorMessage
            }
        }
    }

    /**
     * Every field of socialSignUpRequestModel goes out as a plain text part, and none is
     * encrypted. This includes profile_image, which is sent as its string value, not as file
     * content.
     */
    fun callSocialSignUp(context: Context) {
        viewModelScope.launch {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("age", socialSignUpRequestModel.age)
            builder.addFormDataPart("device_token", socialSignUpRequestModel.device_token)
            builder.addFormDataPart("device_type", socialSignUpRequestModel.device_type)
            builder.addFormDataPart("dob", socialSignUpRequestModel.dob)
            builder.addFormDataPart("email", socialSignUpRequestModel.email)
            builder.addFormDataPart("first_name", socialSignUpRequestModel.first_name)
            builder.addFormDataPart("gender", socialSignUpRequestModel.gender)
            builder.addFormDataPart("height", socialSignUpRequestModel.height)
            builder.addFormDataPart("height_unit", socialSignUpRequestModel.height_unit)
            builder.addFormDataPart("last_name", socialSignUpRequestModel.last_name)
            builder.addFormDataPart("latitude", socialSignUpRequestModel.latitude)
            builder.addFormDataPart("location", socialSignUpRequestModel.location)
            builder.addFormDataPart("longitude", socialSignUpRequestModel.longitude)
            builder.addFormDataPart("new_user", socialSignUpRequestModel.new_user)
            builder.addFormDataPart("profile_image", socialSignUpRequestModel.profile_image)
            builder.addFormDataPart("residency_status", socialSignUpRequestModel.residency_status)
            builder.addFormDataPart("social_id", socialSignUpRequestModel.social_id)
            builder.addFormDataPart("social_type", socialSignUpRequestModel.social_type)
            builder.addFormDataPart(
                "unit_of_measurement",
                socialSignUpRequestModel.unit_of_measurement
            )
            builder.addFormDataPart("weight", socialSignUpRequestModel.weight)
            builder.addFormDataPart("weight_unit", socialSignUpRequestModel.weight_unit)

            val requestBodyMap = builder.build()

            _socialSignUpResponse.value = Resource.loading(null)

            try {
                val response = signInRepository.callSocialSignUp(requestBodyMap)
                _socialSignUpResponse.value = Resource.success(response)

            } catch (e: Exception) {
                e.printStackTrace()
                val errorMessage = parseErrorMessage(e)
                _socialSignUpResponse.value = Resource.error(null, errorMessage)
                _errorMsg.value = errorMessage
            }
        }
    }

    /**
     * For a Retrofit HttpException whose message mentions "Bad Request" or "400", this tries the
     * server's JSON error body first. Otherwise it uses the exception's localized message, or
     * "Unknown error occurred" when that is null.
     */
    private fun parseErrorMessage(e: Exception): String {
        return when (e) {
            is HttpException -> {
                // The test is a case-insensitive text search of the exception message, not a check
                // of the status code. For example, "HTTP 400 Bad Request" matches on both terms.
                if (e.message!!.contains(
                        "Bad Request",
                        ignoreCase = true
                    ) || e.message!!.contains("400", ignoreCase = true)
                ) {
                    // Prefer the server's message from the error body, if it can be parsed
                    (try {
                        val gson = Gson()
                        // The TypeToken gives Gson ErrorResponse as the target type, and the error
                        // body is read through its character stream.
                        val type = object : TypeToken<ErrorResponse>() {}.type
                        val errorResponse: ErrorResponse? =
                            gson.fromJson(e.response()?.errorBody()?.charStream(), type)
                        // A null errorResponse, or one without a message, falls back to the
                        // exception's localized message.
                        errorResponse?.message ?: e.localizedMessage
                    } catch (ex: Exception) {
                        // Any failure while reading or parsing the body, such as malformed JSON,
                        // also ends here with the localized message.
                        e.localizedMessage
                    })!!
                } else {
                    // Other HTTP statuses, for example 401 or 500, skip body parsing entirely and
                    // use the exception's own message.
                    e.localizedMessage ?: "Unknown error occurred"
                }
            }

            else -> e.localizedMessage ?: "Unknown error occurred"
        }
    }

}
