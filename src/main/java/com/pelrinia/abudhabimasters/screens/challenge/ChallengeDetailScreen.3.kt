package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Shows a centered label above its value, both 12sp medium.
 */
@Composable
fun ActivityItem(title: String, value: String) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The label is black at 76% alpha, so it reads lighter than the full-black value.
        Text(text = title, style = MaterialTheme.typography.bodyMedium.copy(color = Color.Black.copy(alpha = 0.76f), fontSize = 12.sp), fontWeight = FontWeight.Medium, fontFamily = graphikFamily)
        Spacer(Modifier.height(4.dp))
        Text(text = value, style = MaterialTheme.typography.bodyMedium.copy(color = Color.Black, fontSize = 12.sp), fontWeight = FontWeight.Medium, fontFamily = graphikFamily)
    }
}

// Toolbar with back button, title and an optional report/leave menu
@Composable
fun LeaderboardToolbar(title: String, isLeaveChallenge:Boolean, isReportChallenge:Boolean, onBackClick: () -> Unit, onReportClick: () -> Unit, onLeaveClick: () -> Unit) {
    // remember keeps the open flag across recompositions. It resets to closed when the toolbar
    // leaves composition.
    val isMenuExpanded = remember { mutableStateOf(false) } // ✅ Initialize state

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularBackButton(onClick = { onBackClick() })
        Spacer(modifier = Modifier.width(14.dp))
        // weight(1f) gives the title all leftover width, so the menu icon stays at the end and a
        // long title narrows instead of pushing it off.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        // ✅ Only show menu icon if one of the options is true
        if (isReportChallenge || isLeaveChallenge) {
            // Tapping again closes the menu. Picking an option or dismissing the popup also sets
            // the state back to false before the caller's callback runs. With both options false
            // the icon is hidden, so the state stays false and the popup is never opened.
            IconButton(
                onClick = { isMenuExpanded.value = !isMenuExpanded.value },
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "Menu"
                )
            }
        }
        // --- Custom Popup Menu ---
        CustomPopupMenu(
            isMenuOpen = isMenuExpanded.value,
            isLeaveChallenge = isLeaveChallenge,
            isReportChallenge = isReportChallenge,
            onDismiss = {
                isMenuExpanded.value = false
            },
            onReportClick = {
                isMenuExpanded.value = false
                onReportClick()
            },
            onLeaveClick = {
                isMenuExpanded.value = false
                onLeaveClick()
            }
        )
    }
}
