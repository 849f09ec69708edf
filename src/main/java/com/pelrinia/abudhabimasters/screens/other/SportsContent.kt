/*
 * Shows a searchable, filterable catalogue of sports grouped into sections, with data loaded
 * through SportsViewModel. SportsContent collects the view model's ui state and pagination flag
 * and flattens the sections into one list. From that list it derives the distinct sport types for
 * the filter menu, filters the list by search text and selected type, then rebuilds the sections,
 * dropping any that end up empty. The result is drawn as a LazyColumn of headers and FlowRow
 * grids, and scrolling to the last item asks the view model for the next page. SportTopBar reports
 * filter choices back through callbacks, and tapping a sport pushes a SportDetailRoute onto the
 * shared back stack.
 */
package com.pelrinia.abudhabimasters.screens.other

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.GroupedSportsSection
import com.pelrinia.abudhabimasters.datamodels.SportDaum
import com.pelrinia.abudhabimasters.datamodels.Sportstype
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.viewmodel.SportsViewModel
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SportsContent(modifier: Modifier = Modifier, navBackStack: NavBackStack<NavKey>) {
    val viewModel: SportsViewModel = hiltViewModel()

    val context = LocalContext.current
    val sportState by viewModel.uiState.collectAsStateWithLifecycle()

    // Despite its name, sportList holds the view model's isPaginating flag, a Boolean that only
    // decides whether a loader item is appended to the list.
    val sportList by viewModel.isPaginating.collectAsStateWithLifecycle()
    val sportListState = rememberLazyListState();

    //States of Search
    var searchText by remember { mutableStateOf("") }
    var selectedFilterType by remember { mutableStateOf<String?>(null) }
    // Recomputed only when the state's data changes, and null while there is no data. A sport that
    // appears in several sections appears here several times.
    val allSports = remember(sportState.data) {
        sportState.data?.flatMap { it.sports }
    }
    // Null ids and names are replaced with empty strings so the menu can compare and sort them.
    // distinctBy keeps the first type seen per id, so if two sports are both tagged with id "t1"
    // the menu shows "t1" once. Every type with a null id collapses into one entry with id "".
    val sportTypes = remember(allSports) {
        allSports
            ?.flatMap { sport ->
                sport.sportstypes.map {
                    Sportstype(
                        it.id ?: "",
                        it.sportsType ?: "",
                        it.sportsTypeAr ?: "",
                        it.v,
                        it.createdAt,
                        it.updatedAt
                    )
                }
            }
            ?.distinctBy { it.id }
            ?.sortedBy { it.sportsType.lowercase() }
    }
    // Rebuilt whenever the data, the search text or the selected filter changes, and null while
    // allSports is null.
    val filteredList = remember(
        allSports,
        searchText,
        selectedFilterType
    ) {
        // The query is lowercased and trimmed, so typing "  Ten" searches for "ten" and matches
        // "Tennis". The blank check below uses the raw text, so a query of spaces only counts as
        // no search.
        val searchQuery = searchText.lowercase(Locale.getDefault()).trim()
        allSports?.filter { sport ->

            // Sports without a name always match the search
            val matchesSearch =
                if (searchText.isBlank()) true else
                    sport.name?.takeIf { it.isNotEmpty() }
                        ?.lowercase(Locale.getDefault())
                        ?.contains(searchQuery) ?: true

            // With no filter selected every sport passes. Otherwise the sport must carry a type
            // whose id equals the selected id.
            val matchesFilter =
                selectedFilterType == null ||
                        sport.sportstypes.any { it.id == selectedFilterType }

            matchesSearch && matchesFilter
        }
    }

    // Keyed only on filteredList. Fresh data still reaches this block because filteredList itself
    // depends on the data through allSports.
    val filteredGroupedData = remember(filteredList) {
        // Each original section keeps only the filtered sports whose id it contains. For example,
        // if section A holds sports 1 and 2 and the filter leaves 2 and 3, A keeps only 2. A sport
        // listed in two sections stays in both. distinctBy removes the copies that flattening
        // produced.
        sportState.data?.map { section ->
            val filteredSportsInThisSection =
                filteredList?.filter { filteredSport ->
                    section.sports.any { it.id == filteredSport.id }
                }?.distinctBy { it.id } ?: emptyList()

            section.copy(sports = filteredSportsInThisSection)
        }?.filter { it.sports.isNotEmpty() }
        //  Remove empty groups
    }

    // The flag lives in remember, so it resets when SportsContent leaves and re-enters
    // composition, and each new entry fetches the list again.
    var isFirstTime by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        if (isFirstTime) {
            viewModel.fetchSportsList()
            isFirstTime = false
        }
    }



    // The background drawable is stretched to the full box with FillBounds, so it can distort on
    // unusual aspect ratios.
    Box(
        modifier = modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.drawable.ic_sports_bg),
                contentScale = ContentScale.FillBounds
            ), contentAlignment = Alignment.TopStart
    ) {

        Column(modifier = Modifier.fillMaxSize()) {

            // orEmpty gives the menu an empty list while the data is still null.
            SportTopBar(
                titleFirst = context.getString(R.string.sports),
                sportTypes = sportTypes.orEmpty(),
                selectedFilterType = selectedFilterType,
                onFilterSelected = { selectedFilterType = it },
                onClearFilter = { selectedFilterType = null }
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An edit is accepted only when venueRegex matches the whole new text. Otherwise
                // the field keeps its previous value.
                OutlinedTextField(
                    value = searchText,
                    onValueChange = {
                        if (venueRegex.matches(it)) {
                            searchText = it
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 47.dp)
                        .clip(RoundedCornerShape(30.dp)),
                    placeholder = {
                        Text(text = "Search")
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null
                        )
                    },

                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Black,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedLeadingIconColor = Color.Black,
                        unfocusedLeadingIconColor = Color.Black
                    )
                )
            }

            // Only LOADING, ERROR and SUCCESS draw anything. Any other status leaves the area
            // below the search row empty.
            when (sportState.status) {

                Status.LOADING -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) { Loader() }
                }

                Status.ERROR -> {
                    Text(
                        modifier = Modifier.padding(16.dp),
                        text = "Error: ${sportState.message}"
                    )
                }

                Status.SUCCESS -> {
                    // On SUCCESS the HTTP-style status code decides between the list, the logout
                    // flow and a toast.
                    when (sportState.statusCode) {

                        200 -> {
                            if (!filteredGroupedData.isNullOrEmpty()) {
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    state = sportListState
                                ) {



                                    // Each section becomes one lazy item holding both its header
                                    // and its grid. The item count therefore equals the section
                                    // count, plus one while the pagination loader is shown.
                                    filteredGroupedData.forEachIndexed { index, section ->

                                        item {
                                            // SportsSectionHeader draws nothing for index 0, so
                                            // the first section appears without a heading under
                                            // the top bar.
                                            SportsSectionHeader(typeName = section.typeName, index = index)
                                            SportsGridSection(section = section,navBackStack)
                                        }

                                        }

                                    if (sportList) {
                                        item (key = "pagination_loader"){
                                            Loader()
                                        }
                                    }
                                }

                                // Each section is one item, so the next page is asked for once the
                                // last section comes into view.
                                val shouldLoadMore by remember {
                                    // derivedStateOf reads layoutInfo on every scroll, but it only
                                    // notifies readers when the Boolean result changes. For
                                    // example, with 3 sections on screen the last visible index is
                                    // 2, and 2 >= 3 - 1 makes it true.
                                    derivedStateOf {
                                        val lastVisible = sportListState.layoutInfo.visibleItemsInfo.lastOrNull()
                                        lastVisible != null &&
                                                lastVisible.index >= sportListState.layoutInfo.totalItemsCount - 1
                                    }
                                }
                                // The effect restarts only when shouldLoadMore changes.
                                // loadNextPage is therefore called when the value turns true, not
                                // again while it stays true.
                                LaunchedEffect(shouldLoadMore) {
                                    if (shouldLoadMore) viewModel.loadNextPage()
                                }
                            } else {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    NoDataFound(message = stringResource(R.string.no_data_sport))
                                }
                            }
                        }

                        401 -> {
                            LogoutError(navBackStack)
                        }

                        else -> {
                            // Keyed on the state, so the toast shows once for each new state
                            // rather than on every recomposition. A null message falls back to a
                            // generic text.
                            LaunchedEffect(sportState) {
                                Toast.makeText(
                                    context,
                                    sportState.message ?: "An unknown error occurred.",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }

                else -> {}
            }

        }
    }
}


