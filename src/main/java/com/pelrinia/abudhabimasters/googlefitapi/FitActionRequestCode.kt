/*
 * Enumerates fitness-data actions: reads over several ranges, plus insert, update and delete.
 */
package com.pelrinia.abudhabimasters.googlefitapi

enum class FitActionRequestCode {
    READ_DATA,
    INSERT_AND_READ_DATA,
    UPDATE_AND_READ_DATA,
    DELETE_DATA,
    READ_DATA_SEVEN_DAYS,
    READ_DAILIES,
    READ_DATA_THIRTY_DAYS
}
