/*
 * Gson target for one question-and-answer record with _ar variants; type and both timestamps are
 * read under their own names, the rest through @SerializedName.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class FaqResponseModel(
    @SerializedName("_id")
    val id: String,
    val question: String,
    val answer: String,
    @SerializedName("question_ar")
    val questionAr: String,
    @SerializedName("answer_ar")
    val answerAr: String,
    val type: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long
)
