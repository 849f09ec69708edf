package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/** Label of the drawer's log in / sign up button. */
internal val `drawerLogInSignUpLambda`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.log_in_sign_up),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = graphikFamily,
    )
}
