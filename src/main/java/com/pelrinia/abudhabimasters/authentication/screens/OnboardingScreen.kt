/*
 * Renders the entry screen shown before sign-in: a language toggle, an auto-advancing carousel of
 * sport pages with a dots indicator, and entry points for Google, UAE Pass, email sign-up,
 * existing-account sign-in and guest access. Both social paths end in
 * SignInViewModel.callSocialSignInApi, and its response flow is collected as state and handled in
 * one LaunchedEffect that goes to home, to a sign-up form, or to an error dialog. The button
 * callbacks and that effect share remembered Compose state. A non-empty firebaseId marks a
 * finished Google login, uaePassNewProfileModel and uaePassToken hold the last UAE Pass result,
 * and showLoader and showAlertDialog drive the overlays. Lasting results go to PrefManager keys,
 * which getFirstName, getLastName and updateUILanguage also read or write.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SocialSignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.viewmodel.SignInViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.LocaleHelper
import com.pelrinia.abudhabimasters.common.utils.LoginUtils
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.OnboardingPage
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.SignUpRoute
import com.pelrinia.abudhabimasters.navigation.route.SignupWithEmailRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassOneRoute
import com.pelrinia.abudhabimasters.uaepass.UAEPassManager
import com.pelrinia.abudhabimasters.ui.customComposables.CustomAlertDialog
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.customComposables.SocialIconButton
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Takes the app's back stack and pushes or clears routes on it directly, so every navigation from
 * this screen is a plain list mutation.
 */
