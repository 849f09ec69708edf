/*
 * Navigation key holding a PDF URL and a title, and as a data class two keys with equal values
 * compare equal.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class PDFRoute(val pdfUrl: String, val title: String) : NavKey
