package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.ui.theme.primaryRed

/**
 * Dropdown menu with a pointer above a card that lists report and leave actions. Each row is shown
 * only when its flag is set.
 */
@Composable
fun CustomPopupMenu(
    expanded: Boolean,
    isLeaveChallenge: Boolean,
    isReportChallenge: Boolean,
    onDismissRequest: () -> Unit,
    onReportClick: () -> Unit,
    onLeaveClick: () -> Unit
) {
    // Nothing is composed while collapsed, so setting expanded to false removes the popup
    // entirely.
    if (expanded) {
        Popup(
            alignment = Alignment.TopEnd,
            onDismissRequest = onDismissRequest
        ) {
            // The popup is anchored top-end; this padding moves the menu 45dp down from that point
            // and keeps 20dp clear on the start side.
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 45.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The pointer sits at the end edge, shifted 21dp inward. It is filled white with a
                // lightGray outline so it matches the card below it.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .offset(x = (-21).dp)
                        .size(15.dp)
                        .background(Color.White, shape = TriangleShape())
                        .border(1.dp, lightGray, TriangleShape())
                )
                // The card has a fixed 210dp width. Each option row fills that width.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(30.dp))
                        .background(Color.White)
                        .border(
                            1.dp,
                            lightGray,
                            RoundedCornerShape(20.dp)
                        )
                        .width(210.dp)
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(30.dp),
                            clip = false
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // If both flags are false, the pointer and an empty card still appear while
                    // expanded.
                    if(isReportChallenge) {
                    // Report option
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The action runs first and the menu is closed after it. Every
                                // option closes the menu this way.
                                onReportClick()
                                onDismissRequest()
                            }
                            .background(Color.White)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is decorative and the text beside it gives the label, so it has
                        // no content description.
                        Icon(
                            painter = painterResource(R.drawable.ic_report),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Black
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = stringResource(R.string.report_challenge),
                            color = Color.Black,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = graphikFamily
                        )
                    }

                    }
                    // The divider belongs to the leave row, so it is drawn whenever that row is,
                    // even if report is hidden.
                    if(isLeaveChallenge){
                    // Divider line
                    Divider(
                        color = Color(0xFFE0E0E0),
                        thickness = 0.5.dp,
                    )
                    // Leave option
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                onLeaveClick()
                                onDismissRequest()
                            }
                            .background(Color.White)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,

                        ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_menu_logout),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = primaryRed
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = stringResource(R.string.leave_challenge),
                            color = primaryRed,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = graphikFamily
                        )
                    }
                }
            }
        }
    }
}
}
