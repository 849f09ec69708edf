/*
 * Builds the home screen in Jetpack Compose and keeps its daily activity figures in step with the
 * fitness source the user linked. Each source publishes through its own LiveData. The matching
 * LaunchedEffect copies those values into PrefManager, and updateHealthData then reads them back
 * through showDistanceDataUI and showStepsDetailsUi. Those two turn the values into display
 * strings and hand them to remembered state through three callbacks. Home data from HomeViewModel
 * draws the rest of the page, but only when the state reports SUCCESS with status code 200. The
 * preference keys "is_health_app_connected" and "health_app_service" decide which branch the
 * health functions here take.
 */
package com.pelrinia.abudhabimasters.screens.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.health.connect.client.HealthConnectClient
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.kmToMiles
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.common.utils.metersToMiles
import com.pelrinia.abudhabimasters.dashboard.fitnesshistory.FitnessHistoryNewActivity
import com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui.FitnessTrackerDialog
import com.pelrinia.abudhabimasters.datamodels.GetHomeNewResponseModel
import com.pelrinia.abudhabimasters.fitbit.FitbitConstants
import com.pelrinia.abudhabimasters.googlefitapi.GoogleFitHistoryDataModel
import com.pelrinia.abudhabimasters.healthconnect.DailyHealthConnectHistoryDataModel
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectApiUtil
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.ChallengeMainRoute
import com.pelrinia.abudhabimasters.navigation.route.ConnectedDevicesRoute
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute
import com.pelrinia.abudhabimasters.strava.util.StravaHealthModel
import com.pelrinia.abudhabimasters.strava.util.StravaUtils
import com.pelrinia.abudhabimasters.ui.theme.blueBackground
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.viewmodel.HomeViewModel
import com.pelrinia.abudhabimasters.whoop.WhoopConstants
import com.pelrinia.abudhabimasters.common.utils.Constants
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the home page and routes user taps. scope is the caller's coroutine scope; it is passed
 * to TopBar and used to launch the Health Connect permission check. onNavigate is called from the
 * venue list's See all. onNavigateLogin is called for every action that needs a signed-in user.
 * Moves to other screens are made by pushing route keys onto navBackStack.
 */
