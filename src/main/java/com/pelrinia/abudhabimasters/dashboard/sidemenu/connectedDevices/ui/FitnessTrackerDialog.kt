/*
 * Shows a modal dialog with an optional icon, an optional title, a description and two equal-width
 * action buttons side by side. The caller supplies all text and both click lambdas. The dialog
 * holds no state of its own. It stays on screen for as long as the caller keeps composing it, so
 * hiding it is left to the caller's state.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pelrinia.abudhabimasters.ui.theme.descriptionTextStyle
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.grayDisconnectBg
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.ui.theme.titleTextStyle

/**
 * The icon is a drawable resource id passed to painterResource, and null leaves out the icon
 * block. A title that is empty (the default) leaves out the title block.
 */
@Composable
fun FitnessTrackerDialog(
    title: String = "",
    description: String,
    icon:Int? = null,
    firstButtonTitle:String,
    secondButtonTitle:String,
    firstButtonClick:() -> Unit,
    secondButtonClick:() -> Unit
){

    // The empty lambda ignores back presses and taps outside the card, so the dialog can only go
    // away when the caller stops composing it.
    Dialog(
        onDismissRequest = {},
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = grayBackground)
        ){

            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // The spacer sits inside the check, so a missing icon leaves no 24dp gap at the
                // top.
                if(icon != null){
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = "Fitness Tracker Icon",
                        modifier = Modifier.size(48.dp),
                        tint = Color.Black
                    )
                    Spacer(Modifier.height(24.dp))
                }

                // An empty title drops both the text and its 20dp spacer, so the description moves
                // up directly under the icon or the card's padding.
                if(title.isNotEmpty()){
                    Text(
                        text = title,
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        style = titleTextStyle
                    )
                    Spacer(Modifier.height(20.dp))
                }
                // An empty description is skipped, but the 20dp spacer below still runs, so the
                // buttons always stay separated from the content above.
                if(description.isNotEmpty()){
                    Text(
                        text = description,
                        textAlign = TextAlign.Center,
                        style = descriptionTextStyle
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Both buttons use weight 1f, so they split the width left after the 15dp spacer
                // equally, and the weights take up all the horizontal space in the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ){

                    // Vertical padding is 0 and line height is 16sp, so at font scale 1 a label
                    // can wrap to three lines (48dp) inside the 50dp button.
                    Button(
                        onClick = firstButtonClick,
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = grayDisconnectBg,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
                    ) {

                        // fillMaxWidth with centered alignment keeps wrapped lines centered across
                        // the whole button width.
                        Text(
                            text = firstButtonTitle,
                            modifier = Modifier
                                .fillMaxWidth(),
                            fontFamily = graphikFamily,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp,
                            lineHeight = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    Spacer(modifier = Modifier.width(15.dp))

                    // The 3dp padding on every side leaves 44dp of height, so at font scale 1 two
                    // 16sp lines (32dp) fit but a third (48dp) does not.
                    Button(
                        onClick = secondButtonClick,
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = primaryRed,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(3.dp)
                    ) {
                        // This label has no fillMaxWidth, so the Button's own content row centers
                        // it.
                        Text(
                            text = secondButtonTitle,
                            fontFamily = graphikFamily,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp,
                            lineHeight = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
