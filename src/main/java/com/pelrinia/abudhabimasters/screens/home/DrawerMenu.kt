/*
 * Builds the home screen's side drawer and turns each tap into a change on the shared navigation
 * back stack. DrawerMenu reads the signed-in flag from PrefManager to choose between a member
 * layout (profile photo, account entries, logout) and a guest layout (language entry, sign-in
 * button). Two remembered flags decide whether the logout or delete-account confirmation is shown,
 * and those confirmations' callbacks make the stack changes only after the user confirms.
 * MenuItem, LegalLink and SocialIcon each draw one row or icon and pass clicks on, while
 * openSocialLink hands a web address to whichever app can view it. Callers supply onClose, which
 * some entries call before they push a route.
 */
package com.pelrinia.abudhabimasters.screens.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.AccountSettingRoute
import com.pelrinia.abudhabimasters.navigation.route.ConnectedDevicesRoute
import com.pelrinia.abudhabimasters.navigation.route.DeleteAccountRoute
import com.pelrinia.abudhabimasters.navigation.route.EmergencyContactRoute
import com.pelrinia.abudhabimasters.navigation.route.FAQRoute
import com.pelrinia.abudhabimasters.navigation.route.LanguageRoute
import com.pelrinia.abudhabimasters.navigation.route.OnboardingRoute
import com.pelrinia.abudhabimasters.navigation.route.SettingRoute
import com.pelrinia.abudhabimasters.navigation.route.TermAndConditionsRoute
import com.pelrinia.abudhabimasters.screens.menu_screen.FullScreenLogoutDialog
import com.pelrinia.abudhabimasters.screens.menu_screen.delete.FullScreenDeleteConfirm
import com.pelrinia.abudhabimasters.ui.theme.BrightRed
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground

/**
 * Takes the app's back stack, which every entry changes directly, and onClose, which shuts the
 * drawer; entries that don't call it push their route while the drawer is still open.
 */
