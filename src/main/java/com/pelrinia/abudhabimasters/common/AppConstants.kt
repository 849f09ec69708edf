/*
 * Singleton of compile-time string constants holding personal-info labels.
 */
package com.pelrinia.abudhabimasters.common

object AppConstants {

    const val PERSONAL_INFO = "Personal Info"
    const val FIRST_NAME = "First Name"
    const val LAST_NAME = "Last Name"
    const val DOB = "Date of Birth"
}
