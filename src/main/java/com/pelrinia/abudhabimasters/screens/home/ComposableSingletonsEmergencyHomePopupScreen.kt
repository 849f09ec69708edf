package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.R

/** Call icon shown in the emergency popup. */
internal val `emergencyCallIconLambda`: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_call),
        contentDescription = "Call",
        modifier = Modifier.size(20.dp),
    )
}
