package com.pelrinia.abudhabimasters.whoop.api

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopAccessTokenResponseModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WhoopViewModel @Inject constructor(private val repo: WhoopAuthRepository) : ViewModel() {

    /**
     * Compose state, so the connect screen recomposes on each change.
     */
    var whoopAccessTokenState by mutableStateOf<Resource<WhoopAccessTokenResponseModel>>(Resource.ideal())
        private set

    /**
     * Exchanges the authorization code from the redirect and stores the tokens before reporting
     * success.
     */
    fun getWhoopAccessToken(code: String) {
        viewModelScope.launch {
            whoopAccessTokenState = Resource.loading()
            whoopAccessTokenState = try {
                val response = repo.getWhoopAccessToken(code)
                WhoopUtils.whoopAccessTokenResponseReceived(response)
                Resource.success(response)
            } catch (e: Exception) {
                e.printStackTrace()
                Resource.error(null, e.message ?: "Error connecting Whoop")
            }
        }
    }

    /**
     * For a redirect that brings no code.
     */
    fun postError(message: String) {
        whoopAccessTokenState = Resource.error(null, message)
    }
}
