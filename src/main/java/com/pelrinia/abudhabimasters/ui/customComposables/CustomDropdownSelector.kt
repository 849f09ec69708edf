/*
 * Draws a rounded white field that shows either the chosen value or a placeholder, and opens an
 * animated list of options under it when tapped. One local expanded flag drives both the arrow
 * icon and whether the list is shown. Tapping a row passes its string to onItemSelected and closes
 * the list. The caller owns the value and passes it back as selectedItem, so the field's text
 * changes only after the caller updates it. Clicks draw no ripple, and a read-only field never
 * opens.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground

/**
 * An empty selectedItem means nothing is chosen. Any nonempty string is shown as it is, even one
 * that is not in items.
 */
@Composable
fun CustomDropdownSelector(
    selectedItem: String,
    onItemSelected: (String) -> Unit,
    items: List<String>,
    placeholder: String,
    isReadOnly: Boolean = false,
    isRequired: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth()
) {
    // The open state lives only inside this composable, so the caller cannot close the list.
    // Because it uses remember, the state is kept across recompositions but not across
    // configuration changes.
    var expanded by remember { mutableStateOf(false) }
    // The field and every row share this one interaction source. Since indication is null on each
    // clickable, no press feedback is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    // When isRequired is set, the placeholder is passed through Utils.getRequiredAnnotatedString;
    // otherwise it is wrapped as a plain annotated string.
    var dispText = if (isRequired) Utils.getRequiredAnnotatedString(placeholder) else buildAnnotatedString { append(placeholder) }

    // A nonempty selection replaces the placeholder completely, so any required styling is dropped
    // once a value exists. For example, "" keeps the placeholder, while "Option A" is shown as
    // plain text.
    if (selectedItem.isNotEmpty()) dispText = AnnotatedString(selectedItem)

    // zIndex 1f draws this box above siblings in the same parent that keep the default of zero, so
    // the open list can overlap content that follows.
    Box(modifier = modifier.zIndex(1f)) {
        // Main Button
        Box(modifier = Modifier.fillMaxWidth()) {
            // The field is at least 60dp tall, and the list below starts at a 50dp top padding.
            // The list therefore overlaps the field's bottom 10dp, and it draws on top because it
            // comes later in this Box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .background(Color.White, RoundedCornerShape(34.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = !isReadOnly
                    ) {
                        // While isReadOnly is set, the clickable is disabled, so this toggle never
                        // runs.
                        expanded = !expanded
                    }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text
                    Text(
                        text = dispText,
                        modifier = Modifier
                            .weight(1f),
                        color = if (selectedItem.isEmpty()) Color.Black.copy(0.5f) else Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = GraphikFamily
                    )

                    // The arrow follows expanded, pointing up while the list is open.
                    Icon(
                        if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        tint = Color.Black
                    )
                }
            }

            // Popup Menu
            val popUpVisible = expanded && items.isNotEmpty()

            // With an empty items list, a tap still flips expanded and the arrow, but no list
            // appears. Opening and closing both take 100ms, fading while growing from or shrinking
            // toward the top.
            AnimatedVisibility(
                visible = popUpVisible,
                modifier = Modifier.padding(top = 50.dp),
                enter = fadeIn(animationSpec = tween(100)) + expandVertically(
                    animationSpec = tween(100),
                    expandFrom = Alignment.Top
                ),
                exit = fadeOut(animationSpec = tween(100)) + shrinkVertically(
                    animationSpec = tween(100),
                    shrinkTowards = Alignment.Top
                )) {
                // The list is capped at 300dp tall; longer option lists scroll inside the
                // LazyColumn.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 300.dp)
                        .background(Color.White, RoundedCornerShape(28.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // A tap on a row reports the item first and then sets expanded to false,
                        // so the list closes after every choice, even when the same item is picked
                        // again.
                        itemsIndexed(items) { index, item ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = {
                                            onItemSelected(item)
                                            expanded = false
                                        }
                                    )
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = item,
                                    color = Color.Black,
                                    fontSize = 14.sp,
                                )
                            }

                            // Dividers go only between rows, never after the last one. For
                            // example, three items get two dividers.
                            if (index != items.lastIndex) HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), thickness = 1.dp, color = GrayBackground)
                        }
                    }
                }
            }
        }
    }
}
