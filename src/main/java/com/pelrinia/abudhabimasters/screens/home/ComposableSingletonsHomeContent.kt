package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/** "See all" text button content: label followed by a forward arrow. */
internal val `homeSeeAllLambda`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.see_all),
        color = Color.Black,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = graphikFamily,
    )
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
        contentDescription = "See All",
        modifier = Modifier.size(14.dp),
        tint = darkText,
    )
}
