/*
 * Renders one sport as a dropdown menu row showing its localized name and a radio button that
 * marks whether it is the current selection. Selection is found by comparing selectedSport with
 * the sport's id, so a null selectedSport leaves every row unselected. Both the row and the radio
 * button report the chosen sport to the caller and then close the menu. The composable holds no
 * state of its own, so the caller must pass the updated id back in for the highlight to move.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.pelrinia.abudhabimasters.datamodels.SportData
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGreen

/**
 * isLangAr picks nameAr over name; selectedSport is matched against data.id, not against either
 * name.
 */
@Composable
fun SportMenuItemContent(
    data: SportData,
    isLangAr: Boolean,
    onSportSelected: (SportData) -> Unit,
    selectedSport: String?,
    onDismiss: () -> Unit,
) {
        // The row click and the radio click do the same two steps: report the sport, then close
        // the menu through onDismiss. Keep the two handlers in step.
        DropdownMenuItem(
            text = {
                Row(modifier = Modifier.fillMaxWidth( ).background(color = grayBackground, shape = RoundedCornerShape(
                    10.dp
                )).border(width = 1.dp, color = if(selectedSport==data.id) lightGreen else grayBackground,
                    shape = RoundedCornerShape(20.dp)).padding(horizontal = 8.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the name all the width left over after the radio button,
                    // and names longer than two lines are cut off.
                    Text(
                        text = if(isLangAr) data.nameAr else data.name,
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontFamily = graphikFamily,
                        maxLines = 2
                    )
                    // Both radio colours are black. The row border is the only colour cue for
                    // selection: it is lightGreen when selected and otherwise the same grey as the
                    // fill.
                    RadioButton(
                        selected = selectedSport == data.id,
                        onClick = {
                            onSportSelected(data)
                            onDismiss()
                        },
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.CenterVertically),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.Black,
                            unselectedColor = Color.Black

                        )
                    )
                }
            },
            onClick =  {
                onSportSelected(data)
                onDismiss()
            },
            modifier=Modifier
                .fillMaxWidth()
                .height(40.dp),
        )
}
