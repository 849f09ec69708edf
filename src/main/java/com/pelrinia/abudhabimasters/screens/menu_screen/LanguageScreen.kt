/*
 * Lets the user switch the app between English and Arabic, persisting the choice in the
 * PrefManager key "selected_language" and applying it through LocaleHelper.setLocale. For a
 * signed-in user, a card click sends the language name to LanguageViewModel.updateProfileDetails.
 * The screen then reacts to the status of homeDataResponse: it shows the loader, shows a toast,
 * writes the preference, applies the locale and resets the back stack to HomeRoute. For a
 * signed-out user, the click writes the preference through updateUILanguage and applies it at
 * once, with no navigation. In every path updateUILanguage must run before setLocale, because
 * setLocale reads the code back from the preference.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.pelrinia.abudhabimasters.common.utils.LocaleHelper
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.viewmodel.LanguageViewModel
import java.util.Locale

@Composable
fun LanguageScreen(stack: NavBackStack<NavKey>) {
    val context = LocalContext.current
    // Re-read on each recomposition; only the stored value "ar" counts as Arabic, and any other
    // stored value is treated as English.
    val isArabic = PrefManager.getString("selected_language") == "ar"
    val viewModel: LanguageViewModel = hiltViewModel()
    // The state holds status, statusCode, message and data of the profile update, and collection
    // runs only while the lifecycle is at least STARTED.
    val homeResponseState = viewModel.homeDataResponse.collectAsStateWithLifecycle()
    // True only while the status is LOADING; every other status branch below sets it back to
    // false, except the 401 branch.
    val isLoading = remember { mutableStateOf(false) }
    // Seeded once from the preference; after that, the two card clicks change it and a failed
    // update restores it from the preference.
    val isEngSelected = remember { mutableStateOf(!isArabic) }
    // The Loader is composed only while the flag is set, so it appears and disappears with the
    // LOADING status.
    if(isLoading.value)
        Loader()
    AbuDhabiMastersTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(grayBackground),
            contentAlignment = Alignment.TopCenter
        ) {
            // This block runs during composition, so the toasts and navigation below would fire on
            // each recomposition that sees the same status; the branches that show a toast reset
            // the state afterwards so a status is handled once.
            when(homeResponseState.value.status){
                // The state is not reset here, so the loader stays up until the view model
                // publishes another status.
                Status.LOADING -> isLoading.value = true
                Status.SUCCESS -> {
                    when(homeResponseState.value.statusCode){
                        // Order matters here: the preference is written first, then setLocale
                        // reads it, and only then is the stack rebuilt. If the response carries no
                        // language, setLocale simply reapplies the code already stored.
                        200 -> {
                            isLoading.value = false
                            Toast.makeText(context, stringResource(R.string.your_language_has_been_changed), Toast.LENGTH_LONG).show()
                            // A null data, nested data or language leaves the preference
                            // untouched.
                            homeResponseState.value.data?.data?.language?.let { language ->
                                updateUILanguage(language, context)
                            }
                            LocaleHelper.setLocale(context, PrefManager.getString("selected_language"))
                            // Clearing before adding leaves HomeRoute as the only entry, so back
                            // from home cannot return to this screen.
                            stack.clear()
                            stack.add(HomeRoute)
                            // Without this reset, the next recomposition would see SUCCESS/200
                            // again and repeat the toast and the navigation.
                            viewModel.resetState()
                        }
                        // A 401 hands control to LogoutError with the stack; this branch neither
                        // resets the state nor clears isLoading.
                        401 -> {
                            LogoutError(stack)
                        }
                        else -> {
                            Toast.makeText(context, homeResponseState.value.message ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                            isLoading.value = false
                            // isArabic was read from the preference during this composition, so
                            // the cards return to the stored language, undoing the optimistic
                            // switch made on click.
                            isEngSelected.value = !isArabic
                            viewModel.resetState()
                        }
                        
                    }
                }
                // Same recovery as the non-200 branch, except the fallback message comes from a
                // string resource.
                Status.ERROR -> {
                    isLoading.value = false
                    Toast.makeText(context,homeResponseState.value.message ?: stringResource(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    isEngSelected.value = !isArabic
                    viewModel.resetState()
                }
                // IDEAL only clears the loader; no toast or navigation happens.
                Status.IDEAL -> {isLoading.value = false}
            }

            // FillBounds stretches the drawable to the box on both axes and ignores its aspect
            // ratio.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        painter = painterResource(R.drawable.ic_setting_bg),
                        contentScale = ContentScale.FillBounds
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The back action pops the top entry; removeLastOrNull returns null instead of
                // throwing when the stack is empty.
                TopBarWakingToMars(
                    textData = stringResource(R.string.language),
                    onClick = {
                        stack.removeLastOrNull()
                    }
                )

                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp)) {
                    // The top bar shares this TopStart box, so this 90 dp gap keeps the cards from
                    // sitting under it.
                    Spacer(Modifier.height(90.dp))

                    // The English card shows a red border while isEngSelected is true and a white
                    // one otherwise.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(83.dp)
                            .border(1.dp, if(isEngSelected.value) brightRed else Color.White, RoundedCornerShape(50.dp)).clickable{
                                // The highlight switches at once, before any server answer; the
                                // failure branches above restore it from the preference.
                                isEngSelected.value = true
                                if(PrefManager.getBoolean("isSignedIn")){
                                    // The language goes to the server as the fixed word "English",
                                    // and the outcome comes back through homeDataResponse.
                                    viewModel.updateProfileDetails(PrefManager.getString(
                                        "User ID"),"English")
                                }else{
                                    // The name is taken from the current locale's resources, so
                                    // updateUILanguage matches its English branch and stores "en".
                                    // setLocale then reads that code back.
                                    updateUILanguage(context.getString(R.string.english), context)
                                    LocaleHelper.setLocale(context, PrefManager.getString("selected_language"))
                                }
                            },
                        shape = RoundedCornerShape(50.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.White
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier.size(40.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painter = painterResource(R.mipmap.ic_eng_language),
                                        contentDescription = "english Icon",
                                        modifier = Modifier.size(40.dp)
                                    )
                                }

                                Spacer(Modifier.width(12.dp))

                                Text(
                                    text = stringResource(R.string.english),
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                    fontFamily = graphikFamily,
                                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium)
                                )
                            }

                            // Right text
                            Text(stringResource(R.string.selected), color = if(isEngSelected.value) brightRed else Color.Black,
                                fontSize = 14.sp,
                                fontFamily = graphikFamily,
                                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium))
                        }
                    }

                    Spacer(Modifier.height(16.dp))
                    // The Arabic card mirrors the English one, with the border colors swapped on
                    // isEngSelected.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(83.dp)
                            .border(1.dp, if(isEngSelected.value) Color.White else brightRed, RoundedCornerShape(50.dp)).clickable{
                                // This sets the optimistic Arabic highlight, which the failure
                                // branches undo in the same way.
                                isEngSelected.value = false
                                if(PrefManager.getBoolean("isSignedIn")){
                                    viewModel.updateProfileDetails(PrefManager.getString(
                                        "User ID"),"Arabic")
                                }else{
                                    // Resolving R.string.arabic through the context makes the name
                                    // lowercase to the arabicname value in updateUILanguage, which
                                    // stores "ar".
                                    updateUILanguage(context.getString(R.string.arabic), context)
                                    LocaleHelper.setLocale(context, PrefManager.getString("selected_language"))
                                }
                            },
                        shape = RoundedCornerShape(50.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.White
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier.size(40.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painter = painterResource(R.mipmap.ic_arabic_language),
                                        contentDescription = "english Icon",
                                        modifier = Modifier.size(40.dp)
                                    )
                                }

                                Spacer(Modifier.width(12.dp))

                                Text(
                                    text = stringResource(R.string.عربي),
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                    fontFamily = graphikFamily,
                                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium)
                                )
                            }

                            // Right text
                            Text(stringResource(R.string.arabic_selected), color = if(!isEngSelected.value) brightRed else Color.Black,
                                fontSize = 12.sp,
                                fontFamily = graphikFamily,
                                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium))
                        }
                    }

                }
            }
        }
    }
}

/**
 * isEngSelected sets both the border color and the code the card reports on click, so the caller
 * decides the code through the flag, not through title.
 */
