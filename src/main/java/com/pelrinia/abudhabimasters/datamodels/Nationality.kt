/*
 * Holds a nationality record as six required strings, none of them defaulted or nullable.
 */
package com.pelrinia.abudhabimasters.datamodels

data class Nationality(
    val num_code:String,
    val alpha_2_code:String,
    val alpha_3_code:String,
    val en_short_name:String,
    val nationality_ar:String,
    val nationality:String)
