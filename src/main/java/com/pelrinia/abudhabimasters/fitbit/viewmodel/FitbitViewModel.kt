/*
 * Runs the Fitbit code-for-token exchange and exposes its progress as Compose state.
 * getFitbitAccessToken reads the code stored by FitbitAuthenticationActivity and moves the state
 * to loading. It then moves the state to success once FitbitUtils has handled the response, or to
 * error with the exception's message.
 */
package com.pelrinia.abudhabimasters.fitbit.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants
import com.pelrinia.abudhabimasters.fitbit.FitbitUtils
import com.pelrinia.abudhabimasters.fitbit.datamodel.GetFitbitAccessTokenResponseModel
import com.pelrinia.abudhabimasters.fitbit.repo.FitbitAuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FitbitViewModel @Inject constructor(private val repository: FitbitAuthRepository) : ViewModel() {

    /**
     * Compose state, so the connect screen recomposes on each change.
     */
    var fitbitAccessTokenState by mutableStateOf<Resource<GetFitbitAccessTokenResponseModel>>(Resource.ideal())
        private set

    /**
     * Exchanges the authorization code FitbitAuthenticationActivity received and stores the tokens
     * before reporting success.
     */
    fun getFitbitAccessToken() {
        // The code is read before the coroutine starts, so a redirect arriving later does not
        // change this exchange.
        val code = FitbitConstants.authorizationCode
        viewModelScope.launch {
            fitbitAccessTokenState = Resource.loading()
            fitbitAccessTokenState = try {
                val response = repository.getFitbitAccessToken(code)
                // Runs before success is published, so anything reacting to success sees the
                // tokens already handled.
                FitbitUtils.fitbitAccessTokenResponseReceived(response)
                Resource.success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                Resource.error(null, e.message ?: "Error fetching Fitbit token")
            }
        }
    }
}
