/*
 * Declares the backend calls as suspend functions, grouped by area: sign-in, sign-up and OTP,
 * password and profile, communities and leaderboards, static pages, sports and venues, watch and
 * Garmin data, notification switches, and preferences. A caller runs each one from a coroutine.
 * Retrofit turns the annotations into a request, and the converter turns the reply into Response
 * of the given payload type. Query values come from plain arguments and path segments from @Path
 * arguments. Request bodies come either from typed models or from a RequestBody the caller has
 * already built.
 */
package com.pelrinia.abudhabimasters.common.network

import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UaeMergeVerifyOTPRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeResponse
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SigninResponseModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.dashboard.fitnesshistory.GetWatchDataResponseModel
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceEquipmentRequestModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceEventsRequestModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceFitnessGoalsRequestModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceMealsRequestModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceResponseModel
import com.pelrinia.abudhabimasters.datamodels.AmbassadorResponseModel
import com.pelrinia.abudhabimasters.datamodels.ChangePasswordRequestModel
import com.pelrinia.abudhabimasters.datamodels.ChangePasswordResponseModel
import com.pelrinia.abudhabimasters.datamodels.CheckMailRequestModel
import com.pelrinia.abudhabimasters.datamodels.DashboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.DeleteReasonData
import com.pelrinia.abudhabimasters.datamodels.EmailNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.FaqResponseModel
import com.pelrinia.abudhabimasters.datamodels.FitnessGraphDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.GetAllPreferenceResponseModelItem
import com.pelrinia.abudhabimasters.datamodels.GetHomeNewResponseModel
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.InAppNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityRequestModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityResponseModel
import com.pelrinia.abudhabimasters.datamodels.LeaveChallengeRequestModel
import com.pelrinia.abudhabimasters.datamodels.LeaveReportDataModel
import com.pelrinia.abudhabimasters.datamodels.LiveCommunityListResponseModel
import com.pelrinia.abudhabimasters.datamodels.LogoutRequestResponseModel
import com.pelrinia.abudhabimasters.datamodels.NotificationStatusResponseModel
import com.pelrinia.abudhabimasters.datamodels.PrivacyPolicyResponseModel
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel
import com.pelrinia.abudhabimasters.datamodels.PushNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.ResetPasswordRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.pelrinia.abudhabimasters.datamodels.ShowOnLeaderBoardRequestModel
import com.pelrinia.abudhabimasters.datamodels.ShowOnLeaderBoardResponseModel
import com.pelrinia.abudhabimasters.datamodels.SignupResponseModel
import com.pelrinia.abudhabimasters.datamodels.SmsNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.SocialSignUpResponseModel
import com.pelrinia.abudhabimasters.datamodels.SportData
import com.pelrinia.abudhabimasters.datamodels.SportDetailResponse
import com.pelrinia.abudhabimasters.datamodels.TermsAndConditionResponseModel
import com.pelrinia.abudhabimasters.datamodels.UserSportData
import com.pelrinia.abudhabimasters.datamodels.VenueDataModel
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpOnPhoneRequestModel
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpRequestModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminActivitiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminDailiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminSleepResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserRequestModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserResponseModel
import com.pelrinia.abudhabimasters.registration.fitnesstracker.AddPreferenceConnectFitnessRequestModel
import com.pelrinia.abudhabimasters.screens.menu_screen.emergency.HelplineVenueResponseModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds this interface. Paths have no leading slash, so they resolve under the base
 * URL's path, which must end in "/". Response is the app's own envelope (status, message,
 * statusCode, data), so every call throws HttpException on a non-2xx status.
 */
interface ApiService {

    /**
     * The payload is a list of FAQ entries. lang is non-null, so it is always sent as a query
     * value.
     */
    @GET("home/faq")
    suspend fun getFaqs(
        @Query("lang") lang: String
    ): Response<ArrayList<FaqResponseModel>>


    //login and signup routes
    @POST("user/login")
    suspend fun login(
        @Query("lang") lang: String,
        @Body registerRequestModel: SignInRequestModel
    ): Response<SigninResponseModel>

    @POST("user/socialLoginEncrypt")
    suspend fun callSocialSignInApi(
        @Query("lang") lang: String?,
        @Body requestBody: RequestBody?
    ): Response<SocialSignInResponseModel>

    /**
     * Same body rule as the social sign-in call, but with no lang query.
     */
    @POST("user/socialSignupEncrypt")
    suspend fun callSocialSignUp(@Body requestBodyMap: RequestBody?):
            Response<SocialSignUpResponseModel>

