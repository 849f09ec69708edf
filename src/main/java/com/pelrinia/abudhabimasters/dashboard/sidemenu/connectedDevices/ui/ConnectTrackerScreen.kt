/*
 * Shows the connect screen for one fitness tracker, chosen by serviceType, and runs that tracker's
 * connection flow. The Connect button starts an authorization or permission request for the chosen
 * service. Google Fit and Health Connect report back through activity-result launchers, while
 * Strava, Fitbit, Garmin and Whoop report back through token states that LaunchedEffect blocks
 * watch. Each successful path ends in addPreferencesConnectedTracker with the stored user ID, and
 * the effect on preferenceTrackerState then writes the connected service into PrefManager, swaps
 * the artwork and sets isConnected. The shared isLoading flag draws a Loader over the content, and
 * errors go through one snackbar host.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.fitbit.api.FitbitApi
import com.pelrinia.abudhabimasters.garmin.api.GarminApi
import com.pelrinia.abudhabimasters.garmin.api.GarminAuthViewModel
import com.pelrinia.abudhabimasters.fitbit.viewmodel.FitbitViewModel
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel
import com.pelrinia.abudhabimasters.strava.api.StravaApi
import com.pelrinia.abudhabimasters.strava.api.StravaViewModel
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomTopBar
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.whoop.api.WhoopApi
import com.pelrinia.abudhabimasters.whoop.api.WhoopViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.FitnessOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Must be hosted where LocalContext is an Activity, because the Google Fit permission launcher and
 * the Play Store intents cast it to one. navBackStack is only ever popped, either on back or when
 * the button is pressed while connected.
 */
