/*
 * Runs the two OAuth token steps in viewModelScope and reports each through its own LiveData of
 * Resource. Each step posts loading first, then either success with the parsed AccessTokenResponse
 * or an error. The raw string response is parsed by GarminUtils and saved with updateAccessToken
 * before success is posted, so observers see the token after it is stored.
 */
package com.pelrinia.abudhabimasters.garmin.api

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.garmin.data.AccessTokenResponse
import com.pelrinia.abudhabimasters.garmin.utils.GarminUtils
import kotlinx.coroutines.launch

class GarminAuthViewModel : ViewModel() {

    private val garminRepository = GarminAuthRepository(RetrofitBuilder.garminAuthApiService)

    val requestTokenLiveData = MutableLiveData<Resource<AccessTokenResponse>>()
    val accessTokenLiveData = MutableLiveData<Resource<AccessTokenResponse>>()

    fun getRequestToken() {
        viewModelScope.launch {
            try {
                requestTokenLiveData.postValue(Resource.loading())
                // Stored tokens are cleared before a new request token is fetched.
                // getUserAccessToken does no such reset and works from whatever token state is
                // stored.
                GarminUtils.resetAccessTokens()
                val response = garminRepository.getRequestToken()
                val data = GarminUtils.parseGarminResponse(response, AccessTokenResponse::class.java)
                GarminUtils.updateAccessToken(data)
                requestTokenLiveData.postValue(Resource.success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                requestTokenLiveData.postValue(Resource.error(null, "Failed!"))
            }
        }
    }

    fun getUserAccessToken() {
        viewModelScope.launch {
            try {
                accessTokenLiveData.postValue(Resource.loading())
                val response = garminRepository.getUserAccessToken()
                val data = GarminUtils.parseGarminResponse(response, AccessTokenResponse::class.java)
                GarminUtils.updateAccessToken(data)
                // The verifier is cleared only after the new access token is saved, so a failure
                // before this line leaves it in place.
                GarminUtils.resetAuthVerifier()
                accessTokenLiveData.postValue(Resource.success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                accessTokenLiveData.postValue(Resource.error(null, "Failed!"))
            }
        }
    }
}
