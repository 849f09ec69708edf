package com.pelrinia.abudhabimasters.datamodels

/**
 * Holds one sport type, named by typeId and typeName, with its sports.
 */
data class GroupedSportsSection(
    val typeId: String,
    val typeName: String,
    val sports: List<SportDaum> // The list of sports for this type
)