@Composable
fun ConnectionTrackerScreen(
    navBackStack: NavBackStack<NavKey>, serviceType: ServiceType
) {
    // These have no initializers and are assigned in the when over serviceType below. The compiler
    // accepts this only while that when covers every ServiceType, so adding an entry requires
    // adding a branch there.
    val title: String
    val description: String
    val imageResId: Int
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope tied to this composition, used to show snackbars and to run permission requests from
    // callbacks that are not suspend functions. Its coroutines are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Snackbar helper
    fun showSnackbar(scope: CoroutineScope, snackbarHostState: SnackbarHostState, message: String) {
        // Launches rather than suspends so it can be called from launcher callbacks.
        // SnackbarHostState.showSnackbar suspends until the message is dismissed, so a later call
        // waits behind the current one.
        scope.launch {
            snackbarHostState.showSnackbar(
                message = message,
                duration = SnackbarDuration.Short
            )
        }
    }

    val context = LocalContext.current

    // One preference view model records the connection for every service. Its addPreferenceState
    // is the single result that the preference effect below reacts to.
    val connectFitnessTrackerViewModel: ConnectFitnessTrackerViewModel = hiltViewModel()
    val preferenceTrackerState by connectFitnessTrackerViewModel.addPreferenceState.collectAsState()

    // Shared by all effects: whichever state last reported LOADING or a terminal status decides
    // whether the Loader overlay is drawn.
    var isLoading by remember { mutableStateOf(false) }
    val fitbitViewModel = hiltViewModel<FitbitViewModel>()
    val stravaViewModel: StravaViewModel = hiltViewModel()
    val whoopViewModel: WhoopViewModel = hiltViewModel()
    // Obtained with viewModel() rather than hiltViewModel(). Its token comes from LiveData, so
    // garminAccessTokenState is null while the LiveData holds no value.
    val garminAuthViewModel: GarminAuthViewModel = viewModel()


    // Each token state is used only as a LaunchedEffect key below, so its effect restarts when a
    // recomposition sees a value different from the last one.
    val fitbitAccessTokenState = fitbitViewModel.fitbitAccessTokenState
    val stravaAccessTokenState = stravaViewModel.accessTokenState
    val whoopAccessTokenState = whoopViewModel.whoopAccessTokenState
    val garminAccessTokenState by garminAuthViewModel.accessTokenLiveData.observeAsState()

    // Shared by the permission callback and fitSignIn, so the account check and the sign-in
    // request ask for the same fitness access.
    val googleFitFitnessOptions = Constants.GoogleFitApiData.fitnessOptionBuilder

    // Saved across configuration changes, so after a connection the button keeps the connected
    // label and pops the screen instead of starting another connection.
    var isConnected by rememberSaveable { mutableStateOf(false) }

    // Picks the title, description text and base artwork for the chosen service; of these, only
    // the artwork can change later, through imageID.
    when (serviceType) {
        ServiceType.GOOGLE_FIT -> {
            title = stringResource(R.string.google_fit)
            description = stringResource(R.string.gfit_desc)
            imageResId = R.mipmap.ic_connect_googlefit
        }

        ServiceType.STRAVA -> {
            title = stringResource(R.string.strava)
            description = stringResource(R.string.strava_desc)
            imageResId = R.mipmap.ic_connect_strava
        }

        ServiceType.GARMIN -> {
            title = stringResource(R.string.garmin)
            description = stringResource(R.string.garmin_description)
            imageResId = R.mipmap.ic_connect_garmin

        }

        ServiceType.FITBIT -> {
            title = stringResource(R.string.fitbit)
            description = stringResource(R.string.fitbit_desc)
            imageResId = R.mipmap.ic_connect_fitbit

        }

        ServiceType.HEALTH_CONNECT -> {
            title = stringResource(R.string.health_connect)
            description = stringResource(R.string.hc_desc)
            imageResId = R.mipmap.ic_connect_hc
        }

        ServiceType.WHOOP -> {
            title = stringResource(R.string.whoop)
            description = stringResource(R.string.whoop_desc)
            imageResId = R.mipmap.ic_connect_whoop
        }
    }

    // Set once from imageResId by remember. Afterwards only the preference effect replaces it with
    // a connected artwork, and because it is plain remember it is not restored after the activity
    // is recreated.
    val imageID = remember { mutableIntStateOf(imageResId) }

    // Receives the Google Sign-In result started by fitSignIn. Only RESULT_OK records Google Fit;
    // any other code, such as a back press, is just logged.
    val googleFitSignInLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                    PrefManager.getString("User ID"),
                    ServiceType.GOOGLE_FIT
                )
            } else {
                Log.d("GoogleFit", "Signin cancelled")
            }
        }

    // Throws ClassCastException if LocalContext is not an Activity. The activity is needed for the
    // rationale checks and for starting the settings screen.
    val activity = LocalContext.current as Activity
    // Asks for activity recognition and both location permissions together. Example: activity
    // granted but fine location denied with no rationale left to show makes permanentlyDenied
    // true, so the user gets a toast and the app settings. An empty result map fails isNotEmpty,
    // since all on an empty map would be true, and falls through to the temporary-denial log.
    val googleFitPermissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            val permanentlyDenied = permissions.any { (permission, granted) ->
                !granted && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                )
            }

            if (permissions.isNotEmpty() && permissions.all { it.value }) {
                // Permissions granted -> continue to Google Sign-In
                fitSignIn(
                    activity,
                    googleFitFitnessOptions,
                    connectFitnessTrackerViewModel,
                    googleFitSignInLauncher
                )
            } else if (permanentlyDenied) {
                // User selected "Don't ask again"
                Log.d("GoogleFit", "Permissions permanently denied")
                // Reached when a refused permission has no rationale to show, which this code
                // treats as a permanent denial.
                Toast.makeText(
                    activity,
                    "Please provide physical Activity and location permissions",
                    Toast.LENGTH_SHORT
                )
                    .show()
                // Open app settings so the user can grant them
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI makes the settings intent open this app's own details page.
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                activity.startActivity(intent)
            } else {
                // Denied temporarily (shouldShowRationale = true)
                Log.d("GoogleFit", "Permissions denied (temporary)")
            }
        }
    )


        // Health Connect permission launcher
        val healthConnectLauncher =
            rememberLauncherForActivityResult(PermissionController.createRequestPermissionResultContract()) { granted ->
                                if (granted.containsAll(Utils.healthConnectPermissions)) {
                                    // Health Connect is recorded only when the granted set
                                    // contains every permission in Utils.healthConnectPermissions.
                                    // A partial grant counts as a denial and only shows the
                                    // snackbar.
                                    connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                                            PrefManager.getString("User ID"),
                                            ServiceType.HEALTH_CONNECT
                                        )
                                } else {
                                    // Permissions denied
                                    showSnackbar(
                                        scope,
                                        snackbarHostState,
                                        "Health Connect permissions denied."
                                )
                            }
            }



     // Separate launcher used after a Whoop login. Unlike healthConnectLauncher, both outcomes
     // record Whoop, so the Health Connect grant does not decide whether Whoop is saved.
     val healthConnectWhoopLauncher =  rememberLauncherForActivityResult(PermissionController.createRequestPermissionResultContract()) { granted ->
                                if (granted.containsAll(Utils.healthConnectPermissions)) {
                                    connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                                            PrefManager.getString("User ID"),
                                            ServiceType.WHOOP
                                    )
                                } else {
                                    // Permissions denied
                                    connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                                            PrefManager.getString("User ID"),
                                            ServiceType.WHOOP
                                    )
                                }
            }


    // Reacts to Strava token results: SUCCESS records Strava, and IDEAL also clears the loader
    // here.
    LaunchedEffect(stravaAccessTokenState) {
        when (stravaAccessTokenState.status) {
            Status.LOADING -> isLoading = true
            Status.SUCCESS -> {
                isLoading = false
                connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                    PrefManager.getString("User ID"),
                    ServiceType.STRAVA
                )
            }

            Status.ERROR -> {
                isLoading = false
                // Called directly because the effect body is already a coroutine. It suspends this
                // effect until the snackbar is dismissed or the key changes and cancels the
                // effect.
                snackbarHostState.showSnackbar(
                    message = stravaAccessTokenState.message ?: "Error fetching Strava token",
                )
            }

            Status.IDEAL -> {
                isLoading = false
            }
        }
    }

    // Follows the same token pattern as Strava, but errors go through showSnackbar, and IDEAL
    // leaves isLoading untouched.
    LaunchedEffect(fitbitAccessTokenState) {
        when (fitbitAccessTokenState.status) {
            Status.LOADING -> isLoading = true
            Status.ERROR -> {
                isLoading = false
                showSnackbar(
                    scope,
                    snackbarHostState,
                    fitbitAccessTokenState.message ?: "Error"
                )
            }

            Status.SUCCESS -> {
                isLoading = false
                connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                    PrefManager.getString("User ID"),
                    ServiceType.FITBIT
                )
            }

            Status.IDEAL -> {
            }
        }
    }

    // Garmin's access token arrives through GarminApi.handleGarminOAuthResponse after the
    // garmin://localhost callback; a SUCCESS records Garmin.
    LaunchedEffect(garminAccessTokenState) {
        // Null, which is the case before the LiveData has a value, and any status not listed fall
        // to the empty else branch.
        when (garminAccessTokenState?.status) {
            Status.LOADING -> isLoading = true
            Status.ERROR -> {
                isLoading = false
                showSnackbar(scope, snackbarHostState, garminAccessTokenState?.message ?: "Error connecting Garmin")
            }
            Status.SUCCESS -> {
                isLoading = false
                connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                    PrefManager.getString("User ID"),
                    ServiceType.GARMIN
                )
            }
            else -> {}
        }
    }

    // A Whoop token alone does not finish the connection; on SUCCESS, the Health Connect SDK
    // status decides what happens next.
    LaunchedEffect(whoopAccessTokenState) {
        when (whoopAccessTokenState.status) {
            Status.LOADING -> isLoading = true
            Status.ERROR -> {
                isLoading = false
                showSnackbar(
                    scope,
                    snackbarHostState,
                    whoopAccessTokenState.message ?: "Error connecting Whoop"
                )
            }

            Status.SUCCESS -> {
                isLoading = false
                //Whoop is successfully authenticated then we need to check if Health Connect Client is available on device or not
                // If available then we need to check if Health Connect Client is granted permissions or not
                val healthConnectSDKStatus = HealthConnectClient.getSdkStatus(context)
                // UNAVAILABLE records Whoop straight away. UPDATE_REQUIRED only opens the Play
                // Store and records nothing. AVAILABLE passes healthConnectWhoopLauncher to
                // requestWhoopHealthConnect. Any other status value matches no branch and does
                // nothing.
                when (healthConnectSDKStatus) {
                    HealthConnectClient.SDK_UNAVAILABLE -> {
                        //Health Connect is not available on this device
                        connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
                            PrefManager.getString("User ID"),
                            ServiceType.WHOOP
                        )
                    }

                    HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                        // Health Connect has to be installed or updated from the Play Store
                        val uriString =
                            "https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"
                        // setPackage limits the intent to the Play Store app. If that app is
                        // absent, startActivity throws ActivityNotFoundException, which is caught
                        // and logged below.
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = uriString.toUri()
                            setPackage("com.android.vending")
                        }
                        // The cast needs an Activity context, the same requirement as at the top
                        // of the screen.
                        try {
                            (context as Activity).startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            Log.e("HealthConnect", "Store app not available: ${ex.message}")
                        }
                    }

                    HealthConnectClient.SDK_AVAILABLE -> {
                        //Health Connect SDK is available and is already installed
                        val healthConnectClient = HealthConnectClient.getOrCreate(context)
                        // Launched in the screen scope instead of suspending the effect, so the
                        // request keeps running even if a new Whoop state restarts this effect.
                        scope.launch {
                            requestWhoopHealthConnect(
                                healthConnectClient,
                                connectFitnessTrackerViewModel,
                                healthConnectWhoopLauncher
                            )
                        }
                    }
                }
            }
            Status.IDEAL -> { }
        }
    }


    // Final step shared by all services: interprets the server's reply to
    // addPreferencesConnectedTracker.
    LaunchedEffect(preferenceTrackerState) {
        when (preferenceTrackerState.status) {
            Status.LOADING -> isLoading = true
            Status.ERROR -> {
                isLoading = false
                // A failed save clears the stored connected flag.
                PrefManager.putBoolean("is_health_app_connected", false)
                showSnackbar(scope, snackbarHostState, preferenceTrackerState.message ?: "Error")
            }

            Status.SUCCESS -> {
                isLoading = false
                // When data is null, the run branch below shows "Unknown error", since its
                // fallback reads the same null data. The run branch also fires when
                // response.status is true but response.data is null, because the outer let then
                // yields null.
                preferenceTrackerState.data?.let { response ->
                    if (response.status) {
                        // Marks a health app as connected as soon as data is present, even if none
                        // of the status fields below equals 1. In that case isConnected and the
                        // artwork stay unchanged.
                        response.data?.let { data ->
                            PrefManager.putBoolean(
                                "is_health_app_connected",
                                true
                            )
                            // Fields are checked in a fixed order: Google Fit, Health Connect,
                            // Strava, Garmin, Fitbit, Whoop. The first one equal to 1 wins through
                            // return@let. Example: stravaStatus = 1 and fitbitStatus = 1 store
                            // STRAVA and show the Strava artwork. The winner need not match this
                            // screen's serviceType.
                            if (data.userData?.google_fit_status == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.GOOGLE_FIT.name
                                )
                                // Changing imageID recomposes the foreground Image with the
                                // connected artwork.
                                imageID.intValue = R.mipmap.ic_gfit_connected
                                isConnected = true
                                return@let
                            }
                            if (data.userData?.healthConnectStatus == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.HEALTH_CONNECT.name
                                )
                                imageID.intValue = R.mipmap.ic_hc_connected
                                isConnected = true
                                return@let
                            }
                            if (data.userData?.stravaStatus == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.STRAVA.name
                                )
                                imageID.intValue = R.mipmap.ic_strava_connected
                                isConnected = true

                                return@let
                            }
                            if (data.userData?.garminStatus == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.GARMIN.name
                                )
                                imageID.intValue = R.mipmap.ic_garmin_connected
                                isConnected = true
                                return@let
                            }
                            if (data.userData?.fitbitStatus == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.FITBIT.name
                                )
                                imageID.intValue = R.mipmap.ic_fitbit_connected
                                isConnected = true
                                return@let
                            }
                            if (data.userData?.whoopStatus == 1) {
                                PrefManager.putString(
                                    "health_app_service",
                                    ServiceType.WHOOP.name
                                )
                                imageID.intValue = R.mipmap.ic_whoop_connected
                                isConnected = true
                                return@let
                            }
                        }
                    } else {
                        // Reached when the server answers with status false; its message, or a
                        // fallback, is shown.
                        isLoading = false
                        showSnackbar(scope, snackbarHostState, response.message ?: "Unknown error")
                    }
                } ?: run {
                    isLoading = false
                    showSnackbar(scope, snackbarHostState, preferenceTrackerState.data?.message ?: "Unknown error")}
            }

            Status.IDEAL -> { }
        }
    }


    // Back pops the top entry; removeLastOrNull does nothing on an empty stack.
    Scaffold(topBar = {
        CustomTopBar(
            title = title,
            onBackClick = {
                navBackStack.removeLastOrNull()
            })
    }, snackbarHost = { SnackbarHost(snackbarHostState) }, containerColor = grayBackground) { paddingValue ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(top = paddingValue.calculateTopPadding()), contentAlignment = Alignment.TopStart
        ) {
            // Scrollable so the large fixed-size artwork and the button stay reachable on short
            // screens.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start) {
                // Later children draw on top. The 375 by 520 dp eclipse is the backdrop, and the
                // 330 by 425 dp service artwork, 20 dp lower, sits over it.
                Box(modifier = Modifier.fillMaxSize()) {
                    Image(
                        painter = painterResource(R.drawable.ic_eclipse),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding()
                            .size(375.dp, 520.dp)
                    )
                    // Reads imageID.intValue, so it shows the base artwork until the preference
                    // effect swaps in the connected one.
                    Image(
                        painter = painterResource(imageID.intValue),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(top = 20.dp)
                            .size(330.dp, 425.dp)
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = description,
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // The label follows isConnected; pressing the button while connected just
                    // leaves the screen.
                    CommonRoundButton(
                        text = stringResource(
                            id = if (isConnected) R.string.connected else R.string.connect
                        ),
                        onClick = {
                            if(isConnected){
                                navBackStack.removeLastOrNull()
                                return@CommonRoundButton
                            }
                            when (serviceType) {
                                // Starts the two-step Google Fit flow: permissions first, then
                                // fitSignIn from the permission callback.
                                ServiceType.GOOGLE_FIT -> {
                                    // Request both permissions in one launcher
                                    googleFitPermissionsLauncher.launch(
                                        arrayOf(android.Manifest.permission.ACTIVITY_RECOGNITION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                                        )
                                    )
                                }

                                // Each OAuth service is given the view model whose token state its
                                // effect above watches. The connection is recorded only when that
                                // state reaches SUCCESS.
                                ServiceType.STRAVA -> {
                                    StravaApi.startAuthentication(context, stravaViewModel)

                                }
                                // Garmin uses the LiveData-backed view model, so its result
                                // arrives through garminAccessTokenState.
                                ServiceType.GARMIN -> {
                                    GarminApi.startAuthentication(context, garminAuthViewModel)
                                }
                                ServiceType.FITBIT ->{
                                    FitbitApi.startAuthentication(context, fitbitViewModel)
                                }

                                // Unlike the Whoop path, an unavailable SDK here blocks the
                                // connection and only shows a message.
                                ServiceType.HEALTH_CONNECT ->{
                                    when(HealthConnectClient.getSdkStatus(context)){
                                        HealthConnectClient.SDK_UNAVAILABLE -> {
                                            //Health Connect is not available on this device
                                            showSnackbar(
                                                scope,
                                                snackbarHostState,
                                                context.getString(R.string.health_connect_not_installed)
                                            )
                                        }
                                        HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                                            // Health Connect has to be installed or updated from the Play Store
                                            val uriString = "https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"
                                            // Same Play Store hand-off as in the Whoop effect.
                                            // Nothing is recorded, so the user has to press
                                            // Connect again after installing.
                                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                             data = uriString.toUri()
                                             setPackage("com.android.vending")
                                            }
                                           try {
                                               (context as Activity).startActivity(intent)
                                           } catch (ex: ActivityNotFoundException) {
                                               Log.e("HealthConnect", "Store app not available: ${ex.message}")
                                           }
                                        }

                                        HealthConnectClient.SDK_AVAILABLE -> {
                                            //HealthConnect SDK is available and is already installed
                                            val healthConnectClient = HealthConnectClient.getOrCreate(context)
                                            // Passes the screen scope and snackbar host on to
                                            // requestHealthConnectPermissions, together with
                                            // healthConnectLauncher, whose callback records Health
                                            // Connect.
                                            scope.launch {
                                                requestHealthConnectPermissions(
                                                    healthConnectClient,
                                                    connectFitnessTrackerViewModel,
                                                    healthConnectLauncher,
                                                    scope,
                                                    snackbarHostState
                                                )
                                            }
                                        }
                                        else -> {
                                            // getSdkStatus returns an Int, so this else covers any
                                            // value that the three constants do not match.
                                            showSnackbar(
                                                scope,
                                                snackbarHostState,
                                                "Unknown Health Connect status."
                                            )
                                        }
                                    }
                                }
                                ServiceType.WHOOP -> {
                                    WhoopApi.startAuthentication(context, whoopViewModel)
                                }
                            }
                        })
                    Spacer(modifier = Modifier.height(26.dp))
                }
            }
            // Drawn last in the outer Box, so the Loader overlays the whole content while any
            // tracked request is loading.
            if (isLoading){
                Loader()
            }
        }
    }
}