    /**
     * Plain sign-up also takes a prebuilt RequestBody and, unlike login, no lang.
     */
    @POST("user/signUpEncrypt")
    suspend fun signup(
        @Body requestBody: RequestBody?
    ): Response<SignupResponseModel>

    //uae merge routes start
    @POST("user/uaeMergeEncrypt")
    suspend fun callUaeMergeSendOTP(@Body requestBodyMap: RequestBody?)
            : UserUAEMergeResponse

    /**
     * The send call above returns its model directly; this one returns the Response envelope.
     * Both throw HttpException on a non-2xx status.
     */
    @PUT("user/uaeVerifyOtp")
    suspend fun callVerifyUaeMergeOTP(@Body uaeMergeVerifyOTPRequest: UaeMergeVerifyOTPRequest):
            Response<SocialSignInResponseModel>
    //uae merge routes end

    @POST("user/logout")
    suspend fun logout(): Response<LogoutRequestResponseModel>

    /**
     * Phone OTP send carries lang, while the email variant below posts the same
     * SendOtpRequestModel type to another path without lang.
     */
    @POST("user/sendOtp")
    suspend fun sendOtp(
        @Query("lang") lang: String,
        @Body sendOtpRequestModel: SendOtpRequestModel
    ): Response<SendOtpResponseModel>

    /**
     * With Void, the envelope's data is never read: callers use only status, message and
     * statusCode. The same holds for the other Response<Void> calls.
     */
    @POST("user/verifyOtp")
    suspend fun verifyOTP(
        @Query("lang") lang: String,
        @Body sendOtpRequestModel: VerifyOtpRequestModel
    ): Response<Void>

    /**
     * Email OTP send uses the same request and response types as sendOtp, so only the path and the
     * missing lang differ.
     */
    @POST("user/sendEmailOtp")
    suspend fun callGenerateOtpAPI(
        @Body requestModel: SendOtpRequestModel
    ): Response<SendOtpResponseModel>

    /**
     * Verifies the email OTP with a VerifyOtpOnPhoneRequestModel body, not the
     * VerifyOtpRequestModel that user/verifyOtp takes, so passing the other model does not
     * compile.
     */
    @POST("user/verifyEmailOtp")
    suspend fun callVerifyOtpAPI(
        @Body requestModel: VerifyOtpOnPhoneRequestModel
    ): Response<Void>

    @POST("user/checkMail")
    suspend fun checkMail(
        @Body request: CheckMailRequestModel
    ): Response<Void>

    /**
     * Reset uses PUT and takes lang, whereas changePassword below is a POST without lang.
     */
    @PUT("user/resetPassword")
    suspend fun resetPassword(
        @Query("lang") lang: String,
        @Body resetPasswordRequestModel: ResetPasswordRequestModel
    ): Response<Void>

    /**
     * No id or lang parameter is passed; the body model alone carries the request.
     */
    @POST("user/changePassword")
    suspend fun changePassword(
        @Body resetPasswordRequestModel: ChangePasswordRequestModel
    ): Response<ChangePasswordResponseModel>


    /**
     * PATCH with the user id as the id query value: userId "42" gives
     * profile/updateProfileDetail?id=42. A null userId drops id from the URL, and a null body
     * throws as for the social sign-in call.
     */
    @PATCH("profile/updateProfileDetail")
    suspend fun updateProfileDetails(
        @Query("id") userId: String?,
        @Body requestBody: RequestBody?
    ): Response<GetAccountDetailsResponseModel>


    /**
     * Joining posts a typed JoinCommunityRequestModel, which the converter serializes into the
     * body.
     */
    @POST("community/joinCommunity")
    suspend fun joinCommunity(
        @Body joinCommunityRequestModel: JoinCommunityRequestModel
    ): Response<JoinCommunityResponseModel>


    /**
     * Leave and report share one request model and one response model and differ only in path, so
     * calling the wrong one sends the same body to the other action.
     */
    @POST("community/leaveCommunity")
    suspend fun leaveChallenge(@Body request: LeaveChallengeRequestModel):
            Response<LeaveReportDataModel>

    @POST("community/reportCommunity")
    suspend fun reportChallenge(@Body request: LeaveChallengeRequestModel):
            Response<LeaveReportDataModel>