@Composable
fun OnboardingScreen(backStack: NavBackStack<NavKey>) {
    val context = LocalContext.current
    // The non-null cast is a precondition: composition fails unless the host activity is a
    // ComponentActivity, which UAEPassManager is built with.
    val activity = LocalActivity.current as ComponentActivity

    // Kept across recompositions so the same client is signed out before a Google launch and again
    // after a successful server login.
    val signInClient = remember { LoginUtils.getGoogleSignInClient(context) }

    val signInViewModel = hiltViewModel<SignInViewModel>()
    // Read through .value as the key of the response LaunchedEffect below, so each new resource
    // emitted by the view model restarts that handler.
    val socialSignInState = signInViewModel.socialSignInResponse.collectAsState()

    // Set true when the UAE Pass flow starts or the request is LOADING, and cleared in the UAE
    // Pass callbacks and in the SUCCESS and ERROR branches.
    var showLoader by remember { mutableStateOf(false) }
    var snackbarHostState = remember { SnackbarHostState() }

    val auth = remember { FirebaseAuth.getInstance() }
    // Kept after the UAE Pass callback so the response handler can still build the sign-up route
    // key from the profile once the server answers.
    var uaePassNewProfileModel: ProfileModel? by remember { mutableStateOf<ProfileModel?>(null) }
    var uaePassToken: String by remember { mutableStateOf<String>("") }
    var loginType: String by remember { mutableStateOf<String>("") }

    // The dialog text is always set before showAlertDialog is raised, so the dialog never opens
    // with stale text.
    val errorDescription = remember { mutableStateOf("") }
    var showAlertDialog by remember { mutableStateOf(false) }

    // These five hold the Google account fields captured after Firebase succeeds. The response
    // handler reads them to build the sign-up route, and a non-empty firebaseId is what selects
    // the Google branch there.
    var firebaseId = remember { mutableStateOf("") }
    var email = remember { mutableStateOf("") }
    var firstName = remember { mutableStateOf("") }
    var lastName = remember { mutableStateOf("") }
    var imageUrl = remember { mutableStateOf("") }

    // Computed once: the stored preference if present, else the device language reduced to "ar" or
    // "en" and written back so later reads agree. For example, a device locale of "ar-AE" stores
    // "ar", and "fr" stores "en".
    var selectedLanguage by remember { mutableStateOf (PrefManager.getString("selected_language").ifEmpty {
        val defaultLanguage = java.util.Locale.getDefault().language
        PrefManager.putString("selected_language", if (defaultLanguage.startsWith("ar")) "ar" else "en")
        if (defaultLanguage.startsWith("ar")) "ar" else "en"
    })
    }

    //UAE Pass
    val uaePassManager = remember { UAEPassManager(activity) }

    // For example "Samsung SM-G991B"; it is sent unencrypted with androidVersion in both social
    // requests.
    val deviceModel = remember { Build.MANUFACTURER + " " + Build.MODEL }
    val androidVersion = remember { Build.VERSION.RELEASE }

    // Handles only RESULT_OK from the Google account picker, so a cancelled picker is silently
    // ignored. The account's idToken is exchanged for a Firebase credential, and only after
    // Firebase succeeds is the server request built and sent.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                try {
                    // getResult throws ApiException when the Google sign-in failed; the catch
                    // below only logs the status code, so the user sees nothing.
                    val account = task.getResult(ApiException::class.java)
                    account?.let {
                        val credential = GoogleAuthProvider.getCredential(it.idToken, null)
                        // This listener runs asynchronously once Firebase finishes; the state
                        // writes inside it trigger recomposition but not the response effect.
                        auth.signInWithCredential(credential).addOnCompleteListener { justTask ->

                            if (justTask.isSuccessful){
                                // toString() on a null nullable value yields the text "null", so
                                // these fields can hold "null". That is why lastName is checked
                                // against "null" when the route is built.
                                firebaseId.value = it.id.toString()
                                firstName.value = it.givenName.toString()
                                lastName.value = it.familyName.toString()
                                imageUrl.value = it.photoUrl.toString()
                                email.value = it.email.toString()

                                // Only the social id, the instance id, the social type and the
                                // email are encrypted; names, the photo URL, the platform and the
                                // device fields are sent as plain text.
                                val encryptedSocialId = Utils.encryptStringData(it.id.toString(), context)
                                val encryptedInstanceId = Utils.encryptStringData(PrefManager.getString("instanceId"), context)
                                val encryptedSocialType = Utils.encryptStringData("google", context)
                                val accountFirstName = it.givenName.toString()
                                // A missing family name becomes "null" through toString() and is
                                // mapped to an empty string here.
                                val accountLastName = if (it.familyName.toString() == "null") "" else it.familyName.toString()
                                val encryptedEmail = Utils.encryptStringData(it.email.toString(), context)
                                val accountImage = it.photoUrl.toString()

                                // The arguments are positional, so their order must match the
                                // SocialSignInRequestModel constructor.
                                val signInRequestModel = SocialSignInRequestModel(
                                    encryptedSocialType,
                                    encryptedSocialId,
                                    "android",
                                    encryptedInstanceId,
                                    accountFirstName,
                                    accountLastName,
                                    encryptedEmail,
                                    accountImage,
                                    androidVersion,
                                    deviceModel
                                )

                                signInViewModel.callSocialSignInApi(signInRequestModel, context)
                            }
                            else{
                                // On Firebase failure no request is sent and firebaseId stays
                                // empty, so a later response cannot be routed to Google sign-up.
                                Toast.makeText(context, justTask.exception.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } catch (e: ApiException) {
                    SentryLogcatAdapter.e("GoogleSignIn", "Sign-in failed: ${e.statusCode}")
                }
            }
        }
    )

    // Not remembered, so it is rebuilt on every recomposition. stringResource therefore reads the
    // current locale, and the titles follow a language switch after the activity is recreated.
    val onboardingPages = listOf(
        OnboardingPage(
            title = stringResource(R.string.volleyball_title),
            description = stringResource(R.string.volleyball_desc),
            imageRes = R.drawable.ic_volleyball
        ),
        OnboardingPage(
            title = stringResource(R.string.archery_title),
            description = stringResource(R.string.archery_desc),
            imageRes = R.drawable.ic_archery
        ),
        OnboardingPage(
            title = stringResource(R.string.rugby_title),
            description = stringResource(R.string.rugby_desc),
            imageRes = R.drawable.ic_rugdy
        ),
        OnboardingPage(
            title = stringResource(R.string.karate_title),
            description = stringResource(R.string.karate_desc),
            imageRes = R.drawable.ic_karate
        )
    )

    // Keyed on the resource itself: a new emission cancels any running handler and processes the
    // new status, while an unchanged value does not rerun it.
    LaunchedEffect(socialSignInState.value) {
        val resource = socialSignInState.value
        when (resource.status) {
            Status.SUCCESS -> {
                // Handle success
                Log.d("success ", "Inside success")
                showLoader = false

                val data = resource.data
                // Routing by response: statusCode 201 with status false leads to social sign-up,
                // 200 with status false stores the session and goes home, and anything else,
                // including status true, shows the server message or a fallback.
                if (data != null && data.statusCode == 201 && !data.status) {
                    // Unlike the initial setup, this fallback stores the raw device language code,
                    // which may be neither "en" nor "ar".
                    if (PrefManager.getString("selected_language").isEmpty()) {
                        PrefManager.putString("selected_language", java.util.Locale.getDefault().language)
                    }

                    // The provider is decided by which state is filled. Google is checked first
                    // because firebaseId is set only after a Google login, and if neither is set
                    // the 201 response does nothing.
                    if (firebaseId.value.isNotEmpty()){

                        //Google
                        backStack.add(SignUpRoute(SocialSignupRouteKey(
                            email.value,
                            firstName.value,
                            if (lastName.value != "null") lastName.value else "",
                            imageUrl.value,
                            firebaseId.value,
                            signInMethod = "google"
                        )))
                    }else if (uaePassNewProfileModel != null){
                        // The same idn is passed for two fields, and the profile uuid (what the
                        // UAE Pass sign-in sends) goes in the slot that holds the Google id on
                        // the Google route.
                        val routeKey = SocialSignupRouteKey(
                            uaePassNewProfileModel!!.email,
                            getFirstName(uaePassNewProfileModel!!),
                            getLastName(uaePassNewProfileModel!!),
                            uaePassNewProfileModel!!.photo ?: "",
                            uaePassNewProfileModel!!.uuid ?: "",
                            uaePassNewProfileModel!!.idn ?: "",
                            uaePassNewProfileModel!!.idn ?: "",
                            uaePassNewProfileModel!!.gender ?: "",
                            uaePassNewProfileModel!!.dob ?: "",
                            "UAE_pass",
                            uaePassNewProfileModel!!.email
                        )

                        // The UAE Pass token captured in the sign-in callback is stored as
                        // social_id before the sign-up route is pushed.
                        PrefManager.putString("social_id", uaePassToken)
                        backStack.add(SignUpRoute(routeKey))
                    }
                }else if (data != null && data.statusCode == 200 && !data.status){

                    // Keys are exact strings, including ones with spaces or mixed case such as
                    // "User ID" and "Session_Token", and readers elsewhere must use them verbatim.
                    // Only last_saved_date gets a null fallback.
                    data.data?.let {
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
                        PrefManager.putString("tracker_last_date", it.last_saved_date ?: "")
                        PrefManager.putString("gender", it.gender)
                        PrefManager.putString("email_id", it.email)
                        PrefManager.putString("user_unit_of_measurement", it.unit_of_measurement)
                        PrefManager.putString("profile_img", it.profile_image)
                    }

                    // The server's language name is mapped to "en", "ar" or the device code before
                    // setLocale below reads the preference.
                    data.data?.let {
                        it.language?.let {
                            updateUILanguage(it, context)
                        }
                    }

                    // The Google client is signed out after every successful existing-user login,
                    // whichever provider produced it.
                    signInClient.signOut()

                    LocaleHelper.setLocale(context, PrefManager.getString("selected_language"))
                    // The stack is cleared so back navigation cannot return to onboarding, leaving
                    // HomeRoute as the only entry.
                    backStack.clear()
                    backStack.add(HomeRoute)
                } else {
                    // Falls back to the generic login error when the data or its message is null.
                    val message = data?.message ?: context.getString(
                        R.string.something_went_wrong_login)
                    errorDescription.value = message
                    showAlertDialog = true
                }
            }
            Status.ERROR -> {
                showLoader = false
                // Handle error
                Log.d("error ", "Inside error, " + resource.message + resource.data?.statusCode)

                // 424 is detected as a substring of the error message, not as a numeric code. With
                // a UAE Pass profile it pushes UAEPassOneRoute with a key built the same way as in
                // the 201 branch.
                if (resource.message?.contains("424") == true){

                    Log.d("UAEPass", uaePassNewProfileModel.toString())

                    if (uaePassNewProfileModel != null) {

                        val routeKey = SocialSignupRouteKey(
                            uaePassNewProfileModel!!.email,
                            getFirstName(uaePassNewProfileModel!!),
                            getLastName(uaePassNewProfileModel!!),
                            uaePassNewProfileModel!!.photo ?: "",
                            uaePassNewProfileModel!!.uuid ?: "",
                            uaePassNewProfileModel!!.idn ?: "",
                            uaePassNewProfileModel!!.idn ?: "",
                            uaePassNewProfileModel!!.gender ?: "",
                            uaePassNewProfileModel!!.dob ?: "",
                            "UAE_pass",
                            uaePassNewProfileModel!!.email
                        )
                        // As in the 201 branch, the UAE Pass token is saved as social_id before
                        // navigating.
                        PrefManager.putString("social_id", uaePassToken)
                        backStack.add(UAEPassOneRoute(routeKey))

                    }else {
                        // Handle profile model when null
                        SentryLogcatAdapter.w("UAEPAss Profile", "UAEPass profile model is null")
                    }
                }else {
                    // An error with a null message only clears the loader, and no dialog is shown.
                    resource.message?.let {
                        errorDescription.value = it
                        showAlertDialog = true
                    }
                }
            }
            Status.LOADING -> {
                // IDEAL below leaves every flag untouched.
                showLoader = true
            }
            Status.IDEAL -> {
                // handle idle state if needed
            }
        }
    }

    // The page count lambda reads the list size, four here, and the slide loop and the dots both
    // depend on it.
    val pagerState = rememberPagerState(pageCount = { onboardingPages.size })

    // Auto slide logic
    LaunchedEffect(Unit) {
        // Setup runs before the loop because the loop below never returns; the effect is cancelled
        // only when the screen leaves composition.
        setUpFirebaseGoogleLogin(context)

        SentryLogcatAdapter.e("Selected language", "Selected language,"+selectedLanguage)

        while (true) {
            delay(4000)
            // The modulo wraps the last page back to the first: from page 3 of 4, (3 + 1) % 4 = 0.
            val next = (pagerState.currentPage + 1) % pagerState.pageCount
            pagerState.animateScrollToPage(next)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
            // Padding comes after paint, so the background image covers the padded margins as
            // well.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .paint(
                        painterResource(R.drawable.ic_borading_screen_bg),
                        contentScale = ContentScale.FillBounds
                    )
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(Modifier),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Language Selector on the left
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Tapping the already selected language does nothing. Otherwise the locale
                        // is applied and the activity recreated, so resources reload in the new
                        // language.
                        LanguageSelector(
                            text = stringResource(R.string.english),
                            isSelected = selectedLanguage == "en",
                            onClick = {
                                if (selectedLanguage != "en") {
                                    selectedLanguage = "en"
                                    LocaleHelper.setLocale(context, "en")
                                    (activity as? Activity)?.recreate() // restart activity for full locale effect
                                }
                            }
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        // The Arabic label is a literal, so it shows in Arabic script whatever the
                        // current locale is.
                        LanguageSelector(
                            text = "العربية",
                            isSelected = selectedLanguage == "ar",
                            onClick = {
                                if (selectedLanguage != "ar") {
                                    selectedLanguage = "ar"
                                    LocaleHelper.setLocale(context, "ar")
                                    (activity as? Activity)?.recreate() // restart activity for full locale effect
                                }
                            }
                        )
                    }
                }

                Spacer(modifier = Modifier.height(40.dp))

                // Image Carousel
                Box(
                    modifier = Modifier
                        .height(450.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Page indices run from 0 to pageCount - 1 and map straight into
                    // onboardingPages.
                    HorizontalPager(state = pagerState) { page ->
                        OnboardingPageView(onboardingPages[page])
                    }
                }

                // Dots Indicator
                DotsIndicator(pagerState.pageCount, pagerState.currentPage)
                Spacer(modifier = Modifier.height(15.dp))

                // Auth Buttons
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(2.dp, GrayBackground, CircleShape)
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Signing out first makes the account picker appear instead of reusing the
                    // last account. Clearing firebaseId stops a stale Google id from sending a
                    // later response to the Google branch.
                    SocialIconButton(iconResId = R.drawable.ic_social_google,
                        size = 48.dp,
                        onClick = {
                            signInClient.signOut() // ensure fresh login
                            firebaseId.value = ""
                            loginType = "google"

                            val signInIntent = signInClient.signInIntent
                            launcher.launch(signInIntent)
                        },
                        contentDescription = "Sign in with Google")

                    // Clearing firebaseId makes the 201 handler fall through to the UAE Pass
                    // branch, and the loader stays up until one of the two callbacks runs.
                    SocialIconButton(iconResId = R.drawable.ic_uaepass,
                        size = 48.dp,
                        onClick = {
                            showLoader = true

                            firebaseId.value = ""

                            uaePassManager.signIn({ userProfile ->
                                showLoader = false
                                // The profile is stored before the identifier check, so an early
                                // return still leaves it set for the 424 and 201 handlers.
                                uaePassNewProfileModel = userProfile
                                uaePassToken = uaePassManager.uaePassToken

                                // Skip the sign-in call when the profile has no identifier at all
                                if (uaePassNewProfileModel?.uuid.isNullOrEmpty() &&
                                    uaePassNewProfileModel?.idn.isNullOrEmpty() &&
                                    uaePassNewProfileModel?.passportNumber.isNullOrEmpty()
                                ) {
                                    // Returns only from the success lambda: the loader is already
                                    // cleared, and no request or dialog follows.
                                    return@signIn
                                }

                                // The uuid is sent encrypted as the social id and the idn as the
                                // trailing plain argument; an empty uuid is encrypted as an empty
                                // string.
                                val encryptedUuid = Utils.encryptStringData(uaePassNewProfileModel?.uuid ?: "", context)
                                val encryptedInstanceId = Utils.encryptStringData("YOUR_UAE_PASS_INSTANCE_KEY", context)
                                val encryptedSocialType = Utils.encryptStringData("UAE_pass", context)
                                val profileFirstName = getFirstName(uaePassNewProfileModel!!)
                                val profileLastName = getLastName(uaePassNewProfileModel!!)
                                // The email is encrypted only when present; otherwise an empty
                                // plain string is sent.
                                val encryptedEmail = uaePassNewProfileModel!!.email?.let {
                                    Utils.encryptStringData(it, context)
                                } ?: ""
                                val profilePhoto = uaePassNewProfileModel!!.photo ?: ""

                                signInViewModel.callSocialSignInApi(
                                    SocialSignInRequestModel(
                                        encryptedSocialType,
                                        encryptedUuid,
                                        "android",
                                        encryptedInstanceId,
                                        profileFirstName,
                                        profileLastName,
                                        encryptedEmail,
                                        profilePhoto,
                                        androidVersion,
                                        deviceModel,
                                        uaePassNewProfileModel?.idn ?: ""
                                    ),
                                    context
                                )

                            }, {error ->
                                showLoader = false
                                // Only the exact string "cancelledOnApp" gets the cancelled
                                // message, and every other error string gets the generic login
                                // failure.
                                if (error == "cancelledOnApp") {
                                    errorDescription.value = context.getString(R.string.user_cancelled_login)
                                    showAlertDialog = true
                                } else {
                                    errorDescription.value = context.getString(R.string.something_went_wrong_login)
                                    showAlertDialog = true
                                }
                            })

                        },
                        contentDescription = "Sign in with UAE Pass")

                    PrimaryButton(
                        text = stringResource(R.string.sign_up_with_email).uppercase(),
                        onClick = { backStack.add(SignupWithEmailRoute) },
                        modifier = Modifier.weight(1f).padding(3.dp),
                        height = 48.dp
                    )
                }

                Spacer(modifier = Modifier.height(40.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Text with links
                    val annotatedString = buildAnnotatedString {
                        append(stringResource(R.string.already_have_an_account))
                        // Only the appended sign-in words are semi-bold, but the whole text is the
                        // click target.
                        pushStyle(SpanStyle(color = Color.Black, fontWeight = FontWeight.SemiBold))
                        append(" " + stringResource(R.string.sign_in))
                        pop()
                    }

                    Text(
                        text = annotatedString,
                        modifier = Modifier.clickable {
                            backStack.add(SignInRoute)
                        },
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = GraphikFamily,
                    )
                }

                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = stringResource(R.string.continue_as_a_guest),
                    modifier = Modifier.clickable {
                        // Unlike the signed-in path, the back stack is not cleared here, so back
                        // from home returns to onboarding.
                        PrefManager.putBoolean("guest_login", true)
                        backStack.add(HomeRoute)

                    },
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = GraphikFamily,
                )

                Spacer(modifier = Modifier.height(28.dp))
            }

        // Declared after the Column inside the Box, so the loader and the dialog draw on top of
        // the content.
        if (showLoader) {
            Loader()
        }

        if (showAlertDialog) {
            CustomAlertDialog(
                onDismiss = { showAlertDialog = false },
                message = errorDescription.value
            )
        }

    }
}

