/*
 * Draws a settings menu over a full-screen background: a top bar whose back action pops the
 * navigation back stack, then a column of tappable rows that each push a route onto that same
 * stack. SettingsScreen chooses which rows appear, reading a stored boolean to decide on the
 * password row. SettingItem draws one row as a rounded white card with a leading icon, a title and
 * a trailing arrow. Navigation happens only by changing the NavBackStack passed in, and no other
 * state is kept here.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.ChangePasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.LanguageRoute
import com.pelrinia.abudhabimasters.navigation.route.NotificationRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

@Composable
fun SettingsScreen(navBackStack: NavBackStack<NavKey>) {
    // FillBounds stretches the background drawable to the box's exact size without keeping its
    // aspect ratio, so it can look distorted on unusual screen shapes.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.drawable.ic_setting_bg),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // removeLastOrNull returns null instead of throwing when the stack is empty, so
            // tapping back on an empty stack does nothing.
            TopBarWakingToMars(
                stringResource(R.string.settings),
                onClick = {
                    navBackStack.removeLastOrNull()
                }
            )

            Spacer(modifier = Modifier.height(40.dp))

            SettingItem(
                icon = R.drawable.ic_language,
                title = stringResource(R.string.languages),
                onClick = { navBackStack.add(LanguageRoute) }
            )

            Spacer(modifier = Modifier.height(10.dp))

            SettingItem(
                icon = R.drawable.ic_notification,
                title = stringResource(R.string.notifications),
                onClick = { navBackStack.add(NotificationRoute) }
            )

            // This gap is added even when the password row below is hidden, which leaves an extra
            // 10dp at the end of the column.
            Spacer(modifier = Modifier.height(10.dp))

            // Password change is only offered to accounts that did not sign in through a social login
            if (PrefManager.getBoolean("social_login").not()) {
                // The route is pushed with an empty string as its argument.
                SettingItem(
                    icon = R.drawable.ic_password_setting,
                    title = stringResource(R.string.change_password),
                    onClick = { navBackStack.add(ChangePasswordRoute("")) }
                )
            }
        }

    }
}

/**
 * icon is a drawable resource id passed to painterResource, and onClick runs for a tap anywhere on
 * the row.
 */
@Composable
fun SettingItem(
    icon: Int,
    title: String,
    onClick: () -> Unit
) {
    // clickable comes before padding in the chain, so the touch area covers the full width,
    // including the 20dp side margins outside the white card.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(34.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the icon and rely on the
            // title text. heightIn and widthIn set only minimum sizes, so a larger drawable keeps
            // its own size.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .heightIn(min = 15.dp)
                    .widthIn(min = 18.dp)
            )

            Spacer(Modifier.width(13.dp))

            // weight(1f) gives the title all the width left after the icon, the 13dp gap and the
            // arrow, which pushes the arrow to the right edge.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily
            )

            Image(
                painter = painterResource(id = R.drawable.ic_left_arrow),
                contentDescription = "Arrow",
                modifier = Modifier.size(10.dp)
            )
        }
    }
}