@Composable
fun HomeContent(modifier: Modifier, navBackStack: NavBackStack<NavKey>,scope: CoroutineScope, drawerState: DrawerState, onNavigate:()->Unit,onNavigateLogin:()->Unit){

    val context = LocalContext.current
    // hiltViewModel ties the view model to the current ViewModelStoreOwner, so its state survives
    // recomposition. homeDataState is collected with lifecycle awareness, so collection pauses
    // while the screen is stopped.
    val homeViewModel: HomeViewModel = hiltViewModel<HomeViewModel>()
    val homeDataState = homeViewModel.homeDataState.collectAsStateWithLifecycle()
    // Drives the Loader at the top of the scroll column. The startup effect sets it to true, and
    // the status when below keeps it in step with homeDataState.
    val showProgress = remember { mutableStateOf(false) }
    // Read on each composition. True selects the Arabic title and description fields of the venue.
    val selectedLang = PrefManager.getString("selected_language") == "ar"
    // Debounce flag for sport taps. A tap clears it and it is restored one second later, so a
    // double tap pushes only one SportDetailRoute.
    val isSportItemClickable = remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    // Each source's LiveData is observed as Compose state. A new emission changes the key of the
    // matching LaunchedEffect below, which restarts that effect.
    val fitbitHealthData = FitbitConstants.fitbitUserCurrentDayHealthLiveData.observeAsState()
    val googleFitData = Constants.dailyHealthFitMutableLiveData.observeAsState()
    val healthConnectDailyData = Constants.dailyHealthConnectMutableLiveData.observeAsState()
    val dataFromStrava = StravaUtils.stravaResponseMutableLiveData.observeAsState()
    val dataFromWhoop = WhoopConstants.whoopUserCurrentDayHealthLiveData.observeAsState()

    // True while the tracker-not-connected dialog is shown. It also switches the Box to the
    // blurred modifier.
    val showDialog = remember { mutableStateOf(false) }

    // Display strings for the daily snapshot. They are written only through the setDistance,
    // setDistanceUnit and setSteps callbacks. valueHeartInUnit receives the steps text and is
    // passed to DailySnapshot as valueStep.
    val valueDistance = remember { mutableStateOf("") }
    val valueDistanceInUnit = remember { mutableStateOf("") }
    val valueHeartInUnit = remember { mutableStateOf("") }

    // Whoop data is applied without checking health_app_service, unlike the other sources. It is
    // also not copied into preferences here, so the refresh shows whatever distance and steps are
    // already stored.
    LaunchedEffect(
        key1 = dataFromWhoop.value
    ) {
        dataFromWhoop.value?.let {
                updateHealthData(
                    setDistance = { value->
                        valueDistance.value = value
                    },
                    setDistanceUnit = {value->
                        valueDistanceInUnit.value = value

                    },
                    setSteps ={ value ->
                        valueHeartInUnit.value = value
                    },
                    context
                )

        }
    }

    LaunchedEffect(
        key1 = fitbitHealthData.value
    ) {
        fitbitHealthData.value?.let {
            // Only refreshes the display when Fitbit is the selected service. The Fitbit values
            // are not written to preferences here, so the figures come from what is already
            // cached.
            if (PrefManager.getString("health_app_service") == "FITBIT") {
                updateHealthData(
                    setDistance = { value->
                        valueDistance.value = value
                    },
                    setDistanceUnit = {value->
                        valueDistanceInUnit.value = value

                    },
                    setSteps ={ value ->
                        valueHeartInUnit.value = value
                    },
                    context
                )
            }
        }
    }

    LaunchedEffect(
        key1 = googleFitData.value
    ) {
        // The Google Fit values are copied into the shared preference keys first, because
        // showDistanceDataUI and showStepsDetailsUi read only preferences, never the model.
        // distanceInMeters goes under "distance", which the display code treats as metres for this
        // source.
        googleFitData.value?.let { dataInGoogleFit ->
            if (PrefManager.getString("health_app_service") == "GOOGLE_FIT") {
                val updatedKm: GoogleFitHistoryDataModel? = dataInGoogleFit

                PrefManager.putString("distance", updatedKm?.distanceInMeters)
                PrefManager.putString("steps", updatedKm?.steps)
                PrefManager.putString("heart_rate", updatedKm?.heartRate)
                PrefManager.putString("calories", updatedKm?.calories)

                updateHealthData(
                    setDistance = { value->
                        valueDistance.value = value
                    },
                    setDistanceUnit = {value->
                        valueDistanceInUnit.value = value

                    },
                    setSteps ={ value ->
                        valueHeartInUnit.value = value
                    },
                    context
                )

            }
        }
    }

    LaunchedEffect(
        key1 = healthConnectDailyData.value
    ) {
        // Follows the same path as Google Fit: the Health Connect model is cached into
        // preferences, then the display is rebuilt from them. An emission that arrives while
        // another service is selected is ignored.
        healthConnectDailyData.value?.let { dataInHealthConnect ->
            if (PrefManager.getString("health_app_service") == "HEALTH_CONNECT") {
                val updatedKm: DailyHealthConnectHistoryDataModel? = dataInHealthConnect

                PrefManager.putString("distance", updatedKm?.distanceInMeters)
                PrefManager.putString("steps", updatedKm?.steps)
                PrefManager.putString("heart_rate", updatedKm?.heartRate)
                PrefManager.putString("calories", updatedKm?.calories)

                updateHealthData(
                    setDistance = { value->
                        valueDistance.value = value
                    },
                    setDistanceUnit = {value->
                        valueDistanceInUnit.value = value

                    },
                    setSteps ={ value ->
                        valueHeartInUnit.value = value
                    },
                    context
                )
            }
        }
    }


    LaunchedEffect(
        key1 = dataFromStrava.value
    ) {
        // Receiving Strava data marks the app as connected and stores the distance, which for this
        // source is in kilometres. Every other metric key is blanked, so values left by a
        // previously linked source do not reappear.
        dataFromStrava.value?.let { dataInStrava ->
            if (PrefManager.getString("health_app_service") == "STRAVA") {
                val updatedKm: StravaHealthModel? = dataInStrava

                PrefManager.putBoolean("is_health_app_connected", true)
                PrefManager.putString("distance", updatedKm?.distance)
                // steps is blanked, but showStepsDetailsUi returns no_data for STRAVA before it
                // reads this key.
                PrefManager.putString("steps","")
                PrefManager.putString("heart_rate","")
                PrefManager.putString("calories","")
                PrefManager.putString("sleep_time","")

                PrefManager.putString("walking_distance","")
                PrefManager.putString("running_distance","")
                PrefManager.putString("cycling_distance","")
                PrefManager.putString("swimming_distance","")

                PrefManager.putString("walking_time","")
                PrefManager.putString("running_time","")
                PrefManager.putString("cycling_time","")
                PrefManager.putString("swimming_time","")

                PrefManager.putString("sleep_time","")

                updateHealthData(
                    setDistance = { value->
                        valueDistance.value = value
                    },
                    setDistanceUnit = {value->
                        valueDistanceInUnit.value = value

                    },
                    setSteps ={ value ->
                        valueHeartInUnit.value = value
                    },
                    context
                )
            }
        }
    }

    // Runs once when HomeContent enters composition. It shows the loader, asks the selected source
    // to sync, and fills the snapshot from cached preferences at once so it is not empty during
    // the sync. Then it loads home data, with the guest_login flag choosing the guest fetch.
    LaunchedEffect(Unit) {
        showProgress.value = true
        // Any Health Connect work launched here runs in the caller's scope, not this effect's. It
        // therefore keeps running if the effect is cancelled, and it updates the remembered state
        // through the callbacks when it ends.
        updateHealthConnectStatusViaService(scope, context,
            setDistance = { value->
                valueDistance.value = value
            },
            setDistanceUnit = {value->
                valueDistanceInUnit.value = value

            },
            setSteps ={ value ->
                valueHeartInUnit.value = value
            }
        )

        // Runs before any sync result arrives, so the first values shown are the ones cached
        // earlier. The source effects above replace them once new data is emitted.
        updateHealthData(
            setDistance = { value->
                valueDistance.value = value
            },
            setDistanceUnit = {value->
                valueDistanceInUnit.value = value

            },
            setSteps ={ value ->
                valueHeartInUnit.value = value
            },
            context
        )
        if (PrefManager.getBoolean("guest_login")){
            homeViewModel.fetchGuestHomeData()
        }
        else{
            homeViewModel.fetchHomeData()
        }
    }

    // The blur covers the whole Box, page content included, only while showDialog is true.
    val blurModifier = if (showDialog.value) {
        Modifier
            .fillMaxSize()
            .blur(radius = 14.dp)
    } else {
        Modifier
            .fillMaxSize()
    }


    Box(
        modifier = blurModifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (showDialog.value) {

            // Close only hides the dialog. Connect hides it and also pushes the connected-devices
            // screen.
            FitnessTrackerDialog(
                description = stringResource(R.string.oops_look_like_we_are_not_getting_any_Data_from_your_health),
                icon = R.drawable.ic_tracker_not_connected,
                firstButtonTitle = stringResource(R.string.close).uppercase(),
                secondButtonTitle = stringResource(R.string.connect).uppercase(),
                firstButtonClick = {
                    showDialog.value = false
                },
                secondButtonClick = {
                    showDialog.value = false
                    navBackStack.add(ConnectedDevicesRoute)
                }
            )
        }

        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            TopBar(scope,drawerState)
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // showProgress is also written inside the when below, during composition. Such a
                // write schedules another recomposition, and that pass adds or removes the loader.
                if (showProgress.value) {
                    Loader()
                }

                // SUCCESS with statusCode 200 and non-null data draws the page. SUCCESS with any
                // other code shows a toast. ERROR with 401 goes to LogoutError, and other errors
                // show a toast. LOADING and IDEAL only change the loader.
                when (homeDataState.value.status) {
                    Status.LOADING -> {
                        showProgress.value = true
                    }
                    Status.SUCCESS -> {
                        showProgress.value = false
                        // Check if SUCCESS is due to an error message
                        if (homeDataState.value.statusCode == 200) {



                            // The state's data is cast to Response<GetHomeNewResponseModel>. If
                            // the response or its data is null, nothing in this branch is drawn.
                            val data = homeDataState.value.data as Response<GetHomeNewResponseModel>?
                            data?.data?.let { homeData ->
                                Log.d("TAG", "HomeScree: ${homeDataState.value.statusCode}")

                                SectionHeader(stringResource(R.string.countdown_to_mars), false)

                                Spacer(Modifier.height(10.dp))

                                // totalDistance is text with a leading number: "100 km" splits at
                                // the first space and parses to 100. Text with no leading number,
                                // such as "km", gives 0. The parsed target is cached as
                                // total_distance.
                                val totalDistanceInString = homeData.totalDistance.substringBefore(" ").toLongOrNull() ?: 0L
                                PrefManager.putLong("total_distance",totalDistanceInString)

                                // totalArchived must be non-null here; the !! throws
                                // NullPointerException during composition if the response leaves
                                // it out. It is in metres; the target is in km.
                                val userArchivedDataInKmDouble = (homeDataState.value.data as Response<GetHomeNewResponseModel>?)?.data?.totalArchived!!

                                // Converts the achieved metres to km, then to a share of the
                                // target. For example, 5000 m against a 100 km target gives 5000 /
                                // 1000 * 100 / 100 = 5.0. A target of 0 makes the float division
                                // give Infinity, or NaN when the achieved value is also 0.
                                val completionPercent: Float =
                                    userArchivedDataInKmDouble.toFloat() / 1000 * 100 / totalDistanceInString

                                val kmText = context.getString(R.string.km)

                                // Utils receives the raw achieved metres and the localised km
                                // label, not the percentage, and returns the text shown on the
                                // progress card.
                                val goalProgressDistanceAndUnit = Utils.getGoalAchievedDistanceAndTime(context, kmText,userArchivedDataInKmDouble)
                                WalkToMarsProgressCard(
                                    goalProgressDistanceAndUnit = goalProgressDistanceAndUnit,
                                    totalDistanceOfTarget = totalDistanceInString,
                                    completionPercent = completionPercent,
                                    onHelpCLick = {
                                    }
                                )

                                Spacer(Modifier.height(16.dp))

                                SectionHeader(stringResource(R.string.daily_snapshot), false)

                                Spacer(Modifier.height(10.dp))

                                // These are read from remembered state, so this block recomposes
                                // whenever a callback updates the snapshot.
                                val distanceNumber = valueDistance.value
                                val heartRateNumber = valueHeartInUnit.value
                                val distanceNumberInUnit = valueDistanceInUnit.value

                                // The snapshot tap leads three ways. A guest goes to login. A
                                // signed-in user with a connected source opens
                                // FitnessHistoryNewActivity. A signed-in user without one sees the
                                // tracker dialog.
                                DailySnapshot(
                                    valueStep = heartRateNumber,
                                    valueDistance = distanceNumber,
                                    distanceUnit = distanceNumberInUnit,
                                    onClick = {
                                        if(PrefManager.getBoolean("isSignedIn")){
                                            if(PrefManager.getBoolean("is_health_app_connected")){
                                                context.startActivity(Intent(context, FitnessHistoryNewActivity::class.java))
                                            }else{
                                                showDialog.value = true
                                            }
                                        }else{
                                            onNavigateLogin()
                                        }
                                    }
                                )

                                Spacer(Modifier.height(10.dp))

                                val communityData = homeData.communityData
                                // "See all" opens the challenge list, the list's only way in.
                                SectionHeader(
                                    stringResource(R.string.join_the_challenge),
                                    true,
                                    onClickListener = {
                                        if(PrefManager.getBoolean("isSignedIn")){
                                            navBackStack.add(ChallengeMainRoute)
                                        }
                                        else{
                                            onNavigateLogin()
                                        }
                                    }
                                )

                                Spacer(Modifier.height(10.dp))

                                // Only the first community group and its first entry are shown. A
                                // group with an empty community list throws
                                // IndexOutOfBoundsException here during composition.
                                if (!communityData.isNullOrEmpty()) {
                                    WalkToMarsCard(
                                        Modifier,
                                        stringResource(R.string.walking_to_mars),
                                        communityData[0].community[0].title,
                                        communityData[0].community[0].image
                                    ) {
                                        if(PrefManager.getBoolean("isSignedIn")){
                                            // Navigation uses the outer group's id, not the id of
                                            // the inner community entry.
                                            navBackStack.add(ChallengeDetailRoute(communityData[0].id))
                                        }
                                        else{
                                            onNavigateLogin()
                                        }
                                    }
                                }

                                Spacer(Modifier.height(20.dp))

                                // showSeeAll is false, so no button is drawn and this empty
                                // listener is never called.
                                SectionHeader(stringResource(R.string.participate_in_games),
                                    false,
                                    onClickListener = {

                                    }
                                )
                                Spacer(Modifier.height(10.dp))
                                CommunityCard(
                                    Modifier,
                                    stringResource(R.string.participate_in_games)
                                ) {
                                    // Opens the registration page through ACTION_VIEW in whichever
                                    // app the system picks. Unlike the other cards, this tap does
                                    // not check sign-in.
                                    val launchWeb = Intent(Intent.ACTION_VIEW, "https://registration.example/registrationlanding".toUri())
                                    context.startActivity(launchWeb)
                                }

                                Spacer(Modifier.height(20.dp))

                                // Only the first venue is used below, so the venue block needs at
                                // least one entry; venueData[0] throws on an empty list.
                                val venueData = homeData.venueData
                                SectionHeader(
                                    stringResource(R.string.venue_list),
                                    true,
                                    onClickListener = {
                                        if(PrefManager.getBoolean("isSignedIn")){
                                            onNavigate()
                                        }
                                        else{
                                            onNavigateLogin()
                                        }
                                    }
                                )
                                // A venue with no sports uses VenueListCard, whose sport callback
                                // does nothing. Otherwise VenueListCard2 lists the sports and
                                // forwards their taps.
                                if (venueData[0].venueSports.size == 0) {
                                    VenueListCard(
                                        Modifier,
                                        stringResource(R.string.venue_list),
                                        venueData[0].image,
                                        onItemClick = {
                                            if(PrefManager.getBoolean("isSignedIn")){
                                                navBackStack.add(VenueDetailsRoute(venueId = venueData[0].id))
                                            }
                                            else{
                                                onNavigateLogin()
                                            }
                                        },
                                        onSportClick = { _, _ -> }
                                    )
                                } else {
                                    VenueListCard2(
                                        Modifier,
                                        stringResource(R.string.venue_list),
                                        venueData[0].image,
                                        venueData[0].venueSports,
                                        onItemClick = {
                                            if(PrefManager.getBoolean("isSignedIn")){
                                                navBackStack.add(VenueDetailsRoute(venueId = venueData[0].id))
                                            }
                                            else{
                                                onNavigateLogin()
                                            }
                                        },
                                        onSportClick = { id, name ->
                                            if (PrefManager.getBoolean("isSignedIn")) {
                                                if (isSportItemClickable.value) {

                                                    isSportItemClickable.value = false

                                                    // A blank sport name still starts the one-second
                                                    // lock, but no screen is pushed.
                                                    if (name != "") {
                                                        navBackStack.add(SportDetailRoute(id = id))
                                                    }

                                                    // The re-enable runs in the composition's scope. If
                                                    // HomeContent leaves composition before the second
                                                    // passes, it is cancelled.
                                                    coroutineScope.launch {
                                                        delay(1000)
                                                        isSportItemClickable.value = true
                                                    }
                                                }
                                            } else {
                                                onNavigateLogin()
                                            }
                                        }
                                    )
                                }


                                // 📍 Venue name
                                Text(
                                    text = if (selectedLang) venueData[0].titleAr else venueData[0].title,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                                    color = Color.Black,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = graphikFamily
                                )

// 🗺️ Open in Google Maps
                                val openInMaps = {
                                    val gmmIntentUri = "geo:${venueData[0].latitude},${venueData[0].longitude}" +
                                            "?q=${venueData[0].latitude},${venueData[0].longitude}(${Uri.encode(venueData[0].title).replace("(", "%28").replace(")", "%29")})"

                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri.toUri())
                                    mapIntent.setPackage("com.google.android.apps.maps")

                                    try {
                                        // The geo URI holds the coordinates twice, the second time
                                        // with the title in parentheses as the pin label.
                                        // Uri.encode leaves "(" and ")" as they are, so they are
                                        // escaped by hand; "Park (East)" becomes
                                        // "Park%20%28East%29". setPackage limits the intent to the
                                        // Maps app. If that app is missing, startActivity throws
                                        // ActivityNotFoundException and the catch below opens the
                                        // web link.
                                        context.startActivity(mapIntent)
                                    } catch (e: Exception) {
                                        // The web link sets no package, so any app that handles
                                        // https may open it. It queries by coordinates only,
                                        // without the venue title.
                                        val fallbackUrl = "https://www.google.com/maps/search/?api=1&query=${venueData[0].latitude},${venueData[0].longitude}"
                                        context.startActivity(Intent(Intent.ACTION_VIEW, fallbackUrl.toUri()))
                                    }
                                }

// 📍 Location label (clickable)
                                Row(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .clickable { openInMaps() },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_location),
                                        contentDescription = "Location Icon",
                                        modifier = Modifier.size(16.dp),
                                        tint = blueBackground
                                    )

                                    Spacer(Modifier.width(6.dp))

                                    // The label has its own clickable with the same action as the
                                    // Row. Taps on the text are handled here; taps on the icon or
                                    // the spacing go to the Row.
                                    Text(
                                        text = stringResource(R.string.location),
                                        modifier = Modifier.clickable { openInMaps() },
                                        color = blueBackground,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = graphikFamily,
                                        lineHeight = 12.sp,
                                    )
                                }

// 📄 Description
                                Text(
                                    text = if (selectedLang) venueData[0].descriptionAr else venueData[0].description,
                                    modifier = Modifier.padding(start = 16.dp, top = 10.dp),
                                    color = Color.Black,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = graphikFamily,
                                    lineHeight = 12.sp
                                )
                            }
                        } else {
                            // Handle error cases where statusCode is not 200
                            val errorMessage = homeDataState.value.message

                            // Keyed on the state object, so the toast shows once per new result
                            // and not on every recomposition. A null message falls back to the
                            // generic text.
                            LaunchedEffect(homeDataState.value) {
                                Toast.makeText(context, errorMessage ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    Status.ERROR -> {
                        // A 401 hands the back stack to LogoutError. Any other error code only
                        // shows a toast.
                        if (homeDataState.value.statusCode == 401){
                            LogoutError(navBackStack)
                        }
                        else{
                            val errorMessage = homeDataState.value.message
                            LaunchedEffect(homeDataState.value) {
                                Toast.makeText(context, errorMessage ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                            }

                        }
                        // Hides the loader after either error path, whatever the status code.
                        showProgress.value = false
                    }
                    Status.IDEAL -> {
                        showProgress.value = false
                    }
                }
            }
        }
    }
}



