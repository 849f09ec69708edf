/*
 * Renders one entry of a sport-type dropdown inside a lazy list, using the Sportstype at the given
 * index. An entry counts as selected when its id equals selectedFilterType, which turns its border
 * lightGreen and checks its radio button. The label is sportsTypeAr when isLangAr is true and
 * sportsType otherwise. A tap on the row or on its radio button passes the item's id to
 * onFilterSelected, then closes the menu by writing false into the shared isDropDownOpen state.
 */
package com.pelrinia.abudhabimasters.screens.other

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.datamodels.Sportstype
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGreen

internal class SportFilterItem(
    private val items: List<Sportstype>,
    private val onFilterSelected: Function1<String, Unit>,
    private val selectedFilterType: String,
    private val isLangAr: Boolean,
    private val isDropDownOpen: MutableState<Boolean>,
) {
    /**
     * Called once per lazy-list index, which must lie in 0 until items.size or the lookup throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        it: Int,
    ) {
        val item = items[it]
        // The row's onClick reports the id before closing the menu, and the fixed 40dp height
        // keeps every entry the same size.
        DropdownMenuItem(
            text = {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(
                                color = grayBackground,
                                shape = RoundedCornerShape(10.dp),
                            ).border(
                                width = 1.dp,
                                color =
                                    if (selectedFilterType == item.id) {
                                        // With selectedFilterType "x" and item.id "x", this entry
                                        // gets the lightGreen border.
                                        lightGreen
                                    } else {
                                        // Unselected entries keep a 1dp border in the background
                                        // colour, so the row does not shift when the selection
                                        // changes.
                                        grayBackground
                                    },
                                shape = RoundedCornerShape(20.dp),
                            ).padding(horizontal = 10.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the label all the width the radio button leaves, which
                    // pushes the button to the row's end; a null name shows as an empty label.
                    Text(
                        text = (if (isLangAr) item.sportsTypeAr else item.sportsType) ?: "",
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = graphikFamily,
                        lineHeight = 15.sp,
                    )
                    // Its onClick repeats the row's handler, so tapping the small 12dp button
                    // selects and closes just as the row does; both colours are black, so only the
                    // fill marks the selection.
                    RadioButton(
                        selected = selectedFilterType == item.id,
                        onClick = {
                            onFilterSelected(item.id)
                            isDropDownOpen.value = false
                        },
                        modifier = Modifier.size(12.dp),
                        colors =
                            RadioButtonDefaults.colors(
                                selectedColor = Color.Black,
                                unselectedColor = Color.Black,
                            ),
                    )
                }
            },
            onClick = {
                onFilterSelected(item.id)
                isDropDownOpen.value = false
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(40.dp),
        )
    }
}