/**
 * Prefers the name in the selected language and falls back to the other one. For example, with
 * "en" selected, a null firstnameEN and a present firstnameAR, the Arabic name is returned. Any
 * preference other than "en", including an empty one, is treated as Arabic-first, and if both
 * names are missing the result is "".
 */
private fun getFirstName(profileModel: ProfileModel): String {
    if (PrefManager.getString("selected_language") == "en"){
        return if (!profileModel.firstnameEN.isNullOrEmpty()) {
            profileModel.firstnameEN ?: ""
        } else{
            profileModel.firstnameAR ?: ""
        }
    }else{
        return if (!profileModel.firstnameAR.isNullOrEmpty()) {
            profileModel.firstnameAR ?: ""
        } else{
            profileModel.firstnameEN ?: ""
        }
    }
}

/**
 * Same selection rule as getFirstName, applied to the English and Arabic last names.
 */
private fun getLastName(profileModel: ProfileModel): String {
    if (PrefManager.getString("selected_language") == "en"){
        return if (!profileModel.lastnameEN.isNullOrEmpty()) {
            profileModel.lastnameEN ?: ""
        } else{
            profileModel.lastnameAR ?: ""
        }
    }else{
        return if (!profileModel.lastnameAR.isNullOrEmpty()) {
            profileModel.lastnameAR ?: ""
        } else{
            profileModel.lastnameEN ?: ""
        }
    }
}