/**
 * Draws a section title on the left and, when showSeeAll is true, an upper-cased See all button
 * that runs onClickListener. SpaceBetween over the full width pushes the two to opposite edges.
 * When showSeeAll is false the listener is never used, so callers may pass the default.
 */
@Composable
fun SectionHeader(title: String, showSeeAll:Boolean = true, onClickListener: () -> Unit = {}) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = title,
            color = darkText,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        if(showSeeAll)
            TextButton(onClick = onClickListener) {
            Text(
                text = stringResource(R.string.see_all).uppercase(),
                color = darkText.copy(.6f),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily
            )
        }
    }
}

/**
 * Starts a background sync for the selected source when one is connected. When none is, it
 * rebuilds the snapshot so it shows the disconnected text. MyApplication's isDataSyncInProgress
 * flag stops Google Fit and Health Connect from starting a second sync while one is marked
 * running. An unknown service name does nothing.
 */
private fun updateHealthConnectStatusViaService(scope: CoroutineScope, context: Context, setDistance:(String)-> Unit, setDistanceUnit:(String)-> Unit, setSteps:(String)-> Unit) {
    val application = MyApplication.getInstance()

    if (PrefManager.getBoolean("is_health_app_connected")) {
        val healthAppName: String = PrefManager.getString("health_app_service")

        when (healthAppName) {
            "GOOGLE_FIT" -> {
                try {
                    Log.d("Google fit sync", "Sync started")

                    // The flag is set before the worker starts, so a second call that arrives
                    // meanwhile sees it and skips the start.
                    if (!application.isDataSyncInProgress) {
                        application.isDataSyncInProgress = true
                        application.startWorkerService()

                    }
                } catch (ex: Exception) {
                    println("HomeNewFragment.updateHealthConnectStatusViaService = " + ex.message)
                }
            }

            "HEALTH_CONNECT" -> {
                // getSdkStatus picks the path. When the SDK is available, permissions are checked.
                // When it is unavailable, a toast is shown. When the provider needs an update, its
                // Play Store page opens.
                val availabilityStatus = HealthConnectClient.getSdkStatus(context)

                if (availabilityStatus == HealthConnectClient.SDK_AVAILABLE) {
                    val healthConnectClient = HealthConnectClient.getOrCreate(context)

                    try {
                        if (!application.isDataSyncInProgress) {

                            application.isDataSyncInProgress = true
                            // The permission check suspends, so it runs in the caller's scope. The
                            // surrounding try covers only starting the coroutine, not the work
                            // done inside it.
                            scope.launch {
                                val grantedPermissions =
                                    healthConnectClient.permissionController.getGrantedPermissions()

                                // Missing any permission listed in Utils.healthConnectPermissions
                                // counts as disconnected. The pref is cleared so the snapshot
                                // shows the disconnected text, and the sync flag is released at
                                // once.
                                if (!grantedPermissions.containsAll(Utils.healthConnectPermissions)) {
                                    PrefManager.putBoolean("is_health_app_connected", false)

                                    updateHealthData(
                                        setDistance = { value->
                                            setDistance(value)
                                        },
                                        setDistanceUnit = {value->
                                            setDistanceUnit(value)

                                        },
                                        setSteps ={ value ->
                                            setSteps(value)
                                        },
                                        context
                                    )
                                    application.isDataSyncInProgress = false
                                } else {
                                    val healthConnectApiUtilInstance =
                                        HealthConnectApiUtil.newInstance(application.applicationContext)

                                    // With every permission granted, the read is handed to
                                    // HealthConnectApiUtil. Its completion callback releases the
                                    // sync flag.
                                    healthConnectApiUtilInstance.getHealthConnectData {
                                        application.isDataSyncInProgress = false
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        println("HomeNewFragment.updateHealthConnectStatusViaService = ${ex.message}")
                    }
                } else {
                    SentryLogcatAdapter.e(
                        "HealthConnect",
                        "Health Connect service not available. Status: $availabilityStatus"
                    )
                    if (availabilityStatus == HealthConnectClient.SDK_UNAVAILABLE) {
                        Toast.makeText(
                            context,
                            "Health Connect not supported on this device",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (availabilityStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
                        val uriString =
                            "https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"

                        val playStoreIntent = Intent(Intent.ACTION_VIEW)
                        playStoreIntent.data = Uri.parse(uriString)
                        // The intent is pinned to the Play Store app. If that app is absent, the
                        // failure is logged and nothing else happens.
                        playStoreIntent.setPackage("com.android.vending")

                        try {
                            context.startActivity(playStoreIntent)
                        } catch (ex: ActivityNotFoundException) {
                            SentryLogcatAdapter.e("HealthConnect", "Store app not available: ${ex.message}")
                        }
                    }
                }
            }

            "GARMIN" -> {
                // Garmin, and below it Fitbit, Whoop and Strava, start the worker service on every
                // call, without checking or setting the in-progress flag.
                MyApplication.getInstance().startWorkerService()
            }

            "FITBIT", "WHOOP", "STRAVA" -> {
                MyApplication.getInstance().startWorkerService()
            }

            else -> {}
        }
    } else {
        // With no source connected nothing is synced. The snapshot is rebuilt from preferences and
        // shows the disconnected text.
        updateHealthData(
            setDistance = { value->
                setDistance(value)
            },
            setDistanceUnit = {value->
                setDistanceUnit(value)

            },
            setSteps ={ value ->
                setSteps(value)
            },
            context
        )

    }
}

/**
 * Reads the cached "distance" preference, whose unit depends on the source. STRAVA stores
 * kilometres; GOOGLE_FIT, HEALTH_CONNECT, WHOOP, FITBIT and GARMIN store metres. Any other service
 * name leaves the result at "0" with an empty unit. A disconnected state shows the "disconnected"
 * string with no unit.
 */
fun showDistanceDataUI(setDistance:(String)-> Unit, setDistanceUnit:(String)-> Unit, context: Context){
    if (PrefManager.getBoolean("is_health_app_connected")) {
        val healthAppName: String = PrefManager.getString("health_app_service")

        // Only a unit preference equal to "metric", in any letter case, gives kilometres. Any
        // other value, a blank one included, gives miles.
        val isMetricSystem = PrefManager.getString("user_unit_of_measurement").equals("metric", ignoreCase = true)
        var distanceInKmStr = PrefManager.getString("distance")

        var resultOfDistance = "0"
        var unitOfMeasurement = ""

        // A blank cached distance keeps the "0" default. A non-numeric one makes toFloat throw
        // NumberFormatException.
        if (!distanceInKmStr.isNullOrBlank()) {
            when (healthAppName) {
                "STRAVA" -> {
                    // For example, a cached "12" is read as 12.0 km. Metric mode formats it as is;
                    // otherwise kmToMiles converts it first.
                    val distanceInKm : Float = distanceInKmStr.toFloat()
                    val distanceInMiles = kmToMiles(distanceInKm)

                    if (isMetricSystem) {
                        resultOfDistance = Utils.getFormattedToDecimalString(distanceInKm.toDouble())
                        unitOfMeasurement = context.getString(R.string.kms)

                    } else {
                        resultOfDistance = Utils.getFormattedToDecimalString(distanceInMiles)
                        unitOfMeasurement = context.getString(R.string.miles)
                    }
                }

                "GOOGLE_FIT", "HEALTH_CONNECT", "WHOOP", "FITBIT", "GARMIN" -> {
                    // For example, a cached "3500" is read as 3500 metres. It is converted by both
                    // metersToKm and metersToMiles, and only the one that matches the unit
                    // preference is shown.
                    val distanceInMeters: Float = distanceInKmStr.toFloat()

                    val distanceInKm: Double = metersToKm(distanceInMeters)
                    val distanceInMiles: Double = metersToMiles(distanceInMeters)

                    if (isMetricSystem) {
                        resultOfDistance = Utils.getFormattedToDecimalString(distanceInKm)
                        unitOfMeasurement = context.getString(R.string.kms)

                    } else {
                        resultOfDistance = Utils.getFormattedToDecimalString(distanceInMiles)
                        unitOfMeasurement = context.getString(R.string.miles)
                    }
                }
            }
        }

        // Both callbacks are called on every connected path, so text left from a previous source
        // is always overwritten.
        setDistance(resultOfDistance)
        setDistanceUnit(unitOfMeasurement)

    } else {
        setDistance(context.getString(R.string.disconnected))
        setDistanceUnit("")
    }
}

/**
 * Produces the steps text through setSteps. It gives the disconnected string when no source is
 * connected and no_data for Strava. Otherwise it gives "0" when nothing is cached, or the cached
 * count formatted without decimals.
 */
fun showStepsDetailsUi(setSteps:(String)-> Unit, context: Context){
    if (PrefManager.getBoolean("is_health_app_connected")) {

        val healthAppName: String = PrefManager.getString("health_app_service")
        var resultOfSteps = "0"
        val stepsString = PrefManager.getString("steps")

        // This check runs before the cached value is read, so Strava never shows a step count even
        // if one is stored.
        if (healthAppName == "STRAVA") {
            setSteps(context.getString(R.string.no_data))
            return
        }

        if (!stepsString.isNullOrBlank()) {
            resultOfSteps = Utils.getFormattedToDecimalStringWithoutDecimal(stepsString.toDouble())
        }

        setSteps(resultOfSteps)
    } else {
        setSteps(context.getString(R.string.disconnected))
    }
}

/**
 * Refreshes all three snapshot values from cached preferences. HomeContent's effects and the paths
 * of updateHealthConnectStatusViaService that skip the sync all call it. Distance is written
 * before steps. Both helpers read PrefManager directly, so a call shows new figures only after the
 * preferences have been written.
 */
fun updateHealthData(setDistance:(String)-> Unit, setDistanceUnit:(String)-> Unit, setSteps:(String)-> Unit, context: Context){
    showDistanceDataUI(
        setDistance = { value->
            setDistance(value)
        },
        setDistanceUnit = {value->
            setDistanceUnit(value)

        },
        context
    )
    showStepsDetailsUi(setSteps = {value ->
        setSteps(value)

    },context
    )
}
