/*
 * Hosts the main shell: a modal drawer around a scaffold whose bottom bar switches among content
 * tabs by the route held in HomeMainViewModel. The view model is built through a factory given
 * startDestination, and each tab change goes through viewModel.navigateTo and comes back as a new
 * activeContentRoute value. The drawer works only on the Home tab. The other tabs read a stored
 * "isSignedIn" flag and show an empty-state screen when it is false. LogoutError shows a dialog
 * whose dismissal wipes stored preferences and resets navigation to sign-in.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueRoute
import com.pelrinia.abudhabimasters.screens.other.ProfileContent
import com.pelrinia.abudhabimasters.screens.other.SportsContent
import com.pelrinia.abudhabimasters.screens.other.VenuesContent
import com.pelrinia.abudhabimasters.ui.customComposables.CustomAlertDialog
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.viewmodel.HomeMainViewModel
import com.pelrinia.abudhabimasters.viewmodel.HomeMainViewModelFactory
import kotlinx.coroutines.launch

@Composable
fun HomeMainScreen(
    navBackStack: NavBackStack<NavKey>,
    startDestination: NavKey = BottomNavItem.Home.route
) {
    // viewModel() returns the existing instance on recomposition, so the factory and its
    // startDestination matter only when the view model is first created.
    val viewModel: HomeMainViewModel = viewModel(factory = HomeMainViewModelFactory(startDestination))
    // Remembered so the bar gets the same list on every recomposition; this order is the order
    // handed to CustomBottomBar.
    val bottomNavItems = remember {
        listOf(
            BottomNavItem.Venues,
            BottomNavItem.Home,
            BottomNavItem.Sports,
            BottomNavItem.Profile,
        )
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Each new route emitted by the view model recomposes the screen, which recomputes isHomeRoute
    // and picks the tab below.
    val contentNavigationRoute = viewModel.activeContentRoute.collectAsState()
    val isHomeRoute = contentNavigationRoute.value == BottomNavItem.Home.route
    // Set to true only by Home's onNavigateLogin; read at the end of the scaffold content to draw
    // the sign-in prompt.
    var showSignInPrompt = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so the socket setup runs once each time this screen enters composition, not
    // on recomposition.
    LaunchedEffect(Unit) {
        Utils.setupSocketConnection()
    }
    // The drawer is only available on the home tab
    LaunchedEffect(isHomeRoute) {
        // Runs each time isHomeRoute changes and closes the drawer both ways: off Home the drawer
        // content has no width, so the drawer would otherwise count as open and its scrim would
        // take every tap, the bottom bar's included.
        drawerState.close()
    }
    // With gestures off outside Home, a swipe cannot open the drawer there either.
    ModalNavigationDrawer(
        drawerContent = {
            if (isHomeRoute) DrawerMenu(navBackStack) { scope.launch { drawerState.close() } }
            else Box(modifier = Modifier.size(0.dp))

        },
        drawerState = drawerState,
        gesturesEnabled = isHomeRoute

    ) {
        Scaffold(
            bottomBar = {
                CustomBottomBar(
                    onItemClick = viewModel::navigateTo,
                    items = bottomNavItems,
                    currentRoute = contentNavigationRoute.value,
                    isHomeSelected = isHomeRoute
                )
            },
            contentColor = contentColorFor(Color.Transparent),
            contentWindowInsets = WindowInsets(0.dp),
        ) { padding ->
            val modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(grayBackground)
            // Any route other than Home, Venues or Sports, Profile included, falls to the else
            // branch.
            when(contentNavigationRoute.value){
                BottomNavItem.Home.route -> HomeContent(
                    modifier = modifier,
                    navBackStack = navBackStack,
                    scope = scope,
                    drawerState = drawerState,
                    onNavigate = { viewModel.navigateTo(VenueRoute) },
                    onNavigateLogin =  { showSignInPrompt.value = true }
                )
                BottomNavItem.Venues.route ->{
                    // The flag is read from preferences during composition and is not observed
                    // state, so changing it does not by itself recompose this branch.
                    if (PrefManager.getBoolean("isSignedIn")){
                        VenuesContent(modifier = modifier, navBackStack = navBackStack)
                    }
                    else {
                        // Clears any prompt raised from Home, so the overlay below does not draw a
                        // second empty state over this one. Sports and the else branch do the
                        // same.
                        showSignInPrompt.value = false
                        EmptyStateScreen(modifier = modifier, navBackStack = navBackStack)
                    }
                }
                BottomNavItem.Sports.route ->{
                    if (PrefManager.getBoolean("isSignedIn")){
                        SportsContent(modifier = modifier, navBackStack = navBackStack)
                    }
                    else {
                        showSignInPrompt.value = false
                        EmptyStateScreen(modifier = modifier, navBackStack = navBackStack)
                    }

                }
                else ->{
                    if (PrefManager.getBoolean("isSignedIn")){
                        ProfileContent(modifier)
                    }
                    else {
                        showSignInPrompt.value = false
                        EmptyStateScreen(modifier = modifier, navBackStack = navBackStack)
                    }
                }
            }
            // Emitted after the tab content, so it is laid out over it. Its callback resets the
            // flag, which removes the overlay on the next recomposition.
            if (showSignInPrompt.value){
                EmptyStateScreen(modifier = modifier, navBackStack = navBackStack) {showSignInPrompt.value = false }
            }

        }
    }

}

@Composable
fun LogoutError(navBackStack: NavBackStack<NavKey>){
    // On dismiss the back stack is emptied before SignInRoute is added, so sign-in ends up as the
    // only entry.
    CustomAlertDialog(
        onDismiss = {
            PrefManager.clearPref()
            navBackStack.clear()
            navBackStack.add(SignInRoute)
        },
        stringResource(R.string.the_user_is_logged_into_another_device)
    )
}
