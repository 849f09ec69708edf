/*
 * Builds the account-deletion screen: it shows the reasons that DeleteViewModel fetches, lets the
 * user pick one, and submits the chosen id to delete the account. Two view-model flows drive it.
 * reasonListState decides what the list area shows. deleteAccountState is watched by a
 * LaunchedEffect that toggles a loader, shows toasts, and on success clears preferences and resets
 * navigation to sign-in. The selection lives in local remembered state, which ReasonItem rows
 * update through a callback, so at most one reason id is held at a time.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.delete

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.DeleteReasonData
import com.pelrinia.abudhabimasters.navigation.route.OnboardingRoute
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.ui.theme.transparent
import com.pelrinia.abudhabimasters.viewmodel.DeleteViewModel

/**
 * Both view-model states are collected with lifecycle awareness, so collection pauses while the
 * screen is below the started state. The viewModel parameter defaults to a Hilt-provided instance,
 * which lets a caller pass its own.
 */
@Composable
fun DeleteReasonScreen(
    navBackStack: NavBackStack<NavKey>,
    viewModel: DeleteViewModel = hiltViewModel()
) {
    val reasonListState by viewModel.reasonListState.collectAsStateWithLifecycle()
    val deleteState by viewModel.deleteAccountState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var showSuccess by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    // Null means no reason has been picked yet, and the submit handler checks for it before
    // calling deleteAccount. Because this uses remember rather than rememberSaveable, the choice
    // is lost if the activity is recreated, for example on rotation.
    var selectedReasonId by remember { mutableStateOf<String?>(null) }

    if (showSuccess) {
        FullScreenDeleteSuccess {
            showSuccess = false
            navBackStack.clear()
            navBackStack.add(OnboardingRoute)
        }
    }

    // Handle side effects for delete account
    LaunchedEffect(deleteState.status) {
        // The effect is keyed on status alone, so it reruns only when the status value changes. A
        // second ERROR right after a first one shows no new toast unless the status passes through
        // another value, such as LOADING, in between.
        when (deleteState.status) {
            Status.LOADING -> {
                isLoading = true
            }

            Status.ERROR -> {
                isLoading = false
                Toast.makeText(context, deleteState.message, Toast.LENGTH_SHORT).show()
            }

            Status.SUCCESS -> {
                isLoading = false
                Toast.makeText(context, deleteState.message, Toast.LENGTH_SHORT).show()
                // Preferences are wiped first. Then the whole back stack is emptied and
                // SignInRoute becomes its only entry, so pressing back cannot return to the
                // deleted account's screens.
                PrefManager.clearPref()
                navBackStack.clear()
                navBackStack.add(SignInRoute)
            }

            Status.IDEAL -> {
                isLoading = false
            }
        }
    }

    // isLoading follows only the delete call's LOADING status. Fetching the reasons uses its own
    // spinner inside the list area instead.
    if (isLoading) {
        Loader()
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(grayBackground)
    ) {
        // This column and the submit Button are siblings in the Box, so the button is drawn over
        // the bottom of the content. The 80dp bottom padding limits how far the list runs beneath
        // it.
        Column(
            Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBarWakingToMars(stringResource(R.string.delete_account)) {
                // The top bar's back action pops only this entry. removeLastOrNull returns null
                // instead of throwing when the stack is empty.
                navBackStack.removeLastOrNull()
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.why_did_you_decide_to_leave),
                    modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )
                Text(
                    stringResource(R.string.select_any_reason),
                    modifier = Modifier.padding(bottom = 20.dp),
                    color = Color.Black.copy(0.8f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily,
                    lineHeight = 22.sp
                )
            }

            // The list area depends on status: LOADING shows a centred spinner, ERROR shows the
            // message in red, SUCCESS shows the reasons, and IDEAL shows nothing.
            when (reasonListState.status) {
                Status.LOADING -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 50.dp)
                    )
                }

                Status.ERROR -> {
                    Text(
                        "Error loading reasons: ${reasonListState.message}",
                        modifier = Modifier.padding(horizontal = 30.dp),
                        color = primaryRed
                    )
                }

                Status.SUCCESS -> {
                    // If the status is SUCCESS but data is null, let skips the block and the area
                    // stays blank.
                    reasonListState.data?.let { reasons ->
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 30.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Each row compares its own id with selectedReasonId, so tapping a row
                            // replaces the earlier choice. For example, picking id "3" after "1"
                            // leaves row "1" unchecked on the next recomposition. No key is given,
                            // so rows are tracked by position.
                            items(reasons) { reason ->
                                ReasonItem(
                                    reason = reason,
                                    isSelected = selectedReasonId == reason.id,
                                    onSelect = { selectedReasonId = reason.id }
                                )
                            }
                        }
                    }
                }

                Status.IDEAL -> {
                    // Nothing to show while idle
                }
            }
        }

        // The two padding calls add up: a 20dp vertical margin plus 58dp more at the bottom puts
        // the 55dp-high button 78dp above the Box's bottom edge.
        Button(
            onClick = {
                if (selectedReasonId != null) {
                    // Delegated state properties cannot be smart-cast, so the value is asserted
                    // non-null after the explicit check. The lambda reads the current selection at
                    // the moment of the tap.
                    viewModel.deleteAccount(selectedReasonId!!)
                } else {
                    Toast.makeText(context, context.getString(R.string.select_any_reason), Toast.LENGTH_SHORT).show()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 30.dp, vertical = 20.dp)
                .padding(bottom = 58.dp)
                .height(55.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryRed),
            shape = MaterialTheme.shapes.extraLarge,
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 5.dp
            )
        ) {
            Text(
                text = stringResource(R.string.submit).uppercase(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily
            )
        }
    }
}

/**
 * Draws one selectable reason row. It only reports taps through onSelect; the caller owns the
 * selection and passes back isSelected.
 */
@Composable
fun ReasonItem(
    reason: DeleteReasonData,
    isSelected: Boolean,
    onSelect: () -> Unit
) {
    // The language is read from preferences each time a row composes. Only the exact value "ar"
    // picks reasonAr; any other value falls back to reason.
    val isArabic = PrefManager.getString("selected_language") == "ar"
    // clickable comes before padding in the chain, so the tap target includes the 5dp vertical
    // padding around the row.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onSelect() }
            .padding(vertical = 5.dp)
            .background(transparent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The checkbox look comes from two drawables chosen by isSelected, and contentDescription
        // tells screen readers the current state.
        Image(
            painter = painterResource(id = if (isSelected) R.drawable.ic_check_selected else R.drawable.ic_check_not_selected),
            contentDescription = if (isSelected) "Selected" else "Unselected",
            modifier = Modifier.size(24.dp)
        )
        // The fixed 10dp gap, together with weight(1f) on the text, lets long reasons wrap within
        // the remaining width instead of pushing the icon off-screen.
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = if (isArabic) reason.reasonAr else reason.reason,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = graphikFamily
        )
    }
}
