/*
 * Shows a list of frequently asked questions that expand and collapse, fed by FaqViewModel.
 * FaqScreen collects two flows from the view model: the load state, which decides between loader,
 * error and list, and the id of the expanded item. Each row is a FaqItemCard that holds no state
 * of its own. A tap calls back into the view model, and the new expandedItemId then recomposes the
 * list. Since a card is expanded only when its id equals that single value, at most one card shows
 * its answer at a time.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.datamodels.FaqResponseModel
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.viewmodel.FaqViewModel

/**
 * Hosts the FAQ list under a top bar with a back button and a title, and chooses the body from the
 * status of the view model's load state.
 */
@Composable
fun FaqScreen(
    backStack: NavBackStack<NavKey>,
    viewModel: FaqViewModel = hiltViewModel()
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state, and each new value recomposes the screen.
    val faqState by viewModel.uiState.collectAsStateWithLifecycle()
    val expandedItemId by viewModel.expandedItemId.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pops the current entry off the back stack, and removeLastOrNull returns null
                // instead of throwing when the stack is already empty.
                CircularBackButton(
                    onClick = { backStack.removeLastOrNull() }
                )

                Spacer(modifier = Modifier.width(14.dp))

                Text(
                    text = stringResource(R.string.faqs),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily
                )
            }
        },
        containerColor = lightGray
    ) { innerPadding ->
        when (faqState.status) {
            Status.LOADING -> {
                Loader()
            }

            Status.ERROR -> {
                // A 401 status code goes to LogoutError instead of the generic message, and that
                // call is not given innerPadding.
                if (faqState.statusCode == 401) {
                    LogoutError(backStack)
                } else {
                    // innerPadding keeps the error text clear of the top bar drawn by Scaffold.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Error: ${faqState.message}",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }
            }

            Status.SUCCESS -> {
                // A SUCCESS state with null data draws nothing, and so does any status not matched
                // above.
                faqState.data?.let { faqList ->
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                    ) {
                        // The keys come from each item's id, so ids must be unique within the
                        // list, because LazyColumn rejects duplicate keys.
                        items(
                            items = faqList,
                            key = { it.id }
                        ) { faqItem ->
                            val isExpanded = faqItem.id == expandedItemId
                            FaqItemCard(
                                faq = faqItem,
                                isExpanded = isExpanded,
                                onToggle = { viewModel.toggleExpansion(faqItem.id) }
                            )
                        }
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * Draws one question and, when isExpanded is true, its HTML answer; the caller owns the expanded
 * state and receives taps through onToggle.
 */
@Composable
fun FaqItemCard(
    faq: FaqResponseModel,
    isExpanded: Boolean,
    onToggle: () -> Unit
) {
    // One shape object serves both the border and the card, so the outline follows the same 30dp
    // rounded corners.
    val cardShape = RoundedCornerShape(30.dp)

    // animateContentSize sits before padding, so the height change from showing or hiding the
    // answer is animated.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .padding(horizontal = 30.dp, vertical = 10.dp)
    ) {
        // A collapsed card gets a 0dp transparent border and a white fill, while an expanded card
        // gets a 1dp white outline on a gray fill.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = if (isExpanded) 1.dp else 0.dp,
                    color = if (isExpanded) Color.White else Color.Transparent,
                    shape = cardShape
                ),
            shape = cardShape,
            colors = CardDefaults.cardColors(
                containerColor = if (isExpanded) Color(0xFFD6D6D6) else Color.White
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // clickable is applied before padding, so the whole 16dp padded area inside the card
            // answers taps, not just the text.
            Column(
                modifier = Modifier
                    .clickable(onClick = onToggle)
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the question all width the icon leaves free, so long
                    // questions wrap and the arrow stays at the end.
                    Text(
                        text = faq.question,
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily
                    )

                    Icon(
                        imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = Color.Black
                    )
                }

                if (isExpanded) {
                    // The answer is parsed as HTML in legacy mode only while expanded, so
                    // collapsed cards never parse their answers.
                    val spanned = HtmlCompat.fromHtml(faq.answer, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The converted text is remembered with the parsed value as its key, so the
                    // conversion runs again whenever a different key arrives.
                    val annotatedString = remember(spanned) {
                        spanned.toAnnotatedString()
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = annotatedString,
                        color = Color.Black.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = graphikFamily,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
    }
}
