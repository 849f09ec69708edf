/*
 * Draws a pill-shaped button showing a sport name that opens a dropdown holding a clear option, a
 * search field and the sports whose names contain the search text. The composable keeps three
 * pieces of local state: whether the menu is open, the search text and the label shown on the
 * button. The caller owns the real selection and is told about changes through onSportSelected and
 * onClearAll. Each pick or clear first updates the label locally, then calls back and closes the
 * menu.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.datamodels.SportData
import com.pelrinia.abudhabimasters.ui.theme.LightGreen

/**
 * The radio buttons mark the sport whose id equals selectedSport, while selectedSportName only
 * seeds the button label; modifier has no default, so every caller must pass one.
 */
@Composable
fun SportsFilterDropdown(
    sports: List<SportData>,
    selectedSport: String?,
    selectedSportName: String?,
    onSportSelected: (SportData) -> Unit,
    onClearAll: () -> Unit,
    modifier: Modifier
) {
    // Starts as true, so the menu is already open when the composable first appears, before any
    // tap on the button.
    var expanded by remember { mutableStateOf(true) }
    // Picking a sport or dismissing the menu keeps the search text, so reopening shows the earlier
    // filter; only Clear Selection empties it.
    var query by remember { mutableStateOf("") }
    // Seeded from selectedSportName and seeded again whenever that parameter changes. The radio
    // button's and the row's onClick both update it, and clearing the selection resets it.
    var selectedName by remember(selectedSportName) { mutableStateOf(selectedSportName ?: "Select Sport") }

    Box(
        modifier = modifier
    ) {
        // Tapping only opens the menu; it closes through onDismissRequest or the item handlers
        // below.
        OutlinedButton(
            onClick = { expanded = true },
            shape = RoundedCornerShape(50), // Button shape
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Color.LightGray
            ),
            border = BorderStroke(1.dp, Color.LightGray) // Outline color
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty Box ahead of the label; the caller's modifier is applied to the
                // outer Box.
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(selectedName, color = Color.Black)
                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
            }
        }

        // Its width and height are fixed at 220 by 300 dp, whatever the number of sports.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .width(220.dp)
                .height(300.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .border(1.dp, Color.LightGray, RoundedCornerShape(16.dp))
        ) {

            // --- Clear Selection ---
            DropdownMenuItem(
                text = { Text(stringResource(R.string.clear_selection), color = Color.Gray) },
                onClick = {
                    expanded = false
                    query = ""
                    selectedName = "Select Sport"
                    onClearAll()
                }
            )

            // --- Search Field ---
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text(stringResource(R.string.search_sport)) },
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = null)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                shape = RoundedCornerShape(50),
                singleLine = true
            )

            // --- Filtered List ---
            val filteredSports = sports.filter {
                // An empty query matches every name, because every string contains the empty
                // string, so the full list shows. A query of "TEN" still matches "Tennis" because
                // case is ignored.
                it.name.contains(query, ignoreCase = true)
            }

            // The filtered list is rebuilt on each recomposition, so each keystroke in the search
            // field narrows or widens the items shown here.
            filteredSports.forEach { sport ->
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A small filled green circle drawn before each sport name.
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .background(
                                        LightGreen,
                                        shape = CircleShape
                                    )
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(sport.name, modifier = Modifier.weight(1f),color=Color.Black)
                            // The selected state comes from the selectedSport parameter, not from
                            // selectedName, so the mark moves only once the caller passes the new
                            // id back. After Clear Selection the old mark stays until the caller
                            // changes selectedSport. This onClick and the item's onClick run the
                            // same three steps.
                            RadioButton(
                                selected = selectedSport == sport.id,
                                onClick = {selectedName = sport.name
                                    onSportSelected(sport)
                                    expanded = false
                                }
                            )
                        }
                    },
                    onClick = {
                        selectedName = sport.name
                        onSportSelected(sport)
                        expanded = false
                    }
                )
            }
        }
    }
}
