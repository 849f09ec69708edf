/*
 * Holds two lambdas: one shows the image picker, the other returns the current image Uri.
 */
package com.pelrinia.abudhabimasters.common.imagepicker

import android.net.Uri

data class ImagePickerState(
    val showPicker: () -> Unit,
    val imageUri: () -> Uri
)