/**
 * Skips the sign-in screen when the account for these fitness options already holds the
 * permissions, and records Google Fit at once. Otherwise it launches the sign-in intent, whose
 * result comes back to googleFitSignInLauncher. It is called only from the all-granted branch of
 * the permission callback, so the runtime permissions are already in place.
 */
private fun fitSignIn(
    activity:Activity,
    fitnessOptions: FitnessOptions,
    connectFitnessTrackerViewModel: ConnectFitnessTrackerViewModel,
    startForResult: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val account = GoogleSignIn.getAccountForExtension(
        activity,
        fitnessOptions
    )
    if (!GoogleSignIn.hasPermissions(
            account,
            fitnessOptions
        )
    ) {
        // Default sign-in extended with the fitness options, so the consent screen asks for
        // fitness access along with the basic sign-in.
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .addExtension(
                    fitnessOptions
                )
                .build()
        val client = GoogleSignIn.getClient(
            activity,
            signInOptions
        )

        val signInIntent = client.signInIntent
        startForResult.launch(signInIntent)

    } else {
        connectFitnessTrackerViewModel.addPreferencesConnectedTracker(
            PrefManager.getString("User ID"),
            ServiceType.GOOGLE_FIT
        )
    }
}


/**
 * Preview with an empty back stack and the Health Connect variant.
 */
@Preview
@Composable
fun ConnectTrackerPreview() {
    ConnectionTrackerScreen(
        navBackStack = NavBackStack(),
        ServiceType.HEALTH_CONNECT
    )
}
