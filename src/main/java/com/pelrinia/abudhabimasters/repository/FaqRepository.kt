/*
 * Loads FAQs for the language stored under the selected_language preference, which is read on
 * every call, so a language change applies to the next fetch.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.utils.PrefManager

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FaqRepository @Inject constructor(private val apiService: ApiService)  {

    suspend fun fetchFaqs() = apiService.getFaqs(PrefManager.getString("selected_language"))
}