@Composable
fun DrawerMenu(navBackStack: NavBackStack<NavKey>, onClose: () -> Unit) {
    // Plain remember rather than rememberSaveable, so an open confirmation is lost if the activity
    // is recreated; the two flags are independent, and only the Log out row and the Delete account
    // item set them to true.
    var showLogout by remember { mutableStateOf(false) }
    var context= LocalContext.current
    var showDelete by remember { mutableStateOf(false) }

    // A confirmed logout wipes stored preferences through PrefManager.clearPref, then empties the
    // stack and pushes onboarding, so onboarding becomes the only entry and Back cannot return to
    // the home screen.
    if (showLogout) {
        FullScreenLogoutDialog(
            onDismiss = { showLogout = false },
            onLogoutSuccess = {
                showLogout = false
                PrefManager.clearPref()
                navBackStack.clear()
                navBackStack.add(OnboardingRoute)
            }
        )
    }
    // Confirming does not delete anything here; it hides the popup, calls onClose and pushes
    // DeleteAccountRoute on top of the existing stack, leaving earlier entries in place.
    if (showDelete) {
        FullScreenDeleteConfirm(
            onDismiss = { showDelete = false },
            onDeleteConfirmed = {
                showDelete = false
                onClose()
                navBackStack.add(DeleteAccountRoute)
            }
        )
    }

    // A fixed 350dp width and zero window insets mean the sheet adds no system bar padding of its
    // own, so the 32dp spacer below is the only top gap.
    ModalDrawerSheet(
        modifier = Modifier
            .width(350.dp)
            .fillMaxHeight(),
        drawerShape = RectangleShape,
        drawerContainerColor = GrayBackground,
        windowInsets = WindowInsets(0)
    ) {
        // Scrolls vertically so the longer signed-in list stays reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Spacer(Modifier.height(32.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An 80dp avatar clipped to a circle with a 3dp white ring; the image inside is
                // sized to match, so it fills the clip.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(GrayBackground)
                        .border(3.dp, Color.White,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Signed-in users get the stored profile_img value loaded through Coil; the
                    // guest drawable serves as the placeholder while loading and as the fallback
                    // when loading fails.
                    if (PrefManager.getBoolean("isSignedIn")) {
                        AsyncImage(
                            model = PrefManager.getString("profile_img"),
                            contentDescription = "Profile",
                            modifier = Modifier
                                .size(80.dp),
                            placeholder = painterResource(R.drawable.ic_menu_guest_user),
                            error = painterResource(R.drawable.ic_menu_guest_user)
                        )
                    } else {
                        // Guests always see the bundled drawable, and no network load is made.
                        Image(
                            painter = painterResource(R.drawable.ic_menu_guest_user),
                            contentDescription = "Profile",
                            modifier = Modifier
                                .size(80.dp)
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))
                // Members see the stored name and everyone else sees the localized guest string;
                // the email line below depends on the same flag.
                val name = if (PrefManager.getBoolean("isSignedIn")) {
                    PrefManager.getString("name")
                } else {
                    stringResource(R.string.guest_user)
                }

                Text(
                    text = name,
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = GraphikFamily
                )

                if (PrefManager.getBoolean("isSignedIn")) {
                    Text(
                        text = PrefManager.getString("email_id"),
                        color = Color.Black.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = GraphikFamily
                    )
                }
            }
            Spacer(Modifier.height(35.dp))

            HorizontalDivider(thickness = 3.dp, color = Color.Black.copy(alpha = 0.2f))
            Spacer(Modifier.height(18.dp))

            // The signed-in flag is read straight from PrefManager in each condition rather than
            // kept in state here, so all member-only entries, the FAQ link and the logout block
            // share that one stored value.
            if (PrefManager.getBoolean("isSignedIn")) {
                // Account settings, like Connected devices and Emergency contact below, pushes its
                // route without calling onClose, whereas Settings closes the drawer before
                // pushing.
                MenuItem(
                    icon = R.drawable.ic_menu_account,
                    title = stringResource(R.string.account_settings),
                    onClick = {
                        navBackStack.add(AccountSettingRoute)
                    }
                )
            }
            if (PrefManager.getBoolean("isSignedIn")) {
                MenuItem(
                    icon = R.drawable.ic_menu_device,
                    title = stringResource(R.string.connected_devices),
                    onClick = {
                        navBackStack.add(ConnectedDevicesRoute)
                    }
                )
            }

            if (PrefManager.getBoolean("isSignedIn")) {
                MenuItem(
                    icon = R.drawable.ic_menu_setting,
                    title = stringResource(R.string.settings),
                    onClick = {
                        onClose()
                        navBackStack.add(SettingRoute)
                    }
                )
            }

            if (PrefManager.getBoolean("isSignedIn")) {
                MenuItem(
                    icon = R.drawable.ic_menu_delete_account,
                    title = stringResource(R.string.delete_account),
                    // The confirm popup closes the drawer and opens the delete screen.
                    onClick = { showDelete = true }
                )
            }

            if (PrefManager.getBoolean("isSignedIn")) {
                MenuItem(
                    icon = R.drawable.ic_menu_emergancy,
                    title = stringResource(R.string.emergency_contact),
                    onClick = { navBackStack.add(EmergencyContactRoute)
                    }
                )
            }

            // Guests get the Language entry, which pushes its route and then closes the drawer;
            // members get a 40dp spacer in its place, keeping a gap above the legal panel.
            if(!PrefManager.getBoolean("isSignedIn")){
                MenuItem(
                    title = stringResource(R.string.language),
                    onClick = { navBackStack.add(LanguageRoute)
                        onClose()
                    },
                    icon = null
                )
            } else {
                Spacer(Modifier.height(40.dp))
            }

            Spacer(Modifier.height(16.dp))

            // A translucent white panel at 63% alpha sits behind the legal links and social icons,
            // setting them apart from the gray drawer background.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color.White.copy(alpha = 0.63f)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {
                    Spacer(Modifier.height(16.dp))

                    // FAQs is shown only to members, while terms and privacy stay visible to
                    // guests too.
                    if (PrefManager.getBoolean("isSignedIn")) {
                        LegalLink(
                            stringResource(R.string.faqs), onClick = {
                                onClose()
                                navBackStack.add(FAQRoute)
                            })
                    }
                    // Terms and privacy share TermAndConditionsRoute and differ only in the
                    // constructor argument: none for terms, true for the privacy policy.
                    LegalLink(
                        stringResource(R.string.terms_and_conditions),
                        onClick = {
                            onClose()
                            navBackStack.add(TermAndConditionsRoute())
                        })
                    LegalLink(
                        stringResource(R.string.privacy_policy),
                        onClick = {
                            onClose()
                            navBackStack.add(TermAndConditionsRoute(true))
                        })
                    Spacer(Modifier.height(24.dp))
                    // Receives the composition's context so that icon taps can start activities
                    // from outside Compose.
                    SocialMediaRow(context)
                    Spacer(Modifier.height(16.dp))
                }


            }


            Spacer(Modifier.height(24.dp))

            // The logout row only sets showLogout; the actual logout runs in the dialog's
            // onLogoutSuccess at the top of this function.
            if ( PrefManager.getBoolean("isSignedIn")) {
                // Logout & Version block
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 12.dp)
                        .clickable { showLogout = true },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_menu_logout),
                        contentDescription = "Logout",
                        modifier = Modifier.size(20.dp),
                        tint = BrightRed
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = stringResource(R.string.log_out),
                        color = BrightRed,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = GraphikFamily
                    )
                }

                // Formats the installed package's versionName, read from PackageManager with no
                // flags, into the version_ string; the guest branch repeats the same lookup.
                Text(
                    stringResource(R.string.version_, context.packageManager.getPackageInfo(context.packageName, 0).versionName!!),
                    modifier = Modifier.padding(start = 30.dp, top = 5.dp),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = GraphikFamily
                )
            }else{

                      Spacer(
                          modifier = Modifier.weight(1f)
                      )

                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {
                    Text(
                        stringResource(R.string.want_to_explore_more),
                        modifier = Modifier,
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = GraphikFamily
                    )

                    Spacer(Modifier.height(8.dp))


                    // Guest sign-in resets navigation the same way logout does, by clearing the
                    // stack and pushing onboarding, but it leaves stored preferences untouched.
                    Button(
                        onClick = {
                            navBackStack.clear()
                            navBackStack.add(OnboardingRoute)
                        },
                        modifier = Modifier
                            .height(45.dp)
                            .wrapContentWidth(),
                        shape = RoundedCornerShape(34.dp), // pill shape
                        colors = ButtonDefaults.buttonColors(
                            containerColor = BrightRed,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(horizontal = 70.dp, vertical = 0.dp)
                    ) {
                        Text(
                            "Sign in",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = GraphikFamily
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    Text(
                        stringResource(R.string.version_, context.packageManager.getPackageInfo(context.packageName, 0).versionName!!),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = GraphikFamily
                    )
                }

                }

            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Opens a web address in whatever app handles ACTION_VIEW for it, such as a browser or the
 * service's own app.
 */
fun openSocialLink(
    context: Context,
    url: String
) {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        ).apply {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, including
            // non-Activity ones, which would otherwise throw when starting an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Any exception here, for example when no installed app can handle the address, is caught
        // and shown as a short toast instead of crashing the drawer.
        context.startActivity(intent)

    } catch (e: Exception) {
        Toast.makeText(
            context,
            "Unable to open link",
            Toast.LENGTH_SHORT
        ).show()
    }
}


@Composable
fun SocialMediaRow(context: Context) {
    // Lays out six icons 24dp apart with 30dp side padding so they line up with the menu rows'
    // icons; each tap passes a fixed profile address to openSocialLink.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        SocialIcon(
            iconRes = R.drawable.ic_menu_facebook,
            contentDescription = "Facebook",
            onClick = {
                openSocialLink(
                    context,
                    "https://www.facebook.com/exampleorg/"
                )
            }
        )

        SocialIcon(
            iconRes = R.drawable.ic_menu_instagram,
            contentDescription = "Instagram",
            onClick = {
                openSocialLink(
                    context,
                    "https://www.instagram.com/exampleorg/"
                )
            }
        )

        SocialIcon(
            iconRes = R.drawable.ic_menu_x,
            contentDescription = "Twitter / X",
            onClick = {
                openSocialLink(
                    context,
                    "https://x.com/exampleorg"
                )
            }
        )

        SocialIcon(
            iconRes = R.drawable.ic_menu_youtube,
            contentDescription = "YouTube",
            onClick = {
                openSocialLink(
                    context,
                    "https://www.youtube.com/@exampleorg"
                )
            }
        )

        SocialIcon(
            iconRes = R.drawable.ic_menu_linkdin,
            contentDescription = "LinkedIn",
            onClick = {
                openSocialLink(
                    context,
                    "https://www.linkedin.com/company/exampleorg/"
                )
            }
        )

        SocialIcon(
            iconRes = R.drawable.ic_menu_tiktok,
            contentDescription = "TikTok",
            onClick = {
                openSocialLink(
                    context,
                    "https://www.tiktok.com/@exampleorg"
                )
            }
        )
    }
}