@Composable
fun LanguageCard(
    title:String,
    icon: Int,
    isEngSelected: Boolean = false,
    onCallClick: (String) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(83.dp)
            .border(1.dp, if(isEngSelected) brightRed else Color.White, RoundedCornerShape(50.dp)).clickable{
                // The click reports "en" when the flag is true and "ar" otherwise, whatever title
                // and icon show.
                onCallClick(if(isEngSelected) "en" else "ar")
            },
        shape = RoundedCornerShape(50.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // icon is a drawable or mipmap resource id resolved through painterResource.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "Emergency Icon",
                        modifier = Modifier.size(40.dp)
                    )
                }

                Spacer(Modifier.width(12.dp))

                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontFamily = graphikFamily,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium)
                )
            }

            // Right text
            Text(stringResource(R.string.arabic_selected), color = if(isEngSelected) brightRed else Color.Black,
                fontSize = 12.sp,
                fontFamily = graphikFamily,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Medium))
        }
    }
}

/**
 * Maps a language name to a code and stores it under "selected_language". Both sides are
 * lowercased, so the match ignores case. For example, "ENGLISH" becomes "english", and it stores
 * "en" if R.string.english lowercases to the same text.
 */
private fun updateUILanguage(language:String, context: Context){
    val localeLang = language.lowercase()

    // Both names come from the context's current resources, so a name written in another locale's
    // wording will not match either branch.
    val englishname = context.getString(R.string.english).lowercase()
    val arabicname = context.getString(R.string.arabic).lowercase()

    // The branch values are runtime strings compared with equals, top to bottom. If both resource
    // names lowercase to the same text, the English branch wins.
    when (localeLang) {
        englishname -> {
            PrefManager.putString(
                "selected_language",
                "en"
            )
        }
        arabicname -> {
            PrefManager.putString(
                "selected_language",
                "ar"
            )
        }
        else -> {
            // An unmatched name, including an empty one, stores the device default's ISO language
            // code, such as "fr" on a French-default device.
            PrefManager.putString(
                "selected_language",
                Locale.getDefault().language
            )
        }
    }
}
