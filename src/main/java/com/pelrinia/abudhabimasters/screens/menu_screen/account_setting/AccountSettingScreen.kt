/*
 * Renders the account settings screen: a profile header built from values stored in PrefManager,
 * an edit-profile button, and a checkbox row that controls whether the user's name appears on the
 * leaderboard. On first composition it asks ShowOnLeaderViewModel to refresh the profile details,
 * then two flows from that same view model drive the UI. getUpdatedAccountDetailsResponse sets the
 * loader, the checkbox state and the logout flag, while showModelResponse reports the result of
 * each toggle request. Remembered state such as onclick, showLoader and logout is shared between
 * the effect handlers and the layout. A 401 from either flow ends in LogoutError with the back
 * stack.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberNavBackStack
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel
import com.pelrinia.abudhabimasters.navigation.keys.EditProfileRouteKey
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CustomTopBar
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.CommonStyle
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.LightGray
import com.pelrinia.abudhabimasters.ui.theme.PrimaryRed
import com.pelrinia.abudhabimasters.viewmodel.ShowOnLeaderViewModel

@Composable
fun AccountSettingScreen(
    stack: NavBackStack<NavKey>
) {
    // The view model comes from Hilt, and both response flows and both request methods used below
    // belong to this one instance.
    var model =hiltViewModel<ShowOnLeaderViewModel>()
    val selectedLanguage = remember { mutableStateOf(PrefManager.getString("selected_language")) }
    // These values are read from PrefManager only on first composition, and nothing here writes
    // them again, so the header shows what was stored when the screen was entered.
    val name = remember { mutableStateOf(PrefManager.getString("name")) }
    val lastName = remember { mutableStateOf(PrefManager.getString("last_name")) }
    val emailId = remember { mutableStateOf(PrefManager.getString("email_id")) }
    // Holds the leaderboard checkbox state. It is set from the account-details response and from a
    // successful toggle response, and the checkbox icon is drawn from it.
    val onclick= remember { mutableStateOf(false) }
    // Guards the initial request. When it flips to false the keyed effect relaunches, but the if
    // check then skips the call, so updateProfileDetails runs once per remembered lifetime.
    val isfirst= remember { mutableStateOf(true) }
    val profileModel= remember { mutableStateOf<ProfileDetailModel?>(null) }
    val showLoader= remember { mutableStateOf(false) }
    val logout= remember { mutableStateOf(false) }
    val context = LocalContext.current
    val getShowStatus= model.showModelResponse.collectAsStateWithLifecycle()
    val getAccountDetails= model.getUpdatedAccountDetailsResponse.collectAsStateWithLifecycle()
    LaunchedEffect(isfirst.value) {
        if(isfirst.value){
            model.updateProfileDetails()
            isfirst.value=false
        }
    }
    // Only the account-details effect below toggles this flag. The toggle request shows its own
    // Loader separately through the showModelResponse branch.
    if (showLoader.value) {
        Loader()
    }
    // Set only by a 401 from the account-details flow. Nothing here clears it, so LogoutError
    // stays composed from then on.
    if (logout.value) {
        LogoutError(stack)
    }
    // The effect is keyed on the status alone. Two consecutive responses with the same status, for
    // example SUCCESS followed by SUCCESS, do not relaunch it, so the later response's data is not
    // applied.
    LaunchedEffect(getAccountDetails.value.status) {
        when(getAccountDetails.value.status){
            Status.LOADING->{
                showLoader.value=true
            }
            Status.SUCCESS->{
                showLoader.value=false
                when(getAccountDetails.value.statusCode){
                    200->{
                        // Both assignments use !!, so a 200 response whose data, nested data or
                        // showOnLeaderboardStatus is null throws here.
                        profileModel.value= getAccountDetails.value.data?.data!!

                       // Seeds the checkbox from the server value, so the icon reflects the stored
                       // preference before the user taps it.
                       onclick.value  = getAccountDetails.value.data?.data?.showOnLeaderboardStatus!!
                        Log.d("TAG", "AccountSettingScreen: "+getAccountDetails.value.data?.data?.showOnLeaderboardStatus)
                        Log.d("TAG", "AccountSettingScreen: "+onclick.value)

                    }
                    // A 401 can arrive as SUCCESS or as ERROR, and both paths route to the same
                    // logout flag.
                    401->{
                        logout.value=true
                    }
                    else->{

                    }
                }
            }
            Status.ERROR->{
                showLoader.value=false
                when(getAccountDetails.value.statusCode){

                    401->{
                        logout.value=true
                    }
                    else->{
                        // Any error code other than 401 is shown as a long toast with the response
                        // message.
                        Toast.makeText(context,getAccountDetails.value.message, Toast.LENGTH_LONG).show()

                    }
                }
            }
            else->{
                // Any other status hides the loader.
                showLoader.value=false
            }
        }
    }

    // API Response handling - show content based on status
    when (getShowStatus.value.status) {
        // Shown while a toggle request is in flight. It is independent of showLoader.
        Status.LOADING -> {
            // Show loader while loading
            Loader()
        }

        Status.SUCCESS -> {
            when(getShowStatus.value.statusCode){
                200->{
                    // Keyed on the whole response value, so the state update and the toast fire
                    // once per distinct response rather than on every recomposition. The double !!
                    // throws if a 200 arrives without data.
                    LaunchedEffect(getShowStatus.value) {
                        onclick.value = getShowStatus.value.data!!.data!!.showOnLeaderboardStatus
                        Toast.makeText(context,context.getString(R.string.leaderboard_updated_successfully), Toast.LENGTH_LONG).show()
                    }

                }
                401->{
                    // Unlike the account-details flow, a 401 here composes LogoutError directly
                    // instead of going through the logout flag.
                    LogoutError(stack)
                }
                else->{

                }
            }

        }

        Status.ERROR -> {
            when(getShowStatus.value.statusCode){
                401->{
                    LogoutError(stack)
                }
                else->{
                    // Show error message
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The error text fills the screen and is emitted before the Scaffold, so
                        // it stays composed for as long as the last toggle response is an error.
                        Text(
                            text = "Error: ${getShowStatus.value.message}",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }
            }

        }

        else -> {
            // Initial state - nothing to show yet
        }
    }


    // The back button pops the top entry, and removeLastOrNull does nothing when the stack is
    // already empty.
    Scaffold(
        topBar = {
            CustomTopBar(
                title = "",
                onBackClick = {
                    stack.removeLastOrNull()
                }
            )
        },
        containerColor = LightGray
    ) { paddingValues ->
       Box(modifier = Modifier.fillMaxSize(),
           contentAlignment = Alignment.TopStart) {
           // Declared before the scrolling column, so this decorative image is drawn beneath it
           // and stays anchored to the bottom of the screen.
           Image(
               painter = painterResource(id = R.drawable.tracker_zigzags),
               contentDescription = null,
               contentScale= ContentScale.FillWidth,
               modifier = Modifier.align(Alignment.BottomCenter)
                   .fillMaxWidth()
           )
           // The Scaffold padding keeps the content clear of the top bar, and verticalScroll lets
           // the header and toggle scroll on short screens.
           Column(
               modifier = Modifier
                   .fillMaxSize()
                   .padding(paddingValues)
                   .padding(horizontal = 20.dp)
                   .verticalScroll(rememberScrollState()),
               horizontalAlignment = Alignment.CenterHorizontally,
               verticalArrangement = Arrangement.Top
           ) {
               // The profile column sets this Box's size. The card background uses matchParentSize
               // so it does not affect that size, and its 20dp top padding lets the avatar rise
               // above the card's edge.
               Box(
                   modifier = Modifier.fillMaxWidth(),
                   contentAlignment = Alignment.TopCenter
               ) {
                   // Zigzag background
                   Image(
                       painter = painterResource(id = R.drawable.zigzag_card_bg),
                       contentDescription = null,
                       contentScale = ContentScale.FillBounds,
                       modifier = Modifier
                           .matchParentSize()
                           .padding(top = 20.dp)


                   )

                   // Profile Info
                   Column(
                       horizontalAlignment = Alignment.CenterHorizontally,
                       verticalArrangement = Arrangement.Top,
                       modifier = Modifier.padding(bottom = 48.dp)
                   ) {
                       // Profile Image
                       Box(
                           modifier = Modifier
                               .size(94.dp)
                               .clip(CircleShape)
                               .background(GrayBackground)
                               .border(3.dp, Color.White, CircleShape),
                           contentAlignment = Alignment.Center
                       ) {
                           // Read from PrefManager on each recomposition of this block. AsyncImage
                           // shows the guest icon while loading and when the URL is empty or
                           // fails.
                           val imageUrl = PrefManager.getString("profile_img")
                           AsyncImage(
                               model = imageUrl,
                               contentDescription = "Profile",
                               modifier = Modifier.size(94.dp),
                               placeholder = painterResource(R.drawable.ic_menu_guest_user),
                               error = painterResource(R.drawable.ic_menu_guest_user)
                           )
                       }

                       Spacer(modifier = Modifier.height(16.dp))

                       // Joined with a single space, so an empty first or last name leaves a stray
                       // leading or trailing space.
                       Text(
                           text = name.value + " " + lastName.value,
                           color = Color.Black,
                           fontSize = 27.sp,
                           fontWeight = FontWeight.Medium,
                           fontFamily = GraphikFamily
                       )

                       Spacer(modifier = Modifier.height(4.dp))

                       Text(
                           text = emailId.value,
                           fontSize = 12.sp,
                           fontWeight = FontWeight.Medium,
                           style = CommonStyle
                       )

                       Spacer(modifier = Modifier.height(16.dp))

                       // Edit Profile Button
                       Button(
                           onClick = {
                               stack.add(EditProfileRouteKey)
                           },
                           modifier = Modifier
                               .height(40.dp)
                               .padding(horizontal = 2.dp),
                           shape = RoundedCornerShape(175f),
                           colors = ButtonDefaults.buttonColors(
                               containerColor = PrimaryRed
                           ),
                           content = {
                               Row(verticalAlignment = Alignment.CenterVertically) {

                                   // Sits inside a Row, so further content such as an icon can be
                                   // added beside the label.
                                   Text(
                                       text = stringResource(R.string.edit_profile),
                                       color = Color.White,
                                       fontSize = 15.sp,
                                       fontWeight = FontWeight.Medium,
                                       fontFamily = GraphikFamily
                                   )
                               }
                           }
                       )
                   }
               }


               Spacer(modifier = Modifier.height(24.dp))

               // Leaderboard visibility toggle
               Row(
                   modifier = Modifier
                       .fillMaxWidth()
                       .padding(bottom = 14.dp)
                       .height(68.dp)
                       .clip(RoundedCornerShape(34.dp))
                       .background(Color.White)
                       .alpha(0.8f)
                       .padding(horizontal = 24.dp),

                   horizontalArrangement = Arrangement.SpaceBetween,
                   verticalAlignment = Alignment.CenterVertically
               ) {
                   // Left side: title
                   Text(
                       text = stringResource(R.string.name_leaderboard),
                       color = Color.Black,
                       fontSize = 15.sp,
                       fontWeight = FontWeight.Medium,
                       fontFamily = GraphikFamily
                   )

                   // Right side: checkbox icon
                   val iconId =
                       if (onclick.value) R.drawable.ic_check_selected else R.drawable.ic_check_not_selected
                   // Screen readers announce the current checkbox state through this description.
                   val contentDesc = if (onclick.value) "Selected" else "Unselected"

                   // Only the 24dp icon is clickable, not the whole row.
                   Image(
                       painter = painterResource(id = iconId),
                       contentDescription = contentDesc,
                       modifier = Modifier.size(24.dp).clickable {
                           // Sends the negated value but does not change onclick locally. The icon
                           // flips only after showModelResponse returns a 200 carrying the new
                           // status.
                           model.updateStatus(!onclick.value)

                       }
                   )
               }

           }
       }
    }
}

/**
 * Draws a 68dp rounded white row with a title on the left and an auto-mirrored right arrow, which
 * flips direction in right-to-left layouts. onClick defaults to doing nothing.
 */
@Composable
fun SettingItem(
    text: String,

    onClick: () -> Unit = {}
) {
    // clickable comes after clip, so the ripple stays inside the rounded shape. It also comes
    // before the inner horizontal padding, so taps on the padded edges still count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 14.dp)
            .height(68.dp)
            .clip(RoundedCornerShape(34.dp))
            .background(Color.White)
            .alpha(0.8f)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left side: title
        Text(
            text = text,
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily= GraphikFamily
        )

        // Right side: arrow icon
        Icon(

                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null, tint = Color.Black
                    )

    }


}

/**
 * The preview passes a fresh back stack, so the back and edit actions have a stack to act on.
 */
@Preview(showBackground = true)
@Composable
fun AccountSettingScreenPreview() {
    AbuDhabiMastersTheme {
        AccountSettingScreen(stack = rememberNavBackStack())
    }
}
