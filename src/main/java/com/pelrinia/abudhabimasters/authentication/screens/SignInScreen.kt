/*
 * Draws the sign-in screen and runs three sign-in paths: email and password through
 * LoginViewModel, Google through an activity-result launcher followed by a Firebase credential
 * sign-in, and UAE Pass through UAEPassManager. Both social paths end in
 * SignInViewModel.callSocialSignInApi. Results come back as observed state, with one
 * LaunchedEffect handling the social response and another handling the email login uiState. Each
 * handler writes session values into PrefManager and changes navBackStack: home on success, or a
 * sign-up or UAE Pass route when the account is unknown. Provider data is kept in Compose state
 * before the API call so the response handler can build a SocialSignupRouteKey from it. On first
 * composition the screen opens the socket connection and stores the FCM token under "instanceId",
 * which the social requests later send as device_token.
 */
package com.pelrinia.abudhabimasters.authentication.screens

import ae.sdg.libraryuaepass.business.profile.model.ProfileModel
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SocialSignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.authentication.signin.viewmodel.SignInViewModel
import com.pelrinia.abudhabimasters.authentication.viewmodel.LoginViewModel
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.LocaleHelper
import com.pelrinia.abudhabimasters.common.utils.LoginUtils
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.ForgotPasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.OnboardingRoute
import com.pelrinia.abudhabimasters.navigation.route.SignUpRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassOneRoute
import com.pelrinia.abudhabimasters.uaepass.UAEPassManager
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldAll
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldPassword
import com.pelrinia.abudhabimasters.ui.customComposables.CustomAlertDialog
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.customComposables.SocialIconButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.DarkText
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale

/**
 * viewModel carries the email and password login state and toast events. Social sign-in uses a
 * separate SignInViewModel from hiltViewModel, so the two flows keep independent loading and
 * result state.
 */
