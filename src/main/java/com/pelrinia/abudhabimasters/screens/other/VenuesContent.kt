/*
 * Renders the venues screen: a background image, a title bar with a sport filter menu, a
 * letters-only search field, and a venue list driven by VenueViewModel's uiState. List requests go
 * through viewModel.venueList with page 1 and limit 10, triggered once on entry, after 400 ms
 * without typing, or when the sport filter changes. Further pages come from loadNextPage when the
 * list nears its end. The screen-level state searchText, lastQuery and selectedSport is shared
 * between these triggers, so each request carries the current query and sport id. The dropdown
 * keeps its own search text and reports choices back only through callbacks.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.SportData
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.viewmodel.VenueViewModel
import kotlinx.coroutines.delay

/**
 * Accepts only strings made entirely of Unicode letters and whitespace, including the empty
 * string, so the search box can still be cleared; "gym 2" or "pool!" fails because of the digit or
 * punctuation.
 */
val venueRegex = Regex("^[\\p{L}\\s]*$")

/**
 * Owns the search and filter state of the venues screen and maps uiState.status to loading, list,
 * empty or error content. The modifier parameter is applied to the content column, not to the
 * outer Box, so the background image fills the whole Box regardless of it.
 */
@Composable
fun VenuesContent(
    modifier: Modifier,
    navBackStack: NavBackStack<NavKey>,
    viewModel: VenueViewModel = hiltViewModel()
) {

    // searchText is what the field shows; lastQuery is the trimmed text of the last debounced
    // request, used to skip requests whose trimmed query did not change.
    var searchText by remember { mutableStateOf("") }
    var lastQuery by remember { mutableStateOf("") }

    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val sportList by viewModel.sportList.collectAsStateWithLifecycle()
    val isArabic = PrefManager.getString("selected_language") == "ar"
    // isFirstTime is remembered, so the initial load runs only once while this composable stays in
    // composition.
    var isFirstTime by remember { mutableStateOf(true) }
    // Holds the id of the chosen sport, or null when no filter applies; null is sent as an empty
    // sportId in requests.
    var selectedSport by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // The same state object is passed to every VenueItemContent, so a change made through one item
    // is seen by all of them.
    val showLoadMore = remember { mutableStateOf(true) }
    // Handed to each VenueItemContent; the scope is tied to this composition, so its coroutines
    // are cancelled when the screen leaves composition.
    var scope = rememberCoroutineScope()

    // On first composition this will make the API call
    LaunchedEffect(Unit) {
        if (isFirstTime) {
            isFirstTime = false
            // The first page is fetched with an empty query and no sportId argument, and the sport
            // list for the filter menu is requested right after.
            viewModel.venueList(
                page = 1,
                limit = 10,
                query = ""
            )
            viewModel.sportList()
        }
    }

    // Debounced search when searchText changes
    LaunchedEffect(searchText) {
        // Because the effect is keyed on searchText, each keystroke cancels the running effect and
        // starts a new one, so only text left unchanged for 400 ms reaches a request. Typing "g",
        // "gy", "gym" quickly produces one call, for "gym".
        delay(400) // debounce delay

        // Trimming makes "gym " and "gym" the same query, so adding a trailing space sends
        // nothing. On first composition both values are empty, so this effect exits early and the
        // initial load is left to the effect above.
        val query = searchText.trim()

        // Clearing the box requests the full list again, unless no query was applied before.
        if (query.isEmpty() && query == lastQuery) {
            // No API call when the search was already empty
            return@LaunchedEffect
        }

        // lastQuery is updated before the call, so the same trimmed text is not requested twice in
        // a row; the current sport filter is kept with the new query.
        if (query != lastQuery) {
            lastQuery = query
            viewModel.venueList(
                page = 1,
                limit = 10,
                query = query,
                sportId = selectedSport ?: ""
            )
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_venue_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )

        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Reading selectedSport right after assigning it in these callbacks returns the new
            // value, so onSportSelected requests with it.id and onClearFilter with an empty
            // sportId. Both send the untrimmed searchText and leave lastQuery as it is.
            VenueTopBarNew(
                sportList = sportList,
                selectedSport = selectedSport,
                onSportSelected = {
                    selectedSport = it.id

                    viewModel.venueList(1, 10, query = searchText, sportId = selectedSport ?: "")
                },
                onClearFilter = {
                    selectedSport = null
                    viewModel.venueList(1, 10, query = searchText, sportId = selectedSport ?: "")
                },
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 10.dp),


                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Edits that fail venueRegex are dropped and the field keeps its previous text; a
                // pasted "pool 3" is rejected as a whole rather than stripped of the digit.
                OutlinedTextField(
                    value = searchText,
                    onValueChange = { newText ->
                        if (venueRegex.matches(newText)) searchText = newText
                    },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 50.dp)
                        .clip(RoundedCornerShape(30.dp)),
                    placeholder = {
                        Text(text = "Search")
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        cursorColor = Color.Black,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        focusedLeadingIconColor = Color.Black,
                        unfocusedLeadingIconColor = Color.Black
                    ),
                )
            }

            // The else branch renders nothing below the search row for any other status value.
            when (uiState.status) {
                Status.LOADING -> {
                    // While uiState is LOADING the Loader takes the place of the whole list.
                    Loader()
                }

                Status.SUCCESS -> {

                    // A SUCCESS with null data shows nothing below the search row.
                    uiState.data?.let { venueList ->
                        if (venueList.venueData.isEmpty()) {
                            // When there is no data

                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ){
                                NoDataFound(
                                    message = stringResource(R.string.no_data_venue)
                                )
                            }

                        } else {
                            // listState is remembered inside this branch, so it is recreated at
                            // the top whenever the screen leaves the branch, for example through
                            // LOADING or an empty result.
                            val listState = rememberLazyListState()
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                                verticalArrangement = Arrangement.spacedBy(20.dp)
                            ) {
                                // Keys let Compose keep each row's state across page appends;
                                // LazyColumn requires venue ids to be unique and throws on a
                                // repeated key.
                                items(
                                    items = venueList.venueData,
                                    key = { venue -> venue.id }
                                ) { venue ->
                                    VenueItemContent(venue, navBackStack, scope, isArabic, context, showLoadMore)
                                }

                                // The trailing Loader item is counted in totalItemsCount, which
                                // the pagination check below reads.
                                if (viewModel.isLoadingMore) {
                                    item { Loader() }
                                }
                            }

                            // Pagination Logic
                            val shouldLoadMore by remember {
                                // derivedStateOf recalculates as the layout changes but only
                                // notifies readers when the boolean flips. With 10 venues and no
                                // loader, totalItemsCount is 10 and the threshold is 7, so making
                                // row index 7 visible turns it true.
                                derivedStateOf {
                                    val lastVisible =
                                        listState.layoutInfo.visibleItemsInfo.lastOrNull()
                                    lastVisible != null &&
                                            lastVisible.index >= listState.layoutInfo.totalItemsCount - 3
                                }
                            }

                            // Keyed on the boolean, the effect calls loadNextPage once per
                            // false-to-true change; staying near the end does not repeat the call.
                            // After a second page arrives the count becomes 20, the threshold 17,
                            // and a last visible index of 9 resets the flag to false until the
                            // user scrolls on.
                            LaunchedEffect(shouldLoadMore) {
                                if (shouldLoadMore) viewModel.loadNextPage()
                            }
                        }
                    }
                }

                Status.ERROR -> {
                    // A 401 status is handed to LogoutError with the back stack; every other error
                    // shows the message in the theme's error colour.
                    if (uiState.statusCode == 401) {
                        LogoutError(navBackStack)
                    } else {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("Error: ${uiState.message}", color = MaterialTheme.colorScheme.error)
                        }
                    }
                }

                else -> {}
            }

        }
    }
}