/**
 * Draws one 20dp clickable icon; Color.Unspecified keeps the drawable's own colors, while setting
 * isLinkdinIcon to true tints the icon white instead.
 */
@Composable
fun SocialIcon(
    iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    isLinkdinIcon: Boolean = false
) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = Modifier
            .size(20.dp)
            .clickable(onClick = onClick),
        tint = if (isLinkdinIcon){
            Color.White
        }else{
            Color.Unspecified
        }
    )
}


/**
 * One drawer row: with an icon, the text starts at 30 + 20 + 16 = 66dp from the left edge; without
 * one, a 30dp spacer starts it at 30dp, in line with where icons begin.
 */
@Composable
fun MenuItem(
    icon: Int? = null,
    title: String,
    isSelected: Boolean = false,
    onClick: () -> Unit
) {
    // Modifier order matters: isSelected's light gray rounded background covers the whole row
    // including padding, but clickable comes after the 12dp vertical padding and so responds only
    // inside that inner area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) Color(0xFFF0F0F0) else Color.Transparent, RoundedCornerShape(8.dp))
            .padding(vertical = 12.dp)
            .clickable{onClick()},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier.padding(start = 30.dp).size(20.dp),
                tint = Color.Black
            )
            Spacer(Modifier.width(16.dp))
        } else {
            Spacer(Modifier.width(30.dp))
        }

        Text(
            text = title,
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = GraphikFamily
        )
    }
}

/**
 * A text-only link with the same 30dp inset as the menu rows; because clickable follows the
 * padding, only the text itself responds to taps.
 */
@Composable
fun LegalLink(title: String, onClick: () -> Unit) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 30.dp, vertical = 6.dp).clickable{onClick()},
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = GraphikFamily
    )
}