/**
 * Lays out the sports in wrapping rows with 25 dp between items. One isClickable flag is shared by
 * every item in the section, so a tap on any sport briefly blocks taps on all of them.
 */
@Composable
fun SportsGridSection(section: GroupedSportsSection, navBackStack: NavBackStack<NavKey>) {

    var isClickable by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(25.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ){
        section.sports.forEach { sport ->
            SportGridItem(sport) {
                // The lock is taken even when the sport has no description and no navigation
                // happens.
                if (isClickable) {
                    isClickable = false
                    if (!sport.description.isNullOrEmpty()) {
                        // it is the sport id that SportGridItem passes to its click callback.
                        navBackStack.add(SportDetailRoute(it))
                    }
                    // Re-enable clicks after a short pause to ignore repeated taps
                    scope.launch {
                        delay(500)
                        isClickable = true
                    }
                }
            }
        }
    }
}


/**
 * The heading is measured into textWidth through onGloballyPositioned. Nothing is drawn for index
 * 0.
 */
@Composable
fun SportsSectionHeader(typeName: String, index: Int) {
    var textWidth by remember { mutableStateOf(0) }

    if (index > 0) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 30.dp, end = 0.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .onGloballyPositioned { textWidth = it.size.width },
                text = typeName,
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily
            )

        }
    }
}