/**
 * Compares the server value case-insensitively with the app's own labels for English and Arabic as
 * resolved in the current locale. Any other value stores the device language code unchanged.
 */
private fun updateUILanguage(language: String, context: Context) {
    if (language.lowercase() == context.getString(R.string.english).lowercase()){
        PrefManager.putString("selected_language", "en")
    } else if (language.lowercase() == context.getString(R.string.arabic).lowercase()){
        PrefManager.putString("selected_language", "ar")
    }else{
        PrefManager.putString("selected_language", Locale.getDefault().language)
    }
}

/**
 * Clicking anywhere on the column, whether label or underline, invokes onClick. The 40 by 2 dp
 * underline is composed only for the selected language.
 */
@Composable
fun LanguageSelector(text: String, isSelected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = androidx.compose.ui.Modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.Black else Color.Black.copy(alpha = 0.6f), // slightly faded when unselected
            fontSize = 11.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
            fontFamily = GraphikFamily
        )

        if (isSelected) {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .width(40.dp)
                    .height(2.dp)
                    .background(Color.Black)
            )
        }
    }
}

/**
 * The selected dot becomes a 24dp pill and the others are 8dp. A 6dp spacer follows every dot,
 * including the last, so for four dots the row is 24 + 3×8 + 4×6 = 72dp wide and sits 3dp left of
 * centre.
 */
@Composable
fun DotsIndicator(totalDots: Int, selectedIndex: Int) {
    Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 0 until totalDots) {
            val isSelected = i == selectedIndex
            val width = if (isSelected) 24.dp else 8.dp
            val color = if (isSelected) Color.Black else Color.LightGray

            Box(
                modifier = androidx.compose.ui.Modifier
                    .height(8.dp)
                    .width(width)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color)
            )

            Spacer(modifier = androidx.compose.ui.Modifier.width(6.dp))
        }
    }
}

/**
 * One carousel page: the sport's picture above its title and description, centred in the pager.
 */
@Composable
fun OnboardingPageView(page: OnboardingPage) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // weight(1f) lets the image take whatever height the title, description and spacers leave
        // inside the fixed 450dp pager box.
        Image(
            painter = painterResource(page.imageRes),
            contentDescription = page.title,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = page.title,
            color = Color.Black,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = GraphikFamily,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = page.description,
            color = Color.Black.copy(alpha = 0.7f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = GraphikFamily,
            textAlign = TextAlign.Center
        )
    }
}
