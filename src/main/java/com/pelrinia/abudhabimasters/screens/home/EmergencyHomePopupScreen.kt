/*
 * EmergencyHomePopupScreen builds the dialog and three EmergencyCard rows, handing each row a
 * lambda that starts a dial intent with its own tel: number. EmergencyCard only lays out an icon,
 * a label and the trailing call icon, and it runs whatever lambda it receives. The context is read
 * once from LocalContext in the popup and captured by all three lambdas. The dialog stays up for
 * as long as the caller keeps it in composition, so onDismiss must remove it for the popup to
 * close.
 */
package com.pelrinia.abudhabimasters.screens.home

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground

/**
 * SOS popup of the home top bar: the police, ambulance and fire numbers, each opening the dialer
 * with its number filled in. A tap outside the card or back calls onDismiss.
 */
@Composable
fun EmergencyHomePopupScreen(onDismiss: () -> Unit) {
    // Captured by the click lambdas below; startActivity needs a context to launch the dialer.
    val context = LocalContext.current

    // usePlatformDefaultWidth false lets the dialog window span the full width, so the dim Box
    // below can cover the screen. decorFitsSystemWindows false lets it draw behind the system
    // bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The scrim is drawn by this Box itself, 49% black, and the card is centred on it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.49f)),
            contentAlignment = Alignment.Center
        ) {
            // The card takes 85% of the width, and its height wraps the title and the three rows.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = grayBackground)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The heading's 20dp bottom padding separates it from the first row.
                    Text(
                        text = stringResource(R.string.emergency_contact),
                        modifier = Modifier.padding(bottom = 20.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )

                    // ACTION_DIAL only fills in the number; the user still places the call, so no
                    // CALL_PHONE permission is needed.
                    EmergencyCard(
                        text = stringResource(R.string.police_call),
                        imageRes = R.drawable.ic_home_police
                    ) {
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:999")))
                    }

                    // These spacers keep 12dp between the rows.
                    Spacer(modifier = Modifier.height(12.dp))

                    EmergencyCard(
                        text = stringResource(R.string.ambulance_call),
                        imageRes = R.drawable.ic_home_ambulance
                    ) {
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:998")))
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    EmergencyCard(
                        text = stringResource(R.string.fire_call),
                        imageRes = R.drawable.ic_fire
                    ) {
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:997")))
                    }
                }
            }
        }
    }
}

/**
 * One emergency service: its icon, its label and a call icon at the end. A tap anywhere on the
 * card calls onClick.
 */
@Composable
fun EmergencyCard(
    text: String,
    @DrawableRes imageRes: Int,
    onClick: () -> Unit
) {
    // The whole card is one click target, so a tap on the trailing call icon runs the same onClick
    // as a tap on the label.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        onClick = onClick,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // CenterVertically lines up the 36dp icon, the label and the trailing call icon on one
        // axis.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label doubles as the icon's description, so accessibility services receive the
            // same text from both the image and the Text.
            Image(
                painter = painterResource(imageRes),
                contentDescription = text,
                modifier = Modifier.size(36.dp)
            )
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the label all width left after the icon and spacer, which pushes
            // the last child to the end edge.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily
            )
            // It is placed as the last child of the row, after the weighted label.
            emergencyCallIconLambda()
        }
    }
}