    /**
     * The envelope payload is the nested Data type, not the outer PrivacyPolicyResponseModel. A
     * null language omits lang.
     */
    @GET("web/getPrivacyPolicy")
    suspend fun privacyPolicy(
        @Query("lang") language: String?
    ): Response<PrivacyPolicyResponseModel.Data>

    /**
     * Same shape as privacyPolicy, with TermsAndConditionResponseModel.Data as the payload.
     */
    @GET("web/getTermsAndCondition")
    suspend fun termsAndConditions(
        @Query("lang") language: String?
    ): Response<TermsAndConditionResponseModel.Data>


    /**
     * ApiAuthService declares the same path and return type. The guest variant further down
     * returns the same model from home/guestHomeData and takes lang.
     */
    @GET("home/homeData")
    suspend fun getHomeDataNew(): Response<GetHomeNewResponseModel>

    /**
     * page is a non-null Int, so it is always sent: page 3 gives
     * community/allcommunityDetailsList?page=3.
     */
    @GET("community/allcommunityDetailsList")
    suspend fun getAmbassadorChallenges(@Query("page") pageNo: Int):
            Response<AmbassadorResponseModel>


    /**
     * Query values follow parameter order: id "c1" and page 2 give
     * community/getLeaderboard?community_detail_id=c1&page=2, and a null id leaves only page=2.
     */
    @GET("community/getLeaderboard")
    suspend fun getLeaderboard(
        @Query("community_detail_id") community_detail_id: String?,
        @Query("page") page: Int
    ): Response<GetLeaderboardDataResponseModel>

    //accountDetailAPI
    @GET("profile/getProfileDetail")
    suspend fun getProfileDetail(
        @Query("id") userId: String?
    ): Response<ProfileDetailModel>

    ///////////////////////////////////////Sports///////////////////////
    @GET("sports/sportList")
    suspend fun getSportData(): Response<ArrayList<SportData>>

    /**
     * The id fills the {id} segment and is URL-encoded by Retrofit, so id "s7" gives
     * sports/userSport/s7. The list call below uses the same base path with query values instead.
     */
    @GET("sports/userSport/{id}")
    suspend fun getSportDetails(@Path("id") id: String): Response<SportDetailResponse>



