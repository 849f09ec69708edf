/*
 * Immutable holder pairing an Int image value with a String data value.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker

data class FitnessTrackerModel(val image: Int, val data: String)
