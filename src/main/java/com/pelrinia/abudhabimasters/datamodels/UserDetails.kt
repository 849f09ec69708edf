/*
 * Describes a user profile as read by Gson, mapping snake_case JSON keys to camelCase properties
 * through SerializedName and leaving the sport list untyped.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class UserDetails (
    @SerializedName("first_name"                     ) val firstName                    : String,
    @SerializedName("last_name"                      ) val lastName                     : String,
    @SerializedName("profile_image"                  ) val profileImage                 : String,
    @SerializedName("banner_image"                   ) val bannerImage                  : String,
    @SerializedName("promotional_notification_status") val promotionalNotificationStatus: Boolean,
    @SerializedName("show_on_leaderboard_status"     ) val showOnLeaderboardStatus      : Boolean,
    val createdAt: String,
    @SerializedName("my_sport_list") val mySportList: List<Any>
)
