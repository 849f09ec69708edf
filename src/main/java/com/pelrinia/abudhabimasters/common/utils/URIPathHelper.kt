package com.pelrinia.abudhabimasters.common.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

class URIPathHelper {

    /**
     * Gives a readable file path for a file or content Uri. A content Uri without a usable _data
     * column is copied into the cache dir and that copy's path is returned. Web Uris (http, https)
     * and anything that cannot be read give null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        return when (uri.scheme?.lowercase()) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> getDataColumn(context, uri)
                ?: uriToFile(context, uri)?.absolutePath
            // A bare path such as "/data/user/0/.../image.jpg" has no scheme.
            null -> uri.path?.takeIf { it.isNotEmpty() && File(it).exists() }
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun getDataColumn(context: Context, uri: Uri): String? {
        return try {
            val column = MediaStore.MediaColumns.DATA
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (index >= 0 && cursor.moveToFirst()) {
                    cursor.getString(index)?.takeIf { File(it).canRead() }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Providers without a _data column may throw instead of returning no column.
            null
        }
    }
}
