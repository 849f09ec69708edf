/*
 * Backs the edit profile screen: it gathers form values into a shared mutable request model, turns
 * the model into a multipart form with optional profile and banner images, and sends it through
 * the repository, publishing loading, success or error on uiState. getProfilesDetails fills the
 * model and then calls editProfile. editProfile reads the model synchronously before launching the
 * network call, so later changes to the model do not alter a request already built. A separate
 * StateFlow tracks which one item, by id, is expanded in a list.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.URIPathHelper
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.UpdateProfileDetailsRequestModel
import com.pelrinia.abudhabimasters.worker.repo.WorkerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val repository: WorkerRepository,                    // ← Inject your repo
) : ViewModel() {

    /**
     * Null means no item is expanded; at most one id is held at a time.
     */
    private val _expandedItemId = MutableStateFlow<String?>(null)
    val expandedItemId = _expandedItemId.asStateFlow()

    /**
     * Tapping the open item closes it, and tapping another switches to it: with a open, toggling a
     * gives null and toggling b gives b. update applies the change atomically against the current
     * value.
     */
    fun toggleExpansion(faqId: String) {
        _expandedItemId.update { current -> if (current == faqId) null else faqId }
    }




    // Private StateFlow for internal mutability
    private val _uiState = MutableStateFlow<Resource<GetAccountDetailsResponseModel>>(Resource.loading(null))

    // Public StateFlow for external immutability
    val uiState: StateFlow<Resource<GetAccountDetailsResponseModel>> = _uiState.asStateFlow()



    /**
     * Shared between getProfilesDetails and editProfile and also writable from outside. Fields
     * that getProfilesDetails does not set, such as height_unit, weight_unit, age and language,
     * are sent with whatever value the model already holds.
     */
    var updateProfileDetailsRequestModel: UpdateProfileDetailsRequestModel = UpdateProfileDetailsRequestModel()


    fun editProfile(imgFileBanner: File?) {
        val uriPathHelper = URIPathHelper()
        val request = updateProfileDetailsRequestModel

        val imgFile: File? = request.imageFile



        // Every text part is added unconditionally, so each request field is sent even when blank.
        // A few values are normalised on the way: the pass number is trimmed, and the unit and
        // residency values are lowercased, so Metric goes out as metric.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("_id", request._id)
            .addFormDataPart("first_name", request.first_name)
            .addFormDataPart("last_name", request.last_name)
            .addFormDataPart("UAE_paas_number",request.UAE_paas_number.trim())
            .addFormDataPart("email", request.email)
            .addFormDataPart("dob", request.dob)
            .addFormDataPart("height", request.height)
            .addFormDataPart("weight", request.weight)
            .addFormDataPart("gender", request.gender)
            .addFormDataPart("height_unit", request.height_unit)
            .addFormDataPart("unit_of_measurement", request.unit_of_measurement.lowercase())
            .addFormDataPart("weight_unit", request.weight_unit)
            .addFormDataPart("residency_status", request.residency_status.lowercase())
            .addFormDataPart("country", request.country)
            .addFormDataPart("nationality", request.nationality)
            .addFormDataPart("location", request.residency_status.lowercase())
            .addFormDataPart("age", request.age)
            .addFormDataPart("language", request.language)

        //file img
        imgFile?.let {
            // File parts go out as generic binary under fixed file names. The file's content is
            // read only when the request body is written, so the file must still exist then.
            multipartBody.addFormDataPart(
                "profile_image",
                "image",
                it.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }

        //banner img
        imgFileBanner ?.let {
            // The banner comes only from the argument, never from the model; getProfilesDetails
            // passes null, so that path sends no banner.
            multipartBody.addFormDataPart(
                "banner_image",
                "imagebanner",
                it.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }

        val builtBody = multipartBody.build()



        viewModelScope.launch {
            _uiState.value = Resource.loading()
            try {
                // Success needs a true status and non-null data; only IOException and
                // HttpException are turned into error states.
                val result = repository.updateProfileDetails(PrefManager.getString("User ID"),builtBody)
                if (result.status && result.data != null) {
                    _uiState.value = Resource.success(result.data, result.message, result.statusCode)
                } else {
                    _uiState.value = Resource.error(
                        null,
                        result.message ?: "Failed to load FAQs: ",
                        result.statusCode
                    )
                }
            } catch (e: IOException) {
                _uiState.value = Resource.error(null, "Network error: Check connection.",)
            } catch (e: HttpException) {
                _uiState.value = Resource.error(null, "Server error: ${e.code()}", e.code())
            }
        }
    }

    /**
     * Saves the edit profile form: copies its values into updateProfileDetailsRequestModel and sends
     * it with editProfile. size, ssoType, ssoID and uaePassEmail have no field in the request, so
     * they are not sent; an image set on the request model beforehand goes along as profile_image.
     */
    fun getProfilesDetails(
        first_name: String,
        last_name: String,
        email: String,
        dob: String,
        country: String,
        nationality: String,
        gender: String,
        residencyStatus: String,
        size: String,
        weight: String,
        height: String,
        eidNumber: String,
        unitOfMeasurement: String,
        ssoType: String,
        ssoID: String,
        uaePassEmail: String
    ) {
        val request = updateProfileDetailsRequestModel
        // The id comes from the stored preference rather than from a parameter and overwrites any
        // id already on the model.
        request._id = PrefManager.getString("User ID")
        request.first_name = first_name
        request.last_name = last_name
        request.email = email
        request.dob = dob
        request.country = country
        request.nationality = nationality
        request.gender = gender
        request.residency_status = residencyStatus
        request.weight = weight
        request.height = height
        request.UAE_paas_number = eidNumber
        request.unit_of_measurement = unitOfMeasurement
        editProfile(null)
    }

}