@Composable
fun SignInScreen(
    viewModel: LoginViewModel,
    navBackStack: NavBackStack<NavKey>
) {
    val context = LocalContext.current
    // The cast throws if LocalActivity is null or is not a ComponentActivity, so this screen must
    // be hosted by one. UAEPassManager is built from this activity.
    val activity = LocalActivity.current as ComponentActivity
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // This flow is collected in the one-time effect further down, which keeps collecting for as
    // long as the screen stays composed.
    val toastEvent = viewModel.toastEvent
    var showAlertDialog by remember { mutableStateOf(false) }
    var showLoader by remember { mutableStateOf(false) }
    val model: SignInViewModel = hiltViewModel()
    // The client is remembered so that the signOut calls and signInIntent all use the same Google
    // sign-in client across recompositions.
    val client = remember {
        LoginUtils.getGoogleSignInClient(context)
    }
    // Unlike uiState below, this state is collected without lifecycle awareness, so it updates
    // even while the screen is stopped.
    val socialSignInState by model.socialSignInResponse.collectAsState()
    val auth = remember { FirebaseAuth.getInstance() }

    // Your request model fields
    var googleSocialId by remember { mutableStateOf("") }
    // These Google fields are filled only after the Firebase credential sign-in succeeds, and they
    // are read only when the server answers 201 with status false.
    var googleEmail by remember { mutableStateOf("") }
    var googleFirstName by remember { mutableStateOf("") }
    var googleLastName  by remember { mutableStateOf("") }
    var googleImageUrl  by remember { mutableStateOf("") }
    // Set by the UAE Pass onSuccess callback. It stays set after later Google attempts, because
    // only googleSocialId is cleared when a button is pressed.
    var uaeProfileModel by remember {mutableStateOf<ProfileModel?>(null)}
    // This token is stored under "social_id" right before navigating to sign-up or
    // UAEPassOneRoute, so the next screens can read it from PrefManager.
    var uaePassToken by remember {mutableStateOf("")}
    // This text is shown by CustomAlertDialog whenever showAlertDialog becomes true.
    var errorDescription by remember {mutableStateOf("")}
    // The manager is remembered, so uaePassToken read inside onSuccess comes from the same
    // instance that ran signIn.
    val manager = remember { UAEPassManager(activity) }
    // These values match what the Google request reads from Build directly; only the UAE Pass
    // request uses the remembered copies.
    val release = remember { Build.VERSION.RELEASE }
    val deviceName = remember { "${Build.MANUFACTURER} ${Build.MODEL}" }

    // The effect is keyed on the whole state object, so each new value emitted by
    // socialSignInResponse restarts it, and a running branch is cancelled.
    LaunchedEffect(socialSignInState) {
        when (socialSignInState.status) {
            Status.LOADING -> {
                showLoader = true
            }

            Status.SUCCESS -> {
                showLoader = false

                // If data is null, neither status-code check below matches, and the else branch
                // shows a toast with a null message.
                val responseData: Response<SocialSignInResponseModel>? = socialSignInState.data

                // A 201 with status false means the social account has no user yet, so the flow
                // routes to sign-up prefilled with the provider's data instead of logging in. The
                // Google branch is chosen whenever googleSocialId is non-empty; that id is cleared
                // when the Google or UAE Pass button is pressed and set again only after the
                // Firebase credential sign-in succeeds.
                if (responseData?.statusCode == 201 && !responseData.status) {
                    // A default language is stored before getFirstName and getLastName read it.
                    // For example, on a device set to Arabic with nothing stored, "ar" is saved
                    // and the Arabic names are preferred.
                    if (PrefManager.getString("selected_language").isEmpty()) {
                        PrefManager.putString("selected_language", Locale.getDefault().language)
                    }
                    // Both button handlers clear googleSocialId, so after a UAE Pass attempt this
                    // check fails and the UAE branch is taken.
                    if (googleSocialId.isNotEmpty()) {
                        // account.familyName.toString() gives the text "null" when the family name
                        // is missing. That text is mapped back to an empty last name here.
                        val key = SocialSignupRouteKey(
                            email = googleEmail,
                            firstName = googleFirstName,
                            lastName = if (googleLastName == "null") "" else googleLastName,
                            photoUrl = googleImageUrl,
                            socialId = googleSocialId,
                            signInMethod = "google"
                        )
                        navBackStack.add(SignUpRoute(key))
                    } else {
                        // If neither a Google id nor a UAE profile is present, a 201 response only
                        // hides the loader and navigates nowhere.
                        if (uaeProfileModel != null) {
                            val key = SocialSignupRouteKey(
                                email = uaeProfileModel!!.email,
                                firstName = getFirstName(uaeProfileModel!!),
                                lastName = getLastName(uaeProfileModel!!),
                                photoUrl = uaeProfileModel!!.photo?:"",
                                // The profile uuid, as the UAE Pass sign-in sends it.
                                socialId = uaeProfileModel?.uuid ?: "",
                                eid = uaeProfileModel?.idn?:"",
                                idn = uaeProfileModel?.idn?:"",
                                gender = uaeProfileModel?.gender?:"",
                                dob = uaeProfileModel?.dob?:"",
                                signInMethod = "UAE_pass",

                            )
                            // The UAE Pass token goes under the same "social_id" key that a
                            // successful social login overwrites with the server's social_id.
                            PrefManager.putString("social_id", uaePassToken)
                            navBackStack.add(SignUpRoute(key))

                        }

                    }


                } else if (responseData?.statusCode == 200 && !responseData.status) {
                    //Login Successful
                    responseData.data?.let {
                        // These writes mark a social session: isSignedIn and social_login become
                        // true and guest_login false. The email login handler below sets
                        // isSignedIn but leaves social_login untouched.
                        PrefManager.putString("Session_Token", it.sessionToken)
                        PrefManager.putString("User ID", it._id)
                        PrefManager.putBoolean("isSignedIn", true)
                        PrefManager.putString("country", it.country)
                        PrefManager.putString("nationality", it.nationality)
                        PrefManager.putBoolean("guest_login", false)
                        PrefManager.putBoolean("social_login", true)
                        PrefManager.putString("social_id", it.social_id)
                        PrefManager.putString("name", it.first_name)
                        PrefManager.putString("first_name", it.first_name)
                        PrefManager.putString("user_resident_status", it.residency_status)
                        PrefManager.putString("uae_pass_no", it.UAE_paas_number)
                        // A null last_saved_date is stored as an empty string, so the key is
                        // always written.
                        PrefManager.putString("tracker_last_date", it.last_saved_date ?: "")
                        PrefManager.putString("gender", it.gender)
                        PrefManager.putString("email_id", it.email)
                        PrefManager.putString("user_unit_of_measurement", it.unit_of_measurement)
                        PrefManager.putString("profile_img", it.profile_image)

                    }
                    responseData.data?.let {
                        // When the server returns a language, it is mapped to "en", "ar" or the
                        // device language and saved. LocaleHelper then applies whatever
                        // selected_language holds.
                        it.language?.let { it1 -> updateUILanguage(it1, context) }
                    }
                    // The Google client is signed out on every successful social login, including
                    // UAE Pass, so the next Google tap starts without a cached account.
                    client.signOut()
                    LocaleHelper.setLocale(context, PrefManager.getString("selected_language"))
                    // The back stack is cleared before HomeRoute is added, so pressing back cannot
                    // return to sign-in.
                    navBackStack.clear()
                    navBackStack.add(HomeRoute)
                } else {
                    // Every other combination of statusCode and status, including missing data,
                    // ends here as a short toast.
                    Toast.makeText(context,responseData?.message, Toast.LENGTH_SHORT).show()
                }
            }

            Status.ERROR -> {
                showLoader = false
                // This check is a substring match on the error text, so any message containing
                // "424" takes the UAE Pass continuation path.
                if(socialSignInState.message?.contains("424") ==true){
                    Log.d("UAEPass","${uaeProfileModel.toString()}")

                    // Navigation happens only when a UAE profile is held. With no profile, the 424
                    // case just logs a warning through Sentry.
                    uaeProfileModel?.let {
                        // This key matches the one built in the 201 branch, plus uaePassEmail. It
                        // opens UAEPassOneRoute instead of SignUpRoute.
                        val key = SocialSignupRouteKey(
                            email = it.email,
                            firstName = getFirstName(uaeProfileModel!!),
                            lastName = getLastName(uaeProfileModel!!),
                            photoUrl = it.photo?:"",
                            socialId = it.uuid ?: "",
                            eid = it.idn ?: "",
                            idn = it.idn ?: "",
                            gender = it.gender ?: "",
                            dob = it.dob ?: "",
                            signInMethod = "UAE_pass",
                            uaePassEmail = it.email
                            )
                        PrefManager.putString("social_id", uaePassToken)
                        navBackStack.add(UAEPassOneRoute(key))
                    } ?: SentryLogcatAdapter.w("UAEPAss Profile","UAEPass profile model is null")

                }else{
                    // A null error message opens no dialog, so that error is handled silently
                    // apart from hiding the loader.
                    socialSignInState.message?.let {
                        errorDescription = it
                        showAlertDialog = true
                    }
                }
            }

            // The idle state needs no work; the loader flags keep their current values.
            Status.IDEAL -> {
            }
        }
    }
    // Only RESULT_OK is handled. Cancelled or failed picker results return without any feedback.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // getResult throws ApiException when the Google account could not be obtained. The
            // catch below logs only the status code.
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    // ✅ Use Firebase credential
                    val credential = GoogleAuthProvider.getCredential(account.idToken, null)

                    // The Google fields and the API call wait for Firebase success. That ordering
                    // is what makes googleSocialId non-empty when the server's response comes
                    // back.
                    auth.signInWithCredential(credential)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // toString on a null id gives "null", which would then count as a
                                // non-empty googleSocialId.
                                googleSocialId = account.id.toString()
                                googleEmail = account.email.toString()
                                googleFirstName = account.givenName.toString()
                                googleLastName = account.familyName.toString()
                                googleImageUrl = account.photoUrl.toString()

                                // social_type, social_id, device_token and email are passed
                                // through Utils.encryptStringData. Names, image and device details
                                // are sent as-is. device_token is whatever PrefManager holds for
                                // "instanceId" when this runs.
                                model.callSocialSignInApi(
                                    SocialSignInRequestModel(
                                        social_type = Utils.encryptStringData("google",context),
                                        social_id = Utils.encryptStringData(account.id.toString(),context),
                                        device_type="android",
                                        device_token = Utils.encryptStringData(PrefManager.getString("instanceId"),context),
                                        firstName = account.givenName.toString(),
                                        lastName = if (account.familyName.toString() == "null")  "" else account.familyName.toString(),
                                        email = Utils.encryptStringData(account.email.toString(),context),
                                        profileImage = account.photoUrl.toString(),
                                        device_version = Build.VERSION.RELEASE,
                                        device_name = "${Build.MANUFACTURER} ${Build.MODEL}",
                                    ), context
                                )
                            } else {
                                // A failed Firebase sign-in shows the exception's text in a toast
                                // and makes no API call.
                                Toast.makeText(context,task.exception.toString(),Toast.LENGTH_SHORT).show()
                            }
                        }
                }
            } catch (e: ApiException) {
                // Only the numeric status code is logged, and the user sees nothing for this
                // failure.
                SentryLogcatAdapter.e("GoogleSignIn", "Sign-in failed: ${e.statusCode}")
            }
        }
    }

    // collect suspends for the life of the composition, so the socket and Firebase setup must come
    // before it or they would never run.
    LaunchedEffect(Unit) {
        Utils.setupSocketConnection()
        setUpFirebaseGoogleLogin(context)
        toastEvent.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Collected with lifecycle awareness, so this state stops updating while the screen is below
    // STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val status = state.status
    var showLoaderLogin by remember { mutableStateOf(false) }
    // Show Toast/handle success/error
    LaunchedEffect(status) {
        when (status) {
            Status.SUCCESS -> {
                Log.d("TAG", "SignInScreen: called success")
                // A SUCCESS status with any code other than 200 is treated as a failure: the
                // server message, or a fixed fallback, is shown in a toast.
                when (state.statusCode) {
                    200 -> {
                        showLoader = false
                        viewModel.resetLoginState() // clear loading
                        // These two flags are reset to false on every email login with code 200.
                        PrefManager.putBoolean("firstTimeDay30", false)
                        PrefManager.putBoolean("firstTimeDay60", false)

                        // Handle successful navigation or UI update here
                        state.data?.let {
                            PrefManager.putString("user_resident_status", it.residency_status)
                            PrefManager.putString("country", it.country)
                            PrefManager.putString("nationality", it.nationality)
                            PrefManager.putString("user_resident_status", it.residency_status)
                            PrefManager.putString("Session_Token", it.sessionToken)
                            PrefManager.putString("User ID", it._id)
                            PrefManager.putBoolean("isSignedIn", true)
                            PrefManager.putBoolean("guest_login", false)
                            PrefManager.putString("profile_img", it.profile_image)
                            PrefManager.putString("name", it.first_name)
                            PrefManager.putString("first_name", it.first_name)
                            PrefManager.putString("last_name", it.last_name)
                            PrefManager.putString("email_id", it.email)
                            PrefManager.putString("profile_img", it.profile_image)
                            PrefManager.putString("gender", it.gender)
                            PrefManager.putString("user_unit_of_measurement", it.unit_of_measurement)

                            navBackStack.clear()
                            navBackStack.add(HomeRoute)
                        }
                    }

                    else -> {
                        // No reset happens in this case, so status stays SUCCESS until another
                        // status arrives.
                        showLoaderLogin = false
                        val errorMessage = state.message ?: "An unknown error occurred."
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }

            }

            Status.ERROR -> {
                showLoaderLogin = false
                Log.d("TAG", "SignInScreen: called error")
                // A null message falls back to the localized "something went wrong" string.
                val errorMessage = state.message ?: context.getString(R.string.something_went_wrong)
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                // Resetting after showing the error lets a repeated failure surface again, because
                // this effect only reruns when status changes.
                viewModel.resetLoginState()
            }

            Status.LOADING -> {
                // The email flow has its own loader flag, separate from showLoader, which the
                // social flow and the UAE Pass button use.
                showLoaderLogin = true
            }

            Status.IDEAL -> {
                showLoaderLogin = false
            }
        }
    }
    if (showLoader) {
        Loader()
    }


    if(showLoaderLogin){
        Loader()
    }
    // The screen always uses the light scheme with dynamic color off, whatever the system setting
    // is.
    AbuDhabiMastersTheme(
        darkTheme = false,
        dynamicColor = false
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(GrayBackground),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column scrolls vertically so the fields and buttons stay reachable on short
            // screens or when the keyboard takes up space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(38.dp))
                // Logo
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .padding(horizontal = 10.dp, vertical = 0.dp)
                    ,
                    contentAlignment = Alignment.Center
                ){
                    Image(
                        painter = painterResource(id = R.drawable.app_icon_login),
                        contentDescription = "Open Masters Games Logo"
                    )
                }



                Text(
                    text = stringResource(R.string.sign_in_),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = DarkText,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = GraphikFamily,
                    style = MaterialTheme.typography.titleLarge
                )



                // Email field
                AuthTextFieldAll(
                    modifier = Modifier.padding(bottom = 16.dp),
                    value = email, onValueChange = { email = it },
                    label = stringResource(R.string.enter_your_email),
                    leadingIcon = R.drawable.ic_email,
                    keyboardType = KeyboardType.Email
                )


                // Password field
                AuthTextFieldPassword(
                    modifier = Modifier.padding(bottom = 20.dp),
                    value = password,
                    onValueChange = { password = it },
                    placeholder = stringResource(R.string.enter_your_password),
                    leadingIconRes = R.drawable.ic_password_lock,
                    keyboardType = KeyboardType.Password
                )

                // The button passes the raw inputs to the view model. Any validation and the
                // result come back through uiState, which the effect above handles.
                PrimaryButton(
                    text=stringResource(R.string.sign_in),
                    onClick = {
                        viewModel.login(
                            context = context,
                            emailInput = email,
                            passwordInput = password
                        )



                    }
                )

                Spacer(Modifier.height(32.dp))


                // Or divider
                Text(
                    text = stringResource(R.string.or_lable),
                    color = DarkText.copy(alpha = 0.8f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = GraphikFamily,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(10.dp))

                // Social buttons
                Row(
                    modifier = Modifier.fillMaxWidth(), // occupy full width
                    horizontalArrangement = Arrangement.Center, // center items horizontally
                    verticalAlignment = Alignment.Top
                ) {
                    // The button signs out first, then clears googleSocialId, then launches the
                    // chooser, so a stale Google id cannot steer the 201 branch.
                    SocialIconButton(
                        iconResId = R.drawable.ic_social_google,
                        contentDescription = "Sign in with Google",
                        onClick = {
                            client.signOut()
                            googleSocialId = ""
                            launcher.launch(client.signInIntent)
                        }
                    )
                    Spacer(Modifier.width(12.dp))
                    // The loader is shown before signIn and hidden in both callbacks. Clearing
                    // googleSocialId makes a 201 response take the UAE Pass branch.
                    SocialIconButton(
                        iconResId = R.drawable.ic_uaepass,
                        contentDescription = "Sign in with Biometrics",
                        onClick = {
                            showLoader = true
                            googleSocialId = ""
                            manager.signIn(
                                onSuccess = { userProfile ->
                                    showLoader = false
                                    uaeProfileModel = userProfile
                                    uaePassToken = manager.uaePassToken
                                    if (!uaeProfileModel?.uuid.isNullOrEmpty() || !uaeProfileModel?.idn.isNullOrEmpty() || !uaeProfileModel?.passportNumber.isNullOrEmpty()) {
                                        // The API is called only when at least one of uuid, idn or
                                        // passportNumber is non-empty; otherwise the attempt ends
                                        // silently. For example, a profile with only a
                                        // passportNumber is still sent, with an encrypted empty
                                        // social_id and an empty UAE_paas_number.
                                        model.callSocialSignInApi(
                                            SocialSignInRequestModel(
                                                social_type = Utils.encryptStringData(
                                                    "UAE_pass",
                                                    context
                                                ),
                                                social_id = Utils.encryptStringData(
                                                    uaeProfileModel?.uuid ?: "",
                                                    context
                                                ),
                                                device_type = "android",
                                                device_token = Utils.encryptStringData(
                                                    PrefManager.getString("instanceId"),
                                                    context
                                                ),
                                                firstName = getFirstName(uaeProfileModel!!),
                                                lastName = getLastName(uaeProfileModel!!),
                                                email = uaeProfileModel?.email?.let {
                                                    // Email is encrypted only when the profile has one;
                                                    // a missing email is sent as an empty string.
                                                    Utils.encryptStringData(
                                                        it,
                                                        context
                                                    )
                                                }
                                                    ?: "",
                                                profileImage = uaeProfileModel?.photo ?: "",
                                                device_version = release,
                                                device_name = deviceName,
                                                UAE_paas_number = uaeProfileModel?.idn ?: "",
                                            ), context
                                        )
                                    }
                                },

                                onError = {
                                    showLoader = false
                                    if (it == "cancelledOnApp") {
                                        // User cancelled
                                        errorDescription =
                                            context.getString(R.string.user_cancelled_login)
                                    } else {
                                        // Any error other than "cancelledOnApp" gets the generic
                                        // login-failure text. Both cases open the dialog.
                                        errorDescription =
                                            context.getString(R.string.something_went_wrong_login)
                                    }
                                    showAlertDialog = true
                                }
                            )
                        }
                    )
                }

                Spacer(Modifier.height(32.dp))

                // Forgot password link
                Text(
                    text = stringResource(R.string.forgot_password),
                    modifier = Modifier
                        .clickable {
                            // Forgot password is pushed on top of the stack, so pressing back
                            // returns to this screen.
                            navBackStack.add(ForgotPasswordRoute)
                        }
                        .padding(8.dp),
                    color = Color.Black.copy(alpha = 0.8f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = GraphikFamily,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(32.dp))


                // Sign Up Option Text
                Text(
                    text = stringResource(R.string.sign_in_signup_here),
                    modifier = Modifier
                        .clickable {
                            // The sign-up link resets the stack to OnboardingRoute instead of
                            // pushing a sign-up screen.
                            navBackStack.clear()
                            navBackStack.add(OnboardingRoute)
                        }
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    color = DarkText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = GraphikFamily,
                    style = MaterialTheme.typography.bodyMedium
                )





                Spacer(Modifier.height(32.dp))
            }
            if(showLoader){
                Loader()
            }
            // Dismissing the dialog only hides it. errorDescription keeps its text until the next
            // error overwrites it.
            if (showAlertDialog) {
                CustomAlertDialog(
                    onDismiss = {
                        showAlertDialog = false
                    },
                    message = errorDescription
                )
            }
        }
    }
}