/**
 * Draws a circular thumbnail with a caption. The language preference is read on each composition,
 * and only the value "ar" selects the Arabic name. A click passes the sport's id, not the whole
 * sport.
 */
@Composable
fun SportGridItem(sport: SportDaum, onClick: (String) -> Unit) {
    val appLanguage = PrefManager.getString("selected_language")
    val isArabic = appLanguage == "ar"

    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .clickable {
                onClick(sport.id)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(64.dp))
                .background(Color(0xFF168FCC)),
            contentAlignment = Alignment.Center
        ) {
            // The thumbnail is preferred and the full image is used only when the thumbnail is
            // null. FillBounds stretches the image to fill the 64 dp circle.
            AsyncImage(
                model = sport.imageThumbnail ?: sport.image,
                contentDescription = sport.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The 34 dp box minus 20 dp of bottom padding leaves 14 dp of content height, about one 12
        // sp line at default font scale. Visible overflow lets longer names draw past that box.
        Text(
            modifier = Modifier
                .size(width = 65.dp, height = 34.dp)
                .padding(bottom = 20.dp),
            text = (if (isArabic) sport.nameAr else sport.name) ?: "",
            fontSize = 10.sp,
            lineHeight = 12.sp,
            fontFamily = graphikFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Visible,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.Black,
                fontWeight = FontWeight.Medium
            )
        )

    }
}

/**
 * Shows the screen title and a filter icon that opens a dropdown of sport types. The selected
 * filter is owned by the caller and only read here, and changes go out through onFilterSelected
 * and onClearFilter. Only the menu's open state, expanded, is local.
 */
@Composable
fun SportTopBar(
    titleFirst: String,
    sportTypes: List<Sportstype>,
    selectedFilterType: String?,
    onFilterSelected: (String) -> Unit,
    onClearFilter: () -> Unit
) {

    var expanded by remember { mutableStateOf(false) }

    val appLanguage = PrefManager.getString("selected_language")
    val isArabic = appLanguage == "ar"
    // Types are sorted case-insensitively by their name in the current language, and the selected
    // type is moved to the top. For example, Boxing, Golf and Tennis with Tennis selected become
    // Tennis, Boxing, Golf. If the selected id is not in the list, the plain sorted order is used.
    val sortedTypes = remember (sportTypes,selectedFilterType,isArabic){
       val sorted= sportTypes.sortedBy { if (isArabic) it.sportsTypeAr.lowercase() else it.sportsType.lowercase() }
        // If filter selected, move selected item to top
        if (selectedFilterType == null) {
            sorted
        } else {
            val selected = sorted.find { it.id == selectedFilterType }
            if (selected != null) {
                listOf(selected) + sorted.filter { it.id != selectedFilterType }
            } else {
                sorted
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,

        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
                .padding(top = 10.dp, bottom = 20.dp),
            text = titleFirst,
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        Spacer(modifier = Modifier.width(16.dp))

        Box(modifier = Modifier
            .wrapContentSize(Alignment.TopEnd)) {

            Image(
                painter = painterResource(R.drawable.ic_filter.takeIf { selectedFilterType==null } ?:R.drawable.ic_selected_filter ),
                contentDescription = "Filter",
                modifier = Modifier
                    .size(38.dp)
                    .clickable { expanded = true }
            )

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .width(210.dp),
                shape = RoundedCornerShape(34.dp),
                containerColor = Color.White
            ) {
                // The fixed 300 dp height bounds the LazyColumn inside the dropdown, so a long
                // list of types scrolls within it. The Clear Filter item stays below that area.
                Box(
                    modifier = Modifier
                        .width(200.dp)
                        .height(300.dp)
                        .padding(start = 10.dp)
                        .background(lightGray, RoundedCornerShape(34.dp))
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(300.dp)
                            .padding(top = 10.dp)
                    ) {
                        items(sortedTypes) { type ->
                            val langText =
                                if (isArabic) type.sportsTypeAr else type.sportsType

                            Text(
                                text = langText,
                                modifier = Modifier.clickable {
                                    // The chosen type's id goes to the caller and the menu closes.
                                    // Choosing the already-selected type sets the same id again.
                                    onFilterSelected(type.id)
                                    expanded = false
                                }
                            )
                        }
                    }
                }
                // Shown even when no filter is active. In that case it simply closes the menu and
                // sets the filter to null again.
                DropdownMenuItem(
                    text = {
                        Text(text = "Clear Filter")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    onClick = {
                        onClearFilter()
                        expanded = false
                    }
                )
            }
        }
    }
}
