/*
 * Changes notification settings for each channel (email, SMS, push, in-app), reads preference
 * details and updates profile details; each method forwards its arguments to ApiService and
 * returns the result unchanged.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.datamodels.EmailNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.InAppNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.PushNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.SmsNotificationStatusRequestModel

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody

@Singleton
class NotificationRepository @Inject constructor(
    private val apiServices: ApiService
)
{

    suspend fun changeEmailNotificationStatus(requestModel: EmailNotificationStatusRequestModel) = apiServices.changeEmailNotificationStatus(requestModel)

    suspend fun changeSMSNotificationStatus(requestModel: SmsNotificationStatusRequestModel) = apiServices.changeSmsNotificationStatus(requestModel)

    suspend fun changePushNotificationStatus(requestModel: PushNotificationStatusRequestModel) = apiServices.changePushNotificationStatus(requestModel)

    /**
     * The in-app setting goes through ApiService.changeAppNotificationStatus, and each channel has
     * its own request model type.
     */
    suspend fun changeInAppNotificationStatus(requestModel: InAppNotificationStatusRequestModel) = apiServices.changeAppNotificationStatus(requestModel)

    suspend fun getPreferenceDetails(userId: String) = apiServices.getPreferenceDetails(userId)

    /**
     * The caller must build the okhttp3 RequestBody; this layer adds nothing to it and passes
     * user_id alongside as is.
     */
    suspend fun updateProfileDetails(user_id: String, requestBody: RequestBody) = apiServices.updateProfileDetails(user_id, requestBody)
}