@Composable
fun PreviewSignInScreen() {

}
/**
 * When the stored language is exactly "en", the English first name is preferred, with Arabic as
 * the fallback. Any other value, including an empty one, prefers Arabic. If both names are null or
 * empty, an empty string is returned.
 */
private fun getFirstName(profileModel: ProfileModel): String {
    if (PrefManager.getString("selected_language") == "en") {
        return if (!profileModel.firstnameEN.isNullOrEmpty())
            profileModel.firstnameEN ?: ""
        else
            profileModel.firstnameAR ?: ""
    } else {
        return if (!profileModel.firstnameAR.isNullOrEmpty())
            profileModel.firstnameAR ?: ""
        else
            profileModel.firstnameEN ?: ""
    }
}

/**
 * This follows the same language rule as getFirstName, applied to the last-name fields.
 */
private fun getLastName(profileModel: ProfileModel): String {
    if (PrefManager.getString("selected_language") == "en") {
        return if (!profileModel.lastnameEN.isNullOrEmpty())
            profileModel.lastnameEN ?: ""
        else
            profileModel.lastnameAR ?: ""
    } else {
        return if (!profileModel.lastnameAR.isNullOrEmpty())
            profileModel.lastnameAR ?: ""
        else
            profileModel.lastnameEN ?: ""
    }
}

/**
 * The server value is compared, ignoring case, with the english and arabic string resources as
 * they resolve in the current locale. For example, "English" is stored as "en" only if
 * R.string.english resolves to that text; otherwise the device language is stored.
 */
private fun updateUILanguage(language: String, context: Context) {
    val response = when {
        language.lowercase() == context.getString(
            R.string.english
        ).lowercase() -> "en"

        language.lowercase() == context.getString(R.string.arabic).lowercase() -> "ar"
        else -> {
            Locale.getDefault().language
        }
    }

    PrefManager.putString("selected_language", response)

}


/**
 * This runs on every entry to the screen. The token arrives asynchronously, so requests made
 * before the callback completes read the previously stored "instanceId".
 */
fun setUpFirebaseGoogleLogin(context: Context) {
    FirebaseApp.initializeApp(context)
    FirebaseMessaging.getInstance()
        .token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                val str = "Fetching FCM registration token failed"
                // On failure the previous "instanceId" value is left unchanged.
                SentryLogcatAdapter.w("FCM", str, task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result
            // The token is stored on success, and the social sign-in requests read it from this
            // key as device_token.
            PrefManager.putString("instanceId", token)

            Log.d("FCM>> Firebase_token === ", "received")
        }
}
