/*
 * Shows either the privacy policy or the terms and conditions, chosen by the route's isFromPrivacy
 * flag. The view model request fires once, when the screen first enters composition. Both state
 * flows are collected, but only the one for the chosen document drives the body. Its status picks
 * what to show: nothing, a loader, the document text or an error toast. The back button pops the
 * top entry off the navigation back stack.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.annotation.SuppressLint
import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.TermAndConditionsRoute
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.theme.lightGray

@SuppressLint("UseKtx")
@Composable
fun TermConditionUi(
    innerPadding: PaddingValues,
    backStack: NavBackStack<NavKey>,
    entry: TermAndConditionsRoute
) {

    val viewModel = hiltViewModel<TermsAndConditionViewModel>()
    // This single flag picks the request to fire, the title text and which state object the body
    // reads.
    val isFromPrivacy = entry.isFromPrivacy

    // Both flows are collected on every composition, even though only one of them is rendered.
    val termUi by viewModel.termsAndConditionViewModel.collectAsState()
    val privacyUi by viewModel.privacyPolicyViewModel.collectAsState()

    val context = LocalContext.current

    // Keyed on Unit, so the request runs once when this screen enters composition and is not
    // re-sent on recomposition.
    LaunchedEffect(Unit) {
        if (isFromPrivacy){
            viewModel.privacyPolicyCall()
        }else viewModel.termCall()
    }

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pops this screen's entry so the previous route is shown again.
                CircularBackButton(
                    onClick = { backStack.removeLastOrNull() }
                )
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = if (isFromPrivacy) stringResource(R.string.privacy_policy) else stringResource(R.string.terms_and_conditions),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }

        },
        containerColor = lightGray
    ) { innerPadding ->

        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // Privacy policy and terms share the same loading / error handling
            val whichUi = if (isFromPrivacy){
                privacyUi
            }else{
                termUi
            }

            // whichUi is already the state for the chosen document, so one status switch covers
            // both documents.
            when (whichUi.status) {
                // Idle state before any request starts, which renders nothing.
                Status.IDEAL -> {

                }

                Status.LOADING -> {
                    Loader()
                }

                Status.SUCCESS -> {

                   // innerPadding here is the Scaffold's content padding, which shadows the
                   // function parameter of the same name.
                   if (isFromPrivacy){
                       privacyUi.data?.let {
                           // Only the stored value "en" shows the English policy; any other value
                           // shows the Arabic text.
                           if(PrefManager.getString("selected_language") == "en"){
                               TermsConditions(innerPadding, it.data!!.privacy_policy)
                           }else{
                               TermsConditions(innerPadding, it.data!!.privacy_policy_ar)
                           }

                       }
                   }else{
                       termUi.data?.let {
                           // A null data payload or a null field shows an empty string rather than
                           // failing.
                           TermsConditions(innerPadding, it.data?.terms_and_condition ?: "")

                       }
                   }
                }

                Status.ERROR -> {
                    // Keyed on the error state, so the toast shows once per distinct error rather
                    // than on every recomposition.
                    LaunchedEffect(whichUi) {
                        Toast.makeText(
                            context,
                            whichUi.message ?: "Failed to load",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

    }

}

@Preview(showBackground = true)
@Composable
fun PrivacyPolicy(){
    // Preview that renders the privacy variant with an empty back stack and no Scaffold padding.
    TermConditionUi(PaddingValues(),NavBackStack<NavKey>(),TermAndConditionsRoute(true))
}