    /**
     * Paged list: page 1 and limit 10 give sports/userSport?page=1&limit=10.
     */
    @GET("sports/userSport")
    suspend fun userSport(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<UserSportData>
///////////////////////////////////////Venue///////////////////////

    @GET("venues/allVenueList")
    suspend fun getAllVenuesList(): Response<List<HelplineVenueResponseModel>>

    /**
     * All five values are queries in this order. lang "en", page 2, limit 10, keyword "pool" and a
     * null sportId give venues/userVenue?lang=en&page=2&limit=10&keyword=pool, with sport_id left
     * out. keyword is non-null, so it is always sent.
     */
    @GET("venues/userVenue")
    suspend fun allUserVenueList(
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyword: String,
        @Query("sport_id") sportId: String?,
    ): Response<VenueDataModel>

    /**
     * venueId fills the path segment, so id "v9" gives venues/userVenue/v9, and the payload is a
     * single VenueDaum.
     */
    @GET("venues/userVenue/{venueId}")
    suspend fun getVenueDetails(@Path("venueId") venueId: String): Response<VenueDaum>

    /**
     * Takes no arguments; the live community list comes back as the envelope's payload.
     */
    @GET("community/liveCommunity")
    suspend fun getLiveCommunityChallenges():
            Response<LiveCommunityListResponseModel>

    /**
     * Returns the deletion reasons as an ArrayList payload.
     */
    @GET("user/deleteAccountReasonList")
    suspend fun deleteAccountReasonList(): Response<ArrayList<DeleteReasonData>>

    /**
     * DELETE with both values as queries and no body, and the id goes out under the exact name
     * _id. Both are non-null, so both are always sent, and the payload is read as a String.
     */
    @DELETE("user/deleteAccount")
    suspend fun deleteAccount(
        @Query("_id") userId: String,
        @Query("reason_id") reasonId: String
    ): Response<String>

    /**
     * date is sent unchanged as a string; no formatting happens here.
     */
    @GET("watchData/getWatchData")
    suspend fun getWatchData(
        @Query("date") date: String
    ): Response<GetWatchDataResponseModel>

    /**
     * Uses snake_case start_date and end_date, unlike the Garmin calls below that use startDate
     * and endDate. Renaming either changes the query the server receives.
     */
    @GET("watchData/FitnessData")
    suspend fun callFitnessGetGraphDataApi(
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("type") type: String
    ): Response<ArrayList<FitnessGraphDataResponseModel>>

    /**
     * Hits profile/details, not profile/getProfileDetail. A null userId drops the id query.
     */
    @GET("profile/details")
    suspend fun getDashboardDetails(
        @Query("id") userId: String?
    ): Response<DashboardDataResponseModel>

    /**
     * Posts the Garmin user model and gets the saved-user model back in the envelope.
     */
    @POST("watchData/saveGarminUser")
    suspend fun saveGarminUser(
        @Body requestModel: SaveGarminUserRequestModel
    ): Response<SaveGarminUserResponseModel>


    /**
     * All three Garmin reads take the same startDate and endDate pair, and each returns a List of
     * its own record type.
     */
    @GET("watchData/garminDailiesDataByUser")
    suspend fun garminDailiesDataByUser(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<List<GarminDailiesResponseModel>>

    @GET("watchData/garminActivitiesDataByUser")
    suspend fun garminActivitiesDataByUser(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<List<GarminActivitiesResponseModel>>

    @GET("watchData/garminSleepsDataByUser")
    suspend fun garminSleepDataByUser(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<List<GarminSleepResponseModel>>


    /**
     * Guest home data uses the same model as getHomeDataNew, but takes a non-null lang that is
     * always sent.
     */
    @GET("home/guestHomeData")
    suspend fun getNewGuestHomeData(@Query("lang") lang: String): Response<GetHomeNewResponseModel>


    /**
     * Push, email and SMS switches each post their own request model and share
     * NotificationStatusResponseModel as the payload type.
     */
    @POST("user/changePushNotificationStatus")
    suspend fun changePushNotificationStatus(
        @Body requestModel: PushNotificationStatusRequestModel
    ): Response<NotificationStatusResponseModel>

    @POST("user/changeEmailNotificationStatus")
    suspend fun changeEmailNotificationStatus(
        @Body requestModel: EmailNotificationStatusRequestModel
    ): Response<NotificationStatusResponseModel>

    @POST("user/changeSmsNotificationStatus")
    suspend fun changeSmsNotificationStatus(
        @Body requestModel: SmsNotificationStatusRequestModel
    ): Response<NotificationStatusResponseModel>

    /**
     * The leaderboard visibility switch returns its own ShowOnLeaderBoardResponseModel rather than
     * the notification status model.
     */
    @POST("user/changeShowOnLeaderboardStatus")
    suspend fun changeShowOnLeaderboardStatus(
        @Body showOnLeaderBoardRequestModel: ShowOnLeaderBoardRequestModel
    ): Response<ShowOnLeaderBoardResponseModel>


    /**
     * Unlike the other three notification switches, the in-app one returns Void.
     */
    @POST("user/changeAppNotificationStatus")
    suspend fun changeAppNotificationStatus(
        @Body requestModel: InAppNotificationStatusRequestModel
    ): Response<Void>


    /*Preference*/
    @GET("prefrence/getPrefrences")
    suspend fun getPreferenceDetails(
        @Query("user_id") userId: String?
    ): Response<ArrayList<GetAllPreferenceResponseModelItem>>


    /**
     * All five add calls post to the same prefrence/addPrefrences path and differ only in body
     * type, so the method chosen decides which model the converter serializes.
     */
    @POST("prefrence/addPrefrences")
    suspend fun addPreferencesFitnessGoals(@Body addPreferenceRequestModel: AddPreferenceFitnessGoalsRequestModel):
            Response<AddPreferenceResponseModel>

    /**
     * Takes a model from the registration fitnesstracker package, unlike the other four, whose
     * models come from datamodels.
     */
    @POST("prefrence/addPrefrences")
    suspend fun addPreferencesFitnessTracker(@Body addPreferenceRequestModel: AddPreferenceConnectFitnessRequestModel):
            Response<AddPreferenceResponseModel>

    @POST("prefrence/addPrefrences")
    suspend fun addPreferencesEvents(@Body addPreferenceRequestModel: AddPreferenceEventsRequestModel):
            Response<AddPreferenceResponseModel>

    @POST("prefrence/addPrefrences")
    suspend fun addPreferencesEquipment(@Body addPreferenceRequestModel: AddPreferenceEquipmentRequestModel):
            Response<AddPreferenceResponseModel>

    @POST("prefrence/addPrefrences")
    suspend fun addPreferencesMeals(@Body addPreferenceRequestModel: AddPreferenceMealsRequestModel):
            Response<AddPreferenceResponseModel>

}
