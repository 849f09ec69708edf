/*
 * Shows a UAE Pass linking prompt that asks whether the user already has an online account, then
 * routes them on based on the answer. The composable keeps the incoming SocialSignupRouteKey and
 * passes it unchanged to whichever route it pushes, so the next screen gets the same social
 * sign-up data. Answering yes pushes UAEPassSecondRoute on top of the back stack, while answering
 * no replaces the top entry with SignUpRoute. The layout is a scrolling content column above a
 * note fixed at the bottom, and a preview renders it against an empty back stack.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.SignUpRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassSecondRoute
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

@Composable
fun UAEPassManualLinkFirstScreen(backStack: NavBackStack<NavKey>, route: SocialSignupRouteKey) {
    // remember has no key, so the value captured on first composition is kept even if a later
    // recomposition passes a different route.
    val socialSignupRoute by remember { mutableStateOf(route) }

    // SpaceBetween together with the weighted inner column pushes the note to the bottom edge.
    Column(
        Modifier
            .fillMaxSize()
            .background(grayBackground)
            .padding(horizontal = 38.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterHorizontally
    ) {

        // weight(1f) gives this column all the height the note leaves free, and verticalScroll
        // lets its content scroll on short screens while the note stays visible.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.CenterHorizontally){
            Text(
                text = stringResource(R.string.uae_pass_profile_linking_title),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily =  graphikFamily,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 26.dp, bottom = 40.dp)
            )

            Spacer(Modifier.height(25.dp))
            Text(
                text = stringResource(R.string.Do_you_have_an_online_account_with),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 25.dp)
            )
            Text(
                text = stringResource(R.string.open_masters_games_auh),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 28.dp)
            )
            Spacer(Modifier.height(40.dp))


            // Pushes on top without removing anything, so going back from the second step returns
            // to this question.
            CommonRoundButton(
                text = stringResource(R.string.yes_star),
                onClick = {
                    backStack.add(UAEPassSecondRoute(socialSignupRoute))
                }
            )

            Spacer(Modifier.height(20.dp))

            // Pops the top entry before pushing sign-up, so going back from sign-up skips this
            // question. On an empty stack removeLastOrNull returns null instead of throwing, and
            // the route is still added.
            CommonRoundButton(
                text = stringResource(R.string.no_stars),
                onClick = {
                    backStack.removeLastOrNull()
                    backStack.add(SignUpRoute(socialSignupRoute))
                }
            )


            Spacer(Modifier.height(50.dp))
            Text(
                text = stringResource(R.string.your_uae_pass_will_be_linked),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
                lineHeight = 14.sp,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.your_open_masters_games_will_be_eshtablished),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
                lineHeight = 14.sp,
            )
        }


        // Sits outside the scrolling column, so it is always shown at the bottom, drawn at 90
        // percent opacity.
        Text(
            text = stringResource(R.string.uae_pass_note),
            color = Color.Black.copy(0.9f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
            modifier = Modifier.padding(top = 40.dp, bottom = 26.dp)
        )

    }
}

@Preview
@Composable
fun PreviewUAEPassManualLinkOneScreen() {
    // Button clicks in the preview only change this throwaway empty back stack.
    UAEPassManualLinkFirstScreen(backStack = NavBackStack(), SocialSignupRouteKey())
}
