/*
 * Holds the title, description and integer image reference for one onboarding page.
 */
package com.pelrinia.abudhabimasters.datamodels

data class OnboardingPage(
    val title: String,
    val description: String,
    val imageRes: Int
)
