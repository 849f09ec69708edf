package com.pelrinia.abudhabimasters.authentication.repo

import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SigninResponseModel
import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository layer for handling authentication logic.
 * Separates the data source (ApiService) from the ViewModel.
 */
@Singleton
class LoginRepository @Inject constructor(
   private val  apiService: ApiService,
) {

    /**
     * Attempts to authenticate a user with provided credentials.
     * Passes the language stored under "selected_language" in PrefManager.
     * @param requestModel [SignInRequestModel] containing user credentials.
     * @return [Response] wrapped [SigninResponseModel].
     */
    suspend fun login(requestModel: SignInRequestModel): Response<SigninResponseModel> {
        // The language is read per call, not cached, so a language switch applies to the next
        // login. The "selected_language" key is shared with the other auth repositories.
        return  apiService.login(PrefManager.getString("selected_language"), requestModel)
    }
}
