/*
 * Holds the venue-list request state for the emergency screen as a StateFlow that moves from ideal
 * to loading and then to success or error. The fetch starts from init, so each new instance sends
 * one request in viewModelScope, and the screen only collects venueListState. A reply with status
 * false, an IOException and an HttpException all end as an error Resource with a null payload.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.repository.VenueRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Loads the venue list (venues/allVenueList) for the emergency contact screen once, when the view
 * model is created.
 */
@HiltViewModel
class AllVenuesViewModel @Inject constructor(
    private val repository: VenueRepository
) : ViewModel() {

    /**
     * Starts at Resource.ideal(), so a collector has a value before the request begins.
     */
    private val _venueListState =
        MutableStateFlow<Resource<Response<List<HelplineVenueResponseModel>>>>(Resource.ideal())
    val venueListState: StateFlow<Resource<Response<List<HelplineVenueResponseModel>>>> =
        _venueListState.asStateFlow()

    init {
        getAllVenuesList()
    }

    private fun getAllVenuesList() {
        viewModelScope.launch {
            _venueListState.value = Resource.loading()
            try {
                val response = repository.getAllVenuesList()
                // A reply that parses but carries status false still counts as a failure, and its
                // message and statusCode are passed on.
                if (response.status) {
                    _venueListState.value = Resource.success(response, response.message, response.statusCode)
                } else {
                    _venueListState.value = Resource.error(null, message = response.message, statusCode = response.statusCode)
                }
            } catch (e: IOException) {
                // No status code here, because a network failure has no HTTP reply to take one
                // from.
                _venueListState.value = Resource.error(null, message = e.localizedMessage)
            } catch (e: HttpException) {
                _venueListState.value = Resource.error(null, message = e.localizedMessage, statusCode = e.code())
            }
        }
    }
}
