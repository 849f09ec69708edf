/*
 * Fetches the terms-and-conditions and privacy-policy texts from the API, sending the language
 * stored under the "selected_language" preference with each request.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.PrivacyPolicyResponseModel
import com.pelrinia.abudhabimasters.datamodels.TermsAndConditionResponseModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TermsAndConditionRepository @Inject constructor(
    private val apiService: ApiService) {

    /**
     * The language is read at call time, so a changed preference applies to the next request.
     */
    suspend fun termAndConCall(): Response<TermsAndConditionResponseModel.Data> = apiService.termsAndConditions(PrefManager.getString("selected_language"))

    suspend fun privacyPolicy(): Response<PrivacyPolicyResponseModel.Data> = apiService.privacyPolicy(PrefManager.getString("selected_language"))
}
