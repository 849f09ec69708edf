package com.pelrinia.abudhabimasters.common.imagepicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrinia.abudhabimasters.R

/**
 * Top-level lambdas keep one instance across recompositions, and stringResource resolves the text
 * each time one is composed.
 */
private val cameraLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.camera))
}

private val galleryLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.gallery))
}

private val selectImageTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.select_image))
}

private val chooseImageSourceText: @Composable () -> Unit = {
    Text(stringResource(R.string.choose_image_source))
}
