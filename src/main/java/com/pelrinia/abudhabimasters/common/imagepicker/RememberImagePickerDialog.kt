package com.pelrinia.abudhabimasters.common.imagepicker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.pelrinia.abudhabimasters.R

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

/** Authority of the FileProvider declared in the manifest (cache-path "."). */
private const val FILE_PROVIDER_AUTHORITY = "com.pelrinia.abudhabimasters.fileprovider"

/** Larger photos are sampled down before cropping, so a camera image cannot run out of memory. */
private const val MAX_IMAGE_SIDE = 2048

/**
 * Remembers a picker that asks for the camera or the gallery. The picked image is cropped around
 * its centre to aspectRatioX:aspectRatioY when cropEnabled, written to the cache directory, and
 * its Uri handed to onImageSelected; imageUri returns the last one (Uri.EMPTY before any pick).
 */
@Composable
fun rememberImagePickerDialog(
    aspectRatioX: Float,
    aspectRatioY: Float,
    cropEnabled: Boolean,
    onImageSelected: (Uri) -> Unit
): ImagePickerState {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentOnImageSelected by rememberUpdatedState(onImageSelected)

    var showDialog by remember { mutableStateOf(false) }
    var imageUri by remember { mutableStateOf(Uri.EMPTY) }
    var cameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    val deliver: (Uri) -> Unit = { source ->
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                if (cropEnabled) {
                    runCatching { cropToAspectRatio(context, source, aspectRatioX, aspectRatioY) }.getOrNull() ?: source
                } else {
                    source
                }
            }
            imageUri = result
            currentOnImageSelected(result)
        }
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let(deliver)
    }

    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { saved ->
        if (saved) cameraUri?.let(deliver)
    }

    val takePicture: () -> Unit = {
        val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, newCacheImageFile(context, "camera"))
        cameraUri = uri
        cameraLauncher.launch(uri)
    }

    // The manifest declares CAMERA, so the camera app may only be started once it is granted.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) takePicture()
    }

    if (showDialog) {
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = selectImageTitle,
            text = chooseImageSourceText,
            confirmButton = {
                TextButton(
                    onClick = {
                        showDialog = false
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                        ) {
                            takePicture()
                        } else {
                            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    },
                    content = cameraLabel
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDialog = false
                        galleryLauncher.launch("image/*")
                    },
                    content = galleryLabel
                )
            }
        )
    }

    return remember {
        ImagePickerState(
            showPicker = { showDialog = true },
            imageUri = { imageUri }
        )
    }
}

/** A new file name in the cache directory, the folder the app's FileProvider shares. */
private fun newCacheImageFile(context: Context, prefix: String): File =
    // A folder of its own: uriToFile copies a picked image into cacheDir under the same name.
    File(File(context.cacheDir, "images").apply { mkdirs() }, "${prefix}_${System.currentTimeMillis()}.jpg")

/**
 * Cuts the largest centred aspectX:aspectY rectangle out of the image (upright, after its EXIF
 * rotation) and writes it as a JPEG to the cache directory. Null when the image can't be read.
 */
private fun cropToAspectRatio(context: Context, source: Uri, aspectX: Float, aspectY: Float): Uri? {
    val resolver = context.contentResolver

    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

    var sampleSize = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
        sampleSize *= 2
    }
    val decoded = resolver.openInputStream(source)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    } ?: return null

    val rotation = resolver.openInputStream(source)?.use {
        when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    } ?: 0f
    val upright = if (rotation != 0f) {
        Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation) }, true)
    } else {
        decoded
    }

    val targetRatio = aspectX / aspectY
    var cropWidth = upright.width
    var cropHeight = (cropWidth / targetRatio).toInt()
    if (cropHeight > upright.height) {
        cropHeight = upright.height
        cropWidth = (cropHeight * targetRatio).toInt()
    }
    val cropped = Bitmap.createBitmap(
        upright,
        (upright.width - cropWidth) / 2,
        (upright.height - cropHeight) / 2,
        cropWidth.coerceAtLeast(1),
        cropHeight.coerceAtLeast(1)
    )

    val target = newCacheImageFile(context, "cropped")
    FileOutputStream(target).use { output ->
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, output)
    }
    // The crop stays in the app (preview and upload), so a plain file Uri serves.
    return Uri.fromFile(target)
}
