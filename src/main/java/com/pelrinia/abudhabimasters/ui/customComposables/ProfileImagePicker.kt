/*
 * Shows a 100 dp circular profile picture that, when tapped, asks the picker from
 * rememberImagePickerDialog to show itself, set to a 1:1 aspect ratio. The picked URI is passed up
 * through onImageSelected. The caller holds that state and passes it back as selectedImageUri, so
 * the picture only changes when the parent recomposes with the new value. A bitmap decoded from
 * the selected URI comes first, then the remote initialUrl loaded by Coil, then a gray person
 * icon.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.imagepicker.rememberImagePickerDialog

@Composable
fun ProfileImagePicker(
    context:Context,
    initialUrl:String? = null,
    selectedImageUri: Uri?,
    onImageSelected: (Uri?) -> Unit
) {

    val imagePicker = rememberImagePickerDialog(
        aspectRatioX = 1.0f,
        aspectRatioY = 1.0f,
        true,
        onImageSelected = remember(onImageSelected) {
            { uri: Uri ->
                onImageSelected(uri)
            }
        }
    )

    Box(
        modifier = Modifier
            .size(100.dp)
            .clip(CircleShape)
            .background(Color.LightGray)
            .border(2.dp, Color.White, CircleShape)
            .clickable {
                imagePicker.showPicker()

            },
        contentAlignment = Alignment.Center
    ) {
        when {
            selectedImageUri != null -> {
                // Keyed on the URI, so the stream is opened and decoded once per selected image
                // rather than on each recomposition.
                val bitmap = remember(selectedImageUri) {
                    try {
                        // openInputStream can return null, and the safe call then yields a null
                        // bitmap; use closes the stream after decoding.
                        context.contentResolver.openInputStream(selectedImageUri)?.use {
                            BitmapFactory.decodeStream(it)
                        }
                    } catch (e: Exception) {
                        // Any failure while opening or decoding becomes a null bitmap instead of
                        // crashing the composable.
                        null
                    }
                }
                // If decoding gave null, nothing is drawn and only the light gray circle shows,
                // even when initialUrl is set, because this branch has already been chosen.
                bitmap?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = stringResource(R.string.profile_picture),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // An empty string counts the same as null, so initialUrl = "" falls through to the
            // placeholder icon.
            !initialUrl.isNullOrEmpty() -> {
                AsyncImage(
                    model = initialUrl,
                    contentDescription = stringResource(R.string.profile_picture),
                    modifier = Modifier.fillMaxSize().align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
            }

            else -> {
                // The 64 dp icon is centred by the Box's contentAlignment inside the 100 dp
                // circle.
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = stringResource(R.string.profile_picture),
                    modifier = Modifier.size(64.dp),
                    tint = Color.DarkGray
                )
            }
        }
    }
}
