/*
 * Plain record pairing a country's names with its code and continent.
 */
package com.pelrinia.abudhabimasters.datamodels

data class Country(
    val name: String,
    val nameAr: String,
    val code: String,
    val continent: String
)
