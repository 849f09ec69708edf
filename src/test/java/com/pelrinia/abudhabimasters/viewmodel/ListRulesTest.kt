/*
 * Tests ChallengeViewModel and SportsViewModel on their real repositories over
 * RecordingBackend.api(), polling with awaitMain until their state settles. The paging test points
 * MAIN_BASE_URL at its own MockWebServer before the API is built and records which pages are
 * requested. The grouping test uses the recording backend's sport list instead.
 */
package com.pelrinia.abudhabimasters.viewmodel

import com.pelrinia.abudhabimasters.RecordingBackend
import com.pelrinia.abudhabimasters.RecordingBackend.Companion.awaitMain
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.repository.ChallengeRepository
import com.pelrinia.abudhabimasters.repository.SportsRepository
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Device

/** The paging and grouping rules of the challenge and sports lists, through their ViewModels. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    /**
     * A backend is made for each test and shut down in tearDown, though only the grouping test
     * starts it.
     */
    private val backend = RecordingBackend()

    @Before
    fun setUp() {
        Device.boot()
    }

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun `challenge paging stops on an empty page even when the server names a next one`() {
        val server = MockWebServer()
        val pages = mutableListOf<String>()
        // Page 1 holds one item and every later page is empty, yet each reply claims nine pages
        // and a next page of page+1. Only the view model's own empty-page rule can therefore end
        // paging.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val page = request.requestUrl!!.queryParameter("page")!!
                pages += page
                val items = if (page == "1") """[{"_id":"c1","community_data":[{"_id":"x","title":"A"}]}]""" else "[]"
                return MockResponse().setBody(
                    """{"status":true,"message":"ok","statusCode":200,"data":{"community_data":$items,"featured":[],
                    "page":"$page","per_page":1,"total_pages":9,"next_page":${page.toInt() + 1},"total":9}}"""
                )
            }
        }
        server.start()
        // Set before RecordingBackend.api() is called, so the ViewModel's calls reach this server.
        System.setProperty("MAIN_BASE_URL", server.url("/").toString())
        try {
            val vm = ChallengeViewModel(ChallengeRepository(RecordingBackend.api()))
            vm.challengeList(1)
            awaitMain { vm.uiState.value.status == Status.SUCCESS }
            vm.loadNextPage()
            awaitMain { !vm.isLoadingMore }
            // After the empty page 2 this call must send no request, which keeps pages at ["1",
            // "2"].
            vm.loadNextPage()
            awaitMain { !vm.isLoadingMore }
            assertEquals(listOf("1", "2"), pages)
            // The empty page added nothing to the list.
            assertEquals(listOf("c1"), vm.uiState.value.data!!.communityData.map { it.id })
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun `sports are grouped by their type`() {
        backend.start()
        backend.signIn("sara@example.com", "6650a1f2c3d4e5f601234501")
        val vm = SportsViewModel(SportsRepository(RecordingBackend.api()))
        vm.fetchSportsList()
        awaitMain { vm.uiState.value.status == Status.SUCCESS }
        // associate keeps one entry per typeName, and the order of the names inside each group is
        // also compared.
        val groups = vm.uiState.value.data!!.associate { it.typeName to it.sports.map { s -> s.name } }
        assertEquals(
            mapOf(
                "Individual" to listOf("Athletics", "Swimming", "Karate", "Archery"),
                "Racket" to listOf("Tennis", "Padel"),
                "Team" to listOf("Basketball", "Volleyball", "Rugby", "Football")
            ),
            groups
        )
    }
}
