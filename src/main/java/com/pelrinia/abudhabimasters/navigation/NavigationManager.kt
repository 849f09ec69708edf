/*
 * Builds the app's screen navigation on a Navigation 3 back stack of NavKey route objects, and
 * maps each route type to the composable screen that draws it. The stack starts from the caller's
 * default route and is handed to most screens, which push and pop keys on it themselves. System
 * back pops one entry, but when one entry or none is left it opens a confirmation dialog whose
 * confirm button finishes the activity. NavDisplay draws the entries, and its decorators give each
 * entry its own saveable UI state and its own ViewModel store.
 */
package com.pelrinia.abudhabimasters.navigation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.screens.ForgotPasswordScreen
import com.pelrinia.abudhabimasters.authentication.screens.OTPVerificationScreen
import com.pelrinia.abudhabimasters.authentication.screens.OnboardingScreen
import com.pelrinia.abudhabimasters.authentication.screens.PasswordSuccessScreen
import com.pelrinia.abudhabimasters.authentication.screens.ResetPasswordScreen
import com.pelrinia.abudhabimasters.authentication.screens.SignInScreen
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.UAEPassLinkSecondScreen
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.UAEPassManualLinkFirstScreen
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.UAEPassManualLinkThirdScreen
import com.pelrinia.abudhabimasters.authentication.signup.screens.SignupWithEmailScreen
import com.pelrinia.abudhabimasters.authentication.signup.screens.SignupWithEmailSecondScreen
import com.pelrinia.abudhabimasters.authentication.signup.screens.RegistrationFormScreen
import com.pelrinia.abudhabimasters.authentication.viewmodel.LoginViewModel
import com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui.ConnectionTrackerScreen
import com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui.ConnectedDevicesScreen
import com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui.FitnessTrackerDialog
import com.pelrinia.abudhabimasters.navigation.route.AccountSettingRoute
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.ChallengeMainRoute
import com.pelrinia.abudhabimasters.navigation.route.ChangePasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.CommunityEngagementDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.ConnectTrackerRoute
import com.pelrinia.abudhabimasters.navigation.route.ConnectedDevicesRoute
import com.pelrinia.abudhabimasters.navigation.route.DeleteAccountRoute
import com.pelrinia.abudhabimasters.navigation.route.DeleteReasonRoute
import com.pelrinia.abudhabimasters.navigation.route.EmergencyContactRoute
import com.pelrinia.abudhabimasters.navigation.route.FAQRoute
import com.pelrinia.abudhabimasters.navigation.route.FitbitRoute
import com.pelrinia.abudhabimasters.navigation.route.ForgotPasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.GarminRoute
import com.pelrinia.abudhabimasters.navigation.route.GoogleFitRoute
import com.pelrinia.abudhabimasters.navigation.route.HealthConnectRoute
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.LanguageRoute
import com.pelrinia.abudhabimasters.navigation.route.MainScreenRoute
import com.pelrinia.abudhabimasters.navigation.route.NotificationRoute
import com.pelrinia.abudhabimasters.navigation.route.OnboardingRoute
import com.pelrinia.abudhabimasters.navigation.route.OtpVerifyRoute
import com.pelrinia.abudhabimasters.navigation.route.PDFRoute
import com.pelrinia.abudhabimasters.navigation.route.PasswordSuccessRoute
import com.pelrinia.abudhabimasters.navigation.route.ResetPasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.SettingRoute
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.SignUpRoute
import com.pelrinia.abudhabimasters.navigation.route.SignupWithEmailRoute
import com.pelrinia.abudhabimasters.navigation.route.SignupWithEmailSecondRoute
import com.pelrinia.abudhabimasters.navigation.route.SplashRoute
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.StravaRoute
import com.pelrinia.abudhabimasters.navigation.route.TermAndConditionsRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassOneRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassSecondRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassThirdRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute
import com.pelrinia.abudhabimasters.navigation.keys.EditProfileRouteKey
import com.pelrinia.abudhabimasters.screens.CommunityEngagementDetailScreen
import com.pelrinia.abudhabimasters.screens.FitbitScreen
import com.pelrinia.abudhabimasters.screens.GarminScreen
import com.pelrinia.abudhabimasters.screens.GoogleFitScreen
import com.pelrinia.abudhabimasters.screens.HealthConnectPermissionScreen
import com.pelrinia.abudhabimasters.screens.MainScreen
import com.pelrinia.abudhabimasters.screens.PdfViewerScreen
import com.pelrinia.abudhabimasters.screens.SportDetailScreen
import com.pelrinia.abudhabimasters.screens.StravaScreen
import com.pelrinia.abudhabimasters.screens.VenueDetailsScreen
import com.pelrinia.abudhabimasters.screens.challenge.ChallengeDetailScreen
import com.pelrinia.abudhabimasters.screens.challenge.ChallengeMainScreen
import com.pelrinia.abudhabimasters.screens.home.BottomNavItem
import com.pelrinia.abudhabimasters.screens.home.HomeMainScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.ChangePasswordScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.FaqScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.LanguageScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.NotificationScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.SettingsScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.TermConditionUi
import com.pelrinia.abudhabimasters.screens.menu_screen.account_setting.AccountSettingScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.account_setting.EditProfileScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.delete.DeleteAccountScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.delete.DeleteReasonScreen
import com.pelrinia.abudhabimasters.screens.menu_screen.emergency.EmergencyContactScreen
import com.pelrinia.abudhabimasters.screens.splash.SplashScreen

