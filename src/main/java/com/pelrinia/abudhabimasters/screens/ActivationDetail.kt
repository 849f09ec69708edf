/*
 * Holds the text and links shown for one activation, each as a plain string with a default, so
 * ActivationDetail() builds with no arguments.
 */
package com.pelrinia.abudhabimasters.screens

/**
 * Ranges such as ages and dates are display text, not parsed values, so no bounds or order are
 * checked.
 */
data class ActivationDetail(
    val title: String = "Blueprint Training Sessions",
    val description: String = "Free training sessions designed to help the community prepare for the Open Masters Games and stay active through family, seniors, ladies only, and adult sessions.",
    val eventDateRange: String = "Oct - Jan",
    val location: String = "Al Bahya School Hub",
    val ageRange: String = "19 - 100",
    val gender: String = "Male",
    val instagramUrl: String = "https://www.instagram.com/p/EXAMPLE_POST_ID/",
    val registrationUrl: String = "https://share-eu1.hsforms.com/FORM_ID_PLACEHOLDER",
    val imageUrl: String = "https://placehold.co/600x400/168FCC/FFFFFF?text=OMGAD+Training"
)
