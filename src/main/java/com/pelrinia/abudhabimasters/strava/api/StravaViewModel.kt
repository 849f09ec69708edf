/*
 * Drives the Strava token exchange for the connect screen. getAccessToken sets the state to
 * loading, calls the repository, saves the tokens through StravaUtils and then sets success, or
 * sets error on any exception. Because the save comes before success, a screen that reacts to
 * success finds the tokens already stored.
 */
package com.pelrinia.abudhabimasters.strava.api

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenRequest
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenResponse
import com.pelrinia.abudhabimasters.strava.util.StravaUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class StravaViewModel @Inject constructor(private val repository: StravaRepository) : ViewModel() {

    /**
     * Compose state, so the connect screen recomposes on each change.
     */
    var accessTokenState by mutableStateOf<Resource<GetAccessTokenResponse>>(Resource.ideal())
        /**
         * Only this view model writes the state, and the screen only reads it.
         */
        private set

    /**
     * Exchanges the code (or refresh token) and stores the tokens before reporting success.
     */
    fun getAccessToken(request: GetAccessTokenRequest) {
        viewModelScope.launch {
            accessTokenState = Resource.loading()
            accessTokenState = try {
                val response = repository.getAccessToken(request)
                // If saving throws, the catch turns the whole exchange into an error even though
                // the request itself succeeded.
                StravaUtils.updateAccessToken(response)
                Resource.success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback text is used when the exception carries no message.
                Resource.error(null, e.message ?: "Error fetching Strava token")
            }
        }
    }
}
