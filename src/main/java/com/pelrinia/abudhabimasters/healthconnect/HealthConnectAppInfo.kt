/*
 * Holds an installed app's package name, display label and optional icon.
 */
package com.pelrinia.abudhabimasters.healthconnect

import android.graphics.drawable.Drawable

data class HealthConnectAppInfo(
    val packageName: String, val appLabel: String, val icon: Drawable?
)
