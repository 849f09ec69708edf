package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrinia.abudhabimasters.R

/** Static instances of composable lambdas used by DatePickerModal. */
internal object `ComposableSingletons$DatePickerModalKt` {
  /** Text button content showing the "Ok" label. */
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
  }

  /** Text button content showing the "Cancel" label. */
  internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }
}
