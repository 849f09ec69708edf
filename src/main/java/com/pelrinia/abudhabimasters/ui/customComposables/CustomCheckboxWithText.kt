/*
 * Draws a checkbox row that keeps no state of its own: the caller passes the checked value and
 * gets the toggled value back through onCheckedChange. The whole row is the tap target. The box is
 * a hand-drawn rounded square with a border, and it shows a check icon while checked. A text label
 * beside it fills the remaining width, and the preview keeps the state in remember to show the
 * round trip.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * A caller-supplied modifier replaces the fillMaxWidth default rather than adding to it, so
 * callers that pass their own must include fillMaxWidth if they want full width, as the preview
 * does.
 */
@Composable
fun CustomCheckboxWithText(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    text: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    textColor: Color = Color.Black,
) {
    // A tap sends the negation of the current checked value, so the row only redraws once the
    // caller stores that value and passes it back in.
    Row(
        modifier = modifier.clickable { onCheckedChange(!checked) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Custom checkbox box
        val shape = RoundedCornerShape(6.dp)
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(shape)
                .border(
                    width = 1.5.dp,
                    color = Color.Black,
                    shape = shape
                )
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            if (checked) {
                // The 18dp icon in the 20dp box leaves 1dp per side, so with the 1.5dp border the
                // tick overlaps the stroke by 0.5dp.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "Checked",
                    modifier = Modifier.size(18.dp),
                    tint = Color.Black
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives the label whatever width remains after the 20dp box and 8dp spacer, so
        // long text wraps instead of pushing the box off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 14.sp,
            fontFamily = graphikFamily,
            fontWeight = FontWeight.Normal,
            style = TextStyle(
                lineHeight = 19.sp
            )
        )
    }
}

@Preview
@Composable
private fun CustomCheckboxWithTextPreview() {
    // Holding state here lets the interactive preview toggle, since the composable itself keeps
    // none.
    var checked by remember { mutableStateOf(true) }
    
    CustomCheckboxWithText(
        checked = checked,
        onCheckedChange = { checked = it },
        text = "I would like to hear more about exclusive offers and services",
        modifier = Modifier.fillMaxWidth().padding(16.dp)
    )
}