/**
 * Root navigation host. innerPadding reaches only the splash and terms-and-conditions screens.
 * defaultRoute is typed Any but must be a NavKey, and it only seeds the first stack.
 */
@Composable
fun NavigationManager(
    innerPadding: PaddingValues,
    defaultRoute: Any
) {
    // The cast throws ClassCastException when defaultRoute is not a NavKey. rememberNavBackStack
    // keeps the stack across recompositions and saved-state restores, so a later change to
    // defaultRoute does not reset a stack that already exists.
    val backStack: NavBackStack<NavKey> = rememberNavBackStack(defaultRoute as NavKey)
    // Plain remember, not rememberSaveable, so an open exit dialog is not restored after the
    // activity is recreated.
    val showExitDialog = remember { mutableStateOf(false) }

    // Keyed on backStack, so the handler is rebuilt only when the stack object itself changes, not
    // when entries are pushed or popped.
    val onBackPressed: () -> Unit = remember(backStack) {
        {
            // The root screen never pops. For example, [SplashRoute] (size 1) shows the dialog,
            // while [SplashRoute, SignInRoute] (size 2) pops back to [SplashRoute]. A stack of
            // size 0 also shows the dialog.
            if (backStack.size <= 1) {
                showExitDialog.value = true
            } else {
                // Pops only the top key. Screens below it keep their saved state because their
                // entries remain on the stack.
                backStack.removeLastOrNull()
            }
        }
    }

    /** ---------- System Back ---------- */
    BackHandler(onBack = onBackPressed)

    // The dialog is in the composition only while the flag is true. Dismissing it clears the flag
    // and removes it on the next recomposition.
    if (showExitDialog.value) {
        // The strings are read during composition, so they follow the current locale and language
        // setting.
        val wantToExit: String = stringResource(R.string.want_to_exit)
        val no: String = stringResource(R.string.no)
        val yes: String = stringResource(R.string.yes)

        // No key is needed because the lambda captures only the remembered state holder, which
        // stays the same instance for the life of this composable.
        val onDismiss = remember {
            {
                showExitDialog.value = false
            }
        }

        // Confirming exit finishes the activity, which leaves the app.
        val activity = LocalActivity.current
        // Keyed on activity, so a new Activity instance gets a fresh callback. LocalActivity can
        // be null. In that case confirming does nothing and the dialog stays open, because the
        // flag is never cleared.
        val onConfirm = remember(activity) {
            {
                activity?.finish()
                // The explicit Unit gives the lambda type () -> Unit, matching the button
                // callback. Without it, the `?.` call would make the result Unit?.
                Unit
            }
        }

        // The exit prompt reuses the tracker dialog with the question as its title and an empty
        // second text. The first button ("yes") exits, and the second ("no") only hides the
        // dialog.
        FitnessTrackerDialog(
            wantToExit,
            "",
            firstButtonTitle = yes,
            secondButtonTitle = no,
            firstButtonClick = onConfirm,
            secondButtonClick = onDismiss
        )
    }

    /** ---------- Stable onBack ---------- */
    val onBack: () -> Unit = remember(backStack) {
        {
            // NavDisplay's back callback. Unlike onBackPressed, it pops without checking the stack
            // size and never shows the exit dialog.
            backStack.removeLastOrNull()
        }
    }

    /** ---------- Entry Decorators ---------- */
    val entryDecorators = listOf(
        rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
        rememberViewModelStoreNavEntryDecorator<NavKey>()
    )

    /** ---------- Entry Provider ---------- */
    val entryProvider = entryProvider<NavKey> {
        /** Sign in Screen */
        entry<SignInRoute> {
            // hiltViewModel runs inside the entry, so the ViewModel lives in this entry's own
            // store from the decorator above. It is cleared when SignInRoute leaves the stack, not
            // when the activity ends.
            val model: LoginViewModel = hiltViewModel()
            SignInScreen(model, backStack)
        }

        /** Registration with social media screen */
        entry<SignUpRoute> {
            // Only the key's socialSignupRouteKey field is passed, not the whole route.
            RegistrationFormScreen(backStack, it.socialSignupRouteKey)
        }

        /** Signup with email screen */
        entry<SignupWithEmailRoute> {
            SignupWithEmailScreen(backStack)
        }

        /** Signup with email second screen */
        entry<SignupWithEmailSecondRoute> {
            // The whole route key is passed, so the screen reads whatever the previous signup step
            // stored on it.
            SignupWithEmailSecondScreen(backStack, it)
        }

        /** Forgot password screen */
        entry<ForgotPasswordRoute> {
            ForgotPasswordScreen(backStack)
        }

        /** Challenge main screen */
        entry<ChallengeMainRoute> {
            ChallengeMainScreen(backStack)
        }

        /** OTP verification screen */
        entry<OtpVerifyRoute> {
            // The OTP screen receives its route key, so anything it verifies must already be
            // carried on that key when it is pushed.
            OTPVerificationScreen(backStack, it)
        }

        /** Challenge detail screen */
        entry<ChallengeDetailRoute> {
            ChallengeDetailScreen(backStack, it)
        }

        // Same pattern as the challenge detail: the screen reads its data from the key.
        entry<SportDetailRoute> {
            SportDetailScreen(backStack, it)
        }

        /** Reset password screen */
        entry<ResetPasswordRoute> {
            ResetPasswordScreen(backStack, it)
        }

        /** Password success screen */
        entry<PasswordSuccessRoute> {
            PasswordSuccessScreen(backStack)
        }

        /** Onboarding screen */
        entry<OnboardingRoute> {
            OnboardingScreen(backStack)
        }

        /** Venue details screen */
        entry<VenueDetailsRoute> {
            VenueDetailsScreen(backStack, it)
        }

        /** FAQ screen */
        entry<FAQRoute> {
            FaqScreen(backStack)
        }

        /* Term and condition */
        entry<TermAndConditionsRoute> {
            // Unlike most screens, this one also takes the outer innerPadding and its route key.
            TermConditionUi(innerPadding, backStack, it)
        }

        /* UAE Pass */
        entry<UAEPassOneRoute> {
            // Each of the three UAE Pass steps reads uaePassData from its own key. Data reaches
            // the next step only if it is copied onto the next key when that key is pushed.
            UAEPassManualLinkFirstScreen(backStack, it.uaePassData)
        }

        /* UAE Pass */
        entry<UAEPassSecondRoute> {
            UAEPassLinkSecondScreen(backStack, it.uaePassData)
        }

        /* UAE Pass */
        entry<UAEPassThirdRoute> {
            UAEPassManualLinkThirdScreen(backStack, it.uaePassData)
        }

        /* Splash Screen */
        entry<SplashRoute> {
            // Besides the terms screen, this is the only other destination given the outer
            // innerPadding.
            SplashScreen(innerPadding,backStack)
        }

        /* Main Screen */
        entry<MainScreenRoute> {
            // MainScreen gets only the back stack and none of its key's fields.
            MainScreen(backStack)
        }

        /* Home Screen */
        entry<HomeRoute> {
            // HomeRoute always opens on the Home bottom tab, whatever fields the key may hold.
            HomeMainScreen(backStack, BottomNavItem.Home.route)
        }

        /* Connected Devices Screen */
        entry<ConnectedDevicesRoute> {
            ConnectedDevicesScreen(backStack)
        }

        /* Tracker Connections Screen */
        entry<ConnectTrackerRoute> {
            // Only serviceType from the key is passed. The tracker screen uses it to pick which
            // connection to show.
            ConnectionTrackerScreen(backStack, it.serviceType)
        }

        /* Change Password Screen */
        entry<ChangePasswordRoute> {
            // The whole ChangePasswordRoute is passed, so the screen can read any fields set when
            // it was pushed.
            ChangePasswordScreen(backStack, it)
        }

        /* Settings Screen */
        entry<SettingRoute> {
            SettingsScreen(backStack)
        }

        /* Language Screen */
        entry<LanguageRoute> {
            LanguageScreen(backStack)
        }

        /* Notification Screen */
        entry<NotificationRoute> {
            NotificationScreen(backStack)
        }

        /* Delete Account Screen */
        entry<DeleteAccountRoute> {
            DeleteAccountScreen(backStack)
        }

        /* Delete Reason Screen */
        entry<DeleteReasonRoute> {
            DeleteReasonScreen(backStack)
        }

        /* Emergency Contact Detail Screen */
        entry<EmergencyContactRoute> {
            EmergencyContactScreen(backStack)
        }

        /* Account Setting Screen */
        entry<AccountSettingRoute> {
            AccountSettingScreen(backStack)
        }

        /* Community Engagement Detail Screen */
        entry<CommunityEngagementDetailRoute> {
            CommunityEngagementDetailScreen(backStack)
        }

        /* Edit Profile Screen */
        entry<EditProfileRouteKey> {
            // The only route here whose key class comes from the keys package rather than the
            // route package. It is matched like the others, by class.
            EditProfileScreen(backStack)
        }

        /** PDF Viewer Screen */
        entry<PDFRoute> {
            // The PDF viewer gets the whole PDFRoute key, so the document to show comes from that
            // key.
            PdfViewerScreen(backStack, it)
        }

        /** HealthConnect Screen */
        entry<HealthConnectRoute> {
            // The five tracker destinations receive neither the back stack nor their key. Leaving
            // them relies on system back, handled by the handlers above.
            HealthConnectPermissionScreen()
        }

        /** GoogleFit Screen */
        entry<GoogleFitRoute> {
            GoogleFitScreen()
        }

        /** Fitbit Screen */
        entry<FitbitRoute> {
            FitbitScreen()
        }

        /** Strava Screen */
        entry<StravaRoute> {
            StravaScreen()
        }

        /** Garmin Screen */
        entry<GarminRoute> {
            GarminScreen()
        }
    }

    /** ---------- Render ---------- */
    NavDisplay(
        backStack = backStack,
        onBack = onBack,
        entryDecorators = entryDecorators,
        entryProvider = entryProvider
    )
}