/**
 * Draws the venues title and a filter icon that opens a menu of sports with its own search field;
 * it holds only menu state and reports picks through onSportSelected and onClearFilter.
 */
@Composable
fun VenueTopBarNew(
    sportList: Resource<ArrayList<SportData>>,
    selectedSport: String? = null,
    onSportSelected: (SportData) -> Unit,
    onClearFilter: () -> Unit
) {
    var menuExpanded by remember { mutableStateOf(false) }
    val isArabic = PrefManager.getString("selected_language") == "ar"
    // searchQuery sits outside the menu content, so the typed filter survives closing and
    // reopening the menu while the bar stays composed.
    var searchQuery by remember { mutableStateOf("") }
    val searchFocusRequester = remember { FocusRequester() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(R.string.venues),
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
                .padding(top = 10.dp, bottom = 20.dp),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        Spacer(modifier = Modifier.width(16.dp))

        Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
            // The icon switches to the selected-filter drawable whenever selectedSport is
            // non-null, which marks an active filter on the bar.
            Image(
                painter = painterResource(
                    id = if (selectedSport != null) {
                        R.drawable.ic_selected_filter
                    } else {
                        R.drawable.ic_filter
                    }
                ),
                contentDescription = "Filter",
                modifier = Modifier
                    .size(38.dp)
                    .clickable { menuExpanded = true }
            )

            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
                modifier = Modifier.width(220.dp),
                shape = RoundedCornerShape(34.dp),
                containerColor = Color.White,
            )
            {

                // With no sport data the menu opens empty, without the search field or the "All"
                // entry.
                sportList.data ?: return@DropdownMenu

                // Only sports with a non-empty name matching the query
                val filteredList = sportList.data.filter {
                    // Sports whose name is null or empty are never listed; an empty searchQuery
                    // matches every other name because contains("") is true. Matching ignores
                    // case, so "TEN" finds "Tennis".
                    it.name?.let { name ->
                        name.isNotEmpty() && name.contains(searchQuery, ignoreCase = true)
                    } == true
                }

                // put selected item first
                val sortedList = remember(filteredList, selectedSport, isArabic) {
                    // The remember keys compare filteredList by equality, so this reruns when the
                    // filtered contents, the selection or the language change. Sorting uses
                    // case-sensitive String order, so "badminton" comes after "Zumba". If the
                    // selected id survives the search it moves to the front: [Boxing, Golf,
                    // Tennis] with Golf selected becomes [Golf, Boxing, Tennis].
                    filteredList
                        .sortedBy { it.name }
                        .let { list ->
                            selectedSport?.let { selectedId ->
                                val selectedItem = list.find { it.id == selectedId }
                                if (selectedItem != null) {
                                    listOf(selectedItem) + list.filter { it.id != selectedId }
                                } else list
                            } ?: list
                        }
                }
                // Tapping the menu row around the text field moves focus into it through
                // searchFocusRequester.
                DropdownMenuItem(
                    text = {
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .focusRequester(searchFocusRequester),
                            placeholder = {
                                Text(text = "Search")
                            },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.Search, contentDescription = null)
                            },
                            singleLine = true,
                            shape = RoundedCornerShape(30.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.Black,
                                unfocusedTextColor = Color.Black,
                                cursorColor = Color.Black,
                                focusedContainerColor = Color.LightGray,
                                unfocusedContainerColor = Color.LightGray,
                                disabledContainerColor = Color.LightGray,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                                focusedLeadingIconColor = Color.Black,
                                unfocusedLeadingIconColor = Color.Black
                            ),
                        )
                    },
                    onClick = {
                        searchFocusRequester.requestFocus()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp, bottom = 10.dp)
                )
                // The menu content scrolls as a whole, so the inner LazyColumn needs the fixed 450
                // dp height to get a bounded size; the box keeps that height even with few sports.
                Box(
                    modifier = Modifier
                        .width(210.dp)
                        .height(450.dp)
                        .padding(start = 15.dp)
                        .background(lightGray, shape = RoundedCornerShape(34.dp))
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(450.dp)
                        .padding(top = 15.dp, bottom = 15.dp)
                    ) {
                        // Each row gets the selected id to mark itself and a callback that closes
                        // the menu after a pick.
                        items(sortedList) { sport ->
                           SportMenuItemContent(sport, isArabic, onSportSelected, selectedSport, onDismiss = {menuExpanded = false})
                        }
                    }
                }
                // "All" clears the filter through onClearFilter and closes the menu; it is shown
                // even when no sport is selected.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = "All",
                        )
                    },
                    onClick = {
                        onClearFilter()
                        menuExpanded = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                )
            }
        }
    }
}

/**
 * Shows a centred placeholder image in a pale circle above the given message, filling the space it
 * is placed in.
 */
@Composable
fun NoDataFound(message: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .size(120.dp)
                .clip(CircleShape)
                .background(Color.LightGray.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center
        ) {

            // Color.Unspecified turns off Icon's default tint so the drawable keeps its own
            // colours.
            Icon(
                painter = painterResource(id = R.drawable.ic_no_data_image),
                contentDescription = "No data found icon",
                modifier = Modifier.size(120.dp),
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = message,
            color = Color.Black,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily,
            textAlign = TextAlign.Center
        )
    }
}
